/*
 * Serves the console pages for TSA transaction logs as a Struts/XWork action whose model is a
 * single ASC_ManageLogsForm. list fixes the module, log type and log mode in the HTTP session,
 * resolves the table name and sort settings, then calls doSearch. doSearch builds a Hibernate
 * criteria from the form, applies paging and ordering, checks HMACs on the rows and stores them as
 * the session attribute "logsList". load repeats the search for one log ID, while the certificate
 * actions load a certificate string into an ASC_CertificateViewerForm kept in the session as
 * "certInfo". Every method that creates a DAO clears and closes its session in a finally block.
 */
package com.dalvovia.adss.console.tsa.logs;

import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.tsa.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.TsaTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

public class ASC_ManageLogsAction extends ASC_CommonAction implements
		ValidationErrorAware {

	/** init logging system **/
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(
			ASC_ManageLogsAction.class);

	int intFetchRecSize;

	String str_query = "";
	String str_pagingQuery = "";
	/**
	 * Result name returned by actionErrorOccurred; validate sets it to "search" only when the
	 * search form fails validation, otherwise it stays the empty string.
	 */
	String m_errorResult = "";
	/**
	 * Set only through setTableName, which list calls with the first resolved table; doSearch,
	 * viewTSACert and viewRPCert all query the table named here.
	 */
	String m_strTableName = "";

	/**
	 * The same instance is handed to setCommonForm in the constructor and returned by getModel, so
	 * the base class and this action read and write one form.
	 */
	private ASC_ManageLogsForm m_objManageLogForm = new ASC_ManageLogsForm();

	public ASC_ManageLogsAction() {
		/** set model **/
		setCommonForm(m_objManageLogForm);
	}

	@Override
	public ASC_CommonForm getModel() {
		return m_objManageLogForm;
	}

	/**
	 * On validation errors the framework routes to the result named here, so a failed "search"
	 * goes back to the "search" result.
	 */
	public String actionErrorOccurred(String string) {
		return m_errorResult;
	}

	public void validate() {
		// The "method" request parameter picks which validation runs; only "search" delegates to
		// the form's validate, every other method is accepted unchecked.
		String actionMethod = ActionContext.getContext().getParameters()
				.get("method").getValue();

		switch (actionMethod) {
		case "search":
			m_objManageLogForm.validate(this);
			break;
		default:
			break;
		}

		// hasErrors sees any errors the form added to this action during its validate call.
		if (hasErrors()) {
			switch (actionMethod) {
			case "search":
				m_errorResult = "search";
				break;
			default:
				break;
			}
		}
	}

	/** list **/
	public String list() throws Exception {
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO m_objActionDAO = null;

		try {
			// put Module and Log Type explicitly in session so that the table is initialised
			obj_session.removeAttribute("LogMode");
			obj_session.setAttribute("Module", "ADSS.Module.TSA_SERVICE");
			obj_session.setAttribute("LogType",
					"TRANSACTION_LOGS");
			m_objManageLogForm
					.setArchivingModule("ADSS.Module.TSA_SERVICE");
			m_objManageLogForm
					.setArchivingLogType("TRANSACTION_LOGS");
			// A logMode parameter overrides the form's mode only when present; otherwise the mode
			// already on the form is kept and copied to the session.
			if (request.getParameter("logMode") != null)
				m_objManageLogForm.setArchivingLogMode(request
						.getParameter("logMode"));
			m_objLogManager.logDebug("Log Mode : "
					+ m_objManageLogForm.getArchivingLogMode());
			obj_session.setAttribute("LogMode",
					m_objManageLogForm.getArchivingLogMode());

			// Only the first entry of the returned array is used, and it becomes the table for
			// every later query on this action.
			String[] str_tables = getTableName(
					m_objManageLogForm.getArchivingModule(),
					m_objManageLogForm.getArchivingLogType(),
					m_objManageLogForm.getArchivingLogMode());
			setTableName(str_tables[0]);

			obj_session.removeAttribute("logsList");

			// Sort column and order are copied only when supplied, so an earlier sort on the form
			// survives a request without them.
			if (request.getParameter("sortColumn") != null)
				m_objManageLogForm.setSortedColumn(request
						.getParameter("sortColumn"));
			if (request.getParameter("sortOrder") != null)
				m_objManageLogForm.setSortedOrder(request
						.getParameter("sortOrder"));

			m_objActionDAO = new ASC_ConsoleDAO();
			doSearch(obj_session, m_objActionDAO);

			// The HMAC_ENABLE value is lower-cased for the page, so "TRUE" is shown as "true".
			GlobalSetting obj_gs = m_objActionDAO
					.loadGlobalSetting("HMAC_ENABLE");
			m_objManageLogForm
					.setShowMessage(obj_gs.getParameterValue().toLowerCase());

			checkDisplaySettingsWithMaps(
					obj_session,
					"ADSS.Module.TSA_SERVICE");

		} catch (Exception e) {
			throw e;

		} finally {
			// The DAO is null if anything before its creation threw, so cleanup is skipped then.
			if (m_objActionDAO != null) {
				m_objActionDAO.clearSession();
				m_objActionDAO.closeSession();
			}
		}
		return "list";
	}

	/** load **/
	public String load() throws Exception {
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO m_objActionDAO = new ASC_ConsoleDAO();

		try {
			// doSearch stores "logsList" only for a non-empty result, so removing it first leaves
			// no stale list when nothing matches.
			obj_session.removeAttribute("logsList");

			m_objLogManager.logDebug("Selected Log ID : "
					+ m_objManageLogForm.getLogID());
			// Copying the selected ID into the search filter narrows the shared criteria to that
			// one log.
			m_objManageLogForm.setSearchLogID(m_objManageLogForm.getLogID());
			doSearch(obj_session, m_objActionDAO);
		} catch (Exception e) {
			throw e;

		} finally {
			// clear session
			m_objActionDAO.clearSession();
			// close session
			m_objActionDAO.closeSession();
		}

		return "load";
	}

	public String initSearch() throws Exception {
		// Clearing the selected log ID makes the search page start without a chosen record.
		m_objManageLogForm.setLogID(null);
		return "search";
	}

	/**
	 * No querying happens here; validate has already run, and the redirect lets list perform the
	 * search.
	 */
	public String search() throws Exception {
		return "moveToList";
	}

	/** View API Call TSA cert **/
	public String viewTSACert() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);

		Object logs = null;
		String cert = null;
		try {
			// Uses the same criteria as doSearch, filtered by the selected log ID and read from
			// the table name held by this action.
			m_objManageLogForm.setSearchLogID(m_objManageLogForm.getLogID());
			Criteria obj_criteria = obj_DAO.getServiceTransactionLogsCriteria(
					m_objManageLogForm, this.getTableName());

			// paging traverse code
			processPagingTraverse(m_objManageLogForm, obj_criteria);

			// matches treats "logs.id" as a regular expression, whose dot matches any character;
			// any order value other than "asc" (case-insensitive) sorts descending.
			if (!ASC_Util.isNullOrEmpty(m_objManageLogForm.getSortedColumn())
					&& m_objManageLogForm.getSortedColumn().matches("logs.id")) {
				obj_criteria.addOrder(("asc".equalsIgnoreCase(m_objManageLogForm
						.getSortedOrder())) ? (Order.asc("logs.id"))
						: (Order.desc("logs.id")));

			}

			@SuppressWarnings("unchecked")
			List<TsaTransactionLog> list_records = getRecordsList(
					m_objManageLogForm, obj_criteria);

			m_objLogManager.logDebug("Transaction Id is : "
					+ m_objManageLogForm.getLogID());

			// Only the first matching record is used for the certificate.
			logs = list_records.get(0);

			// A certType of "tsa" reads the TSA certificate by reflection; any other value reads
			// the relying-party SSL certificate.
			if (request.getParameter("certType").equals("tsa")) {
				cert = (String) ASC_Util.invokeMethod(logs,
						"getTsaCertificate", null, null);
			} else {
				cert = (String) ASC_Util.invokeMethod(logs,
						"getRelyingPartySslCert", null, null);
			}
			ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();

			obj_CertActionForm.loadCertificate(cert);

			obj_session.removeAttribute("certInfo");
			obj_session.setAttribute("certInfo", obj_CertActionForm);

		} catch (Exception ex) {
			// Failures are logged rather than rethrown, and removing "certInfo" makes the viewer
			// page open with no certificate.
			m_objLogManager.logException(ex.getMessage(), ex);
			obj_session.removeAttribute("certInfo");
			return "view_certificate";
		} finally {
			// clear session
			obj_DAO.clearSession();
			// close session
			obj_DAO.closeSession();
		}

		return "view_certificate";
	}

	/** ViewRelying Party Cert **/
	public String viewRPCert() throws Exception {
		HttpSession obj_session = request.getSession(false);

		Object logs = null;
		List list_logs = null;
		String cert = null;
		m_objLogManager.logDebug("viewing RP certificate for log id : "
				+ m_objManageLogForm.getLogID());

		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();

			// The log ID is parsed as an integer, so a non-numeric ID raises
			// NumberFormatException, which is rethrown to the caller.
			list_logs = obj_DAO.loadTransactionsLog(Integer
					.valueOf(m_objManageLogForm.getLogID()).intValue(),
					m_strTableName);
			logs = list_logs.get(0);
			cert = (String) ASC_Util.invokeMethod(logs,
					"getRelyingPartySslCert", null, null);

			ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();

			obj_CertActionForm.loadCertificate(cert);

			obj_session.removeAttribute("certInfo");
			obj_session.setAttribute("certInfo", obj_CertActionForm);

		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				// clear session
				obj_DAO.clearSession();
				// close session
				obj_DAO.closeSession();
			}
		}
		return "view_certificate";
	}

	public String export() throws Exception {
		return "exportLog";
	}

	public String viewCertificate() throws Exception {
		HttpSession obj_session = request.getSession(false);

		// get certificate object from session.
		m_objLogManager.logDebug("Selected Cert Alias : "
				+ request.getParameter("certAlias"));
		try {
			ArrayList list_certs = null;
			// Removing the old "certInfo" first means a failed lookup below leaves no certificate
			// in the session.
			if (obj_session.getAttribute("certInfo") != null)
				obj_session.removeAttribute("certInfo");

			// The "type" parameter is matched case-insensitively against six session attribute
			// names, and the list stored under the matching name is searched.
			if (request.getParameter("type").equalsIgnoreCase(
					"list_RequestCertToValidateCert"))
				list_certs = (ArrayList) obj_session
						.getAttribute("list_RequestCertToValidateCert");
			else if (request.getParameter("type").equalsIgnoreCase(
					"list_RequestTrustAnchorCert"))
				list_certs = (ArrayList) obj_session
						.getAttribute("list_RequestTrustAnchorCert");
			else if (request.getParameter("type").equalsIgnoreCase(
					"list_RequestIntermediateCert"))
				list_certs = (ArrayList) obj_session
						.getAttribute("list_RequestIntermediateCert");
			else if (request.getParameter("type").equalsIgnoreCase(
					"list_RequestSigningCert"))
				list_certs = (ArrayList) obj_session
						.getAttribute("list_RequestSigningCert");
			else if (request.getParameter("type").equalsIgnoreCase(
					"list_ResponseReplyObjectCert"))
				list_certs = (ArrayList) obj_session
						.getAttribute("list_ResponseReplyObjectCert");
			else if (request.getParameter("type").equalsIgnoreCase(
					"list_ResponseSigningCert"))
				list_certs = (ArrayList) obj_session
						.getAttribute("list_ResponseSigningCert");

			HashMap obj_hashMap = null;
			// Each entry is a map holding "certAlias" and "certificate"; the first entry whose
			// alias equals the certAlias parameter wins.
			for (int i = 0; i < list_certs.size(); i++) {
				HashMap obj_entry = (HashMap) list_certs.get(i);
				String str_certAlias = (String) obj_entry.get("certAlias");
				if (str_certAlias.equals(request.getParameter("certAlias"))) {
					obj_hashMap = obj_entry;
					break;
				}
			}
			// An alias with no match throws, and the catch below logs it, so the page opens
			// without "certInfo".
			if (obj_hashMap == null)
				throw new Exception("Certificate not found for alias : "
						+ request.getParameter("certAlias"));

			ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();

			objCertActionForm
					.loadCertificate((String) obj_hashMap.get("certificate"));
			obj_session.setAttribute("certInfo", objCertActionForm);

			return "view_certificate";
		} catch (Exception ex) {
			// Unlike list and load, errors here are logged and the view is still returned.
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		return "view_certificate";
	}

	public String getTableName() {
		return m_strTableName;
	}

	public void setTableName(String a_strTableName) {
		this.m_strTableName = a_strTableName;
	}

	public String getQuery() {
		return this.str_query;
	}

	public void setQuery(String a_strQuery) {
		this.str_query = a_strQuery;
	}

	public String getPagingQuery() {
		return this.str_pagingQuery;
	}

	public void setPagingQuery(String a_strPagingQuery) {
		this.str_pagingQuery = a_strPagingQuery;
	}

	public ASC_ManageLogsForm getM_objManageLogForm() {
		return m_objManageLogForm;
	}

	public void setM_objManageLogForm(ASC_ManageLogsForm m_objManageLogForm) {
		this.m_objManageLogForm = m_objManageLogForm;
	}

	/**
	 * Shared by list and load, using the caller's DAO, which the caller also closes; exceptions
	 * propagate unchanged.
	 */
	@SuppressWarnings("unchecked")
	private void doSearch(HttpSession m_session,
			ASC_ConsoleDAO obj_consoleDAO) throws Exception {
		try {
			Criteria obj_criteria = obj_consoleDAO
					.getServiceTransactionLogsCriteria(m_objManageLogForm,
							this.getTableName());

			// paging traverse code
			processPagingTraverse(m_objManageLogForm, obj_criteria);

			// An order on logs.id is added only when a sort column is set and does not match
			// "logs.id"; for example, column "status" with order "ASC" adds ascending logs.id.
			if (!ASC_Util.isNullOrEmpty(m_objManageLogForm.getSortedColumn())
					&& !m_objManageLogForm.getSortedColumn().matches("logs.id")) {
				obj_criteria.addOrder(("asc".equalsIgnoreCase(m_objManageLogForm
						.getSortedOrder())) ? (Order.asc("logs.id"))
						: (Order.desc("logs.id")));
			}

			List<TsaTransactionLog> list_records = getRecordsList(
					m_objManageLogForm, obj_criteria);

			// remove records lists from session
			m_session.removeAttribute("logsList");

			// HMAC checks run only on a non-empty page of records, before the list is put in the
			// session.
			if (list_records != null && list_records.size() > 0) {
				// Verify HMAC For Grid
				verifyHmacForGrid(list_records);

				m_session.setAttribute("logsList", list_records);
			}

			// Archive settings are applied whether or not any records were found.
			setArchiveSettings();

		} catch (Exception e) {
			throw e;
		}
	}
}
