/*
 * Serves the OCSP usage report screens: successful transactions in a date range, summed per target
 * certificate or per client, lists of single transactions for one certificate or client, and a CSV
 * export of each of these four views. Each action method opens its own ASC_ConsoleDAO, builds a
 * Criteria for its view, counts rows on a fresh load, loads one page window and puts the mapped
 * rows in the session under ocsp_cert_usage, clearing and closing the DAO session in finally.
 * Paging requests reuse the ASC_NewPagingManager saved under NewPagingManager by the last fresh
 * load, so a fresh load must come first. The views leave warning text and export headers in the
 * session for the export methods.
 */
package com.dalvovia.adss.console.ocsp.report;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.ASC_NewPagingManager;
import com.dalvovia.adss.console.ocsp.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.hibernate.Criteria;

/**
 * Request-scoped state lives in instance fields, while everything that must outlive a request goes
 * into the HTTP session: the paging manager, the current page of rows, the warning flag and text,
 * and the detail headers.
 */
public class ASC_OcspUsageReportAction extends ASC_CommonAction {

	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Reassigned on every list or detail call, either from the NewPagingManager session attribute
	 * when paging or with a new manager after a fresh count; its start record and page size pick
	 * the window that loadOcspUsageDataList returns.
	 */
	ASC_NewPagingManager m_objNewPagingManager = null;
	/**
	 * Holds the archive warning text with the date filled in, or "" when no warning applies; the
	 * session copy under show_warning_message is the one the exports read.
	 */
	String str_reportWarningMessage = "";
	/**
	 * Message key shown for empty results, bad dates, an unknown fetch direction in preload, and
	 * failed paging when no archive date is known.
	 */
	private static final String NO_RECORDS_FOUND = "adss.console.ocsp.service.norecord";
	/**
	 * Filled by ASC_CommonUtil.getLastArchiveDate; an empty string selects the plain no-record
	 * message, any other value is shown inside the global report warning.
	 */
	String str_lastArchiveDate = "";

	/**
	 * Created once in the constructor and handed out by getModel, so the methods below read and
	 * write the same form object, for example the usage id and top counts.
	 */
	private ASC_OcspUsageReportForm obj_usageReportForm = null;

	private static final long serialVersionUID = 486590303952458210L;

	public ASC_OcspUsageReportAction()
	{
		super();
		// Creating the form here means getModel never returns null, even before any action method
		// runs.
		obj_usageReportForm = new ASC_OcspUsageReportForm();
	}

	@Override
	public ASC_OcspUsageReportForm getModel()
	{
		return obj_usageReportForm;
	}

	/**
	 * Loads the per-certificate summary with a fixed second paging argument of 20 and a blank view
	 * mode, validating both dates first. With fetchDirection set it moves the stored paging
	 * manager; without it, it counts rows, builds and stores a new manager and sets the warning
	 * text from the ocsp_show_warning flag. Always returns "preload", whether rows were found,
	 * input was rejected or paging failed.
	 */
	public String preload() throws Exception
	{
		// getSession(false) does not create a session, so these actions rely on one already
		// existing.
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		String str_dbName;
		Criteria obj_criteria;
		try {

			// Each connection taken from the DAO session gets changeDBDateFormat applied before it
			// is queried; the same step repeats below whenever a connection is fetched again.
			changeDBDateFormat(obj_jdbcConnection);

			obj_usageReportForm.setShowCert("showCert");
			String str_fetchDirection = request.getParameter("fetchDirection");
			String str_fromDate = request.getParameter("fromDate");
			String str_toDate = request.getParameter("toDate");
			// A missing date parameter makes parse throw as well, so null, empty and unparsable
			// dates all land in the catch and leave the report untouched. The parsed values are
			// discarded; the raw strings go on to the criteria.
			SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			try
			{
				obj_dateFormat.parse(str_fromDate);
				obj_dateFormat.parse(str_toDate);
			}
			catch (Exception ex)
			{
				// Returning here still runs the finally block, so the DAO session is closed on
				// this early exit too.
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				return "preload";
			}

			// get DB name.
			str_dbName = obj_jdbcConnection.getMetaData().getDatabaseProductName();
			// The arguments run to-date first, then from-date; the blank fifth argument selects
			// the summary mode that exportCert also uses, unlike showCert's "showCert".
			obj_criteria = obj_consoleDAO.getOCSPUsageReportCriteria(str_toDate, str_fromDate, "successful", str_dbName, "", "", "", "",
					"");
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();

			changeDBDateFormat(obj_jdbcConnection);

			ArrayList arr_reportCa;
			// A non-empty fetchDirection marks a paging request: the existing count and manager
			// are reused and no new count query runs.
			if (str_fetchDirection != null && !str_fetchDirection.equals(""))
			{
				// get paging manager from session.
				m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
				try
				{
					if (str_fetchDirection.equalsIgnoreCase("next"))
					{
						m_objNewPagingManager.moveForward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("previous"))
					{
						m_objNewPagingManager.moveBackward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("firstRecord"))
					{
						m_objNewPagingManager.moveToFirst();
					}
					else if (str_fetchDirection.equalsIgnoreCase("lastRecord"))
					{
						m_objNewPagingManager.moveToLast();
					}
					else
					{
						// preload alone rejects an unknown direction; the other views fall through
						// and reload the current page.
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "preload";
					}
				} catch (RuntimeException ex)
				{
					obj_usageReportForm.setDoEnable("disable");
					obj_session.removeAttribute("ocsp_cert_usage");
					// The archive date is looked up for the requested from-date, so the user is
					// told whether older rows may have been archived rather than simply missing.
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_SERVICE", "TRANSACTION_LOGS",
							str_fromDate);
					if ("".equals(str_lastArchiveDate))
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "preload";
					}
					else
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
								"adss.console.global.report.warning.message", str_lastArchiveDate);
						return "preload";
					}
				}
			}
			else
			{
				// The form dates are only set on a fresh load here, whereas showCert and
				// showClient set them before branching.
				obj_usageReportForm.setFromDate(str_fromDate);
				obj_usageReportForm.setToDate(str_toDate);
				int i_totalRecords = 0;
				try
				{
					// The row count comes from running the full criteria and taking the list size,
					// so every matching row is loaded just to be counted.
					i_totalRecords = obj_criteria.list().size();
					if (i_totalRecords <= 0)
					{
						// Throwing on zero or fewer rows sends an empty result down the same catch
						// path as a failed query.
						throw new Exception("");
					}
				} catch (Exception ex)
				{
					m_objLogger.logDebug("Fail to get total records");
					obj_usageReportForm.setDoEnable("disable");
					obj_session.removeAttribute("ocsp_cert_usage");
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.OCSP_SERVICE",
							"TRANSACTION_LOGS", str_fromDate);
					if ("".equals(str_lastArchiveDate))
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "preload";
					}
					else
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
								"adss.console.global.report.warning.message", str_lastArchiveDate);
						return "preload";
					}
				}
				// The page size comes from the DAO's stored setting; only exports use a fixed 100.
				int i_pageSize = obj_consoleDAO.loadPageSize();
				m_objNewPagingManager = new ASC_NewPagingManager(i_totalRecords, 20, i_pageSize);
				// Saving the manager is what lets later next, previous, first and last requests in
				// this session page through this result.
				obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
				m_objLogger.logDebug("Total Records: " + i_totalRecords);
				obj_jdbcConnection = obj_consoleDAO.getSession().connection();
				changeDBDateFormat(obj_jdbcConnection);

				// showCert is the only method in this class that sets this flag. preload and
				// showClient only read it, so they see the value left by the last showCert call in
				// this session.
				if (Boolean.TRUE.equals(obj_session.getAttribute("ocsp_show_warning")))
				{
					// The template is expected to contain %ARGUMENT%. With last archive date D it
					// becomes the template with D in place of each %ARGUMENT%; with no archive
					// date the text is "" and the session attribute is removed, so exports get no
					// warning.
					String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_SERVICE", "TRANSACTION_LOGS",
							str_fromDate);

					str_reportWarningMessage = !str_lastArchiveDate.isEmpty() ? str_warningMessage.replaceAll("%ARGUMENT%",
							str_lastArchiveDate) : "";
					if (str_lastArchiveDate.isEmpty())
						obj_session.removeAttribute("show_warning_message");
					else
						obj_session.setAttribute("show_warning_message", str_reportWarningMessage);
				}
				else
				{
					str_reportWarningMessage = "";
					obj_session.removeAttribute("show_warning_message");
				}
			}
			// Runs the criteria again, this time limited to one window; on a paging request the
			// window comes from the manager just moved.
			List list_certUsageData = obj_consoleDAO.loadOcspUsageDataList(obj_criteria, m_objNewPagingManager.getStartRecord(),
					m_objNewPagingManager.getPageSize());
			Iterator obj_userData;
			arr_reportCa = new ArrayList();
			if (list_certUsageData != null)
			{
				obj_userData = list_certUsageData.iterator();
				while (obj_userData.hasNext())
				{
					// Each result row is an Object array whose first three positions are serial
					// number, authority and total; the map keys must stay as the JSP and
					// exportCert expect.
					HashMap obj_data = new java.util.HashMap();
					Object[] arr_userData = (Object[]) obj_userData.next();
					obj_data.put("CertSerialNo", arr_userData[0]);
					obj_data.put("AuthorityId", arr_userData[1]);
					// The count is turned into a string, so a null count becomes the text "null".
					obj_data.put("TotalTrans", "" + arr_userData[2]);
					String str_userData = arr_userData[0] + " : " + arr_userData[1] + " : " + arr_userData[2];
					arr_reportCa.add(obj_data);
					m_objLogger.logDebug("User Data: " + str_userData);
				}
			}

			// Sort data for Oracle DB.
			if (arr_reportCa.size() > 0)
			{
				// The sort uses ASC_Comparator on TotalTrans and applies only to the rows of this
				// one page, and only for databases whose product name contains "Oracle"; a single
				// row needs no sort.
				if (str_dbName.contains("Oracle") && arr_reportCa.size() > 1)
					Collections.sort(arr_reportCa, new ASC_Comparator("TotalTrans"));
				obj_usageReportForm.setDoEnable("enable");
				// Removing before setting replaces the previous page in the session.
				obj_session.removeAttribute("ocsp_cert_usage");
				obj_session.setAttribute("ocsp_cert_usage", arr_reportCa);
			}
			else
			{
				// An empty page disables the report controls and drops any rows left from an
				// earlier request.
				obj_usageReportForm.setDoEnable("disable");
				obj_session.removeAttribute("ocsp_cert_usage");
			}
		} catch (Exception ex)
		{
			throw ex;
		} finally {
			// The DAO session is cleared and closed on every exit, including the early returns and
			// the rethrown exception above.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "preload";
	}

	/**
	 * Loads the per-certificate summary using the form's top-cert count as the second paging
	 * argument. On a fresh load it also decides, through checkFromDate, whether the archive
	 * warning applies and stores that decision as ocsp_show_warning for preload and showClient to
	 * read. Runtime failures are logged and rethrown; every handled case returns "showCert".
	 */
	public String showCert() throws Exception
	{
		obj_usageReportForm.setShowCert("showCert");
		HttpSession obj_session = request.getSession(false);
		String str_minFromDate = "";
		String str_fromDate = request.getParameter("fromDate");
		String str_toDate = request.getParameter("toDate");
		obj_usageReportForm.setFromDate(str_fromDate);
		obj_usageReportForm.setToDate(str_toDate);
		// This count is passed as the second ASC_NewPagingManager argument, in the place where
		// preload passes 20 and the detail views pass 0.
		int i_certCount = obj_usageReportForm.getTopCertCount();
		m_objLogger.logDebug("Top count : " + i_certCount);

		String str_fetchDirection = request.getParameter("fetchDirection");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {

			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);

			// get DB name.
			String str_dbName = obj_jdbcConnection.getMetaData().getDatabaseProductName();
			// The "showCert" mode makes the DAO build the certificate summary query for this view.
			Criteria obj_criteria = obj_consoleDAO.getOCSPUsageReportCriteria(str_toDate, str_fromDate, "successful", str_dbName, "showCert",
					"", "", "", "");
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();

			changeDBDateFormat(obj_jdbcConnection);

			ArrayList arr_reportCa;
			// Unlike preload, a direction other than next, previous, firstRecord or lastRecord is
			// ignored here and the current window is shown again.
			if (str_fetchDirection != null && !str_fetchDirection.equals(""))
			{
				// get paging manager from session.
				m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
				try
				{
					if (str_fetchDirection.equalsIgnoreCase("next"))
					{
						m_objNewPagingManager.moveForward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("previous"))
					{
						m_objNewPagingManager.moveBackward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("firstRecord"))
					{
						m_objNewPagingManager.moveToFirst();
					}
					else if (str_fetchDirection.equalsIgnoreCase("lastRecord"))
					{
						m_objNewPagingManager.moveToLast();
					}
				} catch (RuntimeException ex)
				{
					obj_usageReportForm.setDoEnable("disable");
					obj_session.removeAttribute("ocsp_cert_usage");
					// On a failed page move showCert also drops the warning text, so a later
					// export carries none.
					obj_session.removeAttribute("show_warning_message");
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_SERVICE", "TRANSACTION_LOGS",
							str_fromDate);
					if ("".equals(str_lastArchiveDate))
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "showCert";
					}
					else
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
								"adss.console.global.report.warning.message", str_lastArchiveDate);
						return "showCert";
					}
				}
			}
			else
			{
				// checkFromDate is asked about the requested from-date against the RequestTime
				// column of OcspTransactionLogs; its answer is compared with the request below.
				str_minFromDate = ASC_CommonUtil.checkFromDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.OCSP_SERVICE",
						"OcspTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS");

				// The flag is true exactly when checkFromDate returns a date other than the
				// requested one. It is stored before counting, so it is set even when no rows
				// match.
				obj_session.setAttribute("ocsp_show_warning", Boolean.valueOf(!str_minFromDate.equals(str_fromDate)));

				int i_totalRecords = 0;
				try
				{
					i_totalRecords = obj_criteria.list().size();
					if (i_totalRecords <= 0)
					{
						throw new Exception("");
					}
					else
					{
						// The warning text is built only when rows exist; the zero-row path below
						// clears it instead.
						if (Boolean.TRUE.equals(obj_session.getAttribute("ocsp_show_warning")))
						{
							String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
							str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(),
									"ADSS.Module.OCSP_SERVICE", "TRANSACTION_LOGS", str_fromDate);

							str_reportWarningMessage = !str_lastArchiveDate.isEmpty() ? str_warningMessage.replaceAll(
									"%ARGUMENT%", str_lastArchiveDate) : "";
							if (str_lastArchiveDate.isEmpty())
								obj_session.removeAttribute("show_warning_message");
							else
								obj_session.setAttribute("show_warning_message", str_reportWarningMessage);
						}
						else
						{
							str_reportWarningMessage = "";
							obj_session.removeAttribute("show_warning_message");
						}
					}
				} catch (Exception ex)
				{
					m_objLogger.logDebug("Fail to get total records");
					obj_usageReportForm.setDoEnable("disable");
					obj_session.removeAttribute("ocsp_cert_usage");
					// Clearing show_warning_message on failure keeps a stale warning out of the
					// next export.
					obj_session.removeAttribute("show_warning_message");
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.OCSP_SERVICE",
							"TRANSACTION_LOGS", str_fromDate);
					if ("".equals(str_lastArchiveDate))
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "showCert";
					}
					else
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
								"adss.console.global.report.warning.message", str_lastArchiveDate);
						return "showCert";
					}
				}
				int i_pageSize = obj_consoleDAO.loadPageSize();
				// For example, a top-cert count of 10 from the form is passed here where preload
				// would pass 20.
				m_objNewPagingManager = new ASC_NewPagingManager(i_totalRecords, i_certCount, i_pageSize);
				obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
				m_objLogger.logDebug("Total Records: " + i_totalRecords);
			}
			// Shared tail with preload: load one window, map rows, sort for Oracle, and publish
			// the page in the session.
			List list_certUsageData = obj_consoleDAO.loadOcspUsageDataList(obj_criteria, m_objNewPagingManager.getStartRecord(),
					m_objNewPagingManager.getPageSize());
			Iterator obj_userData;
			arr_reportCa = new ArrayList();
			if (list_certUsageData != null)
			{
				obj_userData = list_certUsageData.iterator();
				while (obj_userData.hasNext())
				{
					HashMap obj_data = new java.util.HashMap();
					Object[] arr_userData = (Object[]) obj_userData.next();
					obj_data.put("CertSerialNo", arr_userData[0]);
					obj_data.put("AuthorityId", arr_userData[1]);
					obj_data.put("TotalTrans", "" + arr_userData[2]);
					String str_userData = arr_userData[0] + " : " + arr_userData[1] + " : " + arr_userData[2];
					arr_reportCa.add(obj_data);
					m_objLogger.logDebug("User Data: " + str_userData);
				}
			}

			if (arr_reportCa.size() > 0)
			{
				if (str_dbName.contains("Oracle") && arr_reportCa.size() > 1)
					Collections.sort(arr_reportCa, new ASC_Comparator("TotalTrans"));
				obj_usageReportForm.setDoEnable("enable");
				obj_session.removeAttribute("ocsp_cert_usage");
				obj_session.setAttribute("ocsp_cert_usage", arr_reportCa);
			}
			else
			{
				obj_usageReportForm.setDoEnable("disable");
				obj_session.removeAttribute("ocsp_cert_usage");
			}
		} catch (RuntimeException e)
		{
			m_objLogger.logException("Exception occured : ", e);
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "showCert";
	}

	/**
	 * Loads the per-client summary, paged with the form's top-client count. It reads
	 * ocsp_show_warning but never sets it, so the warning shown depends on the last showCert call
	 * in this session. Rows carry client IP, client id and total; runtime failures are logged and
	 * rethrown.
	 */
	public String showClient() throws Exception
	{
		obj_usageReportForm.setShowCert("showClient");
		HttpSession obj_session = request.getSession(false);
		String str_fromDate = request.getParameter("fromDate");
		String str_toDate = request.getParameter("toDate");
		obj_usageReportForm.setFromDate(str_fromDate);
		obj_usageReportForm.setToDate(str_toDate);
		// The top-client count takes the place that showCert gives to the top-cert count.
		int i_certCount = obj_usageReportForm.getTopClientCount();

		String str_fetchDirection = request.getParameter("fetchDirection");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		Connection obj_jdbcConnection;
		try {
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();

			changeDBDateFormat(obj_jdbcConnection);

			// get DB name.
			String str_dbName = obj_jdbcConnection.getMetaData().getDatabaseProductName();
			// The "showClient" mode makes the DAO group by client rather than by certificate; the
			// columns of each row change accordingly.
			Criteria obj_criteria = obj_consoleDAO.getOCSPUsageReportCriteria(str_toDate, str_fromDate, "successful", str_dbName, "showClient",
					"", "", "", "");
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();

			ArrayList arr_reportCa;
			// Paging here follows the same rules as showCert: unknown directions reload the
			// current window.
			if (str_fetchDirection != null && !str_fetchDirection.equals(""))
			{
				// get paging manager from session.
				m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
				try
				{
					if (str_fetchDirection.equalsIgnoreCase("next"))
					{
						m_objNewPagingManager.moveForward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("previous"))
					{
						m_objNewPagingManager.moveBackward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("firstRecord"))
					{
						m_objNewPagingManager.moveToFirst();
					}
					else if (str_fetchDirection.equalsIgnoreCase("lastRecord"))
					{
						m_objNewPagingManager.moveToLast();
					}
				} catch (RuntimeException ex)
				{
					obj_usageReportForm.setDoEnable("disable");
					obj_session.removeAttribute("ocsp_cert_usage");
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_SERVICE", "TRANSACTION_LOGS",
							str_fromDate);
					if ("".equals(str_lastArchiveDate))
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "showClient";
					}
					else
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
								"adss.console.global.report.warning.message", str_lastArchiveDate);
						return "showClient";
					}
				}
			}
			else
			{
				int i_totalRecords = 0;
				try
				{
					i_totalRecords = obj_criteria.list().size();
					if (i_totalRecords <= 0)
					{
						throw new Exception("");
					}
					else
					{
						if (Boolean.TRUE.equals(obj_session.getAttribute("ocsp_show_warning")))
						{
							String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
							str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_SERVICE",
									"TRANSACTION_LOGS", str_fromDate);

							str_reportWarningMessage = !str_lastArchiveDate.isEmpty() ? str_warningMessage.replaceAll(
									"%ARGUMENT%", str_lastArchiveDate) : "";
							if (str_lastArchiveDate.isEmpty())
								obj_session.removeAttribute("show_warning_message");
							else
								obj_session.setAttribute("show_warning_message", str_reportWarningMessage);
						}
						else
						{
							str_reportWarningMessage = "";
							obj_session.removeAttribute("show_warning_message");
						}
					}
				} catch (Exception ex)
				{
					obj_usageReportForm.setDoEnable("disable");
					obj_session.removeAttribute("ocsp_cert_usage");
					// A fresh connection is taken from the DAO session before looking up the
					// archive date in this catch.
					obj_jdbcConnection = obj_consoleDAO.getSession().connection();
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_SERVICE", "TRANSACTION_LOGS",
							str_fromDate);
					if ("".equals(str_lastArchiveDate))
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "showClient";
					}
					else
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
								"adss.console.global.report.warning.message", str_lastArchiveDate);
						return "showClient";
					}
				}
				int i_pageSize = obj_consoleDAO.loadPageSize();
				m_objNewPagingManager = new ASC_NewPagingManager(i_totalRecords, i_certCount, i_pageSize);
				obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
				m_objLogger.logDebug("Total Records: " + i_totalRecords);
			}
			List list_certUsageData = obj_consoleDAO.loadOcspUsageDataList(obj_criteria, m_objNewPagingManager.getStartRecord(),
					m_objNewPagingManager.getPageSize());
			Iterator obj_userData;
			arr_reportCa = new ArrayList();
			if (list_certUsageData != null)
			{
				obj_userData = list_certUsageData.iterator();
				while (obj_userData.hasNext())
				{
					HashMap obj_data = new java.util.HashMap();
					Object[] arr_userData = (Object[]) obj_userData.next();
					obj_data.put("ClientIp", arr_userData[0]);
					// The second column is cast to String; both null and empty ids are stored as
					// "", so the page never shows null for a missing client id.
					String str_clientId = (String) arr_userData[1];
					if (str_clientId != null && !str_clientId.equals(""))
						obj_data.put("ClientId", str_clientId);
					else
						obj_data.put("ClientId", "");
					obj_data.put("TotalTrans", "" + arr_userData[2]);
					String str_userData = arr_userData[0] + " : " + arr_userData[1] + " : " + arr_userData[2];
					arr_reportCa.add(obj_data);
					arr_userData = null;
					m_objLogger.logDebug("User Data: " + str_userData);
				}
			}

			if (arr_reportCa.size() > 0)
			{
				// Client rows are sorted on TotalTrans per page for Oracle, the same as
				// certificate rows.
				if (str_dbName.contains("Oracle") && arr_reportCa.size() > 1)
					Collections.sort(arr_reportCa, new ASC_Comparator("TotalTrans"));
				obj_usageReportForm.setDoEnable("enable");
				obj_session.removeAttribute("ocsp_cert_usage");
				obj_session.setAttribute("ocsp_cert_usage", arr_reportCa);
			}
			else
			{
				obj_usageReportForm.setDoEnable("disable");
				obj_session.removeAttribute("ocsp_cert_usage");
			}
		} catch (RuntimeException e)
		{
			m_objLogger.logException("Exception occured : ", e);
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "showClient";
	}

	/**
	 * Lists the single transactions for one certificate, taken from the form's usage id, and one
	 * target CA from the targetCA parameter. A fresh load stores two copies of the header:
	 * certdetailHeader for the page and exportReportHeader for exportCertDetail. Paging uses the
	 * second argument 0 and no Oracle sort is applied.
	 */
	public String certDetail() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		obj_usageReportForm.setShowCert("showCert");
		String str_fromDate = request.getParameter("fromDate");
		String str_toDate = request.getParameter("toDate");
		obj_usageReportForm.setFromDate(str_fromDate);
		obj_usageReportForm.setToDate(str_toDate);

		// The certificate id comes from the form model while the target CA and total come from
		// request parameters.
		String str_certId = obj_usageReportForm.getUsageId();
		String str_fetchDirection = request.getParameter("fetchDirection");
		String str_targetCA = request.getParameter("targetCA");
		String str_TotalTrans = request.getParameter("totalTrans");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {

			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);

			// The database name is passed as "", and this method never sorts by database type.
			Criteria obj_criteria = obj_consoleDAO.getOCSPUsageReportCriteria(str_toDate, str_fromDate, "successful", "", "certDetail",
					str_certId, str_targetCA, "", "");

			ArrayList arr_reportCa;
			if (str_fetchDirection != null && !str_fetchDirection.equals(""))
			{
				// get paging manager from session.
				m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
				try
				{
					if (str_fetchDirection.equalsIgnoreCase("next"))
					{
						m_objNewPagingManager.moveForward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("previous"))
					{
						m_objNewPagingManager.moveBackward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("firstRecord"))
					{
						m_objNewPagingManager.moveToFirst();
					}
					else if (str_fetchDirection.equalsIgnoreCase("lastRecord"))
					{
						m_objNewPagingManager.moveToLast();
					}
				} catch (RuntimeException ex)
				{
					obj_usageReportForm.setDoEnable("disable");
					obj_session.removeAttribute("ocsp_cert_usage");
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.OCSP_SERVICE",
							"TRANSACTION_LOGS", str_fromDate);
					if ("".equals(str_lastArchiveDate))
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "certDetail";
					}
					else
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
								"adss.console.global.report.warning.message", str_lastArchiveDate);
						return "certDetail";
					}
				}
			}
			else
			{
				// The header repeats what the user clicked on, including the total from the
				// summary row, so the detail page can show it without a second query.
				HashMap obj_certDetailHeader = new HashMap();
				obj_certDetailHeader.put("certSerialNo", str_certId);
				obj_certDetailHeader.put("targetCA", str_targetCA);
				obj_certDetailHeader.put("fromDate", str_fromDate);
				obj_certDetailHeader.put("toDate", str_toDate);
				obj_certDetailHeader.put("totalTrans", str_TotalTrans);
				obj_session.removeAttribute("certdetailHeader");
				obj_session.setAttribute("certdetailHeader", obj_certDetailHeader);

				// Properties is a Hashtable and throws NullPointerException on a null value, so
				// every header value here must be non-null; such a failure is rethrown by the
				// outer catch.
				Properties obj_headerData = new Properties();
				obj_headerData.put("certSerialNo", str_certId);
				obj_headerData.put("targetCA", str_targetCA);
				obj_headerData.put("fromDate", str_fromDate);
				obj_headerData.put("toDate", str_toDate);
				obj_headerData.put("totalTrans", str_TotalTrans);
				obj_session.removeAttribute("exportReportHeader");
				obj_session.setAttribute("exportReportHeader", obj_headerData);

				Integer obj_totalRecords;
				try
				{
					// The size is boxed into an Integer and unboxed for the comparison; the catch
					// always returns, so the value is set whenever execution goes past it.
					obj_totalRecords = obj_criteria.list().size();
					if (obj_totalRecords <= 0)
					{
						throw new Exception("");
					}
				} catch (Exception ex)
				{
					obj_usageReportForm.setDoEnable("disable");
					obj_session.removeAttribute("ocsp_cert_usage");
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.OCSP_SERVICE",
							"TRANSACTION_LOGS", str_fromDate);
					if ("".equals(str_lastArchiveDate))
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "certDetail";
					}
					else
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
								"adss.console.global.report.warning.message", str_lastArchiveDate);
						return "certDetail";
					}
				}

				int i_pageSize = obj_consoleDAO.loadPageSize();
				// The second argument 0 here contrasts with the top counts passed by the summary
				// views.
				m_objNewPagingManager = new ASC_NewPagingManager(obj_totalRecords, 0, i_pageSize);
				obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
				m_objLogger.logDebug("Total Records: " + obj_totalRecords);
			}
			List list_certUsageData = obj_consoleDAO.loadOcspUsageDataList(obj_criteria, m_objNewPagingManager.getStartRecord(),
					m_objNewPagingManager.getPageSize());
			Iterator obj_userData;
			arr_reportCa = new ArrayList();
			if (list_certUsageData != null)
			{
				obj_userData = list_certUsageData.iterator();
				while (obj_userData.hasNext())
				{
					HashMap obj_data = new HashMap();
					Object[] arr_userData = (Object[]) obj_userData.next();
					// Positions 0 to 7 must follow the column order the certDetail criteria
					// returns. Null columns become "" so the page shows blanks, and the two times
					// are turned into strings with toString.
					obj_data.put("ID", arr_userData[0] == null ? "" : arr_userData[0]);
					obj_data.put("ClientIp", arr_userData[1] == null ? "" : arr_userData[1]);
					obj_data.put("ClientId", arr_userData[2] == null ? "" : arr_userData[2]);
					obj_data.put("AuthorityId", arr_userData[3] == null ? "" : arr_userData[3]);
					obj_data.put("ResponseStatus", arr_userData[4] == null ? "" : arr_userData[4]);
					obj_data.put("RequestTime", arr_userData[5] == null ? "" : arr_userData[5].toString());
					obj_data.put("ResponseTime", arr_userData[6] == null ? "" : arr_userData[6].toString());
					obj_data.put("CertStatus", arr_userData[7] == null ? "" : arr_userData[7]);
					arr_reportCa.add(obj_data);
				}
			}

			// No sort is applied to detail rows; they stay in the order the query returns.
			if (arr_reportCa.size() > 0)
			{
				obj_usageReportForm.setDoEnable("enable");
				obj_session.removeAttribute("ocsp_cert_usage");
				obj_session.setAttribute("ocsp_cert_usage", arr_reportCa);
			}
			else
			{
				obj_usageReportForm.setDoEnable("disable");
				obj_session.removeAttribute("ocsp_cert_usage");
			}
		} catch (RuntimeException e)
		{
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
			// The debug line sits in finally, so it is logged on every exit, early returns
			// included.
			m_objLogger.logDebug("FROM certDetail...");
		}
		return "certDetail";
	}

	/**
	 * Lists the single transactions for one client, picked by the clientIp and clientId
	 * parameters, with the same two-header pattern as certDetail under clientdetailHeader and
	 * exportReportHeader. Every failure it handles shows only the no-record message; unlike the
	 * other views it does no archive date lookup.
	 */
	public String clientDetail() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		obj_usageReportForm.setShowCert("showClient");
		// The form is told that clientDetail is the active method, besides switching the view to
		// the client tab.
		obj_usageReportForm.setMethodId("clientDetail");
		String str_clientIp = request.getParameter("clientIp");
		String str_clientId = request.getParameter("clientId");
		String str_totalTrans = request.getParameter("totalTrans");
		String str_fetchDirection = request.getParameter("fetchDirection");
		String str_fromDate = request.getParameter("fromDate");
		String str_toDate = request.getParameter("toDate");
		obj_usageReportForm.setFromDate(str_fromDate);
		obj_usageReportForm.setToDate(str_toDate);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {

			changeDBDateFormat(obj_consoleDAO.getSession().connection());

			// Client IP and client id go in the last two arguments; the certificate and CA
			// arguments stay blank.
			Criteria obj_criteria = obj_consoleDAO.getOCSPUsageReportCriteria(str_toDate, str_fromDate, "successful", "", "clientDetail", "",
					"", str_clientIp, str_clientId);

			ArrayList arr_reportCa;
			if (str_fetchDirection != null && !str_fetchDirection.equals(""))
			{
				// get paging manager from session.
				m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
				try
				{
					if (str_fetchDirection.equalsIgnoreCase("next"))
					{
						m_objNewPagingManager.moveForward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("previous"))
					{
						m_objNewPagingManager.moveBackward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("firstRecord"))
					{
						m_objNewPagingManager.moveToFirst();
					}
					else if (str_fetchDirection.equalsIgnoreCase("lastRecord"))
					{
						m_objNewPagingManager.moveToLast();
					}
				} catch (RuntimeException ex)
				{
					obj_usageReportForm.setDoEnable("disable");
					obj_session.removeAttribute("ocsp_cert_usage");
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					return "clientDetail";
				}
			}
			else
			{
				HashMap obj_certDetailHeader = new HashMap();
				obj_certDetailHeader.put("clientIp", str_clientIp);
				obj_certDetailHeader.put("clientId", str_clientId);
				obj_certDetailHeader.put("fromDate", str_fromDate);
				obj_certDetailHeader.put("toDate", str_toDate);
				obj_certDetailHeader.put("totalTrans", str_totalTrans);
				obj_session.removeAttribute("clientdetailHeader");
				obj_session.setAttribute("clientdetailHeader", obj_certDetailHeader);

				// The same non-null rule applies here: a missing clientIp, clientId, date or
				// totalTrans parameter makes Properties.put throw.
				Properties obj_headerData = new Properties();
				obj_headerData.put("clientIp", str_clientIp);
				obj_headerData.put("clientId", str_clientId);
				obj_headerData.put("fromDate", str_fromDate);
				obj_headerData.put("toDate", str_toDate);
				obj_headerData.put("totalTrans", str_totalTrans);
				obj_session.removeAttribute("exportReportHeader");
				obj_session.setAttribute("exportReportHeader", obj_headerData);

				Integer obj_totalRecords;
				try
				{
					obj_totalRecords = obj_criteria.list().size();
					if (obj_totalRecords <= 0)
					{
						throw new Exception("");
					}
				} catch (Exception ex)
				{
					obj_usageReportForm.setDoEnable("disable");
					obj_session.removeAttribute("ocsp_cert_usage");
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					return "clientDetail";
				}

				int i_pageSize = obj_consoleDAO.loadPageSize();
				// The detail views pass 0 as the second argument, as certDetail does.
				m_objNewPagingManager = new ASC_NewPagingManager(obj_totalRecords, 0, i_pageSize);
				obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
			}
			List list_certUsageData = obj_consoleDAO.loadOcspUsageDataList(obj_criteria, m_objNewPagingManager.getStartRecord(),
					m_objNewPagingManager.getPageSize());
			Iterator obj_userData;
			arr_reportCa = new ArrayList();
			if (list_certUsageData != null)
			{
				obj_userData = list_certUsageData.iterator();

				while (obj_userData.hasNext())
				{
					HashMap obj_data = new HashMap();
					Object[] arr_userData = (Object[]) obj_userData.next();
					// Positions 0 to 6 follow the clientDetail criteria: certificate columns
					// replace the client columns of certDetail, and CertStatus comes before
					// ResponseStatus.
					obj_data.put("ID", arr_userData[0] == null ? "" : arr_userData[0]);
					obj_data.put("CertSerialNo", arr_userData[1] == null ? "" : arr_userData[1]);
					obj_data.put("AuthorityId", arr_userData[2] == null ? "" : arr_userData[2]);
					obj_data.put("CertStatus", arr_userData[3] == null ? "" : arr_userData[3]);
					obj_data.put("ResponseStatus", arr_userData[4] == null ? "" : arr_userData[4]);
					obj_data.put("RequestTime", arr_userData[5] == null ? "" : arr_userData[5].toString());
					obj_data.put("ResponseTime", arr_userData[6] == null ? "" : arr_userData[6].toString());
					arr_reportCa.add(obj_data);
				}
			}

			if (arr_reportCa.size() > 0)
			{
				obj_usageReportForm.setDoEnable("enable");
				obj_session.removeAttribute("ocsp_cert_usage");
				obj_session.setAttribute("ocsp_cert_usage", arr_reportCa);
			}
			else
			{
				obj_usageReportForm.setDoEnable("disable");
				obj_session.removeAttribute("ocsp_cert_usage");
			}
		} catch (RuntimeException e)
		{
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		// This debug line is outside finally, so the early returns above skip it.
		m_objLogger.logDebug("FROM clientDetail...");
		return "clientDetail";
	}

	/**
	 * Writes the full per-certificate summary to a CSV under the web root, reading it in windows
	 * of 100 rows. It stores the file path and download name in the session and returns
	 * "exportReport"; a zero or failed count returns "showCert" with the no-record message
	 * instead.
	 */
	public String exportCert() throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {

			changeDBDateFormat(obj_consoleDAO.getSession().connection());

			HttpSession obj_session = request.getSession(false);
			String str_fromDate = request.getParameter("fromDate");
			String str_toDate = request.getParameter("toDate");
			obj_usageReportForm.setFromDate(str_fromDate);
			obj_usageReportForm.setToDate(str_toDate);
			String str_dbName = obj_consoleDAO.getSession().connection().getMetaData().getDatabaseProductName();
			Criteria obj_criteria = obj_consoleDAO.getOCSPUsageReportCriteria(str_toDate, str_fromDate, "successful", str_dbName, "", "", "",
					"", "");

			int i_totalRecords = 0;
			try
			{
				// The same count-by-list step as the views; zero rows are turned into the failure
				// path.
				i_totalRecords = obj_criteria.list().size();
				if (i_totalRecords <= 0)
					throw new Exception("");
			} catch (Exception ex)
			{
				// On no data the user goes back to the certificate summary tab with its controls
				// disabled.
				obj_usageReportForm.setShowCert("showCert");
				obj_usageReportForm.setDoEnable("disable");
				obj_session.removeAttribute("ocsp_cert_usage");
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				return "showCert";
			}
			// Each cert export gets its own file name under the web application root.
			String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/ocsp/report/temp_reports/certReport_"
					+ UUID.randomUUID().toString() + ".csv";
			// The page header names and the map keys have the same length and order, so position n
			// of one names the same column as position n of the other; both must change together.
			String str_pageHeaders = "Target Cert Serial No,Target CA,Total Transactions";
			String str_mapHeaders = "CertSerialNo,AuthorityId,TotalTrans";
			String str_warningMessage = "";

			// The text left by the last summary view is passed on so the file carries the same
			// archive warning; it is null if no view stored one.
			str_warningMessage = (String) obj_session.getAttribute("show_warning_message");
			ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter(str_filePath, null, str_pageHeaders, ASC_DataExporter.HASH_MAP,
					str_mapHeaders, str_warningMessage);
			obj_ASC_DataExporter.setLogger(m_objLogger);
			// A local manager is used, so the on-screen NewPagingManager in the session is left
			// untouched by exporting.
			ASC_NewPagingManager obj_newPagingManager = new ASC_NewPagingManager(i_totalRecords, 0, 100);
			// The pass count comes from getTotalPages, and moveForward at the end of each pass
			// moves the next loadOcspUsageDataList call on to the following window.
			for (int i = 0; i < obj_newPagingManager.getTotalPages(); i++)
			{
				List list_certUsageData = obj_consoleDAO.loadOcspUsageDataList(obj_criteria, obj_newPagingManager.getStartRecord(),
						obj_newPagingManager.getPageSize());
				Iterator obj_userData;
				ArrayList arr_reportCa = new ArrayList();
				if (list_certUsageData != null)
				{
					obj_userData = list_certUsageData.iterator();
					while (obj_userData.hasNext())
					{
						HashMap obj_data = new HashMap();
						Object[] arr_userData = (Object[]) obj_userData.next();
						obj_data.put("CertSerialNo", arr_userData[0]);
						obj_data.put("AuthorityId", arr_userData[1]);
						obj_data.put("TotalTrans", "" + arr_userData[2]);
						String str_userData = arr_userData[0] + " : " + arr_userData[1] + " : " + arr_userData[2];
						arr_reportCa.add(obj_data);
						m_objLogger.logDebug("User Data: " + str_userData);
					}
					// Rows are handed to the exporter one window at a time, so at most one window
					// of mapped rows is held at once.
					obj_ASC_DataExporter.addData(arr_reportCa);
				}
				obj_newPagingManager.moveForward();
			}
			// notifyComplete is called only after the last window has been added.
			obj_ASC_DataExporter.notifyComplete();

			// store exported file details in session.
			m_objLogger.logDebug("Going to export OCSP Usage report");
			// The download name carries a date stamp from ASC_Util, while the file on disk keeps
			// its random UUID name.
			String str_fileName = "OCSPCertUsageReport_" + ASC_Util.composeDateForFileName();
			// These three attributes are what the "exportReport" result reads to send the file.
			obj_session.setAttribute("dataType", "fileData");
			obj_session.setAttribute("file", str_filePath);
			obj_session.setAttribute("fileName", str_fileName + ".csv");

			// The audit entry names the report and the user stored in the session under "user".
			logAuditEventExportReportInfo("OCSP Cert Usage Report", (String) obj_session.getAttribute("user"),
					"ADSS.Module.OCSP_SERVICE", "ADSS.SubModule.OCSP_SERVICE.REPORTS");
		} catch (Exception ex)
		{
			throw ex;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "exportReport";
	}

	/**
	 * Exports every transaction for the certificate from the form's usage id and the targetCA
	 * parameter, using the header that certDetail saved. The steps match exportCert, with eight
	 * columns and no warning text; a zero or failed count returns to "certDetail".
	 */
	public String exportCertDetail() throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {

			changeDBDateFormat(obj_consoleDAO.getSession().connection());

			HttpSession obj_session = request.getSession(false);
			String str_fromDate = request.getParameter("fromDate");
			String str_toDate = request.getParameter("toDate");
			// The certificate comes from the form model, so this must match what certDetail was
			// given for the header to describe the same rows.
			String str_certId = obj_usageReportForm.getUsageId();
			String str_targetCA = request.getParameter("targetCA");
			obj_usageReportForm.setFromDate(str_fromDate);
			obj_usageReportForm.setToDate(str_toDate);
			Criteria obj_criteria = obj_consoleDAO.getOCSPUsageReportCriteria(str_toDate, str_fromDate, "successful", "", "certDetail", str_certId,
					str_targetCA, "", "");

			int i_totalRecords = 0;
			try
			{
				i_totalRecords = obj_criteria.list().size();
				if (i_totalRecords <= 0)
					throw new Exception("");
			} catch (Exception ex)
			{
				obj_usageReportForm.setShowCert("showCert");
				obj_usageReportForm.setDoEnable("disable");
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				return "certDetail";
			}
			// This is the Properties header stored by certDetail or clientDetail on their last
			// fresh load, whichever ran last; it is null if neither has.
			Properties obj_reportHeader = (Properties) obj_session.getAttribute("exportReportHeader");
			String str_filePath = ServletActionContext.getServletContext().getRealPath("/")
					+ "/ocsp/report/temp_reports/certDetailReport_" + UUID.randomUUID().toString() + ".csv";
			// Eight display names and eight keys in matching order; the export puts Cert Status
			// before the times, unlike the position order of the query row.
			String str_pageHeaders = "ID,Client IP Address,Client DName,Client CA FName,Response Status,Cert Status,Request Time,Response Time";
			String str_mapHeaders = "ID,ClientIp,ClientId,AuthorityId,ResponseStatus,CertStatus,RequestTime,ResponseTime";
			ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter(str_filePath, obj_reportHeader, str_pageHeaders,
					ASC_DataExporter.HASH_MAP, str_mapHeaders);
			obj_ASC_DataExporter.setLogger(m_objLogger);
			ASC_NewPagingManager obj_newPagingManager = new ASC_NewPagingManager(i_totalRecords, 0, 100);
			for (int i = 0; i < obj_newPagingManager.getTotalPages(); i++)
			{
				List list_certUsageData = obj_consoleDAO.loadOcspUsageDataList(obj_criteria, obj_newPagingManager.getStartRecord(),
						obj_newPagingManager.getPageSize());
				Iterator obj_userData;
				ArrayList arr_reportCa = new ArrayList();
				if (list_certUsageData != null)
				{
					obj_userData = list_certUsageData.iterator();
					while (obj_userData.hasNext())
					{
						HashMap obj_data = new HashMap();
						Object[] arr_userData = (Object[]) obj_userData.next();
						// Unlike the on-screen detail view, each value is joined to "" here, so a
						// null column is written as the text "null".
						obj_data.put("ID", "" + arr_userData[0]);
						obj_data.put("ClientIp", "" + arr_userData[1]);
						obj_data.put("ClientId", "" + arr_userData[2]);
						obj_data.put("AuthorityId", "" + arr_userData[3]);
						obj_data.put("ResponseStatus", "" + arr_userData[4]);
						obj_data.put("RequestTime", "" + arr_userData[5]);
						obj_data.put("ResponseTime", "" + arr_userData[6]);
						obj_data.put("CertStatus", "" + arr_userData[7]);
						arr_reportCa.add(obj_data);
					}
					obj_ASC_DataExporter.addData(arr_reportCa);
				}
				obj_newPagingManager.moveForward();
			}
			obj_ASC_DataExporter.notifyComplete();

			// store exported file details in session.
			m_objLogger.logDebug("Going to export OCSP Usage report");
			String str_fileName = "OCSPCertUsageDetailReport_" + ASC_Util.composeDateForFileName();
			obj_session.setAttribute("dataType", "fileData");
			obj_session.setAttribute("file", str_filePath);
			obj_session.setAttribute("fileName", str_fileName + ".csv");
			logAuditEventExportReportInfo("OCSP Cert Usage Detail Report", (String) obj_session.getAttribute("user"), "ADSS.Module.OCSP_SERVICE",
					"ADSS.SubModule.OCSP_SERVICE.REPORTS");
		} catch (Exception ex)
		{
			throw ex;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "exportReport";
	}

	/**
	 * Exports the full per-client summary. It differs from exportCert in reading the dates from
	 * the form rather than the request, using the "exportClient" query mode and writing client IP,
	 * client id and total per row.
	 */
	public String exportClient() throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {

			changeDBDateFormat(obj_consoleDAO.getSession().connection());

			HttpSession obj_session = request.getSession(false);
			// The dates come from the form model, not from request parameters as in the other
			// exports.
			String str_fromDate = obj_usageReportForm.getFromDate();
			String str_toDate = obj_usageReportForm.getToDate();
			String str_dbName = obj_consoleDAO.getSession().connection().getMetaData().getDatabaseProductName();
			// The "exportClient" mode is passed here, not the "showClient" mode used by the
			// on-screen client view.
			Criteria obj_criteria = obj_consoleDAO.getOCSPUsageReportCriteria(str_toDate, str_fromDate, "successful", str_dbName, "exportClient",
					"", "", "", "");

			int i_totalRecords = 0;
			try
			{
				i_totalRecords = obj_criteria.list().size();
				if (i_totalRecords <= 0)
					throw new Exception("");
			} catch (Exception ex)
			{
				// With no data this export returns to the "showCert" result and sets the
				// certificate tab, as exportCert does.
				obj_usageReportForm.setShowCert("showCert");
				obj_usageReportForm.setDoEnable("disable");
				obj_session.removeAttribute("ocsp_cert_usage");
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				return "showCert";
			}

			// The file name prefix is the same certReport_ as exportCert; the random UUID keeps
			// concurrent files apart.
			String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/ocsp/report/temp_reports/certReport_"
					+ UUID.randomUUID().toString() + ".csv";
			String str_pageHeaders = "Client IP Address,Client DName,Total Transactions";
			String str_mapHeaders = "ClientIp,ClientId,TotalTrans";
			String str_warningMessage = "";

			// The warning text may come from either summary view, whichever last set
			// show_warning_message in this session.
			str_warningMessage = (String) obj_session.getAttribute("show_warning_message");
			ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter(str_filePath, null, str_pageHeaders, ASC_DataExporter.HASH_MAP,
					str_mapHeaders, str_warningMessage);
			obj_ASC_DataExporter.setLogger(m_objLogger);
			ASC_NewPagingManager obj_newPagingManager = new ASC_NewPagingManager(i_totalRecords, 0, 100);
			for (int i = 0; i < obj_newPagingManager.getTotalPages(); i++)
			{
				List list_certUsageData = obj_consoleDAO.loadOcspUsageDataList(obj_criteria, obj_newPagingManager.getStartRecord(),
						obj_newPagingManager.getPageSize());
				Iterator obj_userData;
				ArrayList arr_reportCa = new ArrayList();
				if (list_certUsageData != null)
				{
					obj_userData = list_certUsageData.iterator();
					while (obj_userData.hasNext())
					{
						HashMap obj_data = new HashMap();
						Object[] arr_userData = (Object[]) obj_userData.next();
						obj_data.put("ClientIp", arr_userData[0]);
						// Null or empty client ids are written as "" so the CSV column stays
						// blank, the same as in showClient.
						String str_clientId = (String) arr_userData[1];
						if (str_clientId != null && !str_clientId.equals(""))
							obj_data.put("ClientId", str_clientId);
						else
							obj_data.put("ClientId", "");
						obj_data.put("TotalTrans", "" + arr_userData[2]);
						arr_reportCa.add(obj_data);
						arr_userData = null;
					}
					obj_ASC_DataExporter.addData(arr_reportCa);
				}
				obj_newPagingManager.moveForward();
			}
			obj_ASC_DataExporter.notifyComplete();

			// store exported file details in session.
			m_objLogger.logDebug("Going to export OCSP Usage report");
			String str_fileName = "OCSPClientUsageReport_" + ASC_Util.composeDateForFileName();
			obj_session.setAttribute("dataType", "fileData");
			obj_session.setAttribute("file", str_filePath);
			obj_session.setAttribute("fileName", str_fileName + ".csv");
			logAuditEventExportReportInfo("OCSP Client Usage Report", (String) obj_session.getAttribute("user"), "ADSS.Module.OCSP_SERVICE",
					"ADSS.SubModule.OCSP_SERVICE.REPORTS");
		} catch (Exception e)
		{
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "exportReport";
	}

	/**
	 * Exports every transaction for one client, chosen by the clientIp and clientId parameters,
	 * with the header saved in exportReportHeader. It follows exportCertDetail step by step but
	 * uses the clientDetail query and seven columns; on no data it returns to "clientDetail" with
	 * the client tab set.
	 */
	public String exportClientDetail() throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {

			changeDBDateFormat(obj_consoleDAO.getSession().connection());

			HttpSession obj_session = request.getSession(false);
			String str_clientIp = request.getParameter("clientIp");
			String str_clientId = request.getParameter("clientId");
			String str_fromDate = request.getParameter("fromDate");
			String str_toDate = request.getParameter("toDate");
			obj_usageReportForm.setFromDate(str_fromDate);
			obj_usageReportForm.setToDate(str_toDate);
			// The criteria must use the same clientDetail mode and arguments as clientDetail, or
			// the file would not match the rows on screen.
			Criteria obj_criteria = obj_consoleDAO.getOCSPUsageReportCriteria(str_toDate, str_fromDate, "successful", "", "clientDetail", "", "",
					str_clientIp, str_clientId);

			int i_totalRecords = 0;
			try
			{
				i_totalRecords = obj_criteria.list().size();
				if (i_totalRecords <= 0)
					throw new Exception("");
			} catch (Exception ex)
			{
				// The client tab is restored before going back, since the view returned is the
				// client detail page.
				obj_usageReportForm.setShowCert("showClient");
				obj_usageReportForm.setDoEnable("disable");
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				return "clientDetail";
			}
			// Each detail export gets its own file name, as exportCertDetail does.
			Properties obj_reportHeader = (Properties) obj_session.getAttribute("exportReportHeader");
			// The certDetailReport_ prefix is shared with exportCertDetail; the UUID gives each
			// export its own file.
			String str_filePath = ServletActionContext.getServletContext().getRealPath("/")
					+ "/ocsp/report/temp_reports/certDetailReport_" + UUID.randomUUID().toString() + ".csv";
			// Seven display names matching seven keys in order; any new column must be added to
			// both lists in the same place.
			String str_pageHeaders = "ID,Target Cert Serial Number,Target CA Friendly Name,Response Status,Cert Status,Request Time,Response Time";
			String str_mapHeaders = "ID,CertSerialNo,AuthorityId,ResponseStatus,CertStatus,RequestTime,ResponseTime";
			ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter(str_filePath, obj_reportHeader, str_pageHeaders,
					ASC_DataExporter.HASH_MAP, str_mapHeaders);
			obj_ASC_DataExporter.setLogger(m_objLogger);
			ASC_NewPagingManager obj_newPagingManager = new ASC_NewPagingManager(i_totalRecords, 0, 100);
			for (int i = 0; i < obj_newPagingManager.getTotalPages(); i++)
			{
				List list_certUsageData = obj_consoleDAO.loadOcspUsageDataList(obj_criteria, obj_newPagingManager.getStartRecord(),
						obj_newPagingManager.getPageSize());
				Iterator obj_userData;
				ArrayList arr_reportCa = new ArrayList();
				if (list_certUsageData != null)
				{
					obj_userData = list_certUsageData.iterator();
					while (obj_userData.hasNext())
					{
						HashMap obj_data = new HashMap();
						Object[] arr_userData = (Object[]) obj_userData.next();
						// As in exportCertDetail, nulls become the text "null" because each value
						// is joined to an empty string.
						obj_data.put("ID", "" + arr_userData[0]);
						obj_data.put("CertSerialNo", "" + arr_userData[1]);
						obj_data.put("AuthorityId", "" + arr_userData[2]);
						obj_data.put("CertStatus", "" + arr_userData[3]);
						obj_data.put("ResponseStatus", "" + arr_userData[4]);
						obj_data.put("RequestTime", "" + arr_userData[5]);
						obj_data.put("ResponseTime", "" + arr_userData[6]);
						arr_reportCa.add(obj_data);
					}
					obj_ASC_DataExporter.addData(arr_reportCa);
				}
				obj_newPagingManager.moveForward();
			}
			obj_ASC_DataExporter.notifyComplete();
			// store exported file details in session.
			m_objLogger.logDebug("Going to export OCSP Usage report");
			String str_fileName = "OCSPClientUsageDetailReport_" + ASC_Util.composeDateForFileName();
			obj_session.setAttribute("dataType", "fileData");
			obj_session.setAttribute("file", str_filePath);
			obj_session.setAttribute("fileName", str_fileName + ".csv");
			logAuditEventExportReportInfo("OCSP Client Usage Detail Report", (String) obj_session.getAttribute("user"),
					"ADSS.Module.OCSP_SERVICE", "ADSS.SubModule.OCSP_SERVICE.REPORTS");
		} catch (Exception e)
		{
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "exportReport";
	}

}
