/*
 * Serves the console pages that list and inspect CSP service transaction logs. list() records
 * module, log type and log mode in the HTTP session, resolves the log table for that mode, applies
 * sort parameters and hands over to search(), which builds a Hibernate Criteria through
 * ASC_ConsoleDAO, pages it, marks records whose HMAC fails, swaps request type codes for labels
 * and stores the page under "logsList". load(), search(), viewRequestResponse() and
 * viewBackendRequestResponse() read from the table held in m_strTableName, which list() sets. Each
 * public handler opens its own DAO and clears and closes it in a finally block.
 */
package com.dalvovia.adss.console.csp.logs;

import com.dalvovia.adss.common.enums.csp.ASC_CspRequestTypeEnums;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.csp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.CspTransactionLog;
import com.dalvovia.adss.database.CspTransactionLogsT;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

public class ASC_ManageLogsAction extends ASC_CommonAction {

	private ASC_ManageLogsActionForm m_objManageLogsActionForm;
	static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLogsAction.class);
	int intFetchRecSize;
	List list_transactionLogs;
	List list_filledTransactionLogs;

	private List<ASC_CspRequestTypeEnums> list_RequestTypes;
	/**
	 * Name of the live or archived log table chosen by list() from the auto archive settings; read
	 * by load(), search() and both request/response viewers, and empty until list() runs on this
	 * instance.
	 */
	private String m_strTableName = "";
	private String m_strQuery = "";
	private String m_strPagingQuery = "";

	/**
	 * Registers the form with the parent action through setCommonForm, so shared paging and
	 * display code works on the same form this action fills. The request type enum values are kept
	 * as a fixed list for getRequestTypes().
	 */
	public ASC_ManageLogsAction() {
		super();
		m_objManageLogsActionForm = new ASC_ManageLogsActionForm();
		setCommonForm(m_objManageLogsActionForm);
		list_RequestTypes = Arrays.asList(ASC_CspRequestTypeEnums.values());
	}

	@Override
	public ASC_ManageLogsActionForm getModel() {
		return m_objManageLogsActionForm;
	}

	public List getRequestTypes() {
		return list_RequestTypes;
	}

	/**
	 * Resets the paging state on "ShowAll" or on a new sort, then stores module, log type and mode
	 * in the session before anything reads them. The mode from the "logMode" parameter must be
	 * applied before fetchTableName, because the table returned depends on it; only the first
	 * entry of the returned array is used.
	 */
	public String list() throws Exception {
		ASC_ConsoleDAO obj_DAO = null;
		try {
			HttpSession obj_session = request.getSession(false);
			obj_DAO = new ASC_ConsoleDAO();
			obj_session.setAttribute("Module", "ADSS.Module.CSP_SERVICE");
			obj_session.setAttribute("LogType", "TRANSACTION_LOGS");
			m_objManageLogsActionForm.setArchivingModule("ADSS.Module.CSP_SERVICE");
			m_objManageLogsActionForm.setArchivingLogType("TRANSACTION_LOGS");

			// ** When showing all or re-sorting, reset Query and PagingQuery **//
			if (m_objManageLogsActionForm.getFetchDirection().equalsIgnoreCase("ShowAll")
					|| ((request.getParameter("sortedColumn") != null) && (request.getParameter("sortedOrder") != null))) {
				setPagingQuery("");
				setQuery("");
			}
			// set the value from URL.
			if (request.getParameter("logMode") != null) {
				m_objManageLogsActionForm.setArchivingLogMode(request.getParameter("logMode"));
			}

			obj_session.setAttribute("LogMode", m_objManageLogsActionForm.getArchivingLogMode());
			// ** retrieve the table name for specific Auto Archive Settings ** //
			String[] str_tables = fetchTableName(m_objManageLogsActionForm.getArchivingModule(),
					m_objManageLogsActionForm.getArchivingLogType(), m_objManageLogsActionForm.getArchivingLogMode());
			setTableName(str_tables[0]);

			if (request.getParameter("sortedColumn") != null) {
				m_objManageLogsActionForm.setSortedColumn(request.getParameter("sortedColumn"));
			}

			if (request.getParameter("sortedOrder") != null) {
				m_objManageLogsActionForm.setSortedOrder(request.getParameter("sortedOrder"));
			}

			// The previous page of records is removed so a failed search leaves no stale list in
			// the session.
			obj_session.removeAttribute("logsList");
			setArchiveSettings();

			search();

		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "list";
	}

	/**
	 * This method fetches the log details of the selected log id.
	 *
	 * @return
	 * @throws Exception
	 */
	public String load() throws Exception {

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
		HttpSession obj_session = request.getSession(false);
		list_transactionLogs = null;
		list_filledTransactionLogs = null;
		obj_session.removeAttribute("logsList");
		obj_session.removeAttribute("logsList");

		list_transactionLogs = obj_DAO.loadTransactionsLogs(Integer.parseInt(m_objManageLogsActionForm.getLogID()),
				m_strTableName);
		if (list_transactionLogs != null && list_transactionLogs.size() > 0) {

			list_filledTransactionLogs = fillTransactionLogsList(list_transactionLogs);

			obj_session.setAttribute("logsList", list_filledTransactionLogs);

		}
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "load";
	}

	/**
	 * Clears every search filter on the form and returns the search view without running a query.
	 */
	public String initSearch() throws Exception {
		m_objManageLogsActionForm.setSearchLogId(null);
		m_objManageLogsActionForm.setSearchUserId(null);
		m_objManageLogsActionForm.setSearchRelyingPartyId(null);
		m_objManageLogsActionForm.setSearchRelyingPartyIp(null);
		m_objManageLogsActionForm.setSearchRequestType(null);
		m_objManageLogsActionForm.setSearchResponseStatus(null);
		m_objManageLogsActionForm.setRequestTimeFrom(null);
		m_objManageLogsActionForm.setRequestTimeTo(null);
		m_objManageLogsActionForm.setResponseTimeFrom(null);
		m_objManageLogsActionForm.setResponseTimeTo(null);
		return "search";
	}

	/**
	 * Paging is applied to the criteria before the ordering and before getRecordsList, so the
	 * records fetched are one page of the filtered set. HMAC marking runs on the raw records,
	 * before fillTransactionLogsList rewrites their request types.
	 */
	public String search() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
			HttpSession obj_session = request.getSession(false);

			Criteria obj_criteria = null;

			obj_criteria = obj_DAO.getServiceTransactionLogsCriteria(m_objManageLogsActionForm, m_strTableName);

			processPagingTraverse(m_objManageLogsActionForm, obj_criteria);

			// When a sort column other than logs.id is named, an ordering on logs.id in the chosen
			// direction is added; "asc" in any case gives ascending, any other value gives
			// descending.
			if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(m_objManageLogsActionForm.getSortedColumn())) {
				if (!m_objManageLogsActionForm.getSortedColumn().matches("logs.id")) {
					obj_criteria.addOrder("asc".equalsIgnoreCase(m_objManageLogsActionForm.getSortedOrder())
							? Order.asc("logs.id")
							: Order.desc("logs.id"));
				}
			}

			List<CspTransactionLog> list_transactionLogs = getRecordsList(m_objManageLogsActionForm, obj_criteria);

			if (list_transactionLogs != null && list_transactionLogs.size() > 0) {
				verifyHmacForGrid(list_transactionLogs);
				list_transactionLogs = fillTransactionLogsList(list_transactionLogs);
			}
			obj_session.setAttribute("logsList", list_transactionLogs);

			// The HMAC_ENABLE value is passed to the form in lower case so the page can decide
			// whether to show the integrity message.
			GlobalSetting obj_gs = obj_DAO.loadGlobalSetting("HMAC_ENABLE");
			m_objManageLogsActionForm.setShowMessage(obj_gs.getParameterValue().toLowerCase());

			checkDisplaySettingsWithMaps(obj_session, "ADSS.Module.CSP_SERVICE");
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}

		return "list";
	}

	/**
	 * Builds a plain SQL SELECT for the current log view from the auto archive settings and the
	 * session's Module, LogType and LogMode, storing the text under "SQLQuery" and the columns
	 * under "ColumnNames". Both attributes are removed first, so they stay absent when no setting
	 * is found.
	 */
	private static void generateSQLQuery(String a_strQuery, HttpSession a_objSession) throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		String str_query = "";
		String str_tableName = "";
		String str_columnNames = "";

		String str_module = (String) a_objSession.getAttribute("Module");
		String str_logType = (String) a_objSession.getAttribute("LogType");
		String str_logMode = (String) a_objSession.getAttribute("LogMode");

		a_objSession.removeAttribute("SQLQuery");
		a_objSession.removeAttribute("ColumnNames");

		AutoArchiveLogSetting obj_autoArchivelogSetting = obj_consoleDAO.loadAutoArchiveSettings(str_module,
				str_logType);
		if (obj_autoArchivelogSetting != null) {
			String str_tables = obj_autoArchivelogSetting.getTableName();
			// Settings may list several tables joined by "~"; only the first is used. For "TX~TX2"
			// the name is "TX", and in "Archived" mode (exact case) "T" is appended, giving "TXT".
			// Column names are cut the same way.
			if (str_tables.contains("~")) {
				// Only Read the single table.
				str_tableName = str_tables.substring(0, str_tables.indexOf('~'));
			} else {
				str_tableName = str_tables;
			}

			if ("Archived".equals(str_logMode)) {
				str_tableName = str_tableName + "T";
			}

			String str_columns = obj_autoArchivelogSetting.getColumnNames();
			if (str_columns.contains("~")) {
				str_columnNames = str_columns.substring(0, str_columns.indexOf('~'));
			} else {
				str_columnNames = str_columns;
			}

			// The tail of the given query is taken after its second "as". For "select a as x from
			// t as l where l.id=1" the first cut leaves " x from t as l where l.id=1" and the
			// second leaves " l where l.id=1", which follows the table name in the new SELECT.
			String str_subQuery = null;
			if (!a_strQuery.equals("")) {
				str_subQuery = a_strQuery.substring(a_strQuery.indexOf("as") + 2, a_strQuery.length());
				str_subQuery = str_subQuery.substring(str_subQuery.indexOf("as") + 2, str_subQuery.length());
			}
			str_query = "select " + str_columnNames + " from " + str_tableName + " "
					+ (str_subQuery != null ? str_subQuery : "");

			a_objSession.setAttribute("SQLQuery", str_query);
			a_objSession.setAttribute("ColumnNames", str_columnNames);

		}

		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();
	}

	/**
	 * Replaces each record's stored request type, which must be the name of an
	 * ASC_CspRequestTypeEnums constant, with that constant's label, changing the given list in
	 * place and returning it. Elements that are not CspTransactionLog are cast to
	 * CspTransactionLogsT, so any other type throws ClassCastException, and an unknown type name
	 * makes valueOf throw IllegalArgumentException.
	 */
	public List fillTransactionLogsList(List a_listLogs) throws Exception {
		a_listLogs.stream().forEach(a_listLog -> {
			if (a_listLog instanceof CspTransactionLog) {
				CspTransactionLog listLog = (CspTransactionLog) a_listLog;
				listLog.setRequestType(ASC_CspRequestTypeEnums.valueOf(listLog.getRequestType()).getLabel());
			} else {
				CspTransactionLogsT listLog = (CspTransactionLogsT) a_listLog;
				listLog.setRequestType(ASC_CspRequestTypeEnums.valueOf(listLog.getRequestType()).getLabel());
			}
		});
		return a_listLogs;
	}

	/**
	 * Loads the log by ID, reads its request and response through reflection, decodes them from
	 * Base64 as UTF-8 and pretty-prints them as JSON for the viewer form kept in the session. Any
	 * failure is logged and the same view is returned; when it happens before the form is stored,
	 * "request_response_info" stays removed.
	 */
	public String viewRequestResponse() throws Exception {
		HttpSession obj_session = request.getSession(false);

		obj_session.removeAttribute("httprequest");
		obj_session.removeAttribute("httpresponse");
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		Object logs = null;
		String requestJSON = null;
		String responseJSON = null;
		try {
			obj_session.removeAttribute("request_response_info");

			List list_TransactionLog = obj_DAO
					.loadTransactionsLogs(Integer.valueOf(m_objManageLogsActionForm.getLogID()), m_strTableName);
			// An empty result makes get(0) throw, which the outer catch logs.
			logs = list_TransactionLog.get(0);
			ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
			requestJSON = (String) com.dalvovia.common.api.util.ASC_Util.invokeMethod(logs, "getRequest", null, null);
			responseJSON = (String) com.dalvovia.common.api.util.ASC_Util.invokeMethod(logs, "getResponse", null, null);

			// Both values are only decoded when the request is non-empty. A decoding error is
			// ignored: if the request decodes but the response does not, the request is shown
			// decoded and the response raw. A JSON parse error on the request also skips
			// pretty-printing of the response, since both share this try.
			try {
				if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(requestJSON)) {
					try {
						requestJSON = new String(Base64.getDecoder().decode(requestJSON), "UTF-8");
						responseJSON = new String(Base64.getDecoder().decode(responseJSON), "UTF-8");
					} catch (Exception ex1) {
					}

					requestJSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
							.toJson(new JsonParser().parse(requestJSON));
				}

				if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(responseJSON)) {
					responseJSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
							.toJson(new JsonParser().parse(responseJSON));
				}
			} catch (Exception exception) {
				m_objLogManager.logException("Failed to parse JSON: ", exception);
			}
			obj_requestResponseViewerActionForm.setRequest(requestJSON);
			obj_requestResponseViewerActionForm.setResponse(responseJSON);

			obj_session.setAttribute(ASC_ManageLogsActionForm.CONTENT_TYPE,
					ASC_ManageLogsActionForm.APPLICATION_JSON_UTF8);

			obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
		} catch (Exception ex) {
			m_objLogManager.logException("Exception occurred: ", ex);
			return ASC_ManageLogsActionForm.VIEW_REQUEST_RESPONSE;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return ASC_ManageLogsActionForm.VIEW_REQUEST_RESPONSE;
	}

	/**
	 * Same flow as viewRequestResponse but for the backend request and response fields, which are
	 * pretty-printed without Base64 decoding. The form is flagged as a remote server exchange, and
	 * the content type is plain "application/json" rather than the form's UTF-8 constant.
	 */
	public String viewBackendRequestResponse() throws Exception {
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		obj_session.removeAttribute("httprequest");
		obj_session.removeAttribute("httpresponse");
		Object logs = null;

		try {
			List list_newData = obj_DAO
					.loadTransactionsLogs(Integer.parseInt(m_objManageLogsActionForm.getLogID()), m_strTableName);
			logs = list_newData.get(0);
			ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
			if (logs != null) {
				String str_requestData = (String) com.dalvovia.common.api.util.ASC_Util.invokeMethod(logs,
						"getBackendRequest", null, null);
				String str_responseData = (String) com.dalvovia.common.api.util.ASC_Util.invokeMethod(logs,
						"getBackendResponse", null, null);
				try {
					if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(str_requestData)) {
						str_requestData = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
								.toJson(new JsonParser().parse(str_requestData));
					}

					if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(str_responseData)) {
						str_responseData = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
								.toJson(new JsonParser().parse(str_responseData));
					}
				} catch (Exception exception) {
					m_objLogManager.logException("Failed to parse JSON: ", exception);
				}
				obj_requestResponseViewerActionForm.setRequest(str_requestData);
				obj_requestResponseViewerActionForm.setResponse(str_responseData);

			}
			if (obj_session.getAttribute("request_response_info") != null) {
				obj_session.removeAttribute("request_response_info");
			}

			obj_session.setAttribute(ASC_ManageLogsActionForm.CONTENT_TYPE, "application/json");

			obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);

			obj_requestResponseViewerActionForm.setRemoteServerRequestResponse(true);
		} catch (Exception ex) {
			m_objLogManager.logException("Exception occurred : ", ex);
			return ASC_ManageLogsActionForm.VIEW_REQUEST_RESPONSE;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return ASC_ManageLogsActionForm.VIEW_REQUEST_RESPONSE;
	}

	/**
	 * This method verifies the HMAC of the given list of logs
	 *
	 * @param a_objRecordList
	 * @param a_objSession
	 * @throws Exception
	 */
	@Override
	public void verifyHMAC(List a_objRecordList, HttpSession a_objSession) throws Exception {

		ASC_ConsoleDAO obj_DAO = null;
		try {
			boolean b_doVerify = true;
			boolean b_verified = true;

			CspTransactionLog obj_logRecord = null;
			Object obj_completeLogRecord = null;

			obj_DAO = new ASC_ConsoleDAO();

			GlobalSetting obj_gs = obj_DAO.loadGlobalSetting("HMAC_ENABLE");
			b_doVerify = (Boolean.parseBoolean(String.valueOf(obj_gs.getParameterValue())));
			if (b_doVerify) {
				for (Object obj_record : a_objRecordList) {
					obj_logRecord = (CspTransactionLog) obj_record;
					obj_completeLogRecord = obj_DAO.loadTransactionsLog(obj_logRecord.getId());

					if (a_objSession.getAttribute("LogMode").toString()
							.equalsIgnoreCase("Archived")
							&& a_objSession.getAttribute("signedFile") != null
							&& a_objSession.getAttribute("signedFile").toString()
									.equalsIgnoreCase("true")
							&& a_objSession.getAttribute("oldArchivedFile") != null
							&& a_objSession.getAttribute("oldArchivedFile").toString()
									.equalsIgnoreCase("true")
							&& a_objSession.getAttribute("signatureVerified") != null
							&& a_objSession.getAttribute("signatureVerified").toString()
									.equalsIgnoreCase("true")) {
						b_verified = true;
					} else {
						b_verified = ASC_HmacManager.isHmacValid(obj_completeLogRecord);
					}

					// A failed check is marked on the grid record, not the reloaded row: an empty
					// or missing stored HMAC, or one already holding the device error marker,
					// becomes "PKCS11_DEVICE_CONNECTION_ERROR"; any other stored value becomes
					// "TAMPERED".
					if (b_verified == false) {
						String str_existingHMAC = getHMAC(obj_completeLogRecord);
						if (str_existingHMAC == null || str_existingHMAC.equalsIgnoreCase("")
								|| str_existingHMAC.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
							com.dalvovia.common.api.util.ASC_Util.invokeMethod(obj_logRecord, "setHmac",
									new Class[] { String.class }, new Object[] { "PKCS11_DEVICE_CONNECTION_ERROR" });
						}
						// If verification fails then modify the object to
						// indicate tampering
						else {
							com.dalvovia.common.api.util.ASC_Util.invokeMethod(obj_logRecord, "setHmac",
									new Class[] { String.class }, new Object[] { "TAMPERED" });
						}
					}
					obj_completeLogRecord = null;
				}
			}
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
	}

	/**
	 * Reads the log ID from the "logId" request parameter and always loads from the
	 * CspTransactionLog entity, whatever the log mode. A missing or non-numeric ID makes new Long
	 * throw. "certInfo" is set only when the record exists and holds a relying party SSL
	 * certificate.
	 */
	public String viewCertificate() throws Exception {
		HttpSession m_objSession = request.getSession(false);
		m_objSession.removeAttribute("certInfo");
		String str_logId = request.getParameter("logId");

		ASC_ConsoleDAO obj_consoleDAO = null;
		obj_consoleDAO = new ASC_ConsoleDAO();
		try {

		CspTransactionLog obj_transactionLog = (CspTransactionLog) obj_consoleDAO
				.getRecordForId(CspTransactionLog.class, new Long(str_logId));
		if (obj_transactionLog != null) {
			if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(obj_transactionLog.getRelyingPartySslCert())) {
				ASC_CertificateViewerForm objCertViewerForm = new ASC_CertificateViewerForm();
				objCertViewerForm.loadCertificate(obj_transactionLog.getRelyingPartySslCert());
				m_objSession.setAttribute("certInfo", objCertViewerForm);
			}
		}
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "view_certificate";
	}

	public String getTableName() {
		return m_strTableName;
	}

	public void setTableName(String a_strTableName) {
		m_strTableName = a_strTableName;
	}

	public String getQuery() {
		return m_strQuery;
	}

	public void setQuery(String a_strQuery) {
		m_strQuery = a_strQuery;
	}

	public String getPagingQuery() {
		return m_strPagingQuery;
	}

	public void setPagingQuery(String a_strPagingQuery) {
		m_strPagingQuery = a_strPagingQuery;
	}
}
