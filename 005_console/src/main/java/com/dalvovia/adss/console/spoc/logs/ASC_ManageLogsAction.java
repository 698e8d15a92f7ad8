/*
 * Web console action that lists, searches and shows detail for SPOC service transaction logs, from
 * either the live table or its archive. list() fixes the module, log type and log mode in the HTTP
 * session, resolves the table name, builds an export SQL string and then calls search(), which
 * pages, sorts, HMAC-checks and relabels the records into the "logsList" session attribute. The
 * detail actions load, viewRequestResponse, viewBackendRequestResponse and viewCertificate all
 * read m_strTableName or the form's log id, so they depend on list() having already set the table
 * on this instance. Every method opens its own ASC_ConsoleDAO and clears and closes it in a
 * finally block.
 */
package com.dalvovia.adss.console.spoc.logs;

import com.dalvovia.adss.common.enums.spoc.ASC_SpocRequestTypeEnum;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.spoc.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.SpocTransactionLog;
import com.dalvovia.adss.database.SpocTransactionLogsT;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ASN1;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

public class ASC_ManageLogsAction extends ASC_CommonAction
{
	
	/**
	 * Single form instance for this action; the constructor registers it with the base class and
	 * getModel returns it, so both see the same search, paging and sort fields.
	 */
	private ASC_ManageLogsActionForm 			m_objManageLogsActionForm 	= null;
	static ASC_LogManager 						m_objLogManager 			= new ASC_LogManager(ASC_ManageLogsAction.class);
	
	public ASC_ManageLogsAction()
	{
		m_objManageLogsActionForm = new ASC_ManageLogsActionForm();
		setCommonForm (m_objManageLogsActionForm);
		// The request-type choices offered to the view are every ASC_SpocRequestTypeEnum constant,
		// in declaration order.
		list_RequestTypes = Arrays.asList(ASC_SpocRequestTypeEnum.values());
		
	}
	
	
	@Override
	public ASC_ManageLogsActionForm getModel()
	{
	    return m_objManageLogsActionForm;
	}
	
	
	public List getRequestTypes() 
	{
		return list_RequestTypes;
	}

	private List<ASC_SpocRequestTypeEnum> list_RequestTypes;
	
	/**
	 * Stays "" until list() sets it from fetchTableName; the detail and search methods pass this
	 * value to the DAO as is.
	 */
	private String m_strTableName = "";
	private String m_strQuery = "";
	int intFetchRecSize;
	private String m_strPagingQuery = "" ;
	
	List list_transactionLogs;
	List list_filledTransactionLogs;
	
	
	/**
	 * Entry point for the log grid: it records the module, log type and log mode in the session,
	 * resolves the table, rebuilds the session SQL string and then delegates the actual fetch to
	 * search().
	 */
	public String list()
			throws Exception 
	{
		ASC_ConsoleDAO obj_DAO = null;
		try
		{
			{
				HttpSession obj_session =  request.getSession(false);
				obj_DAO = new ASC_ConsoleDAO();

				obj_session.setAttribute("Module", "ADSS.Module.SPOC_SERVICE");
				obj_session.setAttribute("LogType", "TRANSACTION_LOGS");
				m_objManageLogsActionForm.setArchivingModule("ADSS.Module.SPOC_SERVICE");
				m_objManageLogsActionForm.setArchivingLogType("TRANSACTION_LOGS");

				// "ShowAll", or a request that carries both sortedColumn and sortedOrder, clears
				// both stored queries, so generateSQLQuery below gets "" and builds a query with
				// no trailing clause.
				if((m_objManageLogsActionForm.getFetchDirection().equalsIgnoreCase("ShowAll")) || 
						((request.getParameter("sortedColumn") != null) 
								&& (request.getParameter("sortedOrder") != null)))
				{
					setPagingQuery("");
					setQuery("");
				}


				if (request.getParameter("logMode") != null)
					m_objManageLogsActionForm.setArchivingLogMode(request.getParameter("logMode"));

				// LogMode must be in the session before generateSQLQuery runs, because that method
				// reads it to decide whether the archive table suffix is added.
				obj_session.setAttribute("LogMode", m_objManageLogsActionForm.getArchivingLogMode());

				String[] str_tables = fetchTableName(m_objManageLogsActionForm.getArchivingModule(),	m_objManageLogsActionForm.getArchivingLogType(),m_objManageLogsActionForm.getArchivingLogMode());

				// Only the first entry of the array returned by fetchTableName is used as the
				// table for the grid and detail views.
				setTableName(str_tables[0]);

				if(request.getParameter("sortedColumn") != null)
				{
					this.m_objManageLogsActionForm.setSortedColumn(request.getParameter("sortedColumn"));
				}

				if(request.getParameter("sortedOrder") != null)
				{
					this.m_objManageLogsActionForm.setSortedOrder(request.getParameter("sortedOrder"));
				}

				obj_session.removeAttribute("logsList");
				// Called with the value of m_strQuery after the possible reset above; it writes
				// "SQLQuery" and "ColumnNames" into the session.
				generateSQLQuery(getQuery(), obj_session);

				search();
			}
		}
		catch (Exception e) 
		{
			throw e;
		}finally{
			if(obj_DAO != null){
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "list";
	}
	
	/**
	 * Loads the records for the form's log id from the current table and, if any exist, relabels
	 * their request types and puts them in the session as "logsList"; the log id must parse as an
	 * int or NumberFormatException is thrown.
	 */
	public String load() throws Exception 
	{

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
		HttpSession obj_session =  request.getSession(false);
		list_transactionLogs=null;
		list_filledTransactionLogs=null;
		
		obj_session.removeAttribute("logsList");
		
		obj_session.removeAttribute("logsList");
		
		list_transactionLogs = obj_DAO.loadTransactionsLogs(Integer.parseInt(m_objManageLogsActionForm.getLogID()), m_strTableName);
		
		if(list_transactionLogs != null && list_transactionLogs.size() > 0)
		{
			list_filledTransactionLogs = fillTransactionLogsList(list_transactionLogs);
			obj_session.setAttribute("logsList", list_filledTransactionLogs);
		}
		
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		
		return "load";
	}
	
	/**
	 * Clears the log id and every search filter to empty values so the next search starts
	 * unfiltered.
	 */
	public String initSearch() throws Exception 
	{
		this.m_objManageLogsActionForm.setLogID(null);
		this.m_objManageLogsActionForm.setSearchLogId("");
		this.m_objManageLogsActionForm.setSearchRelyingPartyIp("");
		this.m_objManageLogsActionForm.setSearchRequestType("");
		this.m_objManageLogsActionForm.setSearchResponseStatus("");
		this.m_objManageLogsActionForm.setRequestTimeFrom("");
		this.m_objManageLogsActionForm.setRequestTimeTo("");
		this.m_objManageLogsActionForm.setResponseTimeFrom("");
		this.m_objManageLogsActionForm.setResponseTimeTo("");
		
		return "search";
	}
	

	/**
	 * Builds a Criteria from the form's filters for m_strTableName, applies paging, fetches one
	 * page, checks HMACs and relabels request types before storing the page in the session.
	 */
	public String search() throws Exception 
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			HttpSession obj_session =  request.getSession(false);
			
			List<SpocTransactionLog> list_spocTransactionLogs;
			
			obj_session.removeAttribute("logsList");
	
			Criteria obj_criteria = obj_DAO.getServiceTransactionLogsCriteria(m_objManageLogsActionForm, m_strTableName);
	
			// Add paging criteria.
			processPagingTraverse(m_objManageLogsActionForm, obj_criteria);
			
			// When a sort column is set and does not match "logs.id", an order on logs.id is
			// added: ascending only for "asc" in any case, descending for any other value,
			// including null.
			if (!ASC_Util.isNullOrEmpty(m_objManageLogsActionForm.getSortedColumn())
					&& !m_objManageLogsActionForm.getSortedColumn().matches("logs.id")) {
				obj_criteria.addOrder(("asc".equalsIgnoreCase(m_objManageLogsActionForm.getSortedOrder())
						? Order.asc("logs.id") : Order.desc("logs.id")));
			}
	
			// Fetch the records of the current page.
			list_spocTransactionLogs = getRecordsList(m_objManageLogsActionForm, obj_criteria);
	
			obj_session.removeAttribute("logsList");
	
			// An empty or null page leaves "logsList" absent from the session, since it was
			// removed just above.
			if(list_spocTransactionLogs != null && list_spocTransactionLogs.size() > 0)
			{
				// HMAC checking runs before fillTransactionLogsList, so it sees requestType still
				// holding the stored enum name rather than its label.
				verifyHmacForGrid(list_spocTransactionLogs);
				list_spocTransactionLogs = fillTransactionLogsList(list_spocTransactionLogs);
				obj_session.setAttribute("logsList", list_spocTransactionLogs);
			}
	
			GlobalSetting obj_gs = obj_DAO.loadGlobalSetting("HMAC_ENABLE");
			// The HMAC_ENABLE setting is passed to the form in lower case, e.g. "TRUE" becomes
			// "true".
			this.m_objManageLogsActionForm.setShowMessage(obj_gs.getParameterValue().toLowerCase());
	
			checkDisplaySettingsWithMaps(obj_session, "ADSS.Module.SPOC_SERVICE");
	
		} catch (Exception e) {            
			m_objLogManager.logException("Failed to search SPOC tansactions", e);
			return "list";
		}finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "list";
	}
	
	/**
	 * Builds a plain SQL string from the auto-archive setting for the session's module and log
	 * type, and stores it with its column list as "SQLQuery" and "ColumnNames"; if no setting
	 * exists, both attributes stay removed.
	 */
	private static void generateSQLQuery(String a_strQuery, HttpSession a_objSession) throws Exception 
	{
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		String str_query = "";
		String str_tableName = "";
		String str_columnNames = "";
		String str_module = (String)a_objSession.getAttribute("Module");
		String str_logType = (String)a_objSession.getAttribute("LogType");
		String str_logMode = (String)a_objSession.getAttribute("LogMode");
		
		a_objSession.removeAttribute("SQLQuery");
		a_objSession.removeAttribute("ColumnNames");
		
		AutoArchiveLogSetting obj_autoArchivelogSetting = obj_consoleDAO.loadAutoArchiveSettings(str_module, str_logType);

		if(obj_autoArchivelogSetting != null) 
		{
			String str_tables = obj_autoArchivelogSetting.getTableName();

			// Table and column settings may hold several "~"-separated entries; only the first is
			// used, e.g. "A~B" gives "A".
			if(str_tables.contains("~"))
				str_tableName = str_tables.substring(0, str_tables.indexOf('~'));
			else
				str_tableName = str_tables;

			if ("Archived".equals(str_logMode))
			{
				// Archive tables are addressed by adding "T" to the live name, e.g. "A" becomes
				// "AT" in Archived mode.
				str_tableName += "T";
			}

			String str_columns = obj_autoArchivelogSetting.getColumnNames();
			if (str_columns.contains("~"))
			{
				str_columnNames = str_columns.substring(0, str_columns.indexOf('~'));
			}
			else
			{
				str_columnNames = str_columns;
			}
			
			
			String str_subQuery = null;

				// Example: for "q as r as s" the first cut after "as" leaves " r as s" and the
				// second leaves " s", which is appended after the table name; indexOf matches "as"
				// anywhere, including inside words.
				if(!a_strQuery.equals(""))
				{
					// Keep the part of the query after its second "as".
					str_subQuery = a_strQuery.substring(a_strQuery.indexOf("as") + 2, a_strQuery.length());
					str_subQuery = str_subQuery.substring(str_subQuery.indexOf("as") + 2, str_subQuery.length());
				}

				str_query = "select " + str_columnNames + " from " + str_tableName + " " + ((str_subQuery != null) ? str_subQuery : "");

			a_objSession.setAttribute("SQLQuery", str_query);
			a_objSession.setAttribute("ColumnNames", str_columnNames);
		}
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();
	}
	
	
	/**
	 * Replaces each record's stored request-type enum name with that constant's label, in place,
	 * and returns the same list; Enum.valueOf throws for a name with no matching constant, and any
	 * element that is not a SpocTransactionLog is cast to SpocTransactionLogsT.
	 */
	public List fillTransactionLogsList(List a_listLogs) throws Exception
	{

		a_listLogs.stream().forEach(a_listLog -> {
			if (a_listLog instanceof SpocTransactionLog)
			{
				SpocTransactionLog listLog=(SpocTransactionLog)a_listLog;
				listLog.setRequestType(ASC_SpocRequestTypeEnum.valueOf(listLog.getRequestType()).getLabel());
			}
			else
			{
				SpocTransactionLogsT listLog=(SpocTransactionLogsT)a_listLog;
				listLog.setRequestType(ASC_SpocRequestTypeEnum.valueOf(listLog.getRequestType()).getLabel());
			}

		});
		
		return a_listLogs;
	}
	
	/**
	 * Loads the first record for the form's log id and fills a viewer form with its request and
	 * response, shown as XML text or as an ASN.1 dump; the form is stored as
	 * "request_response_info" in the finally block, so the view gets it even after a failure.
	 */
	public String viewRequestResponse() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		
		obj_session.removeAttribute("httprequest");
		obj_session.removeAttribute("httpresponse");
		
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		Object logs = null;
		ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm	= new ASC_RequestResponseViewerForm();

		try
		{
			String str_requestData = "";
			String str_responseData = "";

			obj_session.removeAttribute("request_response_info");

			List list_TransactionLog = obj_DAO.loadTransactionsLogs(Integer.valueOf(m_objManageLogsActionForm.getLogID()), m_strTableName);

			// An empty result throws IndexOutOfBoundsException, which the outer catch logs before
			// returning the view.
			logs = list_TransactionLog.get(0);

			if(logs != null)
			{
				str_requestData = (String)ASC_Util.invokeMethod(logs, "getRequest", null, null);
				str_responseData = (String)ASC_Util.invokeMethod(logs, "getResponse", null, null);

				// The stored values are tried as Base64; if the request fails to decode, neither
				// is replaced, while if only the response fails, the request stays decoded and the
				// response raw.
				try
				{
					str_requestData = new String(Base64.getDecoder().decode(str_requestData), StandardCharsets.UTF_8);
					str_responseData = new String(Base64.getDecoder().decode(str_responseData), StandardCharsets.UTF_8);
				}
				catch(Exception ex)
				{
				}
				
				// Text without "xml" is treated as encoded ASN.1; if ASC_Util.decode rejects it,
				// the bytes come from Base64-decoding the value stored in the record instead.
				if( str_requestData != null && !str_requestData.contains("xml")){
					byte[] byte_asnData  = null;
					
						try {
							byte_asnData = ASC_Util.decode(str_requestData);
						}
						catch(Exception ex)
						{
							byte_asnData = Base64.getDecoder().decode((String)ASC_Util.invokeMethod(logs, "getRequest", null, null));
						}
					
					
					obj_session.setAttribute("contenttype", ASC_ManageLogsActionForm.TEXT_PLAIN);
					obj_session.setAttribute(ASC_ManageLogsActionForm.ASN_REQ_DATA, byte_asnData);
					
					ASN1 asn_request = new ASN1(byte_asnData);
					obj_requestResponseViewerActionForm.setRequest(asn_request.toString());	
				}
				else if(str_requestData != null && str_requestData.contains("xml"))
				{
					obj_session.setAttribute("contenttype", ASC_ManageLogsActionForm.TEXT_XML);
					obj_requestResponseViewerActionForm.setRequest(str_requestData);

				}

				if (str_responseData != null && !str_responseData.contains("xml"))
				{
					byte[] byte_asnData=null;
					try
					{
						byte_asnData = ASC_Util.decode(str_responseData);
					}
					catch(Exception ex)
					{
						byte_asnData = Base64.getDecoder().decode((String)ASC_Util.invokeMethod(logs, "getResponse", null, null));
					}
					
					
					
					// The response branch runs after the request branch, so its content type is
					// the one left in the session when both are set.
					obj_session.setAttribute("contenttype", ASC_ManageLogsActionForm.TEXT_PLAIN);
					obj_session.setAttribute(ASC_ManageLogsActionForm.ASN_RESP_DATA, byte_asnData);
					
					ASN1 asn_response =	new ASN1(byte_asnData);

					obj_requestResponseViewerActionForm.setResponse(asn_response.toString());
				}
				else if(str_responseData != null && str_responseData.contains("xml"))
				{
					obj_session.setAttribute("contenttype", ASC_ManageLogsActionForm.TEXT_XML);
					obj_requestResponseViewerActionForm.setResponse(str_responseData);
				}
			}
		}
		catch (Exception ex) {
			m_objLogManager.logException("Exception occurred: ", ex);
			return "view_request_response";
		}
		finally{
			
			obj_DAO.clearSession();
			obj_DAO.closeSession();
			obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
		}

		return "view_request_response";
	}

	
	
	/**
	 * Same display as viewRequestResponse but for the backend request and response; a null side is
	 * shown as "", and a non-XML side that fails to parse as ASN.1 is shown as raw text.
	 */
	public String viewBackendRequestResponse() throws Exception 
	{

		HttpSession obj_session = request.getSession(false);

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		Object logs = null;


		{
			String str_requestData = "";
			String str_responseData = "";

			try{

				List list_TransactionLog = obj_DAO.loadTransactionsLogs(Integer.valueOf(m_objManageLogsActionForm.getLogID()), m_strTableName);

				logs = list_TransactionLog.get(0);

				ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm	= new ASC_RequestResponseViewerForm();

				if(logs != null)
				{

					str_requestData = (String)ASC_Util.invokeMethod(logs, "getBackendRequest", null, null);
					str_responseData = (String)ASC_Util.invokeMethod(logs, "getBackendResponse", null, null);

					// Only IllegalArgumentException from Base64 is swallowed, leaving that side
					// (and the response, if the request failed) in its stored form.
					try{

						if(str_requestData != null){
							str_requestData = new String(Base64.getDecoder().decode(str_requestData), StandardCharsets.UTF_8);
						}

						if(str_responseData != null){
							str_responseData = new String(Base64.getDecoder().decode(str_responseData), StandardCharsets.UTF_8);
						}

					}catch(IllegalArgumentException ex){

						
					}

					if(str_requestData != null){

						if(str_requestData.contains("xml"))
						{
							obj_session.setAttribute("contenttype", ASC_ManageLogsActionForm.TEXT_XML);
							obj_requestResponseViewerActionForm.setRequest(str_requestData);

						}else
						{
							obj_session.setAttribute("contenttype", ASC_ManageLogsActionForm.TEXT_PLAIN);

							try{
								byte[] byte_asnData = ASC_Util.decode(str_requestData);
								obj_session.setAttribute(ASC_ManageLogsActionForm.ASN_REQ_DATA, byte_asnData);
								ASN1 asn_request = new ASN1(byte_asnData);
								obj_requestResponseViewerActionForm.setRequest(asn_request.toString());
							}catch(Exception ex1){
								// A raw value that is empty or the literal text "null" is shown as
								// "" instead.
								obj_requestResponseViewerActionForm.setRequest(ASC_Util.isNullOrEmpty(str_requestData)||str_requestData.equalsIgnoreCase("null")?"":str_requestData);
							}

						}
					}else{
						obj_requestResponseViewerActionForm.setRequest("");
					}

					if(str_responseData != null){

						if(str_responseData.contains("xml"))
						{
							obj_session.setAttribute("contenttype", ASC_ManageLogsActionForm.TEXT_XML);
							obj_requestResponseViewerActionForm.setResponse(str_responseData);

						}else{

							obj_session.setAttribute("contenttype", ASC_ManageLogsActionForm.TEXT_PLAIN);

							try{
								byte[] byte_asnData = ASC_Util.decode(str_responseData);
								obj_session.setAttribute(ASC_ManageLogsActionForm.ASN_RESP_DATA, byte_asnData);
								ASN1 asn_response =	new ASN1(byte_asnData);
								obj_requestResponseViewerActionForm.setResponse(asn_response.toString());
							}catch(Exception ex1){
								obj_requestResponseViewerActionForm.setResponse(ASC_Util.isNullOrEmpty(str_responseData)||str_responseData.equalsIgnoreCase("null")?"":str_responseData);
							}

						}
					}else{
						obj_requestResponseViewerActionForm.setResponse("");
					}

				}											

				// The viewer form reaches the session only on this success path; a
				// RuntimeException returns the view without replacing it.
				if(obj_session.getAttribute("request_response_info") != null)
				{
					obj_session.removeAttribute("request_response_info");
				}

				obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);

			} catch (RuntimeException ex) {

                m_objLogManager.logException("Exception occurred : ", ex);
                return "view_request_response";
			}
			finally
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}

		return "view_request_response";

	}
	
	/**
	 * When HMAC_ENABLE parses as true (case-insensitive), it checks each grid record against its
	 * complete stored record and marks any failure on the grid record's hmac field; any other
	 * setting value skips all checks.
	 */
	@Override
	public void verifyHMAC(List a_objRecordList, HttpSession a_objSession) throws Exception
	{
		
		ASC_ConsoleDAO obj_DAO = null;
		try{
			boolean b_doVerify = true;
			boolean b_verified = true;
			SpocTransactionLog obj_logRecord = null;
			Object obj_completeLogRecord = null;

			obj_DAO = new ASC_ConsoleDAO();

			GlobalSetting obj_gs = obj_DAO.loadGlobalSetting("HMAC_ENABLE");

			b_doVerify = Boolean.parseBoolean(obj_gs.getParameterValue());

			if(b_doVerify)
			{
				for (Object a_objRecord : a_objRecordList) {

					// Each list element is cast to SpocTransactionLog, and its id is used to load
					// the complete record from the DAO.
					obj_logRecord = (SpocTransactionLog)a_objRecord;

					obj_completeLogRecord = obj_DAO.loadTransactionsLog(obj_logRecord.getId());

					// Archived records are treated as verified without an HMAC check only when
					// LogMode is "Archived" and signedFile, oldArchivedFile and signatureVerified
					// are all "true" in the session.
					if((((String)a_objSession.getAttribute("LogMode")).equalsIgnoreCase("Archived") && 
							a_objSession.getAttribute("signedFile") != null && ((String)a_objSession.getAttribute("signedFile")).equalsIgnoreCase("true")) && 
							a_objSession.getAttribute("oldArchivedFile") != null && ((String)a_objSession.getAttribute("oldArchivedFile")).equalsIgnoreCase("true") &&
							a_objSession.getAttribute("signatureVerified") != null && ((String)a_objSession.getAttribute("signatureVerified")).equalsIgnoreCase("true"))
					{

						b_verified = true;

					}else
					{
						b_verified = ASC_HmacManager.isHmacValid(obj_completeLogRecord);
					}

					if(!b_verified)
					{
						String str_existingHMAC = getHMAC(obj_completeLogRecord);

						// A failed check on a record that holds a real HMAC marks it "TAMPERED";
						// an empty HMAC or one already holding the device-error marker marks it
						// with that marker instead.
						if(str_existingHMAC != null && !str_existingHMAC.equalsIgnoreCase("") && !str_existingHMAC.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR"))
						{
							ASC_Util.invokeMethod(obj_logRecord, "setHmac", new Class[] {String.class}, new Object[]{ "TAMPERED" });
						}else
						{
							ASC_Util.invokeMethod(obj_logRecord, "setHmac", new Class[] {String.class}, new Object[]{ "PKCS11_DEVICE_CONNECTION_ERROR" });
						}

					}

					obj_completeLogRecord = null;

				}
			}
		}finally{
			if(obj_DAO != null){
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}	
	}

	/**
	 * Loads one log by the request's "logId" parameter and, if it holds a relying-party SSL
	 * certificate, puts a loaded certificate viewer form in the session as "certInfo"; otherwise
	 * "certInfo" stays removed.
	 */
	public String viewCertificate() throws Exception
	{
		HttpSession m_objSession = request.getSession(false);
		m_objSession.removeAttribute("certInfo");
		String str_logId = request.getParameter("logId");
		ASC_ConsoleDAO obj_consoleDAO = null;
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			Object obj_transactionLog = null;

			// A table name ending in "t" or "T" selects the archive entity SpocTransactionLogsT,
			// any other the live SpocTransactionLog; an empty table name throws here.
			if (!m_strTableName.substring(m_strTableName.length() - 1).equalsIgnoreCase("t")) {

				obj_transactionLog = (SpocTransactionLog) obj_consoleDAO.getRecordForId(SpocTransactionLog.class,
						Long.valueOf(str_logId));
			}
			else
			{
				obj_transactionLog = (SpocTransactionLogsT) obj_consoleDAO.getRecordForId(SpocTransactionLogsT.class,
						Long.valueOf(str_logId));

			}
			
			
			if (obj_transactionLog != null) 
			{
				String certificate=(String) ASC_Util.invokeMethod(obj_transactionLog, "getRelyingPartySslCert", null, null);
				if (!ASC_Util.isNullOrEmpty(certificate)) {

					ASC_CertificateViewerForm objCertViewerForm = new ASC_CertificateViewerForm();

					
					objCertViewerForm.loadCertificate(certificate);

					m_objSession.setAttribute("certInfo", objCertViewerForm);
				}
			}
		}finally
		{
			if(obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
			
		}
		return "view_certificate";

	}
	
	public String getTableName() {
		return m_strTableName;
	}

	public void setTableName(String m_strTableName) {
		this.m_strTableName = m_strTableName;
	}


	public String getQuery() {
		return m_strQuery;
	}

	public void setQuery(String m_strQuery) {
		this.m_strQuery = m_strQuery;
	}
	
	public String getPagingQuery() {
		return m_strPagingQuery;
	}
	
	public void setPagingQuery(String m_strPagingQuery) {
		this.m_strPagingQuery = m_strPagingQuery;
	}
	

}
