package com.dalvovia.adss.console.certification.logs;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.enums.certification.ASC_CertificateType;
import com.dalvovia.adss.common.enums.certification.ASC_CertificationRequestType;
import com.dalvovia.adss.common.enums.certification.ASC_CertificationResponseStatus;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.certification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CertificationTransactionLog;
import com.dalvovia.adss.database.CertificationTransactionLogsT;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ASN1;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Console action for certification transaction logs. The form field is the model returned by
 * getModel and is registered as the common form in the constructor.
 */
public class ASC_ManageLogsAction extends ASC_CommonAction 
{
	private  static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLogsAction.class);
	private static final long serialVersionUID = 4130458738542189651L;
	
	final ASC_ManageLogsActionForm m_objLogsActionForm = new ASC_ManageLogsActionForm();
	
	public ASC_ManageLogsAction() 
	{
		setCommonForm(m_objLogsActionForm);
	}
	
	@Override
	public ASC_ManageLogsActionForm getModel() 
	{
		return m_objLogsActionForm;
	}
	
	/**
	 * This Method List Transaction Logs relevant to Certification Module.
	 * 
	 * @throws Exception
	 * @return result of {@link #search()}
	 */
	public String list() throws Exception
	{
		// Requires an existing session, because getSession(false) does not create one. Without it
		// the next line throws NullPointerException.
		HttpSession obj_session = request.getSession(false);
		//Set archive module name
		obj_session.setAttribute("Module", "ADSS.Module.CERTIFICATION_SERVICE");
		//Set transaction logs in request.
		obj_session.setAttribute("LogType", "TRANSACTION_LOGS");
		m_objLogsActionForm.setArchivingModule("ADSS.Module.CERTIFICATION_SERVICE");
		m_objLogsActionForm.setArchivingLogType("TRANSACTION_LOGS");
		
		// Each request parameter overrides the form only when present; otherwise the value already
		// on the form is kept.
		if(request.getParameter("sortColumn") != null)
		{
			m_objLogsActionForm.setSortedColumn(request.getParameter("sortColumn"));
		}
		if(request.getParameter("sortOrder") != null)
		{
			m_objLogsActionForm.setSortedOrder(request.getParameter("sortOrder"));
		}
		if(request.getParameter("logMode") != null)
		{
			//Set Log Mode Name
			m_objLogsActionForm.setArchivingLogMode(request.getParameter("logMode"));
		}
		// Stored after any override, so the session holds the same mode that search() uses to pick
		// the table.
		obj_session.setAttribute("LogMode", m_objLogsActionForm.getArchivingLogMode());
		
		m_objLogManager.logDebug("LOG MODE : "+m_objLogsActionForm.getArchivingLogMode());
		
		return search();
	}
	
	/**
	 * This method fetch a particular log record detail from log table.
	 * 
	 * @throws Exception if unable to perform any operation on persistence
	 * layer.
	 * @return 'load'
	 */
	public String load() throws Exception
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		// Removed before the lookup so that a failed load never shows the list from a previous
		// page.
		obj_session.removeAttribute("logsList");
		try
		{
			//Set archive module name
			obj_session.setAttribute("Module", "ADSS.Module.CERTIFICATION_SERVICE");
			//Set transaction logs in request.
			obj_session.setAttribute("LogType", "TRANSACTION_LOGS");
			m_objLogsActionForm.setArchivingModule("ADSS.Module.CERTIFICATION_SERVICE");
			m_objLogsActionForm.setArchivingLogType("TRANSACTION_LOGS");	
		
			//Get current log table.
			String str_tableClassName = getTableName(m_objLogsActionForm.getArchivingModule(), m_objLogsActionForm.getArchivingLogType(), m_objLogsActionForm.getArchivingLogMode())[0];
			// The log ID is parsed as int. A non-numeric or out-of-range value throws
			// NumberFormatException, which is logged and leaves logsList unset.
			List obj_list = obj_DAO.loadTransactionsLog(Integer.parseInt(m_objLogsActionForm.getLogID()), str_tableClassName);
			makeTransactionViewable(obj_list);
			obj_session.setAttribute("logsList", obj_list);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Unable to get specific Log Record", ex);
		}
		finally 
		{
			// Cleared and closed on every path, including failures.
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "load";
	}
	
	
	/**
	 * Calls before {@link #search()} method to initialize Search creteria form variables.
	 * @throws Exception
	 * @returns 'initSearch'
	 */
	public String initSearch() throws Exception
	{
		getRequestSession().setAttribute("list_LicenseFilteredRequestType", ASC_CertificationRequestType.getLicenseFilteredRequestType());
		getRequestSession().setAttribute("list_LicenseFilteredCertificateType", ASC_CertificateType.getLicenseFilteredCertificateType());
		
		return "initSearch";
	}
	
	/**
	 * Searches and returns list of transaction logs page wise. 
	 * @return {@link String}
	 * @throws Exception
	 */
	public String search() throws Exception
	{	
		ASC_ConsoleDAO obj_certDAO = new ASC_ConsoleDAO();
		try 
		{
			HttpSession obj_session = request.getSession(false);
			
			Criteria obj_criteria = getCertLogsCriteria(obj_certDAO);
			//Traverse over paged list.
			processPagingTraverse(m_objLogsActionForm, obj_criteria);
			/*
			 * If sort column is not empty and its name does not match "certLog.id" then 
			 * add order by clause on "certLog.id" either in 
			 * ascending or descending order.
			 */
			if(!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getSortedColumn()) && !m_objLogsActionForm.getSortedColumn().matches("certLog.id"))
			{
				// matches() takes a regular expression that must cover the whole string, and its
				// dot matches any character. Any sortOrder other than "asc" (ignoring case),
				// including none, orders by descending ID.
				obj_criteria.addOrder("asc".equalsIgnoreCase(m_objLogsActionForm.getSortedOrder())?Order.asc("certLog.id"):Order.desc("certLog.id"));
			}
			//Prepare list against appropriate page number.
			List ls_certificationLogs = getRecordsList(m_objLogsActionForm, obj_criteria);
			/*
			 * If search logs is not null or empty then verify HMAC of the listed logs. 
			 */
			if(!ASC_Util.isNullorEmpty(ls_certificationLogs))
			{
				// HMAC	
				this.verifyHmacForGrid(ls_certificationLogs);
			}
			// Runs after HMAC verification, so verification receives the values as loaded, before
			// codes are replaced by labels.
			makeTransactionViewable(ls_certificationLogs);
			obj_session.setAttribute("logsList", ls_certificationLogs);
			checkDisplaySettingsWithMaps( obj_session, "ADSS.Module.CERTIFICATION_SERVICE" );
			m_objLogsActionForm.setShowMessage(isHmacEnable().toLowerCase(Locale.getDefault()));
		}
		catch (Exception e) 
		{	
			// Failures are not rethrown. The result is always "search", and logsList is removed
			// so that a list from an earlier call is not shown.
			m_objLogManager.logException("failed to search certification logs", e);
			HttpSession obj_failedSession = request.getSession(false);
			if(obj_failedSession != null)
				obj_failedSession.removeAttribute("logsList");
		}
		finally
		{
			obj_certDAO.clearSession();
			obj_certDAO.closeSession();
		}	
	
		return "search";
	}
	
	/**
	 * Makes Certification transaction logs viewable.
	 * @param a_lsTransactionLogs transaction logs
	 */
	public void makeTransactionViewable(List a_lsTransactionLogs)
	{
		//Make transaction viewable.
		Optional.ofNullable(a_lsTransactionLogs).orElse(Collections.emptyList()).forEach((obj_certLog)-> {
				try
				{
					try
					{
						// Accepts either entity type. An element of any other type makes the
						// second cast throw, and the outer catch logs it and skips that element.
						// The getters and setters below are called by name, so both types must
						// expose them.
						obj_certLog = (CertificationTransactionLog)obj_certLog;
					}
					catch(ClassCastException ex)
					{
						obj_certLog = (CertificationTransactionLogsT)obj_certLog;
					}
					//Get error message and set it in log request bean.
					String str_errorCode = (String)ASC_Util.invokeMethod(obj_certLog, "getErrorCode", null, null);
					// The message is set only when an error code exists; otherwise it is left as
					// loaded.
					if(null != str_errorCode)
						ASC_Util.invokeMethod(obj_certLog, "setMessage", new Class[] {String.class}, new Object[] {ASC_ErrorMessage.getCompleteCodeMessage(str_errorCode)});
					
					/*Get request type label and set it in log list
					 * 	Value is not valdiated here, as it comes from DB according to existing enumerations only
					 */
					String str_requestType = (String)ASC_Util.invokeMethod(obj_certLog, "getRequestType", null, null);
					// "N/A" is kept as is. Any other value must be an exact
					// ASC_CertificationRequestType constant name, or valueOf throws and the
					// remaining fields of this row stay unconverted.
					str_requestType = str_requestType.equalsIgnoreCase("N/A") ? "N/A" : ASC_CertificationRequestType.valueOf(str_requestType).getLabel();
					ASC_Util.invokeMethod(obj_certLog, "setRequestType", new Class[] {String.class}, new Object[] {str_requestType});
					
					/*Get Certificate type label and set it in log list
					 * 	Value is not valdiated here, as it comes from DB according to existing enumerations only
					 */
					String str_certificateType = (String)ASC_Util.invokeMethod(obj_certLog, "getCertificateType", null, null);
					// valueOf throws on a null or unknown name, which leaves the response status
					// below unconverted for this row.
					ASC_Util.invokeMethod(obj_certLog, "setCertificateType", new Class[] {String.class}, new Object[] {ASC_CertificateType.valueOf(str_certificateType).getLabel()});
					
					/*Get Response Status label and set it in log list
					 * 	Value is not valdiated here, as it comes from DB according to existing enumerations only
					 */
					String str_responseStatus = (String)ASC_Util.invokeMethod(obj_certLog, "getResponseStatus", null, null);
					ASC_Util.invokeMethod(obj_certLog, "setResponseStatus", new Class[] {String.class}, new Object[] {ASC_CertificationResponseStatus.valueOf(str_responseStatus).getLabel()});
				}
				catch(Exception ex)
				{
					m_objLogManager.logException(ex.getMessage(), ex);
				}
		});
	}
	
	/**
	 * Provides criteria to fetch only data which meetings search criteria .
	 * @param a_objConsoleDAO - Console DAO object
	 * @return Criteria Object
	 * @throws Exception
	 */
	private Criteria getCertLogsCriteria(ASC_ConsoleDAO a_objConsoleDAO) throws Exception
	{
		// The first name from getTableName is loaded as an entity class in
		// com.dalvovia.adss.database, so the log mode decides which mapped table is queried.
		String str_certTableName = getTableName("ADSS.Module.CERTIFICATION_SERVICE", "TRANSACTION_LOGS", m_objLogsActionForm.getArchivingLogMode())[0];
		/*
		 *  Get certification transaction logs criteria object. As soon as archive module name and log type
		 * is certification logs and TRANSACTION respectively. 
		 * createCriteria(Class) call awaits for Archive log table name e.g CertificationTransactionLogs
		 */
		Criteria obj_criteria = a_objConsoleDAO.getSession().createCriteria(Class.forName("com.dalvovia.adss.database."+str_certTableName), "certLog");
		//Following operation will executed only when user only wants to get paged logs, not all logs.
		if(!"showALL".equals(m_objLogsActionForm.getFetchDirection()))
		{
			//If Log ID has been submitted, create equal , id = <value> criteria at runtime.
			if(!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getLogID()))
			{
				try
				{
					// A non-numeric log ID is ignored and the other filters still apply, so the
					// search is simply not narrowed by ID.
					obj_criteria.add(Restrictions.eq("certLog.id", Long.valueOf(m_objLogsActionForm.getLogID())));
				}
				catch(NumberFormatException ex)
				{
					//Nothing to do.
				}
			}
			//If Certificate Alias has been submitted, create case-insensitive like criteria on certificateId at runtime.
			if(!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getCertificateAlias()))
				obj_criteria.add(Restrictions.ilike("certLog.certificateId", m_objLogsActionForm.getCertificateAlias(), MatchMode.ANYWHERE));
			//If Request Type has been submitted, create equal , requestType = <value> criteria at runtime.
			if(!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getRequestType()))
				obj_criteria.add(Restrictions.eq("certLog.requestType", m_objLogsActionForm.getRequestType()));
			//If Certificate Type has been submitted, create equal , certificateType = <value> criteria at runtime.
			if(!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getCertificateType()))
				obj_criteria.add(Restrictions.eq("certLog.certificateType", m_objLogsActionForm.getCertificateType()));
			//If Response Status has been submitted, create equal , responseStatus = <value> criteria at runtime.
			if(!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getResponseStatus()))
				obj_criteria.add(Restrictions.eq("certLog.responseStatus", m_objLogsActionForm.getResponseStatus()));
			//If Request Time From has been submitted create >= date criteria.
			if(!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getRequestTimeFrom()))
				obj_criteria.add(Restrictions.ge("certLog.requestTime", getDate(m_objLogsActionForm.getRequestTimeFrom())));
			//If Request Time To has been submitted create < date criteria
			if(!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getRequestTimeTo()))
				obj_criteria.add(Restrictions.lt("certLog.requestTime", getDate(m_objLogsActionForm.getRequestTimeTo())));
			//If Response Time From has been submitted create >= date criteria.
			if(!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getResponseTimeFrom()))
				obj_criteria.add(Restrictions.ge("certLog.responseTime", getDate(m_objLogsActionForm.getResponseTimeFrom())));
			//If Response Time To has been submitted create < date criteria.
			if(!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getResponseTimeTo()))
				obj_criteria.add(Restrictions.lt("certLog.responseTime", getDate(m_objLogsActionForm.getResponseTimeTo())));
			//If RelyingPartyID has been submitted, create case-insensitive like criteria on relyingPartyId at runtime.
			if(!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getRelyingPartyId()))
				obj_criteria.add(Restrictions.ilike("certLog.relyingPartyId", m_objLogsActionForm.getRelyingPartyId(), MatchMode.ANYWHERE));
		}
		//Call setArchiveSettings
		setArchiveSettings();
		
		// With fetch direction "showALL" every filter above is skipped. The time ranges are
		// half-open, with From inclusive and To exclusive, so the same value in both fields
		// matches nothing. Alias and relying-party ID match case-insensitively anywhere, so "abc"
		// matches "xABCy". setArchiveSettings runs in both cases.
		return obj_criteria;
	}

	
	public String viewRequestResponseXML() throws Exception 
	{
		HttpSession obj_session = request.getSession(false);
		if(obj_session.getAttribute("request_response_info") != null)
		{
			obj_session.removeAttribute("request_response_info");
		}
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		//create a temporary object.
		Object logs = null;
		obj_session.removeAttribute("contenttype");
		ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
		// Only RuntimeException is caught. Any other exception, such as a checked one from ASN1
		// parsing, propagates after the finally block has closed the DAO session and stored the
		// form.
		try
		{
			String str_certTableName = getTableName("ADSS.Module.CERTIFICATION_SERVICE", "TRANSACTION_LOGS",	m_objLogsActionForm.getArchivingLogMode())[0];
			List list_newData = obj_DAO	.loadTransactionsLog(Integer.parseInt(m_objLogsActionForm.getLogID()), str_certTableName);
			// If no row is returned, get(0) throws IndexOutOfBoundsException, and a non-numeric
			// log ID throws NumberFormatException. Both are caught below and leave an empty form.
			logs = list_newData.get(0);
			if (logs != null) 
			{
				//Get request and respose from data objects
				String str_requestData = (String)ASC_Util.invokeMethod(logs, "getRequestXml", null, null);
				String str_responseData = (String)ASC_Util.invokeMethod(logs, "getResponseXml", null, null);
				try
				{
					// Both decodes share one catch. If the request decodes but the response is not
					// valid Base64, the request stays decoded and the response keeps its raw
					// stored text.
					if(str_requestData != null)str_requestData = new String(Base64.getDecoder().decode(str_requestData), StandardCharsets.UTF_8);
					if(str_responseData != null)str_responseData = new String(Base64.getDecoder().decode(str_responseData), StandardCharsets.UTF_8);
				}
				catch(IllegalArgumentException ex)
				{
					//ignore this exception
				}
				
				//Get Request XML
				if (str_requestData != null && str_requestData.contains("xml")) 
				{
					obj_session.setAttribute("contenttype", "text/xml; charset=utf-8");
					obj_requestResponseViewerActionForm.setRequest(str_requestData);
				}
				else if (str_requestData != null) 
				{
					byte[] byte_asnData = null;
					try 
					{
						byte_asnData =(ASC_Util.decode(str_requestData));
					} 
					catch (Exception ex) 
					{
						// The fallback decodes the raw stored column rather than the string above,
						// since that string may already have been Base64-decoded into UTF-8 text.
						byte_asnData = Base64.getDecoder().decode((String)ASC_Util.invokeMethod(logs, "getRequestXml", null, null));
					}
					obj_session.setAttribute("contenttype", "text/plain; charset=utf-8");
					obj_session.setAttribute("ASN_REQ_DATA", byte_asnData);
					ASN1 asn_request = new ASN1(byte_asnData);
					obj_requestResponseViewerActionForm.setRequest(asn_request.toString());
				}
				// Get Response XML
				if (str_responseData != null && str_responseData.contains("xml")) 
				{
					obj_session.setAttribute("contenttype", "text/xml; charset=utf-8");
					obj_requestResponseViewerActionForm.setResponse(str_responseData);
				} 
				else if (str_responseData != null) 
				{
					byte[] byte_asnData = null;
					try 
					{
						byte_asnData =(ASC_Util.decode(str_responseData));
					}
					catch (Exception ex) 
					{
						byte_asnData = Base64.getDecoder().decode((String)ASC_Util.invokeMethod(logs, "getResponseXml", null, null));
					}
					obj_session.setAttribute("contenttype", "text/plain; charset=utf-8");
					obj_session.setAttribute("ASN_RESP_DATA", byte_asnData);
					ASN1 asn_response = new ASN1(byte_asnData);
					obj_requestResponseViewerActionForm.setResponse(asn_response.toString());
				}
			}
		}
		catch (RuntimeException ex) 
		{
			m_objLogManager.logException("Exception occurred : ", ex);
		} 
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
			// Stored on every path, so the viewer always finds a form, which is empty after a
			// failure.
			obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
		}
		return "view_request_response";
	}
	

	public String viewBackendRequestResponse() throws Exception 
	{
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		Object logs = null;
		try
		{
			String str_certTableName = getTableName("ADSS.Module.CERTIFICATION_SERVICE", "TRANSACTION_LOGS",	m_objLogsActionForm.getArchivingLogMode())[0];
			List list_newData = obj_DAO	.loadTransactionsLog(Integer.parseInt(m_objLogsActionForm.getLogID()), str_certTableName);
			logs = list_newData.get(0);
			ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
			
			if (logs != null) 
			{
				//Get request and respose from data objects
				String str_requestData = (String)ASC_Util.invokeMethod(logs, "getBackendRequest", null, null);
				String str_responseData =(String)ASC_Util.invokeMethod(logs, "getBackendResponse", null, null);
				
				try
				{
					if(str_requestData !=  null) str_requestData = new String((Base64.getDecoder().decode((str_requestData))), StandardCharsets.UTF_8);
					if(str_responseData != null) str_responseData = new String((Base64.getDecoder().decode((str_responseData))), StandardCharsets.UTF_8);
				}
				catch(IllegalArgumentException ex)
				{
					//ignore this exception
				}
				
				//Get Request XML
				if (str_requestData != null) 
				{
					if(str_requestData.contains("xml"))
					{
						obj_session.setAttribute("contenttype", "text/xml; charset=utf-8");
						obj_requestResponseViewerActionForm.setRequest(str_requestData);
					}
					else 
					{
						obj_session.setAttribute("contenttype", "text/plain; charset=utf-8");
						try 
						{
							byte[] byte_asnData = (ASC_Util.decode(str_requestData));
							obj_session.setAttribute("ASN_REQ_DATA", byte_asnData);
							ASN1 asn_request = new ASN1(byte_asnData);
							obj_requestResponseViewerActionForm.setRequest(asn_request.toString());
						}
						catch (Exception ex) 
						{
							// Content that fails ASN.1 decoding is shown as text. A null, empty or
							// literal "null" value is shown as empty.
							obj_requestResponseViewerActionForm.setRequest(!ASC_Util.isNullOrEmpty(str_requestData) && !str_requestData.equalsIgnoreCase("null") ? str_requestData : "");
						} 
					}
				}
				else 
				{
					obj_requestResponseViewerActionForm.setRequest("");
				}

				// Get Response XML
				if (str_responseData != null) 
				{
					if (str_responseData.contains("xml")) 
					{
						obj_session.setAttribute("contenttype", "text/xml; charset=utf-8");
						obj_requestResponseViewerActionForm.setResponse(str_responseData);
					} 
					else 
					{
						obj_session.setAttribute("contenttype", "text/plain; charset=utf-8");
						try 
						{
							byte[] byte_asnData = (ASC_Util.decode(str_responseData));
							obj_session.setAttribute("ASN_RESP_DATA", byte_asnData);
							ASN1 asn_response = new ASN1(byte_asnData);
							obj_requestResponseViewerActionForm.setResponse(asn_response.toString());
						}
						catch (Exception ex) 
						{
							obj_requestResponseViewerActionForm.setResponse(!ASC_Util.isNullOrEmpty(str_responseData) && !str_responseData.equalsIgnoreCase("null") ? str_responseData : "");
						}
					}
				}
				else
				{
					obj_requestResponseViewerActionForm.setResponse("");
				}
			}
			if (obj_session.getAttribute("request_response_info") != null) 
			{
				obj_session.removeAttribute("request_response_info");
			}
			// Reached only on success. A failure earlier in the try leaves any form from a
			// previous view in the session.
			obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
		}
		catch (RuntimeException ex) 
		{
			m_objLogManager.logException("Exception occurred : ", ex);
		} 
		finally 
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "view_request_response";
	}
	
	
	/*
	 * This function is to view the Certificate in the popup
	*/
	public String viewCertificate() throws Exception
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		obj_session.removeAttribute("certInfo");
		m_objLogManager.logDebug("Transaction Log ID : " + request.getParameter("logId"));
		try
		{
			String str_certTableName = getTableName("ADSS.Module.CERTIFICATION_SERVICE", "TRANSACTION_LOGS", m_objLogsActionForm.getArchivingLogMode())[0];
			// logId is read from the request rather than the form and is parsed as long. The other
			// loaders parse the form's log ID as int.
			List obj_list = obj_DAO.loadTransactionsLog(Long.parseLong(request.getParameter("logId")), str_certTableName);
			// Casts only to CertificationTransactionLog. A row of another type throws
			// ClassCastException, which is logged and leaves certInfo unset.
			CertificationTransactionLog obj_certificationTransactionLog = (CertificationTransactionLog)obj_list.get(0);
			ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
			String certificate = "";
			// Only "ssl" selects the SSL certificate, and any other value selects the signing
			// certificate. A missing certType parameter throws NullPointerException, which is
			// logged below.
			if(request.getParameter("certType").equals("ssl"))
			{
				certificate = obj_certificationTransactionLog.getRelyingPartySslCert();
			}
			else
			{
				certificate = obj_certificationTransactionLog.getRelyingPartySigningCert();
			}
			objCertActionForm.loadCertificate(certificate);
			obj_session.setAttribute("certInfo", objCertActionForm);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Unable to get specific Log Record", ex);
		}
		finally 
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "view_certificate";
	}
	
}
