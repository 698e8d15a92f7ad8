/*
 * Serves the console's OCSP monitor log viewer: listing and searching live or archived transaction
 * logs, checking record HMACs, showing stored documents and OCSP messages, and exporting them.
 * Most actions build a fresh ASC_ConsoleDAO, read the record id from the form or the request, and
 * pass results to the view through HttpSession attributes, ending by clearing and closing the DAO
 * session. list() must run first in a flow, because it writes the LogMode, Module and LogType
 * session attributes and sets m_strTableName, which search(), the view actions, the export actions
 * and verifyHMAC read later. Raw record ids for test cases and scenarios are swapped for their
 * display names before a grid is shown.
 */
package com.dalvovia.adss.console.ocspmonitor.logs;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.ocsp.logs.ASC_OcspViewer;
import com.dalvovia.adss.console.ocspmonitor.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.LtanTransactionLog;
import com.dalvovia.adss.database.OcspMonitorScenario;
import com.dalvovia.adss.database.OcspMonitorTestCase;
import com.dalvovia.adss.database.OcspMonitorTransactionLog;
import com.dalvovia.adss.database.OcspMonitorTransactionLogsT;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

public class ASC_ManageLogsAction extends ASC_CommonAction
{

	/**
	 * One logger for the class, shared by every instance and used by each action's catch block.
	 */
	private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLogsAction.class);
	
	/**
	 * The single form instance for this action; getModel returns it and the constructor also hands
	 * it to the base class, so both work on the same criteria.
	 */
	private final ASC_ManageLogsForm m_objManageLogsForm;
	/**
	 * Grid rows from the latest doSearch, after their names are filled in; this field is separate
	 * from list_TransactionLogs, which the single-record actions use.
	 */
	List list_transactionLogs;
	
	int intFetchRecSize;
	String str_beforeStateXML = null;
	/**
	 * Passed to generateSQLQuery by list(); it starts as "" and list() sets it back to "" when the
	 * user picks ShowAll or a new sort.
	 */
	String str_query = "";
	String str_pagingQuery = "";
	/**
	 * Result name returned by both certificate view actions, whether or not a certificate was
	 * found.
	 */
	public static final String ASC_VIEWCERTIFICATE = "view_certificate";
	
	/**
	 * Log table chosen by list() from module, log type and log mode; it starts as "" until list()
	 * or setTableName sets it, and every later lookup by id passes it to the DAO.
	 */
	String m_strTableName = "";

	public ASC_ManageLogsAction()
	{
		// The form is created before setCommonForm so that the base class gets a non-null form.
		this.m_objManageLogsForm = new ASC_ManageLogsForm();

		setCommonForm(m_objManageLogsForm);

	}

	/**
	 * Exposes the shared form so that request parameters bind to the same instance this action
	 * reads.
	 */
	@Override
	public ASC_ManageLogsForm getModel()
	{
		return m_objManageLogsForm;
	}

	/**
	 * Clears the form's criteria through reset and then runs list(), so the grid rebuilds from the
	 * reset state in the same request.
	 */
	public String clearSearch() throws Exception {

		this.m_objManageLogsForm.reset();

		return list();
	}

	/**
	 * Builds the main grid: it records the module, log type and mode in the session, resolves the
	 * table, saves the SQL export query, runs the paged search and applies display settings,
	 * returning "list".
	 */
	public String list() throws Exception 
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
			// getSession(false) does not create a session, so this action expects one to exist
			// already.
			HttpSession obj_session = request.getSession(false);

			// LogMode is removed first and written back below, so a stale mode from an earlier
			// view never remains once a new one is resolved.
			obj_session.removeAttribute("LogMode");
			obj_session.setAttribute("Module", "ADSS.Module.OCSPMONITOR_SERVICE");
			obj_session.setAttribute("LogType", "TRANSACTION_LOGS");

			this.m_objManageLogsForm.setArchivingModule("ADSS.Module.OCSPMONITOR_SERVICE");
			this.m_objManageLogsForm.setArchivingLogType("TRANSACTION_LOGS");

			// A ShowAll request, or a request carrying both sortColumn and sortOrder, drops the
			// stored paging query so paging restarts from the new ordering.
			if ((this.m_objManageLogsForm.getFetchDirection().equalsIgnoreCase("ShowAll"))
					|| ((request.getParameter("sortColumn") != null) && (request.getParameter("sortOrder") != null))) {
				this.str_pagingQuery = "";
				this.str_query = "";
			}

			// A logMode parameter (for example "Archived") overrides the form's mode; without one
			// the form keeps its previous mode.
			if (request.getParameter("logMode") != null) {
				this.m_objManageLogsForm.setArchivingLogMode(request.getParameter("logMode"));
			}

			// verifyHMAC and generateSQLQuery read this attribute, so it has to be set before
			// either runs.
			obj_session.setAttribute("LogMode", this.m_objManageLogsForm.getArchivingLogMode());

			String archiveModule = this.m_objManageLogsForm.getArchivingModule();
			String logType = this.m_objManageLogsForm.getArchivingLogType();
			String logMode = this.m_objManageLogsForm.getArchivingLogMode();

			// getTableName takes module, log type and mode and returns an array; only its first
			// entry is used here as the table for all later DAO lookups.
			String[] str_tables = getTableName(archiveModule, logType, logMode);

			this.m_strTableName = str_tables[0];

			// Sort parameters are copied one by one, so a request with only sortColumn changes the
			// column and keeps the old order.
			if (request.getParameter("sortColumn") != null) {
				this.m_objManageLogsForm.setSortedColumn(request.getParameter("sortColumn"));
			}
			if (request.getParameter("sortOrder") != null) {
				this.m_objManageLogsForm.setSortedOrder(request.getParameter("sortOrder"));
			}
			ASC_ManageLogsForm m_objManageLogsForm = this.m_objManageLogsForm;

			// Removing logsList before the search means an empty result leaves no rows from an
			// earlier request in the session.
			obj_session.removeAttribute("logsList");

			// generateSQLQuery reads Module, LogType and LogMode from the session, so it must come
			// after they are set above.
			generateSQLQuery(this.str_query, obj_session);
			doSearch(obj_DAO, obj_session);

			obj_DAO.loadGlobalSetting("HMAC_ENABLE");

			checkDisplaySettingsWithMaps(obj_session, "ADSS.Module.OCSPMONITOR_SERVICE");
		} catch (Exception e) {
			throw e;
		} finally {
			// The DAO is closed in finally so the session is released even when the search throws;
			// the exception itself is rethrown to the caller.
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "list";
	}

	
	/**
	 * Runs the paged, sorted query for the current form and table, checks HMACs for the rows,
	 * fills in names and stores the rows as logsList.
	 */
	private void doSearch(ASC_ConsoleDAO obj_consoleDAO, HttpSession obj_session) throws Exception
	{
		Criteria obj_criteria = obj_consoleDAO.getServiceTransactionLogsCriteria(m_objManageLogsForm, m_strTableName);

		// Paging is applied to the criteria before any extra order and before the records are
		// fetched.
		processPagingTraverse(m_objManageLogsForm, obj_criteria);

		if (!ASC_Util.isNullOrEmpty(m_objManageLogsForm.getSortedColumn()))
		{
			// When the user sorts on some column other than the id, logs.id is added as a second
			// order in the same direction; for example sortColumn "status" with order "asc" also
			// sorts logs.id ascending, which gives rows with equal status a fixed order across
			// pages.
			if ((!m_objManageLogsForm.getSortedColumn().equals("id")) && (!m_objManageLogsForm.getSortedColumn().matches("logs.id")))
			{
				obj_criteria.addOrder("asc".equalsIgnoreCase(m_objManageLogsForm.getSortedOrder()) ? Order.asc("logs.id")
						: Order.desc("logs.id"));
			}
		}
		
		list_transactionLogs = getRecordsList(m_objManageLogsForm, obj_criteria);

		// HMAC checks and name lookups run only on a non-empty result; with no rows, logsList
		// stays absent from the session.
		if ((list_transactionLogs != null) && (list_transactionLogs.size() > 0))
		{	
			verifyHmacForGrid(list_transactionLogs);
			// Names are filled in after verifyHmacForGrid has run, so that step sees the ids as
			// stored.
			list_transactionLogs = fillTransactionLogsList(list_transactionLogs);
			obj_session.setAttribute("logsList", list_transactionLogs);
		}
	}
	

	/**
	 * For each grid row, loads the full record and, when HMAC checking is enabled globally, marks
	 * rows whose HMAC fails with "TAMPERED" or "PKCS11_DEVICE_CONNECTION_ERROR" via setHmac.
	 */
	@Override
	public void verifyHMAC(List a_objRecordList, HttpSession a_objSession) throws Exception 
	{
		ASC_ConsoleDAO obj_DAO = null;
		
		try 
		{
			boolean b_doVerify = true;
			boolean b_verified = true;
			OcspMonitorTransactionLog obj_logRecord = null;
			Object obj_completeLogRecord = null;
			
			obj_DAO = new ASC_ConsoleDAO();
			GlobalSetting obj_gs = obj_DAO.loadGlobalSetting("HMAC_ENABLE");
			// The HMAC_ENABLE value is parsed with Boolean.parseBoolean, so any value other than a
			// case-insensitive "true" turns verification off and leaves every row unchanged.
			b_doVerify = Boolean.parseBoolean(obj_gs.getParameterValue());
			
			if (b_doVerify) 
			{
				for (Object a_objRecord : a_objRecordList)
				{
					//load complete record
					if (a_objRecord instanceof OcspMonitorTransactionLog)
					{
						obj_logRecord = (OcspMonitorTransactionLog) a_objRecord;
						// Live rows are reloaded by their long id with the DAO's default table;
						// any other row type has its id read by reflection and is reloaded from
						// m_strTableName.
						obj_completeLogRecord = obj_DAO.loadTransactionsLog(obj_logRecord.getId().longValue()).get(0);
					}
					else
					{
						Number obj_id = (Number) ASC_Util.invokeMethod(a_objRecord, "getId", null, null);
						obj_completeLogRecord = obj_DAO.loadTransactionsLog(obj_id.intValue(), m_strTableName).get(0);
					}
					
					// This cast requires LogMode to be set in the session, which list() does; a
					// missing attribute ends the loop with an exception.
					if (((String) a_objSession.getAttribute("LogMode")).equalsIgnoreCase("Archived")) 
					{
						// a verified signed old archive file is trusted without checking each record's HMAC
						if ((a_objSession.getAttribute("signedFile") != null)
								&& (((String) a_objSession.getAttribute("signedFile"))
										.equalsIgnoreCase("true"))
								&& ((a_objSession.getAttribute("oldArchivedFile") != null) 
								&& (((String) a_objSession
										.getAttribute("oldArchivedFile"))
										.equalsIgnoreCase("true"))) 
								&& (a_objSession.getAttribute("signatureVerified") != null) 
								&& (((String) a_objSession
										.getAttribute("signatureVerified"))
										.equalsIgnoreCase("true"))) 
						{
							b_verified = true;
						} 
						else 
						{
							b_verified = ASC_HmacManager.isHmacValid(obj_completeLogRecord);
						}
					} 
					else 
					{
						b_verified = ASC_HmacManager.isHmacValid(obj_completeLogRecord);
					}
					// A failed check is then classified: a stored HMAC that is non-empty and is
					// not the device error marker means the record changed; a missing, empty or
					// marker value is reported as a device connection error.
					if (!b_verified) 
					{
						String str_existingHMAC = getHMAC(obj_completeLogRecord);

						if ((str_existingHMAC != null)
								&& (!str_existingHMAC.equalsIgnoreCase(""))
								&& (!str_existingHMAC.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR"))) 
						{
							// The mark is written to the grid row passed in, not to the full
							// record loaded from the DAO, so the view shows it while the full
							// record is left as loaded.
							ASC_Util.invokeMethod(a_objRecord, "setHmac", new Class[] { String.class },
									new Object[] { "TAMPERED" });
						} 
						else 
						{
							ASC_Util.invokeMethod(a_objRecord, "setHmac", new Class[] { String.class },
									new Object[] { "PKCS11_DEVICE_CONNECTION_ERROR" });
						}
					}
					// Cleared on each pass so a record loaded in one iteration cannot carry over
					// into the next.
					obj_completeLogRecord = null;
				}
			}
		} 
		finally 
		{
			if (obj_DAO != null) 
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
	}
	

	/**
	 * Swaps the scenario and test case ids of each row for their names, trying the live log type
	 * first and taking the archived type in the catch; it returns a new list in the same order.
	 */
	private List fillList(List a_list, ASC_ConsoleDAO a_objDAO) {
		List obj_list = new ArrayList();

		Iterator it = a_list.iterator();
		while (it.hasNext()) {
			Object obj_temp = it.next();

			try {
				OcspMonitorTransactionLog obj_log = (OcspMonitorTransactionLog) obj_temp;

				// The stored scenario value is used as a lookup id; when no scenario is found the
				// original value stays in place.
				String str_scenarioId = obj_log.getTestScenarioName();
				OcspMonitorScenario obj_scenario = (OcspMonitorScenario) a_objDAO.getRecordForId(
						OcspMonitorScenario.class, str_scenarioId);
				if (obj_scenario != null) {
					obj_log.setTestScenarioName(obj_scenario.getName());
				}

				String str_testcaseId = obj_log.getTestCaseName();
				OcspMonitorTestCase obj_testCase = (OcspMonitorTestCase) a_objDAO.getRecordForId(OcspMonitorTestCase.class,
						str_testcaseId);
				if (obj_testCase != null) {
					obj_log.setTestCaseName(obj_testCase.getName());
				}

				obj_list.add(obj_log);
			} catch (Exception ex) {
				// not a live log record, handle it as an archived one
				OcspMonitorTransactionLogsT obj_log = (OcspMonitorTransactionLogsT) obj_temp;

				String str_scenarioId = obj_log.getTestScenarioName();
				OcspMonitorScenario obj_scenario = (OcspMonitorScenario) a_objDAO.getRecordForId(
						OcspMonitorScenario.class, str_scenarioId);
				if (obj_scenario != null) {
					obj_log.setTestScenarioName(obj_scenario.getName());
				}

				String str_testcaseId = obj_log.getTestCaseName();
				OcspMonitorTestCase obj_testCase = (OcspMonitorTestCase) a_objDAO.getRecordForId(OcspMonitorTestCase.class,
						str_testcaseId);
				if (obj_testCase != null) {
					obj_log.setTestCaseName(obj_testCase.getName());
				}

				obj_list.add(obj_log);
			}

		}

		return obj_list;
	}

	/**
	 * Writes the decoded input document of the record with the form's log id to a uniquely named
	 * temp file and records its path, name and data type in the session for download, returning
	 * "exportReport".
	 */
	public String exportInputDocument()
			throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		Object logs = null;
		list_TransactionLogs = null;
		
		String inputDocument = null;
		String str_appPath = ASC_AdvancedSettings.get("system").getProperty("ADSS_INSTALLATION_DIR");
		// A random UUID in the file name keeps parallel exports from writing to the same temp
		// file.
		String str_filePath = str_appPath + "/temp/InputDocument-" + UUID.randomUUID() + ".p7c";
		try {
			// The form's log id is parsed with Integer.valueOf, so a non-numeric id throws and
			// lands in the catch below.
			list_TransactionLogs = obj_DAO.loadTransactionsLog(Integer.valueOf(
					this.m_objManageLogsForm.getLogID()).intValue(), this.m_strTableName);
			
			logs = list_TransactionLogs.get(0);

			ASC_DataExporter obj_dataExporter = new ASC_DataExporter(str_filePath);

			if (logs != null) {
				inputDocument = (String) ASC_Util.invokeMethod(logs, "getInputDocument", null,
						null);

				// An empty or missing input document writes nothing and sets no download
				// attributes.
				if ((inputDocument != null) && (!inputDocument.equals(""))) {
					obj_session.setAttribute("fileName", "InputDocument.p7c");
					obj_session.setAttribute("dataType", "fileData");
					obj_session.setAttribute("file", str_filePath);
					// The stored document is decoded before writing, so the file holds the decoded
					// bytes rather than the stored text.
					obj_dataExporter.addData(ASC_Util.decode(inputDocument));
					obj_dataExporter.notifyComplete();
				}
			} else {
				obj_dataExporter.addData("Requested data not found ".getBytes());
				obj_dataExporter.notifyComplete();
			}

		} catch (Exception ex) {
			m_objLogManager.logException("Exception occurred :", ex);
			obj_session.removeAttribute("file");
			obj_session.removeAttribute("fileName");
			obj_session.removeAttribute("dataType");
			new java.io.File(str_filePath).delete();
		}
		obj_DAO.closeSession();

		return "exportReport";
	}

	/**
	 * Puts the output document of the record with the form's log id into the "xml" session
	 * attribute together with its content type, returning "viewXML" whether or not it succeeds.
	 */
	public String viewOutputDocument()
			throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		Object logs = null;
		list_TransactionLogs = null;
		m_strSignRequest = null;
		String transactionContentType = null;
		
		String outputDocument = null;
		// contenttype is removed first so a failed lookup cannot leave the previous record's type
		// in place.
		obj_session.removeAttribute("contenttype");
		try {
			list_TransactionLogs = obj_DAO.loadTransactionsLog(Integer.valueOf(
					this.m_objManageLogsForm.getLogID()).intValue(), this.m_strTableName);

			logs = list_TransactionLogs.get(0);

			if (logs != null) {
				outputDocument = (String) ASC_Util.invokeMethod(logs, "getOutputDocument",
						null, null);
				transactionContentType = (String) ASC_Util.invokeMethod(logs,
						"getTransactionContentType", null, null);

				if ((outputDocument != null) && (!outputDocument.equals("")))
				{
					// For "pdf" content the decoded bytes are stored, while other content types
					// store the text as it is; a missing content type throws here and the catch
					// removes "xml".
					if (transactionContentType.equalsIgnoreCase("pdf")) {
						obj_session.setAttribute("xml", ASC_Util.decode(outputDocument));
					} else {
						obj_session.setAttribute("xml", outputDocument);
					}
				} else
					obj_session.setAttribute("xml", null);
				obj_session.setAttribute("contenttype", transactionContentType);
			}
		} catch (Exception ex) {
			m_objLogManager.logException("Exception occurred :", ex);
			obj_session.removeAttribute("xml");
			return "viewXML";
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}

		return "viewXML";
	}

	/**
	 * Does the same as viewOutputDocument but reads the record's input document.
	 */
	public String viewInputDocument() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		Object logs = null;
		list_TransactionLogs = null;
		m_strSignRequest = null;
		String transactionContentType = null;
		
		String inputDocument = null;
		obj_session.removeAttribute("contenttype");
		try {
			list_TransactionLogs = obj_DAO.loadTransactionsLog(Integer.valueOf(
					this.m_objManageLogsForm.getLogID()).intValue(), this.m_strTableName);

			logs = list_TransactionLogs.get(0);

			if (logs != null) {
				inputDocument = (String) ASC_Util.invokeMethod(logs, "getInputDocument", null,
						null);
				transactionContentType = (String) ASC_Util.invokeMethod(logs,
						"getTransactionContentType", null, null);

				if ((inputDocument != null) && (!inputDocument.equals(""))) {
					if (transactionContentType.equalsIgnoreCase("pdf")) {
						obj_session.setAttribute("xml", ASC_Util.decode(inputDocument));
					} else {
						obj_session.setAttribute("xml", inputDocument);
					}
				} else {
					obj_session.setAttribute("xml", null);
				}
				obj_session.setAttribute("contenttype", transactionContentType);
			}
		} catch (Exception ex) {
			m_objLogManager.logException("Exception occurred :", ex);
			obj_session.removeAttribute("xml");
			return "viewXML";
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}

		return "viewXML";
	}

	/**
	 * Rows built by load() for the single-record detail view.
	 */
	List list_NewTransactionLogs;

	/**
	 * Loads the record with the form's log id from m_strTableName, fills in its names and stores
	 * it as logsList for the detail view, returning "load".
	 */
	public String load() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		list_TransactionLogs = null;
		list_NewTransactionLogs = null;
		// logsList is removed up front, so when no record matches the view finds no list.
		obj_session.removeAttribute("logsList");

		try {
			list_TransactionLogs = obj_DAO.loadTransactionsLog(Integer.valueOf(this.m_objManageLogsForm.getLogID()).intValue(),
					this.m_strTableName);
			if ((list_TransactionLogs != null) && (list_TransactionLogs.size() > 0)) {
				list_NewTransactionLogs = fillTransactionLogsList(list_TransactionLogs);
				m_objLogManager.logDebug("@@@@@@@@@ Size = " + list_NewTransactionLogs.size());
				m_objLogManager.logDebug("@@@@@@@@@ Message = "
						+ list_NewTransactionLogs.get(0));
				obj_session.setAttribute("logsList", list_NewTransactionLogs);
			}
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		m_objLogManager.logDebug("LOADING DONE");

		return "load";
	}

	/**
	 * Reset to null by the view actions; nothing in this class reads it.
	 */
	String m_strSignRequest;
	/**
	 * Holds the DAO result for the record picked by the view and export actions; each action sets
	 * it to null before its own lookup.
	 */
	List list_TransactionLogs;

	/**
	 * Shows the stored request and response of a record according to its request mode: "http"
	 * entries are decoded and turned back into HashMaps for the HTTP view, and "xml" entries go to
	 * the plain viewer form.
	 */
	public String viewRequestResponseXML()
			throws Exception {
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		Object logs = null;
		list_TransactionLogs = null;
		m_strSignRequest = null;

		String requestMode = null;
		
		String requestXML = null;
		String responseXML = null;
		
		try {
			list_TransactionLogs = obj_DAO.loadTransactionsLog(Integer.valueOf(
					this.m_objManageLogsForm.getLogID()).intValue(), m_strTableName);

			logs = list_TransactionLogs.get(0);

			ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
			requestXML = (String) ASC_Util.invokeMethod(logs, "getRequestXml", null, null);
			responseXML = (String) ASC_Util.invokeMethod(logs, "getResponseXml", null, null);
			requestMode = (String) ASC_Util.invokeMethod(logs, "getRequestMode", null, null);
			obj_requestResponseViewerActionForm.setRequest(requestXML);
			obj_requestResponseViewerActionForm.setResponse(responseXML);

			byte[] b_arrResDecoded = null;
			byte[] b_arrReqDecoded = null;

			// In http mode the stored values are decoded and deserialized with byteArrayToObject;
			// a value that is not a serialized HashMap fails the cast and the catch returns the
			// plain view.
			if (requestMode.equalsIgnoreCase("http")) {
				b_arrReqDecoded = ASC_Util.decode(requestXML);
				b_arrResDecoded = ASC_Util.decode(responseXML);

				HashMap obj_reqMap = (HashMap) ASC_Util.byteArrayToObject(b_arrReqDecoded);
				HashMap obj_resMap = (HashMap) ASC_Util.byteArrayToObject(b_arrResDecoded);

				HashMap obj_httpReqResMap = new HashMap();
				obj_httpReqResMap.put("httprequest", obj_reqMap);
				obj_httpReqResMap.put("httpresponse", obj_resMap);

				// Both attributes are removed together only when request_response_info was
				// present, then written again, so both always describe the same record.
				if (obj_session.getAttribute("request_response_info") != null) {
					obj_session.removeAttribute("request_response_info");
					obj_session.removeAttribute("http_request_response");
				}
				obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
				obj_session.setAttribute("http_request_response", obj_httpReqResMap);
				return "http_request_response";
			}
			// Any mode other than "http" or "xml" stores nothing and still returns the plain view;
			// a null mode throws above and ends in the catch.
			if (requestMode.equalsIgnoreCase("xml")) {
				if (obj_session.getAttribute("request_response_info") != null) {
					obj_session.removeAttribute("request_response_info");
				}

				obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
			}
		} catch (Exception ex) {
			m_objLogManager.logException("Exception occurred :", ex);
			return "view_request_response";
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		
		return "view_request_response";
	}

	/**
	 * Clears only the searched log id before the search page is shown; the other criteria stay as
	 * they were.
	 */
	public String initSearch() throws Exception 
	{
		m_objManageLogsForm.setSearchLogId(null);
		return "search";
	}

	/**
	 * Reruns the paged search with the current form against the table already chosen by list(),
	 * without changing session mode data or the saved SQL query.
	 */
	public String search() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
			HttpSession obj_session = request.getSession(false);

			
			ASC_ManageLogsForm m_objManageLogsForm = this.m_objManageLogsForm;
			
			obj_session.removeAttribute("logsList");

			doSearch(obj_DAO, obj_session);

			obj_DAO.loadGlobalSetting("HMAC_ENABLE");

			checkDisplaySettingsWithMaps(obj_session, "ADSS.Module.OCSPMONITOR_SERVICE");
		} catch (Exception e) {
			throw e;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}

		return "list";
	}

	/**
	 * Loads the certificate named by the certType parameter ("ssl" or "signing") from the record
	 * whose id is in the logId request parameter, and stores a certificate viewer as certInfo.
	 */
	public String viewCertificate() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		obj_session.removeAttribute("certInfo");
		list_TransactionLogs = null;

		try {
			// Unlike the other view actions, the id comes from the request parameter logId, not
			// from the form.
			list_TransactionLogs = obj_DAO.loadTransactionsLog(Integer.parseInt(request.getParameter("logId")),
					m_strTableName);

			// The record is cast to LtanTransactionLog, so a row of any other type throws and the
			// catch only logs it, leaving certInfo unset.
			LtanTransactionLog obj_ltanTransactionLog = (LtanTransactionLog) list_TransactionLogs.get(0);
			ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
			String str_cert = null;

			if (request.getParameter("certType").equalsIgnoreCase("ssl")) {
				str_cert = obj_ltanTransactionLog.getRelyingPartySslCert();
			} else if (request.getParameter("certType").equalsIgnoreCase("signing")) {
				str_cert = obj_ltanTransactionLog.getRelyingPartySigningCert();
			}
			// A certType other than "ssl" or "signing" leaves str_cert null and passes that on to
			// loadCertificate.
			viewer.loadCertificate(str_cert);
			obj_session.setAttribute("certInfo", viewer);
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to get specific Log Record", ex);
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}

		m_objLogManager.logDebug("LOADING DONE");

		return ASC_VIEWCERTIFICATE;
	}

	/**
	 * Changes the given list in place, replacing each row's test case and scenario ids with their
	 * names, and returns the same list.
	 */
	public List fillTransactionLogsList(List a_listLogs) throws Exception 
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();

		// replace stored test case and scenario ids with their names
		a_listLogs.stream().forEach(a_listLog -> {
			// Rows that are not live logs are cast to the archived type, so any other row type
			// throws out of the forEach.
			if (a_listLog instanceof OcspMonitorTransactionLog)
			{
				OcspMonitorTransactionLog listLog = (OcspMonitorTransactionLog)a_listLog;
				
				OcspMonitorTestCase obj_testCase = (OcspMonitorTestCase) obj_DAO.getRecordForId(OcspMonitorTestCase.class,
						listLog.getTestCaseName());
				
				// A name replaces an id only when the record exists; an unknown id is kept as it
				// is.
				if (obj_testCase != null)
				{
					listLog.setTestCaseName(obj_testCase.getName());
				}
				
				OcspMonitorScenario obj_scenario = (OcspMonitorScenario) obj_DAO.getRecordForId(OcspMonitorScenario.class,
						listLog.getTestScenarioName());
				
				if (obj_scenario != null)
				{
					listLog.setTestScenarioName(obj_scenario.getName());
				}
			}
			else
			{
				OcspMonitorTransactionLogsT listLog = (OcspMonitorTransactionLogsT)a_listLog;
				
				OcspMonitorTestCase obj_testCase = (OcspMonitorTestCase) obj_DAO.getRecordForId(OcspMonitorTestCase.class,
						listLog.getTestCaseName());
				
				if (obj_testCase != null)
				{
					listLog.setTestCaseName(obj_testCase.getName());
				}
				
				OcspMonitorScenario obj_scenario = (OcspMonitorScenario) obj_DAO.getRecordForId(OcspMonitorScenario.class,
						listLog.getTestScenarioName());
				
				if (obj_scenario != null)
				{
					listLog.setTestScenarioName(obj_scenario.getName());
				}
			}
			
		});
		
		obj_DAO.clearSession();
		obj_DAO.closeSession();

		return a_listLogs;
	}
	
	/**
	 * Builds the export query for the current module, log type and mode from the auto archive
	 * setting and stores it with its column list as SQLQuery and ColumnNames in the session.
	 */
	private static void generateSQLQuery(String a_strQuery, HttpSession a_objSession) throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		String str_query = "";
		String str_tableName = "";
		String str_columnNames = "";
		String str_module = (String) a_objSession.getAttribute("Module");
		String str_logType = (String) a_objSession.getAttribute("LogType");
		String str_logMode = (String) a_objSession.getAttribute("LogMode");

		// Both attributes are removed first, so with no auto archive setting neither exists
		// afterwards.
		a_objSession.removeAttribute("SQLQuery");
		a_objSession.removeAttribute("ColumnNames");

		AutoArchiveLogSetting obj_autoArchivelogSetting = obj_consoleDAO.loadAutoArchiveSettings(str_module,
				str_logType);

		if (obj_autoArchivelogSetting != null) 
		{
			String str_tables = obj_autoArchivelogSetting.getTableName();
			// The setting can hold several values separated by "~"; only the part before the first
			// "~" is used, for example "T1~T2" gives "T1".
			if (str_tables.contains("~")) 
			{
				str_tableName = str_tables.substring(0, str_tables.indexOf(126));
			} else {
				str_tableName = str_tables;
			}
			
			// archived logs live in the table with a "T" suffix
			if ("Archived".equals(str_logMode))
			{
				str_tableName += "T";
			}

			String str_columns = obj_autoArchivelogSetting.getColumnNames();
			if (str_columns.contains("~")) 
			{
				str_columnNames = str_columns.substring(0, str_columns.indexOf(126));
			} else {
				str_columnNames = str_columns;
			}

			// The first two space-separated words of the query passed in are removed and the rest
			// is appended directly after the table name; with the "" that list() passes, indexOf
			// returns -1, both substrings are "", and the result is just "select <columns> from
			// <table>".
			String str_subQuery = a_strQuery.substring(a_strQuery.indexOf(" ") + 1, a_strQuery.length());
			str_subQuery = str_subQuery.substring(str_subQuery.indexOf(" ") + 1, str_subQuery.length());
			str_query = "select " + str_columnNames + " from " + str_tableName + str_subQuery;
			a_objSession.setAttribute("SQLQuery", str_query);
			a_objSession.setAttribute("ColumnNames", str_columnNames);
		}

		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();
	}
	
	/**
	 * Loads a live OCSP monitor log by the rdRequestID parameter, puts the rendered OCSP request
	 * and its parsed OCSPRequest in the session, and then has showResponse do the same for the
	 * response.
	 */
	public String showRequest() throws Exception 
	{
		ASC_OcspViewer obj_ocspViewer = null;
		request.setAttribute("enable_sub_menu", "Log Viewer");

		String requestID = request.getParameter("rdRequestID");
		// new Long throws NumberFormatException when rdRequestID is missing or not numeric, and
		// the exception leaves the method.
		Long id = new Long(requestID);

		ASC_ConsoleDAO obj_dao = new ASC_ConsoleDAO();
		OcspMonitorTransactionLog tr_log = (OcspMonitorTransactionLog) obj_dao
				.getRecordForId(OcspMonitorTransactionLog.class, id);
		HttpSession m_session = request.getSession(false);

		String str_request = null;
		String str_response = null;

		if (tr_log != null) 
		{
			str_request = tr_log.getRequest();
			str_response = tr_log.getResponse();
		}

		if (str_request != null) 
		{
			try 
			{
				byte[] byteArr_ocspRequest = ASC_Util.decode(str_request);
				obj_ocspViewer = new ASC_OcspViewer();
				str_request = obj_ocspViewer.getOcspRequest(byteArr_ocspRequest);

				m_session.removeAttribute("m_sessionTrShowRequest");
				m_session.removeAttribute("list_Requestcert");
				m_session.removeAttribute("list_cert");

				m_session.setAttribute("m_sessionTrShowRequest", str_request);
				// Both a readable rendering and the parsed OCSPRequest object are stored, so the
				// view can use either.
				m_session.setAttribute("m_sessionTrShowRequestObj", new OCSPRequest(byteArr_ocspRequest));
			} 
			catch (Exception ex) 
			{
				m_objLogManager.logException(ex.getMessage(), ex);
				m_session.setAttribute("m_sessionTrShowRequest", "Request not found");
				m_session.setAttribute("m_sessionTrShowRequestObj", "Request not found");
			}
		} 
		else 
		{
			m_session.setAttribute("m_sessionTrShowRequest", "Request not found");
			m_session.setAttribute("m_sessionTrShowRequestObj", "Request not found");
		}

		obj_dao.clearSession();
		obj_dao.closeSession();
		// Called after the DAO is closed; str_response stays null when no log was found, so the
		// response attributes get the "not found" text as well.
		showResponse(request, str_response);

		return "showOcspRequestResponse";
	}

	/**
	 * Decodes and renders an OCSP response into m_sessionTrShowResponse and stores the parsed
	 * OCSPResponse, or stores "Response not found" in both when the value is null or fails to
	 * parse.
	 */
	public void showResponse(HttpServletRequest request, String a_strOcspResponse) throws Exception
	{
		ASC_OcspViewer obj_ocspViewer = null;
		request.setAttribute("enable_sub_menu", "Log Viewer");
		// The request passed in is used here, not the action's own request field.
		HttpSession m_session = request.getSession(false);

		String str_response = a_strOcspResponse;

		if (str_response != null) 
		{
			try
			{
				byte[] byteArr_ocspResponse = ASC_Util.decode(str_response);
				obj_ocspViewer = new ASC_OcspViewer();
				str_response = obj_ocspViewer.getOcspResponse(byteArr_ocspResponse);

				m_session.removeAttribute("m_sessionTrShowResponse");
				m_session.setAttribute("m_sessionTrShowResponse", str_response);

				OCSPResponse obj_OCSPResponse = new OCSPResponse(byteArr_ocspResponse);

				m_session.setAttribute("m_sessionTrShowResponseObj", obj_OCSPResponse);
			}
			catch (Exception ex)
			{
				m_objLogManager.logException(ex.getMessage(), ex);
				m_session.setAttribute("m_sessionTrShowResponse", "Response not found");
				m_session.setAttribute("m_sessionTrShowResponseObj", "Response not found");
				// On failure the CA name attribute is removed, so a name from an earlier response
				// is not shown with the "not found" text.
				m_session.removeAttribute("m_sessionTrShowResponseCaName");
			}
		}
		else
		{
			m_session.setAttribute("m_sessionTrShowResponse", "Response not found");
			m_session.setAttribute("m_sessionTrShowResponseObj", "Response not found");
			m_session.removeAttribute("m_sessionTrShowResponseCaName");
		}
	}
	
	/**
	 * Puts the decoded OCSP request bytes of a live log in the session as "file" with the name
	 * "ocsp-request-<id>.ber", for example "ocsp-request-42.ber", returning "exportLogs"; without
	 * a request it logs an error and returns null.
	 */
	public String exportRequest() throws Exception
	{
		String requestID = request.getParameter("rdRequestID");
		Long id = new Long(requestID);
		HttpSession m_session = request.getSession(false);
		ASC_ConsoleDAO obj_dao = new ASC_ConsoleDAO();
		OcspMonitorTransactionLog obj_log = (OcspMonitorTransactionLog) obj_dao.getRecordForId(OcspMonitorTransactionLog.class,
				id);
		String str_request = null;

		if (obj_log != null) 
		{
			str_request = obj_log.getRequest();
		}
	 
		if (str_request != null) 
		{
			byte[] byteArr_ocspRequest = ASC_Util.decode(str_request);
			// Here "file" holds the bytes themselves, whereas exportInputDocument stores a file
			// path under the same key.
			m_session.setAttribute("file", byteArr_ocspRequest);
			m_session.setAttribute("fileName", "ocsp-request-" + requestID + ".ber");
			obj_dao.clearSession();
			obj_dao.closeSession();
			return "exportLogs";
		} 
		else 
		{
			m_objLogManager.logError("ocsp request not found");
		}
		obj_dao.clearSession();
		obj_dao.closeSession();
		return null;
	}

	/**
	 * Same export as exportRequest but for the stored OCSP response; a decode failure is caught,
	 * writes "Response not found" to m_sessionTrShowResponse and returns null.
	 */
	public String exportResponse() throws Exception
	{
		String requestID = request.getParameter("rdRequestID");
		Long id = new Long(requestID);
		HttpSession m_session = request.getSession(false);
		ASC_ConsoleDAO obj_dao = new ASC_ConsoleDAO();
		OcspMonitorTransactionLog obj_log = (OcspMonitorTransactionLog) obj_dao.getRecordForId(OcspMonitorTransactionLog.class,
				id);
		String str_response = null;

		if (obj_log != null) 
		{
			str_response = obj_log.getResponse();
		}
	 
		if (str_response != null) 
		{
			m_objLogManager.logDebug("Ocsp response found");
			
			try 
			{
				byte[] byteArr_ocspRequest = ASC_Util.decode(str_response);
				m_session.setAttribute("file", byteArr_ocspRequest);
				m_session.setAttribute("fileName", "ocsp-response-" + requestID + ".ber");
				obj_dao.clearSession();
				obj_dao.closeSession();
				return "exportLogs";
			} 
			catch (Exception ex) 
			{
				m_objLogManager.logException(ex.getMessage(), ex);
				m_session.setAttribute("m_sessionTrShowResponse", "Response not found");
			}
		} 
		else 
		{
			m_objLogManager.logError("Response not found");
		}
		obj_dao.clearSession();
		obj_dao.closeSession();
		return null;
	}

	public String getTableName() 
	{
		return m_strTableName;
	}

	public void setTableName(String a_strTableName) 
	{
		this.m_strTableName = a_strTableName;
	}
	
	/**
	 * Finds the certificate whose certAlias matches the request parameter in the cached response
	 * or request certificate list and stores a viewer for it as certInfo; a missing alias is
	 * logged and the certificate result name is returned anyway.
	 */
	public String viewCertificateForResponseViewer() throws Exception {
		HttpSession obj_session = request.getSession(false);

		m_objLogManager.logDebug("Selected Cert Alias : " + request.getParameter("certAlias"));
		try {
			ArrayList list_certs = null;

			if (obj_session.getAttribute("certInfo") != null) {
				obj_session.removeAttribute("certInfo");
			}

			// Only type "res" selects the response list; any other type selects the request list,
			// and a missing type throws into the catch.
			if (request.getParameter("type").equalsIgnoreCase("res"))
				list_certs = (ArrayList) obj_session.getAttribute("list_Responsecert");
			else {
				list_certs = (ArrayList) obj_session.getAttribute("list_Requestcert");
			}

			HashMap obj_hashMap = null;
			// The search is linear and stops at the first alias that matches; a list that is not
			// in the session throws, which the catch logs.
			for (int i = 0; i < list_certs.size(); i++) {
				HashMap obj_entry = (HashMap) list_certs.get(i);
				String str_certAlias = (String) obj_entry.get("certAlias");
				if (str_certAlias.equals(request.getParameter("certAlias"))) {
					obj_hashMap = obj_entry;
					break;
				}
			}
			// Throwing here sends a missing alias through the same logging path as other errors,
			// so certInfo stays unset.
			if (obj_hashMap == null)
				throw new Exception("Certificate not found for alias : "
						+ request.getParameter("certAlias"));

			ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();

			objCertActionForm.loadCertificate((String) obj_hashMap.get("certificate"));
			obj_session.setAttribute("certInfo", objCertActionForm);

			return "view_certificate";
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}

		return ASC_VIEWCERTIFICATE;
	}
}
