package com.dalvovia.adss.console.ltan.logs;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.ltan.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.LtanTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

/**
 * Action class for Manage Logs screen
 */
@SuppressWarnings("serial")
public class ASC_ManageLogsAction extends ASC_CommonAction {

	/** LogManager object */
	private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLogsAction.class);
	/** Result name for the certificate viewer */
	public static final String ASC_VIEWCERTIFICATE = "view_certificate";
	int intFetchRecSize;
	/** String type variable which hold error string text */
	String m_errorResult = "";
	/** String variable used to hold transaction before state xml */
	String str_beforeStateXML = null;
	/** Search and paging queries */
	String str_query = "";
	String str_pagingQuery = "";
	/** String variable used to store table name */
	String m_strTableName = "";
	/** String variable used to hold sign xml on signature object */
	String m_strSignRequest;
	/** List object used to store loaded transaction logs */
	List list_TransactionLogs;

	List list_NewTransactionLogs;

	/** Instance of manage logs form */
	ASC_ManageLogsForm m_objManageLogForm = new ASC_ManageLogsForm();

	/**
	 * The base class is given this instance's form, so both share one form object for the request.
	 */
	public ASC_ManageLogsAction() {
		// add current form into abstract class
		setCommonForm(m_objManageLogForm);
	}

	// Getter method for the form
	/**
	 * @return
	 */
	@Override
	public ASC_CommonForm getModel() {
		return m_objManageLogForm;
	}

	/**
	 * @return
	 */
	public String getTableName() {
		return m_strTableName;
	}

	/**
	 * @param a_strTableName
	 */
	public void setTableName(String a_strTableName) {
		m_strTableName = a_strTableName;
	}

	/**
	 * Method: This method is used to load List of Service Transaction Logs
	 * 
	 * @return
	 * @throws Exception
	 */
	public String list() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		try {
			obj_session.removeAttribute("LogMode");// Remove logmode if exists in session
			obj_session.setAttribute("Module", ASC_ManageLogsForm.MODULE_ID);
			obj_session.setAttribute("LogType", "TRANSACTION_LOGS");
			m_objManageLogForm.setArchivingModule(ASC_ManageLogsForm.MODULE_ID);
			m_objManageLogForm.setArchivingLogType("TRANSACTION_LOGS");
			// Both query strings are emptied for ShowAll, or when sortColumn and sortOrder both
			// arrive. A single sort parameter alone keeps them.
			if (m_objManageLogForm.getFetchDirection().equalsIgnoreCase("ShowAll")
					|| (request.getParameter("sortColumn") != null && request.getParameter("sortOrder") != null)) {

				str_pagingQuery = "";
				str_query = "";
			}
			if (request.getParameter("logMode") != null)
				m_objManageLogForm.setArchivingLogMode(request.getParameter("logMode"));
			// This re-stores LogMode after it was removed above. With no logMode parameter it
			// holds the form's existing mode.
			obj_session.setAttribute("LogMode", m_objManageLogForm.getArchivingLogMode());

			String[] str_tables = getTableName(m_objManageLogForm.getArchivingModule(),
					m_objManageLogForm.getArchivingLogType(), m_objManageLogForm.getArchivingLogMode());
			// Only the first table name returned is used for all later lookups on this action.
			m_strTableName = str_tables[0];

			if (request.getParameter("sortColumn") != null)
				m_objManageLogForm.setSortedColumn(request.getParameter("sortColumn"));
			if (request.getParameter("sortOrder") != null)
				m_objManageLogForm.setSortedOrder(request.getParameter("sortOrder"));

			doSearch(obj_session, obj_DAO);
			GlobalSetting obj_gs = obj_DAO.loadGlobalSetting("HMAC_ENABLE");
			// A missing HMAC_ENABLE setting or a null value throws here, which is caught, and the
			// method returns LIST without the display settings check.
			m_objManageLogForm.setShowMessage(obj_gs.getParameterValue().toLowerCase());
			checkDisplaySettingsWithMaps(obj_session, ASC_ManageLogsForm.MODULE_ID);
		} catch (Exception e) {
			// Failures are logged and return LIST, the same result as success.
			m_objLogManager.logException(e.toString(), e);
			return ASC_ManageLogsForm.LIST;
		} finally {

			// The DAO session is cleared and closed on both the success and failure paths.
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return ASC_ManageLogsForm.LIST;
	}

	/**
	 * Method: This method is used to export the input document of a transaction
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String exportInputDocument() throws Exception {

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		Object logs = null;
		list_TransactionLogs = null;
		String inputDocument = null;
		String str_appPath = ASC_AdvancedSettings.get("system").getProperty("ADSS_INSTALLATION_DIR");
		// Each export writes its own file under the installation temp folder.
		String str_filePath = str_appPath + "/temp/InputDocument_" + UUID.randomUUID().toString() + ".p7c";
		try {
			list_TransactionLogs = obj_DAO.loadTransactionsLog(
					Integer.valueOf(m_objManageLogForm.getLogID()).intValue(), m_strTableName);
			// An empty result throws here and is caught, returning exportReport with nothing
			// written.
			logs = list_TransactionLogs.get(0);

			ASC_DataExporter obj_dataExporter = new ASC_DataExporter(str_filePath);
			if (logs != null) {

				inputDocument = (String) ASC_Util.invokeMethod(logs, "getInputDocument", null, null);
				// An empty or null document writes nothing and sets no session attributes, yet the
				// result is still exportReport.
				if (inputDocument != null && !inputDocument.equals("")) {
					obj_session.setAttribute("fileName", "InputDocument.p7c");
					obj_session.setAttribute("dataType", "fileData");
					obj_session.setAttribute("file", str_filePath);
					// The stored document is encoded, and the decoded bytes are what get written
					// to the file.
					obj_dataExporter.addData(ASC_Util.decode(inputDocument));
					obj_dataExporter.notifyComplete();
				}

			} else {
				obj_dataExporter.addData("Requested data not found ".getBytes());
				obj_dataExporter.notifyComplete();
			}
		} catch (Exception ex) {

			m_objLogManager.logException("Exception occurred :", ex);
			return "exportReport";
		} finally {
			obj_DAO.closeSession();
		}

		return "exportReport";
	}

	public String viewOutputDocument() throws Exception {

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		Object logs = null;
		list_TransactionLogs = null;
		m_strSignRequest = null;
		String transactionContentType = null, outputDocument = null;
		// The session must already exist. getSession(false) returns null otherwise, and this call
		// sits outside the try, so the exception propagates.
		obj_session.removeAttribute("contenttype");

		try {

			list_TransactionLogs = obj_DAO.loadTransactionsLog(
					Integer.valueOf(m_objManageLogForm.getLogID()).intValue(), m_strTableName);

			/** First record of the result */
			logs = list_TransactionLogs.get(0);
			if (logs != null) {

				outputDocument = (String) ASC_Util.invokeMethod(logs, "getOutputDocument", null, null);
				transactionContentType = (String) ASC_Util.invokeMethod(logs, "getTransactionContentType", null, null);

				// PDF content is stored decoded as bytes under the "xml" key, while other types
				// are stored as the raw string. A null content type throws here when a document is
				// present.
				if (outputDocument != null && !outputDocument.equals("")) {
					if (transactionContentType.equalsIgnoreCase(ASC_ManageLogsForm.PDF_DATA)) {
						obj_session.setAttribute(ASC_ManageLogsForm.XML_DATA, ASC_Util.decode(outputDocument));
					} else {
						obj_session.setAttribute(ASC_ManageLogsForm.XML_DATA, outputDocument);
					}
				} else {
					// This is set to null explicitly so a value from an earlier view does not stay
					// in the session.
					obj_session.setAttribute(ASC_ManageLogsForm.XML_DATA, null);
				}
				// The content type is stored even when the document is empty.
				obj_session.setAttribute("contenttype", transactionContentType);

			}

		} catch (Exception ex) {

			m_objLogManager.logException("Exception occurred :", ex);
			return ASC_ManageLogsForm.VIEW_XML;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();

		}

		return ASC_ManageLogsForm.VIEW_XML;
	}

	public String viewInputDocument() throws Exception {

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		Object logs = null;
		list_TransactionLogs = null;
		m_strSignRequest = null;

		String transactionContentType = null, inputDocument = null;
		obj_session.removeAttribute("contenttype");

		try {
			list_TransactionLogs = obj_DAO.loadTransactionsLog(
					Integer.valueOf(m_objManageLogForm.getLogID()).intValue(), m_strTableName);

			/** First record of the result */
			logs = list_TransactionLogs.get(0);
			if (logs != null) {
				inputDocument = (String) ASC_Util.invokeMethod(logs, "getInputDocument", null, null);
				transactionContentType = (String) ASC_Util.invokeMethod(logs, "getTransactionContentType", null, null);

				if (inputDocument != null && !inputDocument.equals("")) {
					if (transactionContentType.equalsIgnoreCase(ASC_ManageLogsForm.PDF_DATA)) {
						obj_session.setAttribute(ASC_ManageLogsForm.XML_DATA, ASC_Util.decode(inputDocument));
					} else {
						obj_session.setAttribute(ASC_ManageLogsForm.XML_DATA, inputDocument);
					}
				} else {
					obj_session.setAttribute(ASC_ManageLogsForm.XML_DATA, null);
				}
				obj_session.setAttribute("contenttype", transactionContentType);

			}

		} catch (Exception ex) {

			m_objLogManager.logException("Exception occurred :", ex);
			return ASC_ManageLogsForm.VIEW_XML;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();

		}

		return ASC_ManageLogsForm.VIEW_XML;
	}

	public String load() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		// The selected log ID is copied into the search field before the search runs.
		m_objManageLogForm.setSearchLogID(m_objManageLogForm.getLogID());
		try {
			doSearch(obj_session, obj_DAO);
			m_objLogManager.logDebug("LOADING DONE");

		} catch (Exception e) {
			m_objLogManager.logException("Exception occurred :", e);
			return ASC_ManageLogsForm.LIST;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();

		}
		return ASC_ManageLogsForm.LOAD;
	}

	/**
	 * Method: This method is used to view the request and response of a transaction
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String viewRequestResponseXML() throws Exception {

		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		Object logs = null;
		String requestMode = null, requestXML = null, responseXML = null;
		try {

			// A null or non-numeric log ID makes Long.valueOf throw, which is caught.
			logs = obj_DAO.getLTANTransactionLog(m_strTableName, Long.valueOf(m_objManageLogForm.getLogID()));
			ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();

			requestXML = (String) ASC_Util.invokeMethod(logs, "getRequestXml", null, null);
			responseXML = (String) ASC_Util.invokeMethod(logs, "getResponseXml", null, null);

			requestMode = (String) ASC_Util.invokeMethod(logs, "getRequestMode", null, null);
			obj_requestResponseViewerActionForm.setRequest(requestXML);
			obj_requestResponseViewerActionForm.setResponse(responseXML);
			// A null request mode throws and is caught. A mode other than http or xml stores
			// nothing and returns VIEW_REQUEST_RESPONSE.
			if (requestMode.equalsIgnoreCase("http")) {
				// In http mode both fields are decoded and deserialized, and each is cast to a
				// Hashtable. A different stored type fails the cast and is caught.
				byte[] b_arrReqDecoded = ASC_Util.decode(requestXML);
				byte[] b_arrResDecoded = ASC_Util.decode(responseXML);
				Hashtable obj_reqHashTable = (Hashtable) ASC_Util.byteArrayToObject(b_arrReqDecoded);
				Hashtable obj_resHashTable = (Hashtable) ASC_Util.byteArrayToObject(b_arrResDecoded);
				Hashtable obj_htHttpReqRes = new Hashtable();
				obj_htHttpReqRes.put("httprequest", obj_reqHashTable);
				obj_htHttpReqRes.put("httpresponse", obj_resHashTable);
				// Both stale keys are removed only when request_response_info is present. The HTTP
				// key is overwritten below either way.
				if (obj_session.getAttribute("request_response_info") != null) {
					obj_session.removeAttribute("request_response_info");
					obj_session.removeAttribute("http_request_response");
				}
				obj_session.setAttribute(ASC_ManageLogsForm.HTTP_REQUEST_RESPONSE, obj_htHttpReqRes);
				return ASC_ManageLogsForm.HTTP_REQUEST_RESPONSE;
			} else if (requestMode.equalsIgnoreCase("xml")) {
				if (obj_session.getAttribute("request_response_info") != null) {
					obj_session.removeAttribute("request_response_info");

				}
				obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
			}

		} catch (Exception ex) {

			m_objLogManager.logException("Exception occurred :", ex);
			return ASC_ManageLogsForm.VIEW_REQUEST_RESPONSE;
		} finally {

			obj_DAO.clearSession();
			obj_DAO.closeSession();

		}

		return ASC_ManageLogsForm.VIEW_REQUEST_RESPONSE;

	}

	/**
	 * Method: This method clears the log ID before a new search
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String initSearch() throws Exception {

		m_objManageLogForm.setLogID(null);

		return ASC_ManageLogsForm.SEARCH;

	}

	/**
	 * Method: This method is used to search service transaction logs from DB
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String search() throws Exception {

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
			HttpSession obj_session = request.getSession(false);
			// The search form does not carry the table: it follows the log mode the list put in the session
			String[] str_tables = getTableName(ASC_ManageLogsForm.MODULE_ID, "TRANSACTION_LOGS", (String) obj_session.getAttribute("LogMode"));
			m_strTableName = str_tables[0];
			doSearch(obj_session, obj_DAO);
			m_objLogManager.logDebug(" **************SEARCHING DONE**************");
		} catch (Exception e) {
			m_objLogManager.logException("Unable to search LTAN Transaction log", e);
			// On failure this falls back to initSearch, which clears logID and returns SEARCH.
			return initSearch();
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return ASC_ManageLogsForm.LIST;
	}

	/**
	 * Method: This method is used to view certificate details
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String viewCertificate() throws Exception {

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		// This is removed first so that a failed lookup leaves no earlier certificate behind.
		obj_session.removeAttribute("certInfo");
		list_TransactionLogs = null;
		try {

			Object obj_ltanTransactionLog = null;
			obj_ltanTransactionLog = obj_DAO.getLTANTransactionLog(m_strTableName,
					Long.valueOf(m_objManageLogForm.getLogID()));
			ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();

			String str_cert = null;
			// A missing certType parameter throws and is passed on. A value other than ssl or signing
			// passes a null certificate to loadCertificate.
			if (request.getParameter("certType").equalsIgnoreCase("ssl"))
				str_cert = ASC_Util.invokeMethod(obj_ltanTransactionLog, "getRelyingPartySslCert", null, null)
						.toString();
			else if (request.getParameter("certType").equalsIgnoreCase("signing"))
				str_cert = ASC_Util.invokeMethod(obj_ltanTransactionLog, "getRelyingPartySigningCert", null, null)
						.toString();

			viewer.loadCertificate(str_cert);
			obj_session.setAttribute("certInfo", viewer);

		} catch (Exception ex) {
			m_objLogManager.logException("Unable to get specific Log Record", ex);
			throw ex;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}

		m_objLogManager.logDebug("LOADING DONE");

		return ASC_VIEWCERTIFICATE;
	}

	/**
	 * Method : This method is used to get logs according to search parameters
	 * 
	 * @param m_session
	 * @param obj_consoleDAO
	 * @throws Exception
	 */
	private void doSearch(HttpSession m_session, ASC_ConsoleDAO obj_consoleDAO) throws Exception {

		try {
			// Get service transaction logs list according to the search criteria
			Criteria obj_criteria = obj_consoleDAO.getServiceTransactionLogsCriteria(m_objManageLogForm, getTableName());
			processPagingTraverse(m_objManageLogForm, obj_criteria);

			if(!ASC_Util.isNullOrEmpty(m_objManageLogForm.getSortedColumn())
					&& m_objManageLogForm.getSortedColumn().matches("logs.relyingPartyId|logs.responseStatus")) {
				obj_criteria.addOrder("asc".equalsIgnoreCase(m_objManageLogForm.getSortedOrder()) ? Order.asc("logs.id") : Order.desc("logs.id"));
			}

			List<LtanTransactionLog> list_records = getRecordsList(m_objManageLogForm, obj_criteria);
			// The old list is removed before the new one is set, so a search with no results
			// leaves no list in the session.
			m_session.removeAttribute(ASC_ManageLogsForm.LOGS_LIST);
			if (list_records != null && list_records.size() > 0) {
				// The HMAC check runs only on a non-empty result.
				verifyHmacForGrid(list_records);
				m_session.setAttribute(ASC_ManageLogsForm.LOGS_LIST, list_records);
				m_objLogManager.logDebug("@@@@@@@@@ Size = " + list_records.size());
			}
			m_objLogManager.logDebug("Loading LTAN Transaction Logs");
			setArchiveSettings();

		} catch (Exception e) {
			// Every exception is logged here and passed on to the caller's catch block.
			m_objLogManager.logException(e.getMessage(), e);
			throw e;
		}
	}
}
