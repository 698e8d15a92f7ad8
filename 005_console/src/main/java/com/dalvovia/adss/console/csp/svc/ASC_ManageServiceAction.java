/*
 * Backs the console page that shows and changes the CSP service's settings and starts, stops or
 * restarts its service instances. preload reads each stored CspServiceSetting through
 * ASC_ConsoleDAO into the shared form and asks a service manager client for the selected
 * instance's status. It checks the HMAC of those settings and saves an XML snapshot of the form in
 * the inherited m_strBeforeStateXML. update, startWebService, stopWebService, restartWebService
 * and restartAllWebService each check the request token, pass that snapshot to processUpdate and
 * leave result messages in the session. testUrl builds a query URL and tests it on a background
 * thread. Each method opens its own DAO and closes it in a finally block.
 */
package com.dalvovia.adss.console.csp.svc;

import com.dalvovia.adss.common.enums.csp.ASC_CspServiceSettingsEnum;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_TestingServiceUrlThread;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.csp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CspServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

/**
 * Implements ValidationErrorAware, so after validate reports errors the framework asks
 * actionErrorOccurred which result to render.
 */
public class ASC_ManageServiceAction extends ASC_CommonAction implements ValidationErrorAware
{
	/**
	 * Static so that the static isProxyModeEnabled can log through it as well.
	 */
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageServiceAction.class);
	

	/**
	 * One form per action instance, created in the constructor; every action method reads and
	 * writes this same object.
	 */
	private ASC_ManageServiceForm m_objManageServiceForm;
	
	/**
	 * Result used after validation errors; it stays "input" unless validate sets it to "smPage"
	 * for a failed update.
	 */
	private String m_errorResult = "input";

	public ASC_ManageServiceAction()
	{
		this.m_objManageServiceForm = new ASC_ManageServiceForm();
	}

	/**
	 * Returns the form instance created in the constructor, never a new one.
	 */
	public ASC_ManageServiceForm getModel()
	{
		return m_objManageServiceForm;
	}

    @Override
    public String actionErrorOccurred(String currentResultName) 
    {
        return m_errorResult;
    }

	@Override
   public void validate()
	{		
		// Which action method the request targets, read from the "method" request parameter.
		final String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();		
		
		m_objManageServiceForm.validate(this,request.getSession(false));
       
		if (this.hasErrors())
		{
			// The page must be shown again with its dropdowns filled, so a failed update reloads
			// them before redirecting to "smPage".
			switch(actionMethod) {
				case "update":
					m_objManageServiceForm.setMethod("update");
					// A failure while loading the lists is logged and swallowed, so the validation
					// errors still decide the outcome.
					try {
						loadAvaialbleDropdownLists(m_objManageServiceForm);
					} catch (Exception ex) {
						Logger.getLogger(ASC_ManageServiceForm.class.getName()).log(Level.SEVERE, null, ex);
					}
					m_errorResult = "smPage";
					break;
					
				case "smPage":
					break;
				
			}		    
		}		
	}
	/**
	 * Fills the form and session for the service page. Returns "smPage" even when the status query
	 * fails, because that failure only sets the status to "WSNotConnected".
	 */
	public String preload() throws Exception
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
		HttpSession obj_session = request.getSession(false);
		// Starts as "VERIFIED"; each later check runs only while it still holds, so the first
		// non-verified result is kept. Example: if LOG_CSP_TRANSACTIONS yields "TAMPERED", the
		// remaining settings are not checked and "TAMPERED" stays.
		String str_hmacResult = "VERIFIED";
		
		List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
				
		request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
		
		// Keeps a submitted address; otherwise defaults to the first known address. Example: empty
		// form address with list [a, b] selects a.
		if(m_objManageServiceForm.getWebServiceAddress() != null && !m_objManageServiceForm.getWebServiceAddress().equals(""))
		{
			m_objManageServiceForm.setWebServiceAddress(m_objManageServiceForm.getWebServiceAddress());
		}
		else if(list_WebServiceAddresses != null && !list_WebServiceAddresses.isEmpty())
		{
			m_objManageServiceForm.setWebServiceAddress(list_WebServiceAddresses.get(0));
		}
		
		// The logged-in user's certificate from the session is passed to the service manager
		// client.
		String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		try
		{
			m_objLogManager.logDebug("Web Service Address : " + m_objManageServiceForm.getWebServiceAddress());
			
			// null or "none" means no instance is selected, giving "WSNotConnected". "ALL" sets
			// the status to "ALL" without contacting any service; any other address is queried.
			if(m_objManageServiceForm.getWebServiceAddress() != null && !m_objManageServiceForm.getWebServiceAddress().equals("none"))
			{
				if(!m_objManageServiceForm.getWebServiceAddress().equals("ALL"))
				{
					ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient("CSP", 
																m_objManageServiceForm.getWebServiceAddress(),str_userCert);
					
					obj_smCient.setLogManager(m_objLogManager);
					m_objManageServiceForm.setWebServiceStatus(obj_smCient.getServiceStatus());
				}
				else
				{
					m_objManageServiceForm.setWebServiceStatus("ALL");
				}
			}
			else
			{
				m_objManageServiceForm.setWebServiceStatus("WSNotConnected");
			}
		}
		catch(Exception ex)
		{
			// Any failure while reaching the service is logged and shown as "WSNotConnected"
			// instead of aborting the page load.
			m_objLogManager.logException(ex.getMessage(), ex);
			m_objManageServiceForm.setWebServiceStatus("WSNotConnected");
		}
			
		List list_hmacKeys = obj_DAO.loadHmacKeys();

		// Copies the key ids into a new list, casting each one to String, and stores it in the
		// session for the HMAC key dropdown.
		ArrayList list_hmacKey = new ArrayList();
		for (Object list_hmacKey1 : list_hmacKeys) {
			String str_keyId = (String) list_hmacKey1;
			list_hmacKey.add(str_keyId);
		}

		obj_session.setAttribute("hmacKeysList", list_hmacKey);  
		
		// For each setting, a missing database row leaves the form field unchanged and skips its
		// HMAC check.
		CspServiceSetting obj_HmacKeyForOtpSettings = obj_DAO.getCspServiceSetting(ASC_CspServiceSettingsEnum.HMAC_KEY_FOR_OTP.name());
        if(obj_HmacKeyForOtpSettings != null)
        {
            m_objManageServiceForm.setHmacKeyForOtp(obj_HmacKeyForOtpSettings.getParameterValue());
            str_hmacResult = verifyHmacForSingleObject(obj_HmacKeyForOtpSettings);
        }
        
        CspServiceSetting obj_logCspTransactionsSettings = obj_DAO.getCspServiceSetting(ASC_CspServiceSettingsEnum.LOG_CSP_TRANSACTIONS.name());        
        if(obj_logCspTransactionsSettings != null)
        {
            // Boolean.valueOf gives true only for "true" in any case; any other value, including
            // null, gives false.
            m_objManageServiceForm.setLogCspTransactions(Boolean.valueOf(obj_logCspTransactionsSettings.getParameterValue()));
            if("VERIFIED".equals(str_hmacResult))
            {
                str_hmacResult = verifyHmacForSingleObject(obj_logCspTransactionsSettings);
            }
        }
        
        CspServiceSetting obj_logReadOperations = obj_DAO.getCspServiceSetting(ASC_CspServiceSettingsEnum.LOG_READ_OPERATIONS.name());        
        if(obj_logReadOperations != null)
        {
            m_objManageServiceForm.setLogReadOperations(Boolean.valueOf(obj_logReadOperations.getParameterValue()));
            if("VERIFIED".equals(str_hmacResult))
            {
                str_hmacResult = verifyHmacForSingleObject(obj_logReadOperations);
            }
        }
        
        CspServiceSetting obj_cspProxyService = obj_DAO.getCspServiceSetting(ASC_CspServiceSettingsEnum.ENABLE_PROXY.name());
        if(obj_cspProxyService != null)
        {
            m_objManageServiceForm.setCspServiceProxy(obj_cspProxyService.getParameterValue());
            if("VERIFIED".equals(str_hmacResult))
            {
                str_hmacResult = verifyHmacForSingleObject(obj_cspProxyService);
            }
        }

		CspServiceSetting obj_cspServiceAddresses = obj_DAO.getCspServiceSetting(ASC_CspServiceSettingsEnum.CSP_SERVICE_ADDRESSES.name());
        // A comma-separated value becomes an array, e.g. "a,b" gives ["a", "b"]; a null or empty
        // value leaves the form's addresses untouched.
        if(obj_cspServiceAddresses != null && !ASC_Util.isNullOrEmpty(obj_cspServiceAddresses.getParameterValue()))
        {
			m_objManageServiceForm.setCspServiceAddresses(obj_cspServiceAddresses.getParameterValue().split(","));
            if("VERIFIED".equals(str_hmacResult))
            {
                str_hmacResult = verifyHmacForSingleObject(obj_cspServiceAddresses);
            }
        }

        CspServiceSetting obj_cspProfile = obj_DAO.getCspServiceSetting(ASC_CspServiceSettingsEnum.CSP_PROFILE.name());
		if(obj_cspProfile != null)
		{
			m_objManageServiceForm.setCspProfile(obj_cspProfile.getParameterValue());
			if("VERIFIED".equals(str_hmacResult))
			{
				str_hmacResult = verifyHmacForSingleObject(obj_cspProfile);
			}
		}
		
		CspServiceSetting obj_cspClientID = obj_DAO.getCspServiceSetting(ASC_CspServiceSettingsEnum.CSP_CLIENT_ID.name());
        if(obj_cspClientID != null && !ASC_Util.isNullOrEmpty(obj_cspClientID.getParameterValue()))
        {
			m_objManageServiceForm.setOriginatorId(obj_cspClientID.getParameterValue());
            if("VERIFIED".equals(str_hmacResult))
            {
                str_hmacResult = verifyHmacForSingleObject(obj_cspClientID);
            }
        }

		// In proxy mode the stored client secret is looked up only to see if one exists. The form
		// receives a fixed mask, never the secret itself.
		if(m_objManageServiceForm.getCspServiceProxy().equalsIgnoreCase("True")){
			String str_clientSecret = HouseKeeper.getHouseRecord(ASC_CspServiceSettingsEnum.CSP_CLIENT_SECRET.name(), "SECURE_INFO");
			if(!ASC_Util.isNullOrEmpty(str_clientSecret)){
				m_objManageServiceForm.setClientSecret("•••••••••••••••••");
			}
		}
		
		CspServiceSetting obj_tlsClientCert = obj_DAO.getCspServiceSetting(ASC_CspServiceSettingsEnum.TLS_CLIENT_CERT.name());
        // A non-empty TLS client certificate turns SSL on in the form; a missing or empty one
        // turns it off.
        if(obj_tlsClientCert != null && obj_tlsClientCert.getParameterValue() != null && !obj_tlsClientCert.getParameterValue().isEmpty())
        {
			m_objManageServiceForm.setSslCertificate(obj_tlsClientCert.getParameterValue());
			m_objManageServiceForm.setCommunicateOverSSL(true);
            if("VERIFIED".equals(str_hmacResult))
            {
                str_hmacResult = verifyHmacForSingleObject(obj_tlsClientCert);
            }
        }
		else
        {
			m_objManageServiceForm.setCommunicateOverSSL(false);
        }
		

		Map<String, String> map_sslClientAuthCertLabelValueBeans = obj_DAO.getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
        if(map_sslClientAuthCertLabelValueBeans != null && !map_sslClientAuthCertLabelValueBeans.isEmpty())
        {
			// The old list is removed before the new one is set. When no certificates exist it is
			// only removed, so no stale list remains in the session.
			obj_session.removeAttribute("list_sslClientAuthCertificates");
            obj_session.setAttribute("list_sslClientAuthCertificates", map_sslClientAuthCertLabelValueBeans);
        }
        else
        {
        	obj_session.removeAttribute("list_sslClientAuthCertificates");
        }
		
		// Warns only when HMAC checking is enabled and some setting failed. A PKCS#11 device
		// connection error gets its own message, and the result is kept in the form so update can
		// warn again.
		if(Boolean.valueOf(isHmacEnable()) && !"VERIFIED".equals(str_hmacResult))
		{
			if("PKCS11_DEVICE_CONNECTION_ERROR".equals(str_hmacResult))
			{
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			}
			else {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
			}
			
			m_objManageServiceForm.setHmac(str_hmacResult);
		}
		// Cleared first so that, if createXML fails, no older snapshot is left behind. The
		// snapshot is taken after all fields are loaded and serves as the before-state for later
		// processUpdate calls.
		m_strBeforeStateXML = null;
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageServiceForm, null);
		}
		finally
		{
			// Runs on both success and exception, so the DAO session is always released.
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		
		return "smPage";
	}
	
	/**
	 * Applies the submitted settings. It warns again if preload found tampered settings or could
	 * not reach the HMAC device, but continues with the update either way.
	 */
	public String update() throws Exception
	{
		// Without a valid token nothing is changed and "notAuthorized" is returned.
		if(!isValidToken())
			return "notAuthorized";
		
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
		
		if(m_objManageServiceForm.getHmac().equals("TAMPERED")){
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");		
		
		}
		else if(m_objManageServiceForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");		
		}
		
		 // Passes the module keys, operation "UPDATE", the session user, the current time and the
		 // preload snapshot. OPERATION_PENDING leads to the dual-control message rather than
		 // success.
		 int result = processUpdate("ADSS.Module.CSP_SERVICE", "ADSS.SubModule.CSP_SERVICE.SERVICE_MANAGER",
           "update".toUpperCase(),m_objManageServiceForm, (String)obj_session.getAttribute("user"), new Date(),
           m_strBeforeStateXML, request);
							
	     if (result == OPERATION_PENDING)
	     {
    			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
	     }
	     else if (result == OPERATION_COMPLETED)
	     {
	         ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");
	     }		     
	     else if(result == OPERATION_FAILED)
	     {
	         ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "35005");
	     }
	     
	     // A stored warning is removed unless the update failed, so it is not shown again after a
	     // pending or completed change.
	     if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED)
	     {
	    	 obj_session.removeAttribute("warning_message");
	     }
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		// Returns the "preload" result, not a page, after every update outcome.
		return "preload";
	}
	
	/**
	 * Loads only the address list and HMAC key list that the page's dropdowns need, used when
	 * validate redisplays a failed update. Errors are rethrown to the caller; the DAO is closed
	 * only if it was created.
	 */
	private void loadAvaialbleDropdownLists(final ASC_ManageServiceForm a_objServiceForm) throws Exception 
	{
		HttpSession obj_session = request.getSession(false);
		
		ASC_ConsoleDAO obj_DAO = null;
		
		try 
		{
			obj_DAO = new ASC_ConsoleDAO();
			
			List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
					
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
			
			if(m_objManageServiceForm.getWebServiceAddress() != null && !m_objManageServiceForm.getWebServiceAddress().equals(""))
			{
				m_objManageServiceForm.setWebServiceAddress(m_objManageServiceForm.getWebServiceAddress());
			}
			else if(list_WebServiceAddresses != null && !list_WebServiceAddresses.isEmpty())
			{
				m_objManageServiceForm.setWebServiceAddress(list_WebServiceAddresses.get(0));
			}
			
			List list_hmacKeys = obj_DAO.loadHmacKeys();
	
			ArrayList list_hmacKey = new ArrayList();
			for (Object list_hmacKey1 : list_hmacKeys) 
			{
				String str_keyId = (String) list_hmacKey1;
				list_hmacKey.add(str_keyId);
			}
	
			obj_session.setAttribute("hmacKeysList", list_hmacKey);  
		} 
		catch (Exception ex) 
		{
			throw ex;
		}
		finally
		{
			if(obj_DAO != null)
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}		
	}

	/**
	 * Sends a start command to the selected address using the console package's
	 * ASC_ServiceManagerClient, a different class from the common one preload uses for status. The
	 * returned status is stored in the form before processUpdate sees it.
	 */
	public String startWebService() throws Exception
	{
		m_objLogManager.logDebug("Starting CSP service");
		
		if(!isValidToken())
			return "notAuthorized";
		
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
		
		boolean b_operationFailed = false;
		
		String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("CSP", 
				m_objManageServiceForm.getWebServiceAddress(),str_userCert);
		
		String str_status = obj_smCient.start();
		
		m_objManageServiceForm.setWebServiceStatus(str_status);
		
		List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);

		request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
		
		int result = processUpdate("ADSS.Module.CSP_SERVICE", "ADSS.SubModule.CSP_SERVICE.SERVICE_MANAGER",
					           "START",m_objManageServiceForm, (String)obj_session.getAttribute("user"), new Date(),
					           m_strBeforeStateXML, request);
		
		// Success needs both a completed processUpdate and a "RUNNING" status in any case. Every
		// other outcome, including a pending operation, is treated as failure.
		if(result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING"))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");
		}
		else if(result == OPERATION_FAILED)
		{
			b_operationFailed = true;
		}
		else
		{
			b_operationFailed = true;
		}
		
		if(b_operationFailed)
		{
			// The error code depends on the target. An address containing "localhost" or this
			// machine's host name gets 35006, and any other address gets 35007. getLocalHost can
			// throw UnknownHostException, which leaves the method.
			if(m_objManageServiceForm.getWebServiceAddress() != null && (m_objManageServiceForm.getWebServiceAddress().contains("localhost") || 
				m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName())))
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "35006");
			}
			else
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "35007");
			}
		}
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		
		return "startWebService";
	}
	
	/**
	 * Mirrors startWebService with a stop command, operation "STOP" and its own message codes.
	 */
	public String stopWebService() throws Exception
	{
		m_objLogManager.logDebug( "Stoping CSP service");
		
		if(!isValidToken())
			return "notAuthorized";
		
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
		
		boolean b_operationFailed = false;
		
		String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("CSP", 
				m_objManageServiceForm.getWebServiceAddress(),str_userCert);
		
		String str_status = obj_smCient.stop();

		m_objManageServiceForm.setWebServiceStatus(str_status);
		
		List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
				
		request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
		
		int result = processUpdate("ADSS.Module.CSP_SERVICE", "ADSS.SubModule.CSP_SERVICE.SERVICE_MANAGER",
		           "STOP",m_objManageServiceForm, (String)obj_session.getAttribute("user"), new Date(),
		           m_strBeforeStateXML, request);
		
		// An exact "WSNotConnected" status counts as a successful stop, as does "STOPPED" in any
		// case.
		if(result == OPERATION_COMPLETED && (str_status.equalsIgnoreCase("STOPPED") 
				|| str_status.equals("WSNotConnected")))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");
		}
		else if(result == OPERATION_FAILED)
		{
			b_operationFailed = true;
		}
		else
		{
			b_operationFailed = true;
		}
		
		if(b_operationFailed)
		{
			if(m_objManageServiceForm.getWebServiceAddress() != null && (m_objManageServiceForm.getWebServiceAddress().contains("localhost") || 
				m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName())))
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "35008");
			}
			else
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "35009");
			}
		}
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		
		return "stopWebService";
	}
	
	
	/**
	 * Mirrors startWebService with a restart command and operation "RESTART", and returns the same
	 * "startWebService" result.
	 */
	public String restartWebService() throws Exception
	{
		m_objLogManager.logDebug("Re-Starting CSP service");
		
		if(!isValidToken())
			return "notAuthorized";
		
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
		
		boolean b_operationFailed = false;
		
		String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("CSP", 
				m_objManageServiceForm.getWebServiceAddress(),str_userCert);
		
		String str_status = obj_smCient.restart();
		
		m_objManageServiceForm.setWebServiceStatus(str_status);
		
		List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
				
		request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
		
		int result = processUpdate("ADSS.Module.CSP_SERVICE", "ADSS.SubModule.CSP_SERVICE.SERVICE_MANAGER",
					           "RESTART",m_objManageServiceForm, (String)obj_session.getAttribute("user"), new Date(),
					           m_strBeforeStateXML, request);
		
		if(result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING"))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");
		}
		else if(result == OPERATION_FAILED)
		{
			b_operationFailed = true;
		}
		else
		{
			b_operationFailed = true;
		}
		
		if(b_operationFailed)
		{
			if(m_objManageServiceForm.getWebServiceAddress() != null && (m_objManageServiceForm.getWebServiceAddress().contains("localhost") || 
				m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName())))
			{
				// 35010 is used for a local address and 35011 for a remote one, matched the same
				// way as in start and stop.
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "35010");
			}
			else
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "35011");
			}
		}
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "startWebService";
	}
	
	/**
	 * Restarts every known address in turn and sorts each into a success or failure list. An
	 * address counts as a success only if it reports "RUNNING".
	 */
	public String restartAllWebService() throws Exception
	{
		m_objLogManager.logDebug("Restarting All csp services");
		
		if(!isValidToken())
			return "notAuthorized";
		
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
		
		List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
		List<String> list_success = new ArrayList<String>();
		List<String> list_failure = new ArrayList<String>();
		
		String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		
		for(String obj_webServiceAddress: list_WebServiceAddresses)
		{
			com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("CSP", 
					obj_webServiceAddress,str_userCert);
			String str_status = obj_smCient.restart();
			if(str_status.equalsIgnoreCase("RUNNING"))
			{
				list_success.add(obj_webServiceAddress);				
			}
			else
			{
				list_failure.add(obj_webServiceAddress);
			}
		}
		
		// Each list becomes a request attribute only when it is non-empty, so the page can tell an
		// empty list from a missing one.
		if(list_success.size() > 0)
			request.setAttribute("list_success", list_success);
		if(list_failure.size() > 0)
			request.setAttribute("list_failure", list_failure);
		m_objManageServiceForm.setWebServiceStatus("ALL");
		request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
		
		// Passes the operation to processUpdate as "RESTART_ALL" with status "ALL"; its return
		// value is not used, and the page shows only the per-address lists.
		processUpdate("ADSS.Module.CSP_SERVICE", "ADSS.SubModule.CSP_SERVICE.SERVICE_MANAGER",
		           "RESTART_ALL",m_objManageServiceForm, (String)request.getSession(false).getAttribute("user"), new Date(),
		           m_strBeforeStateXML, request);
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		
		return "startWebService";
	}
	
	/**
	 * Saves the form's service URL and the "service" parameter in the session, replacing earlier
	 * values. It then starts the test on a background thread and returns "test_url" without
	 * waiting for it.
	 */
	public String testUrl() throws Exception
    {
    	HttpSession obj_session = request.getSession(false);
    	String str_serviceAddress = request.getParameter("serviceAddress");
    	
    	obj_session.removeAttribute("ServiceURL");
        obj_session.setAttribute("ServiceURL", m_objManageServiceForm.getServiceURL());
    	
        obj_session.removeAttribute("service");
		obj_session.setAttribute("service", request.getParameter("service"));
        
    	// Only parameters that are present and non-empty become query parameters.
    	Map <String,String> m_objCriteria = new HashMap <String,String>();    			
    	if(!ASC_Util.isNullOrEmpty(request.getParameter("clientID")))
    	{
    		m_objCriteria.put("client_id",request.getParameter("clientID"));
    	}
    		
    	if(!ASC_Util.isNullOrEmpty(request.getParameter("profileID")))
    	{
    		m_objCriteria.put("profile_id",request.getParameter("profileID"));
    	}
    	
    	if(!m_objCriteria.isEmpty())
    	{	    	
			int i_count = 0;
			for (final String a_strKey: m_objCriteria.keySet())
			{
				str_serviceAddress = str_serviceAddress + ((i_count++ == 0)? "?" : "&");
				// URLEncoder turns spaces into "+", which is replaced by "%20" so spaces are
				// percent-encoded.
				str_serviceAddress += a_strKey + "=" + URLEncoder.encode(m_objCriteria.get(a_strKey),"UTF-8").replaceAll("\\+", "%20");
			}	
    	}	
    	
    	// The thread receives the form, the finished URL and the session.
    	ASC_TestingServiceUrlThread objOcspTestURLThread = new ASC_TestingServiceUrlThread (m_objManageServiceForm, str_serviceAddress, obj_session);
		objOcspTestURLThread.start();
    	
        return "test_url";
    }
	
	/**
	 * Reads ENABLE_PROXY with its own DAO, independent of any request. Returns true only when the
	 * setting exists and equals "true" in any case. Any exception is logged and the result stays
	 * false.
	 */
	public static boolean isProxyModeEnabled() 
	{
		boolean b_isProxyMode = false;
		ASC_ConsoleDAO obj_DAO = null;
		
		try 
		{
			obj_DAO = new ASC_ConsoleDAO();
			CspServiceSetting obj_cspServiceSetting = obj_DAO.getCspServiceSetting(ASC_CspServiceSettingsEnum.ENABLE_PROXY.name());
		
			if(obj_cspServiceSetting != null)
			{
				b_isProxyMode = (Boolean.valueOf(obj_cspServiceSetting.getParameterValue()));
			}
			else 
			{
				b_isProxyMode = false;
			}
		}
		catch (Exception ex) 
		{
			m_objLogManager.logException(ex.getMessage(), ex);	
		}
		
		finally
		{
			if(obj_DAO != null)
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		
		return b_isProxyMode;
	}
	
}
