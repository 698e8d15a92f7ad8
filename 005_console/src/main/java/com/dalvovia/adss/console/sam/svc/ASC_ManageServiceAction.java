/*
 * Backs a console page that shows and changes SAM service settings and starts, stops or restarts
 * SAM web services through a service manager client. preload loads the configured service
 * addresses, picks one, asks it for its running status, and copies three stored settings into the
 * form while checking each one's HMAC. It then saves an XML snapshot of the form in
 * m_strBeforeStateXML. update and the start, stop and restart methods check the request token,
 * act, and pass the form and that snapshot to processUpdate. They then put a session message
 * chosen by the outcome. Each method opens its own ASC_ConsoleDAO and clears and closes it in a
 * finally block.
 */
package com.dalvovia.adss.console.sam.svc;

import com.dalvovia.adss.common.enums.sam.ASC_SamServiceSettingsEnum;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.sam.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.SamServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

public class ASC_ManageServiceAction extends ASC_CommonAction implements ValidationErrorAware 
{

	private static final long serialVersionUID = 4130458738542189653L;
	
	/**
	 * One logger shared by all instances. preload also hands it to the status client so that
	 * client's output goes through the same log.
	 */
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageServiceAction.class);
	/**
	 * Created in the constructor and returned by getModel. Every action method reads the selected
	 * address from it and writes the resulting status back into it.
	 */
	private ASC_ManageServiceForm m_objManageServiceForm = null;
	/**
	 * Result name returned by actionErrorOccurred when validation leaves errors. It starts as
	 * INPUT, and validate switches it to PRE_LOAD only for a failing update.
	 */
	private String m_errorResult = INPUT;

	
	public ASC_ManageServiceAction() { 
		this.m_objManageServiceForm = new ASC_ManageServiceForm();
	}
	
	@Override
	public ASC_ManageServiceForm getModel() {
		return m_objManageServiceForm;
	}
	
	@Override
	public String actionErrorOccurred(final String currentResultName) {
		return m_errorResult;
	}
	
	/**
	 * Runs the form's own checks against this action and the current session. Any exception,
	 * including one from reading the "method" parameter, is logged and swallowed, so the error
	 * state stays as the form left it.
	 */
	public void validate() {
		try {
			final String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
			m_objManageServiceForm.validate(this, request.getSession(false));

			// Only UPDATE is redirected: its failed validation reloads the page through PRE_LOAD,
			// while other methods keep the INPUT result. A null method name makes the String
			// switch throw NullPointerException, which the catch below logs, leaving INPUT.
			if (hasErrors()) {
				switch (actionMethod) {
				case ASC_ManageServiceForm.UPDATE:
					m_objManageServiceForm.setMethod(ASC_ManageServiceForm.PRE_LOAD);
					m_errorResult = ASC_ManageServiceForm.PRE_LOAD;
					break;
				}
			}
			
		}
		catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * True only when both arguments are non-null and the list holds an equal string, so the match
	 * is exact and case-sensitive. Callers build a remote client only for addresses that pass this
	 * test.
	 */
	private boolean isConfiguredWebServiceAddress(final List<String> a_listWebServiceAddresses, final String a_strWebServiceAddress) {
		return a_listWebServiceAddresses != null && a_strWebServiceAddress != null && a_listWebServiceAddresses.contains(a_strWebServiceAddress);
	}
	
	public String preload() throws Exception {

		ASC_ConsoleDAO obj_DAO = null;
		
		try {
		
			obj_DAO = new ASC_ConsoleDAO();
			HttpSession obj_session = request.getSession(false);
			// Stays "VERIFIED" if none of the three settings below exists in the database.
			String str_hmacResult = "VERIFIED";
			
			// get all web services from database
			List<String> list_WebServiceAddresses = this.getWebServiceAddressesList(obj_DAO);
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
			
			// set sam webservice address
			if (m_objManageServiceForm.getWebServiceAddress() != null && !m_objManageServiceForm.getWebServiceAddress().equals("")) {
				m_objManageServiceForm.setWebServiceAddress(m_objManageServiceForm.getWebServiceAddress());
			}
			else {
				// When no address was submitted, the first configured address becomes the default.
				// With an empty list the address stays null or empty, and the status below becomes
				// "WSNotConnected".
				if (list_WebServiceAddresses != null && !list_WebServiceAddresses.isEmpty()) {
					m_objManageServiceForm.setWebServiceAddress(list_WebServiceAddresses.get(0));
				}
			}

			//Set web service running status	
			String str_userCert =((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();
			// Any failure while building the client or querying it is logged and mapped to
			// "WSNotConnected", so the page still renders. The certificate lookup above sits
			// outside this try, and its failures propagate.
			try {
				m_objLogManager.logDebug("Web Service Address : "+m_objManageServiceForm.getWebServiceAddress());
				// "none" and "ALL" are handled as special selections. For example, "none" gives
				// "WSNotConnected", and "ALL" sets the status to "ALL" without contacting any
				// service.
				if (m_objManageServiceForm.getWebServiceAddress() != null && !m_objManageServiceForm.getWebServiceAddress().equals("none")) {
					if (!m_objManageServiceForm.getWebServiceAddress().equals("ALL")) {
						
						if (isConfiguredWebServiceAddress(list_WebServiceAddresses, m_objManageServiceForm.getWebServiceAddress())) {
							ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient("SAM", m_objManageServiceForm.getWebServiceAddress(), str_userCert);
							obj_smCient.setLogManager(m_objLogManager);
							m_objManageServiceForm.setWebServiceStatus(obj_smCient.getServiceStatus());
						}
						else {
							m_objManageServiceForm.setWebServiceStatus("WSNotConnected");
						}
					}
					else {
						m_objManageServiceForm.setWebServiceStatus("ALL");
					}
				}
				else {
					m_objManageServiceForm.setWebServiceStatus("WSNotConnected");
				}
			}
			catch (Exception ex) {
				m_objLogManager.logException(ex.getMessage(), ex);
				m_objManageServiceForm.setWebServiceStatus("WSNotConnected");
			}			
			
			// Copies the loaded key ids into a new list, casting each element to String, and
			// stores it in the session for the page. A non-String element would throw
			// ClassCastException and abort preload.
			List list_hmacKeys = obj_DAO.loadHmacKeys();
			ArrayList list_hmacKey = new ArrayList();
			Iterator it = list_hmacKeys.iterator();
			while (it.hasNext()) {
				String str_keyId = (String) it.next();
				list_hmacKey.add(str_keyId);
			}

			obj_session.setAttribute(ASC_ManageServiceForm.LIST_HMAC_KEYS, list_hmacKey);
		
			// Settings are looked up by enum constant name. A missing row leaves the matching form
			// field unchanged and skips its HMAC check.
			SamServiceSetting obj_HmacKeyForOtpSettings = obj_DAO.getSamServiceSetting(ASC_SamServiceSettingsEnum.HMAC_KEY_FOR_OTP.name());
			if (obj_HmacKeyForOtpSettings != null) {	
				m_objManageServiceForm.setHmacKeyForOtp(obj_HmacKeyForOtpSettings.getParameterValue());
                // The first setting's result is assigned unconditionally. The two below are
                // checked only while the result is still "VERIFIED".
                str_hmacResult = verifyHmacForSingleObject(obj_HmacKeyForOtpSettings);
			}
		
			SamServiceSetting obj_logSamTransactionsSettings = obj_DAO.getSamServiceSetting(ASC_SamServiceSettingsEnum.LOG_SAM_TRANSACTIONS.name());
			if (obj_logSamTransactionsSettings != null) {
				// Boolean.valueOf(String) yields true only for "true" in any letter case; any
				// other value, including null, gives false.
				m_objManageServiceForm.setLogSamTransactions(Boolean.valueOf(obj_logSamTransactionsSettings.getParameterValue()));

		    	// Keeps the first failure code. For example, if the OTP key setting returned
		    	// "TAMPERED", this setting is not re-verified, and "TAMPERED" is what the form
		    	// receives.
		    	if ("VERIFIED".equals(str_hmacResult)) {
		    		str_hmacResult = verifyHmacForSingleObject(obj_logSamTransactionsSettings);
		    	}
			}
		
			SamServiceSetting obj_logReadOperationsSettings = obj_DAO.getSamServiceSetting(ASC_SamServiceSettingsEnum.LOG_READ_OPERATIONS.name());
			if (obj_logReadOperationsSettings != null) {
				m_objManageServiceForm.setLogReadOperations(Boolean.valueOf(obj_logReadOperationsSettings.getParameterValue()));

		    	if ("VERIFIED".equals(str_hmacResult)) {
		    		str_hmacResult = verifyHmacForSingleObject(obj_logReadOperationsSettings);
		    	}
			}
			
			// The warning appears only when HMAC checking is enabled, and a device connection
			// error gets its own message. The form's hmac flag is set to the failure code only here.
			if (Boolean.valueOf(this.isHmacEnable()) && !"VERIFIED".equals(str_hmacResult)) {
			    if ("PKCS11_DEVICE_CONNECTION_ERROR".equals(str_hmacResult)) {
				    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			    }
			    else {
			 	    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
			    }
			    
			    m_objManageServiceForm.setHmac(str_hmacResult);
		    }

			// Cleared first so that, if createXML throws, the field holds null rather than a
			// snapshot of an earlier load. The snapshot is later passed to processUpdate as the
			// before-state.
			m_strBeforeStateXML = null;
			m_strBeforeStateXML = ASC_BeanToXML.createXML(this.m_objManageServiceForm, null);
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			// Runs on success and on failure, releasing the DAO session that
			// getWebServiceAddressesList and the settings lookups used.
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		
		return ASC_ManageServiceForm.SM_PAGE;
	}
	
	public String update()  throws Exception{

		// The token is checked before anything else, so a rejected request touches neither the
		// session nor the settings.
		if (!isValidToken()) {
		    return "notAuthorized"; 
	    }

		HttpSession obj_session = request.getSession(false);
				
		// Repeats the warning that preload would show, using the failure code that preload stores
		// in the form's hmac value.
		if (m_objManageServiceForm.getHmac().equals("TAMPERED")) {
			 ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
		}
		else if (m_objManageServiceForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			 ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		
		// The audit operation name is UPDATE in upper case. The user comes from the session
		// attribute "user", and the prior state is the snapshot taken in preload.
		int result = processUpdate(ASC_ManageServiceForm.MODULE_ID, ASC_ManageServiceForm.SUB_MODULE_ID, ASC_ManageServiceForm.UPDATE.toUpperCase(), m_objManageServiceForm, (String)obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		// 2 = pending (dual control), 1 = executed, 3 = failed
		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");
		}
		else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "34008");	
		}
		
		// The lowercase "warning_message" attribute is removed after pending or completed updates
		// and kept only when the update failed.
		if ((obj_session.getAttribute("warning_message") != null) && (result != OPERATION_FAILED)) {
			obj_session.removeAttribute("warning_message");
		}
		
		// Returns the PRE_LOAD result name rather than a page, so the page is rebuilt through
		// preload.
		return ASC_ManageServiceForm.PRE_LOAD;
	}
	
	/**
	 * The debug line is written before the token check, so it appears even for rejected requests.
	 */
	public String startWebService() throws Exception{
		m_objLogManager.logDebug("Starting SAM service");
		if (!isValidToken()) {
		    return "notAuthorized"; 
	    }

		HttpSession obj_session = request.getSession(false);
		boolean b_operationFailed = false;		
		
		String str_userCert =((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();
		
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();

			// add all web services in the request
			List<String> list_WebServiceAddresses = this.getWebServiceAddressesList(obj_DAO);
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
			
			// Default status used when the address is not configured; in that case no remote call
			// is made.
			String str_status = "WSNotConnected";
			if (isConfiguredWebServiceAddress(list_WebServiceAddresses, m_objManageServiceForm.getWebServiceAddress())) {
				// The fully qualified name selects the console package's ASC_ServiceManagerClient,
				// not the imported common.svc class that preload uses for status.
				com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("SAM",m_objManageServiceForm.getWebServiceAddress(), str_userCert);
				str_status = obj_smCient.start();
			}
			m_objManageServiceForm.setWebServiceStatus(str_status);
			
			// The start is recorded whether or not it worked, with the returned status already
			// stored in the form.
			int result =  processUpdate(ASC_ManageServiceForm.MODULE_ID, ASC_ManageServiceForm.SUB_MODULE_ID, "START", m_objManageServiceForm, (String)obj_session.getAttribute("user") , new Date(), m_strBeforeStateXML, request);			
			// Success needs both a completed audit and a "RUNNING" status, compared ignoring case.
			// A pending or failed audit counts as a failed start even if the service is running.
			if (result == OPERATION_COMPLETED) {
				if (str_status.equalsIgnoreCase("RUNNING")) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");	
				}
				else {
					b_operationFailed = true;
				}
			}
			else {
				b_operationFailed = true;
			}
			
			if (b_operationFailed) {
				// The error code depends on whether the address names this machine. For example,
				// an address containing "localhost" gives 34001, while a remote host gives 34009.
				// If InetAddress.getLocalHost() throws, the exception propagates to the caller.
				if (m_objManageServiceForm.getWebServiceAddress() != null && (m_objManageServiceForm.getWebServiceAddress().contains("localhost") || m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "34001");	
					
				}
				else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "34009");	
				}
			}
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return ASC_ManageServiceForm.START_WEB_SERVICE;
	}
	
	public String stopWebService()  throws Exception{
		m_objLogManager.logDebug("Stoping SAM service");
		if (!isValidToken()) {
		    return "notAuthorized"; 
	    }

		HttpSession obj_session = request.getSession(false);
		boolean b_operationFailed = false;
		
		// get current session logged in user certificate
		String str_userCert =((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();
		
		ASC_ConsoleDAO obj_DAO = null;
		
		try {
			obj_DAO = new ASC_ConsoleDAO();
			
			// add all web services in the request 
			List<String> list_WebServiceAddresses = this.getWebServiceAddressesList(obj_DAO);
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
			
			String str_status = "WSNotConnected";
			// Kept in a variable because the success test below needs it as well as the call.
			boolean b_configuredAddress = isConfiguredWebServiceAddress(list_WebServiceAddresses, m_objManageServiceForm.getWebServiceAddress());
			if (b_configuredAddress) {
				com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("SAM", m_objManageServiceForm.getWebServiceAddress(), str_userCert);
				str_status = obj_smCient.stop();
			}
			m_objManageServiceForm.setWebServiceStatus(str_status);
			
			int result =  processUpdate(ASC_ManageServiceForm.MODULE_ID, ASC_ManageServiceForm.SUB_MODULE_ID, "STOP", m_objManageServiceForm, (String)obj_session.getAttribute("user") , new Date(), m_strBeforeStateXML ,request);
			if (result == OPERATION_COMPLETED) {
				// "WSNotConnected" counts as stopped only for a configured address. For an
				// unconfigured address that status is the untouched default, so it is reported as
				// a failure even when the audit completed.
				if (b_configuredAddress && (str_status.equalsIgnoreCase("STOPPED") || str_status.equals("WSNotConnected"))) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");	
				}
				else {
					b_operationFailed = true;
				}
			}
			else {
				b_operationFailed = true;
			}
			
			if (b_operationFailed) {
				if (m_objManageServiceForm.getWebServiceAddress() != null && (m_objManageServiceForm.getWebServiceAddress().contains("localhost") || m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
					// The local error code is 34002 and the remote one is 34010, chosen by the
					// same host test as in startWebService.
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "34002");	
					
				}
				else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "34010");	
				}
			}
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		
		return ASC_ManageServiceForm.STOP_WEB_SERVICE;
	}
	
	public String restartWebService()  throws Exception{
		m_objLogManager.logDebug("Re-Starting SAM service");
		if (!isValidToken()) {
		    return "notAuthorized"; 
	    }

		HttpSession obj_session = request.getSession(false);
		boolean b_operationFailed = false;
		
		// get current session logged in user certificate
		String str_userCert =((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();
		
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			
			// add all web services in the request 
			List<String> list_WebServiceAddresses = this.getWebServiceAddressesList(obj_DAO);
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
			
			String str_status = "WSNotConnected";
			if (isConfiguredWebServiceAddress(list_WebServiceAddresses, m_objManageServiceForm.getWebServiceAddress())) {
				com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("SAM",m_objManageServiceForm.getWebServiceAddress(), str_userCert);
				str_status = obj_smCient.restart();
			}
			m_objManageServiceForm.setWebServiceStatus(str_status);
			
			int result =  processUpdate(ASC_ManageServiceForm.MODULE_ID, ASC_ManageServiceForm.SUB_MODULE_ID, "RESTART", m_objManageServiceForm, (String)obj_session.getAttribute("user") , new Date(), m_strBeforeStateXML, request);
			if (result == OPERATION_COMPLETED) {
				// Like a start, a restart succeeds only when the audit completed and the returned
				// status is "RUNNING".
				if (str_status.equalsIgnoreCase("RUNNING")) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");	
				}
				else {
					b_operationFailed = true;
				}
			}
			else {
				b_operationFailed = true;
			}
			
			if (b_operationFailed) {
				if (m_objManageServiceForm.getWebServiceAddress() != null && (m_objManageServiceForm.getWebServiceAddress().contains("localhost") || m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
					// The local error code is 34003 and the remote one is 34011.
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "34003");	
				}
				else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "34011");	
				}
			}
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		
		// A restart shares the START_WEB_SERVICE result name with startWebService.
		return ASC_ManageServiceForm.START_WEB_SERVICE;
	}
	
	/**
	 * Restarts every configured address in turn without the isConfiguredWebServiceAddress check.
	 * An exception from any one client stops the loop and propagates, so nothing is audited and no
	 * lists are published.
	 */
	public String restartAllWebService()  throws Exception{

		m_objLogManager.logDebug("Restarting All sam services");
		if (!isValidToken()) {
		    return "notAuthorized"; 
	    }

		HttpSession obj_session = request.getSession(false);
		
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			
			// get all SAM services
			List<String> list_WebServiceAddresses = this.getWebServiceAddressesList(obj_DAO);
			List<String> list_success = new ArrayList<>();
			List<String> list_failure = new ArrayList<>();
		
			// get current session logged in user certificate
			String str_userCert =((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();
			
			// iterate over all the SAM services one by one
			for (String obj_webServiceAddress : list_WebServiceAddresses) {
				com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("SAM", obj_webServiceAddress, str_userCert);
				String str_status = obj_smCient.restart();
				// For example, with three addresses where the second returns "STOPPED", the
				// success list holds the first and third addresses and the failure list holds the
				// second.
				if (str_status.equalsIgnoreCase("RUNNING")) {
					list_success.add(obj_webServiceAddress);
				}
				else {
					list_failure.add(obj_webServiceAddress);
				}
			}
			// Each list becomes a request attribute only when it is non-empty, so the page must
			// handle a missing attribute when every restart succeeded or every one failed.
			if (list_success.size() > 0) {
				request.setAttribute("list_success", list_success);
			}
			if(list_failure.size() > 0) {
				request.setAttribute("list_failure", list_failure);
			}
			m_objManageServiceForm.setWebServiceStatus("ALL");
			
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
			
			// The status is recorded as "ALL". processUpdate's result is ignored, and no session
			// message is set, so the outcome is reported only through the request lists.
			processUpdate(ASC_ManageServiceForm.MODULE_ID, ASC_ManageServiceForm.SUB_MODULE_ID, "RESTART_ALL", m_objManageServiceForm, (String)request.getSession(false).getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return ASC_ManageServiceForm.START_WEB_SERVICE;
	}
}
