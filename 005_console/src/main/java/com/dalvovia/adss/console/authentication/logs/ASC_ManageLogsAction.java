/*
 * Backs the console screens that list, search and show authentication transaction logs. It keeps
 * the chosen module, log type and log mode in the HTTP session. It turns those into a table name
 * and filter query, fetches a page of rows through the console DAO and maps them to
 * AuthenticationLog objects. Each displayed record's HMAC is then checked. The table name, filter
 * query and paging count query are held in instance fields. search and list set them, and load,
 * viewRequestResponseXML, viewCertificate and verifyHMAC read them, so list or search must run
 * first on the same instance. Each method opens its own DAO session and clears and closes it in a
 * finally block.
 */
package com.dalvovia.adss.console.authentication.logs;

import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.authentication.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AuthenticationLog;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

/**
 * Action whose form is registered with the common base class in the constructor, so paging and
 * display helpers there work on the same form object.
 */
public class ASC_ManageLogsAction extends ASC_CommonAction {

	private ASC_ManageLogsForm m_objManageLogsForm = null;
	/**
	 * Shared by all instances, because it is static.
	 */
	static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLogsAction.class);

	public static final String ASC_VIEWCERTIFICATE = "view_certificate";

	/**
	 * Passed to the base-class paging routine in list, while the DAO fetch in list uses the page
	 * size held on the form instead.
	 */
	int intFetchRecSize;
	/**
	 * Raw DAO rows and their converted AuthenticationLog form, reset to null at the start of each
	 * method that refills them.
	 */
	List list_TransactionLogs, list_NewTransactionLogs;
	/**
	 * Log table chosen by list; empty until list has run, and every later DAO lookup in this class
	 * reads it.
	 */
	private String m_strTableName = "";
	/**
	 * Filter query built by search, whose WHERE clause is reused by list and by generateSQLQuery;
	 * an empty string means no filter.
	 */
	private String m_strQuery = "";
	private String m_strPagingQuery = "";

	public ASC_ManageLogsAction(){
		m_objManageLogsForm = new ASC_ManageLogsForm();
		setCommonForm(m_objManageLogsForm);
	}
	public ASC_ManageLogsForm getModel() {
		return m_objManageLogsForm;
	}

	/**
	 * Sets the session keys that generateSQLQuery reads, resolves the log table for the current
	 * log mode and applies any sort request. It then fetches one page of rows, converts them,
	 * marks failed HMACs and stores the list in the session. The result is "list".
	 */
	public String list()throws Exception{
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();

			HttpSession obj_session = request.getSession(false);
			obj_session.setAttribute("Module", "ADSS.Module.SIGNING_SERVICE");
			obj_session.setAttribute("LogType", "AUTHENTICATION_TRANSACTION_LOGS");

			this.m_objManageLogsForm.setArchivingModule("ADSS.Module.SIGNING_SERVICE");
			this.m_objManageLogsForm.setArchivingLogType("AUTHENTICATION_TRANSACTION_LOGS");

			// Showing all rows or re-sorting drops any earlier search filter and its count query,
			// so the page goes back to the whole table.
			if (this.m_objManageLogsForm.getFetchDirection().equalsIgnoreCase("ShowAll") || 
					(request.getParameter("sortColumn") != null && request.getParameter("sortOrder") != null)) {
				setStrPagingQuery("");
				setStrQuery("");
			}

			// An explicit logMode parameter switches between current and archived logs; without
			// one, the mode already on the form is kept.
			if (request.getParameter("logMode") != null) {
				this.m_objManageLogsForm.setArchivingLogMode(request.getParameter("logMode"));
			}

			// Must be stored before generateSQLQuery and verifyHMAC, because both read LogMode
			// from the session.
			obj_session.setAttribute("LogMode", this.m_objManageLogsForm.getArchivingLogMode());
			m_objLogManager.logDebug("LOG MODE : " + this.m_objManageLogsForm.getArchivingLogMode());

			// Only the first of the returned table names is used for this screen.
			String[] str_tables = fetchTableName(this.m_objManageLogsForm.getArchivingModule(), this.m_objManageLogsForm.getArchivingLogType(),
					this.m_objManageLogsForm.getArchivingLogMode());
			setTableName(str_tables[0]);

			if (request.getParameter("sortColumn") != null) { // for sorting
				this.m_objManageLogsForm.setSortedColumn(request.getParameter("sortColumn"));
			}

			if (request.getParameter("sortOrder") != null) { // for sorting
				this.m_objManageLogsForm.setSortedOrder(request.getParameter("sortOrder"));
			}

			// Stores the display SQL and column names in the session, built from the archive
			// settings plus the current filter.
			generateSQLQuery(getStrQuery(), obj_session);

			// Pagination Traverse
			processPagingTraverse(request, m_objManageLogsForm, ASC_ManageLogsForm.MODULE_ID, getTableName(),
					intFetchRecSize, getStrPagingQuery());

			// The base-class paging step has just set the start pointer; it is narrowed from long
			// to int for the DAO call.
			int intStartRecPointer = new Long(this.m_objManageLogsForm.getStartRecordPointer()).intValue();
			list_TransactionLogs = null;
			list_NewTransactionLogs = null;

			// Old list and XML attributes are removed first, so an empty result leaves no stale
			// rows on screen.
			obj_session.removeAttribute(ASC_ManageLogsForm.LOGS_LIST);
			obj_session.removeAttribute("xml");
			list_TransactionLogs = obj_DAO.listTransactionalLogs(intStartRecPointer,
					m_objManageLogsForm.getIntFetchRecSize(), getStrQuery(), this.m_objManageLogsForm.getSortedColumn(),
					this.m_objManageLogsForm.getSortedOrder(), getTableName());

			if (list_TransactionLogs != null && list_TransactionLogs.size() > 0) {
				//populate the log list to display
				list_NewTransactionLogs = fillTransactionLogsList(list_TransactionLogs);
				// Runs before the three archive flags below are removed, so those flags can
				// suppress HMAC checks for this one listing only.
				verifyHMAC(list_NewTransactionLogs, obj_session);

				obj_session.setAttribute(ASC_ManageLogsForm.LOGS_LIST, list_NewTransactionLogs);
				obj_session.removeAttribute("signedFile");
				obj_session.removeAttribute("signatureVerified");
				obj_session.removeAttribute("oldArchivedFile");
			}
			// check hmac enable
			GlobalSetting obj_gs = obj_DAO.loadGlobalSetting("HMAC_ENABLE");
			// Lower-cased HMAC_ENABLE value, such as "true" or "false", that the form uses to
			// decide whether to show the HMAC message.
			this.m_objManageLogsForm.setShowMessage(obj_gs.getParameterValue().toLowerCase());
			this.checkDisplaySettingsWithMaps(obj_session,"ADSS.Module.SIGNING_SERVICE");
		} finally{
			if(obj_DAO != null){
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		m_objLogManager.logDebug( "LOADING DONE" );
		return "list";
	}

	/**
	 * Loads one log entry by the form's logID from two sources. The authentication row comes from
	 * the current table into authLogsList, and the matching signing transaction rows go into
	 * logsList. Both session keys are cleared first, so a missing record leaves an empty slot
	 * rather than an old one.
	 */
	public String load() throws Exception {
		com.dalvovia.adss.console.signing.dao.ASC_ConsoleDAO obj_DAO = null;
		ASC_ConsoleDAO obj_DAOPreSign = null;
		try{
			obj_DAO = new com.dalvovia.adss.console.signing.dao.ASC_ConsoleDAO();
			obj_DAOPreSign = new ASC_ConsoleDAO();

			HttpSession obj_session = request.getSession(false);

			list_TransactionLogs = null;
			list_NewTransactionLogs = null;

			obj_session.removeAttribute("logsList");
			obj_session.removeAttribute("authLogsList");
			// Throws NumberFormatException if the form's logID is not an integer.
			list_TransactionLogs = obj_DAOPreSign.loadTransactionalLog(Integer.parseInt(this.m_objManageLogsForm.getLogID()),
					getTableName());
			if (list_TransactionLogs != null && list_TransactionLogs.size() > 0) {
				list_NewTransactionLogs = fillTransactionLogsList(list_TransactionLogs);
				obj_session.setAttribute("authLogsList", list_NewTransactionLogs);
			}

			// The same ID is looked up in the signing transaction table through the signing
			// module's DAO.
			list_TransactionLogs = obj_DAO.loadSigningTransactionsLog(
					Integer.parseInt(this.m_objManageLogsForm.getLogID()), "SigningTransactionLog");

			if (list_TransactionLogs != null && list_TransactionLogs.size() > 0) {
				// Signing rows have a different column layout, so the signing module's own action
				// converts them.
				com.dalvovia.adss.console.signing.logs.ASC_ManageLogsAction obj_manageLogsAction = new com.dalvovia.adss.console.signing.logs.ASC_ManageLogsAction();
				list_NewTransactionLogs = obj_manageLogsAction.fillTransactionLogsList(list_TransactionLogs);
				obj_session.setAttribute("logsList", list_NewTransactionLogs);
			}
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
			if (obj_DAOPreSign != null) {
				obj_DAOPreSign.clearSession();
				obj_DAOPreSign.closeSession();
			}
		}
		m_objLogManager.logDebug( "LOADING DONE" );
		return "load";
	}

	/**
	 * Clears any previous log ID, so the search form opens without an ID filter.
	 */
	public String initSearch()throws Exception{
		this.m_objManageLogsForm.setLogID(null);
		return "search";
	}

	/**
	 * Builds the filter query from the form fields and stores it with a matching count query for
	 * paging. It refreshes the display SQL and returns "moveToList".
	 */
	public String search() throws Exception {
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			HttpSession obj_session = request.getSession(false);
			// The trailing "where " is completed by makeSearchLogsQuery with one condition per
			// filled-in field.
			String query = "select logs.id, logs.requestTime, logs.responseTime,logs.responseStatus, logs.requestId, " +
					"logs.relyingPartyId, logs.certificateId, logs.relyingPartyIp, logs.relyingPartySslCert, logs.errorCode , " +
					"logs.message,logs.mobileNumber,logs.request,logs.response,logs.hmac from " + getTableName() + "  as logs where ";

			setStrQuery(makeSearchLogsQuery(query, this.m_objManageLogsForm.getLogID(),
					this.m_objManageLogsForm.getRequestId(), this.m_objManageLogsForm.getResponseStatus(),
					this.m_objManageLogsForm.getRequestTimeTo(), this.m_objManageLogsForm.getRequestTimeFrom(),
					this.m_objManageLogsForm.getResponseTimeTo(), this.m_objManageLogsForm.getResponseTimeFrom(),
					this.m_objManageLogsForm.getRelyingPartyId(), this.m_objManageLogsForm.getMobileNumber()));

			m_objLogManager.logDebug( "Searching Records");
			// The count query reuses everything from "where" onward. For example, "... as logs
			// where logs.id='5'" gives "select count(*) from T as logs where logs.id='5'".
			setStrPagingQuery("select count(*) from " + getTableName() + " as logs ");
			setStrPagingQuery(getStrPagingQuery() + getStrQuery().substring(getStrQuery().indexOf("where"),
					getStrQuery().length()));

			generateSQLQuery(getStrQuery(), obj_session);
		}  finally{
			if(obj_DAO != null){
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		m_objLogManager.logDebug(this.toString() + " **************SEARCH DONE**************" );
		return "moveToList";
	}

	/**
	 * Shows the stored request and response of the log whose ID is on the form. In http mode, both
	 * are decoded and turned back into Properties maps for the HTTP viewer. In xml, DSS and N/A
	 * modes the raw text goes to the plain viewer.
	 */
	public String viewRequestResponseXML() throws Exception {
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = null;
		Object logs = null;
		list_TransactionLogs = null;
		String requestMode = null;
		String requestXML = null;
		String responseXML = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			// load the log record
			list_TransactionLogs = obj_DAO.loadTransactionsLog(Integer.parseInt(this.m_objManageLogsForm.getLogID()), getTableName());

			// Only the first row returned for the ID is used.
			logs = list_TransactionLogs.get(0);

			ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();

			// The getters are called by name through reflection, so any row type with these
			// methods will work.
			requestXML = (String) ASC_Util.invokeMethod(logs, "getRequestXml", null, null);
			responseXML = (String) ASC_Util.invokeMethod(logs, "getResponseXml", null, null);
			requestMode = (String) ASC_Util.invokeMethod(logs, "getRequestMode", null, null);
			obj_requestResponseViewerActionForm.setRequest(requestXML);
			obj_requestResponseViewerActionForm.setResponse(responseXML);

			//HTTP Request_Response parsing
			byte[] b_arrResDecoded = null;
			byte[] b_arrReqDecoded = null;
			// HTTP entries hold encoded, serialized Properties; ASC_Util decodes them to bytes and
			// then deserializes them.
			if (requestMode.equalsIgnoreCase("http")) {
				b_arrReqDecoded = ASC_Util.decode(requestXML);
				b_arrResDecoded = ASC_Util.decode(responseXML);
				Properties obj_reqMap = (Properties) ASC_Util
						.byteArrayToObject(b_arrReqDecoded);
				Properties obj_resMap = (Properties) ASC_Util
						.byteArrayToObject(b_arrResDecoded);
				Map<String, Properties> obj_httpReqResMap = new HashMap<String, Properties>();
				obj_httpReqResMap.put("httprequest", obj_reqMap);
				obj_httpReqResMap.put("httpresponse", obj_resMap);
				// The old pair of session attributes is removed before the new pair is stored, so
				// the two always describe the same log.
				if (obj_session.getAttribute("request_response_info") != null) {
					obj_session.removeAttribute("request_response_info");
					obj_session.removeAttribute("http_request_response");
				}
				obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
				obj_session.setAttribute("http_request_response", obj_httpReqResMap);
				return "http_request_response";
			} else if (requestMode.equalsIgnoreCase("xml") || requestMode.equalsIgnoreCase("DSS") ||
					requestMode.equalsIgnoreCase("N/A")) {
				if (obj_session
						.getAttribute("request_response_info") != null) {
					obj_session
					.removeAttribute("request_response_info");
				}
				obj_session.setAttribute(
						"request_response_info",
						obj_requestResponseViewerActionForm);
			}

		} catch (Exception ex) {
			// Logged here and rethrown, so the caller still sees the failure.
			m_objLogManager.logException("Exception occurred :", ex);
			throw ex;
        } finally{
        	if(obj_DAO != null){
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		// Modes that match neither branch also reach this return, but without setting
		// request_response_info.
		return "view_request_response";
	}

	/**
	 * Appends one condition per non-empty argument, each followed by " and ". Text values are
	 * quote-escaped; ID and status must match exactly, while request ID, mobile number and relying
	 * party use substring LIKE matches. Dates are formatted for the connection's database. Any
	 * exception is logged and null is returned.
	 */
	private String makeSearchLogsQuery(String query, String logID, String reqID,
			String resStatus, String reqTimeTo, String reqTimeFrom, String resTimeTo,
			String resTimeFrom, String orgID, String mobileNum) throws Exception {

		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			// The JDBC connection is needed only so that composeDateForDatabase can format dates
			// in this database's style.
			Connection obj_connection = obj_DAO.getSession().connection();
		  if ((logID != null) && (!logID.isEmpty())) {
	        	query = query + "logs.id='" + escapeQuotes(logID) + "' and ";
	        }
		  if ((reqID != null) && (!"".equals(reqID))) {
	        	query = query + "logs.requestId LIKE '%" + escapeQuotes(reqID) + "%' and ";
	        }
		  if ((mobileNum != null) && (!"".equals(mobileNum))) {
	        	query = query + "logs.mobileNumber LIKE '%" + escapeQuotes(mobileNum) + "%' and ";
	        }
		  if ((resStatus != null) && (!"".equals(resStatus))) {
	        	query = query + "logs.responseStatus='" + escapeQuotes(resStatus) + "' and ";
	        }
		  if ((orgID != null) && (!"".equals(orgID))) {
	        	// The relying party value is trimmed before matching, unlike the other text
	        	// filters.
	        	query = query + "logs.relyingPartyId LIKE '%" + escapeQuotes(orgID.trim()) + "%' and ";
	        }

		  // Date strings go through getDate from the base class before being formatted for the
		  // database.
		  if ((reqTimeFrom != null) && (!reqTimeFrom.equals(""))) {
	          query = query + "logs.requestTime >= '" + ASC_Util.composeDateForDatabase(getDate(reqTimeFrom), obj_connection) + "' and ";
	        }
		  if ((reqTimeTo != null) && (!reqTimeTo.equals(""))) {
	          query = query + "logs.requestTime <= '" + ASC_Util.composeDateForDatabase(getDate(reqTimeTo), obj_connection) + "' and ";
	        }
		  if ((resTimeFrom != null) && (!resTimeFrom.equals(""))) {
	          query = query + "logs.responseTime >= '" + ASC_Util.composeDateForDatabase(getDate(resTimeFrom), obj_connection) + "' and ";
	        }
		  if ((resTimeTo != null) && (!resTimeTo.equals(""))) {
	          query = query + "logs.responseTime <= '" + ASC_Util.composeDateForDatabase(getDate(resTimeTo), obj_connection) + "' and ";
	        }

	    // Removes the last " and ". For example, "where logs.id='5' and " is cut one character
	    // before the final "and", which leaves "where logs.id='5'".
	    query = query.substring(0, query.lastIndexOf("and") - 1);
	    return query;
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		} finally{
			if(obj_DAO != null){
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
	   return null;
	 }

	// doubles single quotes so user input cannot terminate the string literal
	private static String escapeQuotes(String a_strValue) {
		// For example, O'Neil becomes O''Neil, which SQL reads back as a single quote inside a
		// literal.
		return a_strValue.replace("'", "''");
	}

	/**
	 * Builds the SQL shown to the user from the archive settings for the session's module and log
	 * type. It stores the result as SQLQuery and ColumnNames in the session. Both attributes are
	 * removed first, so when there are no archive settings neither attribute is present
	 * afterwards.
	 */
	private static void generateSQLQuery(String a_strQuery, HttpSession a_objSession) throws Exception {

		ASC_ConsoleDAO obj_consoleDAO = null;
		try{
			obj_consoleDAO = new ASC_ConsoleDAO();
			String str_query = "", str_tables = null, str_subQuery = null,
					str_columns = null, str_tableName = "", str_columnNames = "";

			/**
			 * get log module, log type and log mode (either current or archived)
			 */
			str_tableName = "";
			str_columnNames = "";
			// These three session keys are set by list before this method is called.
			String str_module = (String) a_objSession.getAttribute("Module");
			String str_logType = (String) a_objSession.getAttribute("LogType");
			String str_logMode = (String) a_objSession.getAttribute("LogMode");

			/**
			 * clear SQL query from the session
			 */
			a_objSession.removeAttribute("SQLQuery");
			a_objSession.removeAttribute("ColumnNames");

			AutoArchiveLogSetting obj_autoArchivelogSetting = obj_consoleDAO.loadAutoArchiveSettings(str_module, str_logType);

			if (obj_autoArchivelogSetting != null) {
				str_tables = obj_autoArchivelogSetting.getTableName();
				// Settings can hold several '~'-separated table names; only the first is used. For
				// example, "A~B" gives "A".
				if (str_tables.contains("~")) {
					str_tableName = str_tables.substring(0, str_tables.indexOf('~'));
				} else {
					str_tableName = str_tables;
				}
				// Archived logs use the same table name with "T" added, so "A" becomes "AT".
				if ("Archived".equals(str_logMode)) {
					str_tableName += "T";
				}

				str_columns = obj_autoArchivelogSetting.getColumnNames();
				if (str_columns.contains("~")) {
					str_columnNames = str_columns.substring(0, str_columns.indexOf('~'));
				} else {
					str_columnNames = str_columns;
				}

				str_subQuery = null;
				// The filter query is cut after its first "as" and again after the next "as" in
				// the remainder. The part that is left is added after the table name.
				if (!a_strQuery.equals("")) {
					str_subQuery = a_strQuery.substring(a_strQuery.indexOf("as") + 2, a_strQuery.length());
					str_subQuery = str_subQuery.substring(str_subQuery.indexOf("as") + 2, str_subQuery.length());
				}
				str_query = "select " + str_columnNames + " from " + str_tableName + " " +
						((str_subQuery != null) ? (str_subQuery) : "");
				a_objSession.setAttribute("SQLQuery", str_query);
				a_objSession.setAttribute("ColumnNames", str_columnNames);
			}
		}finally{
			if(obj_consoleDAO != null){
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
	}


	/**
	 * Converts raw DAO rows, each an Object[] in a fixed column order, into AuthenticationLog
	 * objects. Nullable columns become null. A non-empty error code replaces the stored message
	 * with the console_messages text for that code.
	 */
	public List<AuthenticationLog> fillTransactionLogsList(List a_listLogs) throws Exception {
		AuthenticationLog transLog = null;
		List<AuthenticationLog> listNewLogs = new ArrayList<AuthenticationLog>();
		Object[] arr_transLogs = null;

		for (Object a_listLog : a_listLogs) {
			//fields in following array shall be in same order as the ones in select clause of query for fetching records
			arr_transLogs = (Object[]) a_listLog;
			transLog = new AuthenticationLog();
			transLog.setId((Long) arr_transLogs[0]);
			transLog.setRequestTime((Date) arr_transLogs[1]);
			transLog.setResponseTime((Date) arr_transLogs[2]);
			// Response status is the only column read with toString without a null check, so it
			// must never be null.
			transLog.setResponseStatus(arr_transLogs[3].toString());

			if (arr_transLogs[4] != null) {
				transLog.setRequestId(arr_transLogs[4].toString());
			} else {
				transLog.setRequestId(null);
			}

			if (arr_transLogs[5] != null) {
		        transLog.setRelyingPartyId(arr_transLogs[5].toString());
            } else {
    	        transLog.setRelyingPartyId(null);
    		}

			if (arr_transLogs[6] != null) {
		        transLog.setCertificateId(arr_transLogs[6].toString());
            } else {
    	        transLog.setCertificateId(null);
    		}

			if (arr_transLogs[7] != null) {
		        transLog.setRelyingPartyIp(arr_transLogs[7].toString());
            } else {
    	        transLog.setRelyingPartyIp(null);
    		}

			if (arr_transLogs[8] != null) {
				transLog.setRelyingPartySslCert(arr_transLogs[8].toString());
			} else {
				transLog.setRelyingPartySslCert(null);
			}

            if (arr_transLogs[9] != null) {
		        transLog.setErrorCode(arr_transLogs[9].toString());
            } else {
    	        transLog.setErrorCode(null);
    		}

            if (arr_transLogs[10] != null) {
		        transLog.setMessage(arr_transLogs[10].toString());
            } else {
    	        transLog.setMessage(null);
    		}

			if (arr_transLogs[11] != null) {
				transLog.setMobileNumber(arr_transLogs[11].toString());
			} else {
				transLog.setMobileNumber(null);
			}

			if (arr_transLogs[12] != null) {
				transLog.setHmac(arr_transLogs[12].toString());
			} else {
				transLog.setHmac(null);
			}

            // The lookup overwrites the message read at index 10, so localized text wins whenever
            // an error code exists.
            if ((transLog.getErrorCode() != null) && (!transLog.getErrorCode().equals(""))) {
				//load messages from console properties based on error code & fill in logs list
		        transLog.setMessage(ASC_Util.getResourceBundle("console_messages", null).getProperty(transLog.getErrorCode()));
			}
			listNewLogs.add(transLog);
		}
		return listNewLogs;
	}

	/**
	 * Loads the log row named by the logId request parameter and puts a certificate viewer form in
	 * the session as certInfo. The result is "view_certificate".
	 */
	public String viewCertificate() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);

		m_objLogManager.logDebug( "Transaction Log ID : " + request.getParameter("logId"));
		try {
			List obj_list = obj_DAO.loadTransactionsLog(Long.valueOf(request.getParameter("logId")).longValue(), getTableName());
			AuthenticationLog obj_authenticationLog = (AuthenticationLog)obj_list.get(0);

			ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
			obj_session.removeAttribute("certInfo");

			String certificate = "";
			// Only certType "ssl" loads a certificate; any other value passes an empty string to
			// the viewer. A missing certType parameter throws here.
			if (request.getParameter("certType").equals("ssl")) {
				certificate = obj_authenticationLog.getRelyingPartySslCert();
			}

			objCertActionForm.loadCertificate(certificate);
			obj_session.setAttribute("certInfo", objCertActionForm);
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to get specific Log Record", ex);
			throw ex;
		} finally{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return ASC_VIEWCERTIFICATE;
	}

	/**
	 * When the HMAC_ENABLE global setting is true, each displayed record is checked against its
	 * full database row. A failing record has its hmac field replaced with a marker for the page
	 * to show. Nothing is changed when the setting is false.
	 */
	@Override
	public void verifyHMAC(List a_objRecordList, HttpSession a_objSession) throws Exception {

		ASC_ConsoleDAO obj_DAO = null;
		try {
			boolean b_doVerify = true;
			boolean b_verified = true;
			String str_existingHMAC;
			AuthenticationLog obj_logRecord = null;
			Object obj_completeLogRecord = null;

	    	obj_DAO = new ASC_ConsoleDAO();
	    	GlobalSetting obj_gs = obj_DAO.loadGlobalSetting("HMAC_ENABLE");
	    	// Boolean.parseBoolean treats anything other than "true", in any case, as false, so
	    	// verification is skipped.
	    	b_doVerify = Boolean.parseBoolean(obj_gs.getParameterValue());

	    	if (b_doVerify) {
    			for (Object a_objRecord : a_objRecordList) {
                    obj_logRecord = (AuthenticationLog) a_objRecord;
					// The list entries carry only displayed fields, so the full row is loaded
					// again to compute its HMAC.
					obj_completeLogRecord = obj_DAO.loadTransactionsLog(obj_logRecord.getId().longValue(), getTableName()).get(0);

					// Archived rows whose signed, older archive file had its signature verified
					// are accepted without a per-row HMAC check. All three session flags must be
					// the string "true".
					if (((String) a_objSession.getAttribute("LogMode")).equalsIgnoreCase("Archived") &&
							a_objSession.getAttribute("signedFile") != null
							&& ((String) a_objSession.getAttribute("signedFile")).equalsIgnoreCase("true") &&
							a_objSession.getAttribute("oldArchivedFile") != null &&
							((String) a_objSession.getAttribute("oldArchivedFile")).equalsIgnoreCase("true") &&
							a_objSession.getAttribute("signatureVerified") != null &&
							((String) a_objSession.getAttribute("signatureVerified")).equalsIgnoreCase("true")) {
						b_verified = true;
					} else {
						b_verified = ASC_HmacManager.isHmacValid(obj_completeLogRecord);
					}

					if (!b_verified) { // means either tampering of HMAC value or record within DB
						// An empty stored HMAC, or one already holding the device-error marker, is
						// shown as a device connection error rather than as tampering.
						str_existingHMAC = getHMAC(obj_completeLogRecord);
						if (str_existingHMAC == null || str_existingHMAC.equalsIgnoreCase("")
								 || str_existingHMAC.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
							// The setter is called through reflection, with its parameter types
							// given so that the right overload is found.
							ASC_Util.invokeMethod(obj_logRecord, "setHmac", new Class[]{String.class}, new Object[]{"PKCS11_DEVICE_CONNECTION_ERROR"});
						} else {
							ASC_Util.invokeMethod(obj_logRecord, "setHmac", new Class[]{String.class}, new Object[]{"TAMPERED"});
						}
					}
                    // Cleared each time, so a failed load for the next record cannot leave this
                    // record's row in place.
                    obj_completeLogRecord = null;
                }
	    	}
		} finally{
			if(obj_DAO != null){
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
	}

	/**
	 * Empty until list has called setTableName.
	 */
	public String getTableName() {
		return m_strTableName;
	}
	public void setTableName(String a_strTableName) {
		m_strTableName = a_strTableName;
	}

	public String getStrQuery() {
		return m_strQuery;
	}
	public void setStrQuery(String a_strQuery) {
		m_strQuery = a_strQuery;
	}

	public String getStrPagingQuery() {
		return m_strPagingQuery;
	}
	public void setStrPagingQuery(String a_strPagingQuery) {
		m_strPagingQuery = a_strPagingQuery;
	}
}
