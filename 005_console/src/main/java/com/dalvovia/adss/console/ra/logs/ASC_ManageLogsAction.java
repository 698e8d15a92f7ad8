/*
 * Lists, searches and displays RA service transaction log records for the console. list() fixes
 * the module and log type, takes the mode and sort from request parameters and resolves the table
 * name into m_strTableName. It then runs doSearch, which builds a criteria from the shared form,
 * applies paging and ordering, and puts the matching records in the session as "logsList".
 * viewRequestResponse and viewCertificate look up one record by the "logId" parameter in the table
 * stored by the last list() call on this instance, so list() has to run first. Each public method
 * that opens a DAO clears and closes its session in a finally block, logs any exception and
 * returns its usual result name.
 */
package com.dalvovia.adss.console.ra.logs;

import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.ra.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.RaTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ASN1;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

public class ASC_ManageLogsAction extends ASC_CommonAction
{
	static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLogsAction.class);

	/**
	 * The one form for this action: the constructor registers it as the common form and getModel
	 * returns it, so request values bound to it are what doSearch filters on.
	 */
	private ASC_ManageLogsForm obj_manageLogsForm = new ASC_ManageLogsForm();
	
	int intFetchRecSize;
	
	/**
	 * Empty until list() resolves it from module, log type and mode; doSearch and both view
	 * methods read it.
	 */
	String m_strTableName = "";
	
	public ASC_ManageLogsAction()
	{
		setCommonForm(obj_manageLogsForm);
	}

	@Override
	public ASC_CommonForm getModel()
	{
		return obj_manageLogsForm;
	}

    public String list() throws Exception
    {
    	ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		
    	try
    	{
    		// Assumes a session already exists; with none, getSession(false) gives null and the
    		// next line throws into the catch below.
    		HttpSession obj_session = request.getSession(false);
    		obj_session.setAttribute("Module", "ADSS.Module.RA_SERVICE");
    		obj_session.setAttribute("LogType", "TRANSACTION_LOGS");
    		obj_manageLogsForm.setArchivingModule("ADSS.Module.RA_SERVICE");
    		obj_manageLogsForm.setArchivingLogType("TRANSACTION_LOGS");
    		
    		// The mode is only overridden when the parameter is sent; otherwise the form's current
    		// mode is kept and copied into the session.
    		if (request.getParameter("logMode") != null)
    		{
    			obj_manageLogsForm.setArchivingLogMode(request.getParameter("logMode"));
    		}
    		obj_session.setAttribute("LogMode", obj_manageLogsForm.getArchivingLogMode());
    		m_objLogManager.logDebug("LOG MODE : " + obj_manageLogsForm.getArchivingLogMode());
    		// Only the first table name returned for this module, type and mode is used.
    		String[] str_tables = getTableName(obj_manageLogsForm.getArchivingModule(), obj_manageLogsForm.getArchivingLogType(), obj_manageLogsForm.getArchivingLogMode());
		
    		m_strTableName = str_tables[0];
	
    		if (request.getParameter("sortColumn") != null)
    		{
    			obj_manageLogsForm.setSortedColumn(request.getParameter("sortColumn"));
    		}
    		if (request.getParameter("sortOrder") != null)
    		{
    			obj_manageLogsForm.setSortedOrder(request.getParameter("sortOrder"));
    		}
    		doSearch(obj_session, obj_DAO);
    		// The lowercased HMAC_ENABLE value drives the form's show-message flag.
    		GlobalSetting obj_gs = obj_DAO.loadGlobalSetting("HMAC_ENABLE");
			checkDisplaySettingsWithMaps(obj_session, "ADSS.Module.RA_SERVICE");
			
			obj_manageLogsForm.setShowMessage(obj_gs.getParameterValue().toLowerCase());
		}
    	catch (Exception e)
    	{
    		m_objLogManager.logException("Failed to list Ra Transaction logs", e);
    	}
    	finally
    	{
    		// Runs whether or not the search failed, so the DAO session is always released.
    		obj_DAO.clearSession();
			obj_DAO.closeSession();
    	}   	
    	m_objLogManager.logDebug("LOADING DONE");
		return "list";
    }

    public String load() throws Exception
    {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		
		try
		{
			HttpSession obj_session = request.getSession(false);
			// Copies the chosen log ID into the search filter so doSearch narrows to that record.
			obj_manageLogsForm.setSearchLogID(obj_manageLogsForm.getLogID());
		
    		doSearch(obj_session, obj_DAO);
    		
    		m_objLogManager.logDebug("LOADING DONE");
		}
		catch(Exception e)
		{
			m_objLogManager.logException("Failed to load RA tansaction of logId=" + obj_manageLogsForm.getLogID() , e);
			return "load";
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		
		return "load";
    }

    public String initSearch() throws Exception
    {
		// Drops any log ID restriction so a new search starts unfiltered.
		obj_manageLogsForm.setSearchLogID(null);
		return "search";
    }

    public String search() throws Exception
    {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		
		try
		{
			HttpSession obj_session = request.getSession(false);
		   	doSearch(obj_session, obj_DAO);
		   	m_objLogManager.logDebug(this.toString() + " **************SEARCH DONE**************");
		}
		catch(Exception e)
		{
			m_objLogManager.logException("Failed to search RA tansactions", e);
			return "moveToList";
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "moveToList";
    }
    
    public String viewRequestResponse() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();

		Object logs = null;

		// Clearing attributes left over from a previous view.
		obj_session.removeAttribute("contenttype");
		obj_session.removeAttribute("httprequest");
		obj_session.removeAttribute("httpresponse");

		String str_request = null;
		String str_response = null;
		String str_requestType = null;
		
		try
		{
			// Long.valueOf throws on a missing or non-numeric logId, which the outer catch logs;
			// the table is the one set by the last list().
			logs = obj_DAO.getRaTransactionLog(m_strTableName, Long.valueOf(request.getParameter("logId")));

			// The record comes back as a plain Object whose class depends on the table, so its
			// getters are called by reflection.
			str_request =(String) ASC_Util.invokeMethod(logs, "getRequest", null, null);
			str_response =(String) ASC_Util.invokeMethod(logs, "getResponse", null, null);
			
			str_requestType =(String) ASC_Util.invokeMethod(logs, "getRequestType", null, null);
			//should reverse it if encoded
			
			try
			{
				// A null or non-Base64 value throws here and stops decoding. If the request
				// decodes but the response fails, the request stays decoded and the response stays
				// raw.
				str_request = new String(Base64.getDecoder().decode(str_request),StandardCharsets.UTF_8);
				str_response = new String(Base64.getDecoder().decode(str_response),StandardCharsets.UTF_8);

			}
			catch(Exception e)
			{ 
				//nothing to do data is either not encoded or its binary data
			}
			
			if (str_requestType == null)
			{
				// With no request type, stale viewer data is removed and the view opens with
				// nothing to show.
				obj_session.removeAttribute("request_response_info");
				
				return ASC_ManageLogsForm.VIEW_REQUEST_RESPONSE;
			}
			else
			{
				// get Http Request and response
				if (str_requestType.equalsIgnoreCase("GetCACert") || (str_requestType.equalsIgnoreCase("GetCACaps")))
				{					
					// For these two types both fields hold encoded bytes: the request is a
					// serialized HashMap, and the response is either text or ASN.1.
					byte[] b_arrResDecoded = null;
					byte[] b_arrReqDecoded = null;
					
					try
					{
						if (str_request != null && str_request.length() > 0)
						{
							b_arrReqDecoded = ASC_Util.decode(str_request);
						}
							
						if (str_response != null && str_response.length() > 0)
						{	
							b_arrResDecoded = ASC_Util.decode(str_response);
						}
								
						HashMap obj_htReq = null;
										
						if (b_arrReqDecoded != null)
						{
							// A decoded object that is not a HashMap throws ClassCastException,
							// handled by the catch below.
							obj_htReq = (HashMap)ASC_Util.byteArrayToObject(b_arrReqDecoded);
							m_objLogManager.logInfo("Request Type = " + obj_htReq.get("operation"));
						}

						HashMap obj_httpReqResMap = new HashMap();

						if (obj_htReq != null)
						{
							obj_httpReqResMap.put("httprequest", obj_htReq);
						}
									
						if (b_arrResDecoded != null)
						{	
							// A GetCACaps response is shown as text in the platform default
							// charset, while a GetCACert response is parsed as ASN.1 and shown
							// through its toString.
							if(str_requestType.equalsIgnoreCase("GetCACaps"))
							{
								obj_httpReqResMap.put("httpresponse", new String(b_arrResDecoded));
							}
							else
							{
								ASN1 obj_asn1Response = new ASN1(b_arrResDecoded);
								obj_httpReqResMap.put("httpresponse", obj_asn1Response.toString());
							}
						}
									
						if (obj_session.getAttribute("http_request_response")!=null)
						{
							obj_session.removeAttribute("http_request_response");
						}							
						// Stored under its own key, separate from request_response_info, which the
						// other branches use.
						obj_session.setAttribute("http_request_response",obj_httpReqResMap);
						
						return ASC_ManageLogsForm.HTTP_REQUEST_RESPONSE;
					}
					catch (Exception ex)
					{
						m_objLogManager.logException("request mode is not http", ex);
						// Failures still route to the HTTP view; the error is only logged.
						return ASC_ManageLogsForm.HTTP_REQUEST_RESPONSE;
					}
				}
				else if (str_requestType.equalsIgnoreCase("PKCSReq")
						|| str_requestType.equalsIgnoreCase("GetCert")
						|| str_requestType.equalsIgnoreCase("CREATE")
						|| str_requestType.equalsIgnoreCase("REVOKE")
						|| str_requestType.equalsIgnoreCase("STATUS")
						|| str_requestType.equalsIgnoreCase("REGISTER_USER") )
				{

					ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
			
						// Both fields are decoded and parsed as ASN.1 for display, and the raw
						// decoded bytes are also kept in the session. Any decode or parse error
						// jumps to the outer catch before request_response_info is updated.
						if (str_requestType.equalsIgnoreCase("PKCSReq") || str_requestType.equalsIgnoreCase("GetCert"))
						{
							ASN1 obj_asn1Request = new ASN1(ASC_Util.decode(str_request));
							obj_requestResponseViewerActionForm.setRequest(obj_asn1Request.toString());
							obj_session.setAttribute("ASN_REQ_DATA", ASC_Util.decode(str_request));
							ASN1 obj_asn1Response = new ASN1(ASC_Util.decode(str_response));
							obj_requestResponseViewerActionForm.setResponse(obj_asn1Response.toString());
							obj_session.setAttribute("ASN_RESP_DATA", ASC_Util.decode(str_response));
							obj_session.setAttribute("contenttype", "text; charset=utf-8");
							
							
						}
						else
						{
							// The other four listed types are shown unchanged as XML text.
							obj_requestResponseViewerActionForm.setRequest(str_request);
							obj_requestResponseViewerActionForm.setResponse(str_response);
							obj_session.setAttribute("contenttype", "text/xml; charset=utf-8");
						}
							
							if (obj_session.getAttribute("request_response_info")!=null)
								obj_session.removeAttribute("request_response_info");
							
							obj_session.setAttribute("request_response_info",obj_requestResponseViewerActionForm);
							
							return ASC_ManageLogsForm.VIEW_REQUEST_RESPONSE;
									
				}
				
			}

			// General request and response
			ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();				
			// Request types not matched above fall through to here and are shown as XML text.
			obj_requestResponseViewerActionForm.setRequest(str_request);
			obj_requestResponseViewerActionForm.setResponse(str_response);
			obj_session.setAttribute("contenttype", "text/xml; charset=utf-8");

			if (obj_session.getAttribute("request_response_info")!=null)
			{
				obj_session.removeAttribute("request_response_info");
			}
			obj_session.setAttribute("request_response_info",obj_requestResponseViewerActionForm);

			return ASC_ManageLogsForm.VIEW_REQUEST_RESPONSE;
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Exception occurred :", ex);
			return ASC_ManageLogsForm.VIEW_REQUEST_RESPONSE;
		}
		finally
		{
			// Runs after every return above, including those inside the nested branches.
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
	}
    
    public String viewCertificate() throws Exception
    {
    	ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
    	HttpSession obj_session = request.getSession(false);
    	String certificate = "";
    	
    	m_objLogManager.logDebug("Transaction Log ID : " + request.getParameter("logId"));
    	
    	try
    	{
    		// Same lookup as viewRequestResponse: the table from the last list() and the numeric
    		// logId parameter.
    		Object obj_transactionLog = obj_DAO.getRaTransactionLog(m_strTableName, Long.valueOf(request.getParameter("logId")));
			ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
			// "ssl" selects the SSL certificate, and any other value selects the signing
			// certificate. A missing certType throws, and the exception is logged.
			if (request.getParameter("certType").equals("ssl"))
			{
				certificate =(String) ASC_Util.invokeMethod(obj_transactionLog, "getRelyingPartySslCert", null, null);
			}
			else
			{
				certificate =(String) ASC_Util.invokeMethod(obj_transactionLog, "getRelyingPartySigningCert", null, null);
			}
			// The viewer form parses the certificate string; the page reads it from the certInfo
			// session attribute.
			objCertActionForm.loadCertificate(certificate);
			obj_session.setAttribute("certInfo", objCertActionForm);
		}
    	catch(Exception ex)
    	{
    		m_objLogManager.logException("Unable to get specific Log Record", ex);
    		return "view_certificate";
		}
    	finally
    	{
    		obj_DAO.clearSession();
    		obj_DAO.closeSession();
    	}
		return "view_certificate";
    }
   
    /**
     * doSearch reads the table through this getter; setTableName can replace the value list()
     * resolved.
     */
    public String getTableName()
	{
		return m_strTableName;
	}

	public void setTableName(String a_strTableName) 
	{
		this.m_strTableName = a_strTableName;
	}
    
	private void doSearch(HttpSession m_session, ASC_ConsoleDAO obj_consoleDAO) throws Exception
	{
		try
		{			
			// The criteria combines the form's filters with the current table.
			Criteria obj_criteria = obj_consoleDAO.getServiceTransactionLogsCriteria(obj_manageLogsForm, getTableName());
			
			// Paging is applied to the criteria before any ordering is added.
			processPagingTraverse(obj_manageLogsForm, obj_criteria);

			if (!ASC_Util.isNullOrEmpty(obj_manageLogsForm.getSortedColumn()))
			{
				// Ordering is always by logs.id and is only added when sortedColumn does not match
				// "logs.id". For example, sortOrder "ASC" gives ascending, while null or any other
				// value gives descending.
				if(!obj_manageLogsForm.getSortedColumn().matches("logs.id"))
				{
					//Sorting
					obj_criteria.addOrder(("asc".equalsIgnoreCase(obj_manageLogsForm.getSortedOrder()) ?
							Order.asc("logs.id") : Order.desc("logs.id")));
				}
			}

			List<RaTransactionLog> list_records = getRecordsList(obj_manageLogsForm, obj_criteria);

			// Removed before the results are checked so an empty result leaves no stale list in
			// the session.
			m_session.removeAttribute("logsList");
			
			if (list_records != null && list_records.size() > 0)
			{
				// Each record's HMAC is checked before the list is published to the grid.
				verifyHmacForGrid(list_records);

				m_session.setAttribute("logsList", list_records);
			}
			// Archive settings are refreshed after every search, including an empty one.
			setArchiveSettings();
		}
		catch(Exception e)
		{
			// Rethrown so each calling action logs the failure and still releases its DAO in its
			// own finally block.
			throw e;
		}

	}

}
