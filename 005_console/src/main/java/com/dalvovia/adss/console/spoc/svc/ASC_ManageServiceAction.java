/*
 * Shows and changes the SPOC service settings and starts, stops and restarts the service's web
 * service instances from the console. Each public action method opens its own ASC_ConsoleDAO and
 * clears and closes it in a finally block. preload fills the form from stored settings, asks the
 * selected instance for its status, checks each setting's HMAC, and saves an XML snapshot of the
 * form in m_strBeforeStateXML. update and the start, stop, restart and restart-all methods check
 * the request token first. They then pass that snapshot, an operation name and the form to
 * processUpdate, and report the outcome through message keys stored in the session. validate sends
 * a failed update back through preload instead of the plain input result.
 */
package com.dalvovia.adss.console.spoc.svc;

import com.dalvovia.adss.common.enums.spoc.ASC_SpocServiceSettingsEnum;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CountryLabelValueBean;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.spoc.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.SpocServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Implements ValidationErrorAware, so the result name used after validation errors comes from
 * m_errorResult rather than the framework default.
 */
public class ASC_ManageServiceAction extends ASC_CommonAction implements ValidationErrorAware {

	/**
	 * A single static logger shared by all instances, which preload also hands to the status
	 * client.
	 */
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageServiceAction.class);
	/**
	 * The model object for the page, created in the constructor so getModel never returns null.
	 */
	private ASC_ManageServiceForm m_objManageServiceForm;
	/**
	 * Result name returned when validation fails. It stays "input" unless validate switches it to
	 * "preload" for a failed update.
	 */
	private String m_errorResult = "input";

	public ASC_ManageServiceAction() {
	    this.m_objManageServiceForm = new ASC_ManageServiceForm();
	}

	@Override
	public ASC_ManageServiceForm getModel() {
	    return m_objManageServiceForm;
	}

	/**
	 * Ignores the result the framework proposes and returns whatever validate chose. For example,
	 * a failed update yields "preload".
	 */
	public String actionErrorOccurred(String currentResultName) {
	    return m_errorResult;
	}

	/**
	 * Reads the "method" request parameter and delegates the field checks to the form, using the
	 * existing session without creating one. On errors during method=update, both the form's
	 * method and the error result become "preload", so the page is rebuilt with fresh lists. Other
	 * methods keep "input". Any exception is only logged.
	 */
	@Override
	public void validate() {
	    String actionMethod;

	    try {
	    	actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
	    	m_objManageServiceForm.validate(this, request.getSession(false));

	        if (hasErrors()) {
	            switch (actionMethod) {
	                case "update":
	                	m_objManageServiceForm.setMethod("preload");
	                    m_errorResult = "preload";
	                    break;
	            }
	        }
	    } catch (Exception ex) {
	        m_objLogManager.logException(ex.getMessage(), ex);
	    }
	}

	/**
	 * Builds the service manager page and always returns "smPage" unless an exception propagates.
	 * Later actions rely on the before-state XML it stores at the end.
	 */
	public String preload() throws Exception {
	    ASC_ConsoleDAO obj_DAO = null;
	    try {
	        obj_DAO = new ASC_ConsoleDAO();


	        // Uses the existing session only. The user info bean read below is expected to be in
	        // it already.
	        HttpSession obj_session = request.getSession(false); 

	        // Starts as VERIFIED, and a setting's HMAC is checked only while it still is. The
	        // first non-verified result is kept and the remaining settings skip the check. For
	        // example, if the foreign-transactions setting gives TAMPERED, home country, URL and
	        // TLS certificate are not checked, and TAMPERED reaches the form.
	        String str_hmacResult = "VERIFIED";

	        // The country list is replaced in the session on every load, so the page never shows a
	        // list left from an earlier request.
	        List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
	        if (obj_session.getAttribute("list_countries") != null) {
	            obj_session.removeAttribute("list_countries");
	        }
	        obj_session.setAttribute("list_countries", list_countries);

	        // Request-scoped, so every method that renders this page has to store the address list
	        // again.
	        List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
	        request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

	        // Default to the first web service address when none is selected
	        if (m_objManageServiceForm.getWebServiceAddress() != null && !m_objManageServiceForm.getWebServiceAddress().equals("")) {
	        	m_objManageServiceForm.setWebServiceAddress(m_objManageServiceForm.getWebServiceAddress());
	        } else {
	            // With no address on the form, the first configured address is chosen. If the list
	            // is null or empty, the form's address is left as it was.
	            if (list_WebServiceAddresses != null && !list_WebServiceAddresses.isEmpty()) {
	            	m_objManageServiceForm.setWebServiceAddress(list_WebServiceAddresses.get(0));
	            }
	        }

	        // The signed-in user's certificate is passed to the service manager client for the
	        // status call.
	        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

	        // Kept in its own try so that an unreachable instance only sets WSNotConnected, and
	        // the settings below are still loaded.
	        try {
	        	m_objLogManager.logDebug("Web Service Address : " + m_objManageServiceForm.getWebServiceAddress());

	            // A null address or "none" means not connected. "ALL" sets the status to "ALL"
	            // without contacting any instance. Any other value is queried directly.
	            if (m_objManageServiceForm.getWebServiceAddress() != null && !m_objManageServiceForm.getWebServiceAddress().equals("none")) {
	                if (!m_objManageServiceForm.getWebServiceAddress().equals("ALL")) {
	                    ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient("SPOC", m_objManageServiceForm.getWebServiceAddress(), str_userCert);
	                    obj_smCient.setLogManager(m_objLogManager);
	                    String str_connectionStatus = obj_smCient.getServiceStatus();
	                    // An empty status string from the client is shown as WSNotConnected.
	                    m_objManageServiceForm.setWebServiceStatus(str_connectionStatus.equals("") ? "WSNotConnected" : str_connectionStatus);
	                } else {
	                	m_objManageServiceForm.setWebServiceStatus("ALL");
	                }
	            } else {
	            	m_objManageServiceForm.setWebServiceStatus("WSNotConnected");
	            }
	        } catch (Exception ex) {
	            m_objLogManager.logException(ex.getMessage(), ex);
	            m_objManageServiceForm.setWebServiceStatus("WSNotConnected");
	        }

	        // Each setting is looked up by its enum name. A missing setting (null) leaves the
	        // matching form field untouched and is not HMAC-checked.
	        SpocServiceSetting obj_logLocalSpocTransactionsSettings = obj_DAO.getSpocServiceSetting(ASC_SpocServiceSettingsEnum.LOG_LOCAL_SPOC_TRANSACTIONS.name());
	        if (obj_logLocalSpocTransactionsSettings != null) {
	        	m_objManageServiceForm.setLogLocalSpocTransactions(Boolean.valueOf(obj_logLocalSpocTransactionsSettings.getParameterValue()));

	            if ("VERIFIED".equals(str_hmacResult))
	                str_hmacResult = verifyHmacForSingleObject(obj_logLocalSpocTransactionsSettings);
	        }

	        SpocServiceSetting obj_logForeignSpocTransactionsSettings = obj_DAO.getSpocServiceSetting(ASC_SpocServiceSettingsEnum.LOG_FOREIGN_SPOC_TRANSACTIONS.name());

	        if (obj_logForeignSpocTransactionsSettings != null) {
	        	m_objManageServiceForm.setLogForeignSpocTransactions(Boolean.valueOf(obj_logForeignSpocTransactionsSettings.getParameterValue()));

	            if ("VERIFIED".equals(str_hmacResult))
	                str_hmacResult = verifyHmacForSingleObject(obj_logForeignSpocTransactionsSettings);
	        }

	        SpocServiceSetting obj_spocHomeCountry = obj_DAO.getSpocServiceSetting(ASC_SpocServiceSettingsEnum.SPOC_HOME_COUNTRY.name());

	        if (obj_spocHomeCountry != null) {
	        	m_objManageServiceForm.setSpocHomeCountry(String.valueOf(obj_spocHomeCountry.getParameterValue()));

	            if ("VERIFIED".equals(str_hmacResult))
	                str_hmacResult = verifyHmacForSingleObject(obj_spocHomeCountry);
	        }

	        SpocServiceSetting obj_spocHomeCountryURL = obj_DAO.getSpocServiceSetting(ASC_SpocServiceSettingsEnum.SPOC_HOME_COUNTRY_URL.name());

	        if (obj_spocHomeCountryURL != null) {
	        	m_objManageServiceForm.setSpocHomeCountryURL(String.valueOf(obj_spocHomeCountryURL.getParameterValue()));

	            if ("VERIFIED".equals(str_hmacResult))
	                str_hmacResult = verifyHmacForSingleObject(obj_spocHomeCountryURL);
	        }

	        // Loads the SSL client-authentication certificate choices into the session before the
	        // chosen TLS certificate is read.
	        fillServiceCertificateList(obj_session, obj_DAO);

	        SpocServiceSetting obj_spocTLSCertificate = obj_DAO.getSpocServiceSetting(ASC_SpocServiceSettingsEnum.TLS_CLIENT_CERTIFICATE.name());

	        if (obj_spocTLSCertificate != null) {
	        	m_objManageServiceForm.setTlsCertificate(String.valueOf(obj_spocTLSCertificate.getParameterValue()));

	            if ("VERIFIED".equals(str_hmacResult))
	                str_hmacResult = verifyHmacForSingleObject(obj_spocTLSCertificate);
	        }

	        // Warns only when HMAC checking is enabled and some check did not return VERIFIED. A
	        // device connection error gets its own message key. The result is copied to the form
	        // so that update can repeat the warning.
	        if (Boolean.valueOf(isHmacEnable()) && !"VERIFIED".equals(str_hmacResult)) {
	            if ("PKCS11_DEVICE_CONNECTION_ERROR".equals(str_hmacResult))
	                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
	            else
	                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");

	            m_objManageServiceForm.setHmac(str_hmacResult);
	        }

	        // The snapshot is taken only after every field is filled, so it reflects the state as
	        // loaded. processUpdate later receives it as the before-state.
	        m_strBeforeStateXML = null; 
	        m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageServiceForm, null);

	    } catch (Exception e) {
	        throw e;
	    } finally {
	        // The null check covers a failure in the DAO constructor, which happens before obj_DAO
	        // is assigned.
	        if (obj_DAO != null) {
	            obj_DAO.clearSession();
	            obj_DAO.closeSession();
	        }
	    }
	    return "smPage";
	}
	
	
	/**
	 * Saves the form through processUpdate under the operation name "UPDATE" and returns "preload"
	 * so the page reloads with current values.
	 */
	public String update() throws Exception {
	    if (!isValidToken())
	        return "notAuthorized";

	    HttpSession obj_session = request.getSession(false);

	    ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();

	    try {
	        // Repeats the HMAC warning that preload recorded on the form before the change is
	        // processed.
	        if (m_objManageServiceForm.getHmac().equals("TAMPERED"))
	            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
	        else if (m_objManageServiceForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR"))
	            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");

	        // OPERATION_PENDING, OPERATION_COMPLETED and OPERATION_FAILED each map to a different
	        // message type. Any other result sets no message.
	        int result = processUpdate("ADSS.Module.SPOC_SERVICE", "ADSS.SubModule.SPOC_SERVICE.SERVICE_MANAGER", "update".toUpperCase(), m_objManageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
	        if (result == OPERATION_PENDING)
	            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
	        else if (result == OPERATION_COMPLETED)
	            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");
	        else if (result == OPERATION_FAILED)
	            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38001");

	        // A leftover warning_message attribute is dropped unless the operation failed, so it
	        // stays visible only alongside a failure.
	        if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
	            obj_session.removeAttribute("warning_message");
	        }
	    } finally {
	        obj_DAO.clearSession();
	        obj_DAO.closeSession();
	    }
	    return "preload";
	}

	/**
	 * Starts the instance at the form's address, using the console-package client, which has the
	 * same simple name as the imported one used in preload. The returned status is stored on the
	 * form before processUpdate records START.
	 */
	public String startWebService() throws Exception {
	    if (!isValidToken())
	        return "notAuthorized";

	    m_objLogManager.logDebug("Starting SPOC service");

	    HttpSession obj_session = request.getSession(false);

	    ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();

	    try {
	        boolean b_operationFailed = false;

	        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
	        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("SPOC", m_objManageServiceForm.getWebServiceAddress(), str_userCert);
	        String str_status = obj_smCient.start();
	        m_objManageServiceForm.setWebServiceStatus(str_status);

	        List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
	        request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

	        int result = processUpdate("ADSS.Module.SPOC_SERVICE", "ADSS.SubModule.SPOC_SERVICE.SERVICE_MANAGER", "START", m_objManageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

	        // Success needs both a completed operation and a RUNNING status, ignoring case. Every
	        // other combination is treated as failure. For example, completed with status STOPPED
	        // still gives an error message.
	        if (result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING"))
	            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");
	        else if (result == OPERATION_FAILED)
	            b_operationFailed = true;
	        else
	            b_operationFailed = true;

	        if (b_operationFailed) {
	            // The error key depends on whether the address contains "localhost" or this
	            // machine's host name, which separates a local instance from a remote one.
	            if (m_objManageServiceForm.getWebServiceAddress().contains("localhost") || m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))
	                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38002");
	            else
	                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38003");
	        }

	        // The country list is refreshed because the returned page needs it in the session.
	        List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
	        if (obj_session.getAttribute("list_countries") != null) {
	            obj_session.removeAttribute("list_countries");
	        }
	        obj_session.setAttribute("list_countries", list_countries);
	    } finally {
	        obj_DAO.clearSession();
	        obj_DAO.closeSession();
	    }
	    return "startWebService";
	}

	/**
	 * Stops the instance at the form's address and records STOP, following the same pattern as
	 * startWebService with its own message keys.
	 */
	public String stopWebService() throws Exception {
	    if (!isValidToken())
	        return "notAuthorized";

	    m_objLogManager.logDebug("Stoping SPOC service");

	    HttpSession obj_session = request.getSession(false);
	    ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
	    boolean b_operationFailed=false;
	    try {

	        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
	        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("SPOC", m_objManageServiceForm.getWebServiceAddress(), str_userCert);
	        String str_status = obj_smCient.stop();
	        m_objManageServiceForm.setWebServiceStatus(str_status);
	        List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
	        request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

	        int result = processUpdate("ADSS.Module.SPOC_SERVICE", "ADSS.SubModule.SPOC_SERVICE.SERVICE_MANAGER", "STOP", m_objManageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

	        // Besides STOPPED, ignoring case, a WSNotConnected status also counts as a successful
	        // stop when the operation completed.
	        if (result == OPERATION_COMPLETED && (str_status.equalsIgnoreCase("STOPPED") || str_status.equals("WSNotConnected")))
	            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");
	        else if (result == OPERATION_FAILED)
	            b_operationFailed = true;
	        else
	            b_operationFailed = true;
	        
	        if (b_operationFailed) {
	        	if (m_objManageServiceForm.getWebServiceAddress().contains("localhost") || m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))
	                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38004");
	            else 
	            	ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38005");
	        }
	     
	        List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
	        if (obj_session.getAttribute("list_countries") != null) {
	            obj_session.removeAttribute("list_countries");
	        }
	        obj_session.setAttribute("list_countries", list_countries);
	    } finally {
	        obj_DAO.clearSession();
	        obj_DAO.closeSession();
	    }
	    return "stopWebService";
	}

	
	/**
	 * Restarts the instance at the form's address and records RESTART. It returns the same result
	 * name as startWebService.
	 */
	public String restartWebService() throws Exception {
	    if (!isValidToken())
	        return "notAuthorized";

	    m_objLogManager.logDebug("Re-Starting SPOC service");

	    HttpSession obj_session = request.getSession(false);
	    ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();

	    try {

	        boolean b_operationFailed=false;
	    	String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
	        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("SPOC", m_objManageServiceForm.getWebServiceAddress(), str_userCert);
	        String str_status = obj_smCient.restart();
	        m_objManageServiceForm.setWebServiceStatus(str_status);
	        List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
	        request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

	        int result = processUpdate("ADSS.Module.SPOC_SERVICE", "ADSS.SubModule.SPOC_SERVICE.SERVICE_MANAGER", "RESTART", m_objManageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

	        // Uses the same success rule as a start: a completed operation and a RUNNING status
	        // after the restart.
	        if (result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING"))
	            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");
	        else if (result == OPERATION_FAILED)
	            b_operationFailed = true;
	        else
	            b_operationFailed = true;
	        
	        if (b_operationFailed) {
	        	if (m_objManageServiceForm.getWebServiceAddress().contains("localhost") || m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))
	                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38006");
	            else 
	            	ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38007");
	        }
	        
	        List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
	        if (obj_session.getAttribute("list_countries") != null) {
	        	obj_session.removeAttribute("list_countries");
	        }
	        obj_session.setAttribute("list_countries", list_countries);
	    } finally {
	        obj_DAO.clearSession();
	        obj_DAO.closeSession();
	    }
	    return "startWebService";
	}

	/**
	 * Restarts every configured address in turn and sorts them by outcome. The whole batch is
	 * recorded once as RESTART_ALL.
	 */
	public String restartAllWebService() throws Exception {
	    if (!isValidToken())
	        return "notAuthorized";

	    m_objLogManager.logDebug("Restarting All SPOC services");

	    HttpSession obj_session = request.getSession(false);
	    // Clears lists from an earlier run in the same request, so only this run's outcome is
	    // shown.
	    request.removeAttribute("list_success");
	    request.removeAttribute("list_failure");
	    
	    ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();

	    try {
	    	List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
	        List<String> list_success = new ArrayList<>();
	        List<String> list_failure = new ArrayList<>();

	        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
	        
	        for (String obj_webServiceAddress : list_WebServiceAddresses) {
	            com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("SPOC", obj_webServiceAddress, str_userCert);
	            String str_status = obj_smCient.restart();

	            // A RUNNING status, ignoring case, counts as success, and anything else as
	            // failure. For example, with three addresses of which two report RUNNING,
	            // list_success has two entries and list_failure has one.
	            if (str_status.equalsIgnoreCase("RUNNING")) {
	                list_success.add(obj_webServiceAddress);
	            } else {
	                list_failure.add(obj_webServiceAddress);
	            }
	        }

	        // Each list is set only when non-empty, so the page can tell from the attribute's
	        // presence whether any instance succeeded or failed.
	        if (list_success.size() > 0) {
	            request.setAttribute("list_success", list_success);
	        }

	        if (list_failure.size() > 0) {
	            request.setAttribute("list_failure", list_failure);
	        }
	        
	        // The status is set to "ALL" because no single instance's status describes the batch.
	        m_objManageServiceForm.setWebServiceStatus("ALL");
	        processUpdate("ADSS.Module.SPOC_SERVICE", "ADSS.SubModule.SPOC_SERVICE.SERVICE_MANAGER", "RESTART_ALL", m_objManageServiceForm, (String) request.getSession(false).getAttribute("user"), new Date(), m_strBeforeStateXML, request);
	        request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

	        List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
	        if (obj_session.getAttribute("list_countries") != null) {
	        	obj_session.removeAttribute("list_countries");
	        }
	        obj_session.setAttribute("list_countries", list_countries);
	        
	    } finally {
	        obj_DAO.clearSession();
	        obj_DAO.closeSession();
	    }
	    return "startWebService";
	}

	/**
	 * Replaces the session's SSL client-authentication certificate map, or removes it when the DAO
	 * returns null or an empty map, so no stale choices from an earlier load remain.
	 */
	private void fillServiceCertificateList(HttpSession a_objSession, ASC_ConsoleDAO a_objConsoleDao) throws Exception {
	    Map list_sslClientAuthCert = a_objConsoleDao.getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);

	    if (list_sslClientAuthCert != null && !list_sslClientAuthCert.isEmpty()) {
	        a_objSession.removeAttribute("list_sslClientAuthCertificates");
	        a_objSession.setAttribute("list_sslClientAuthCertificates", list_sslClientAuthCert);
	    } else {
	        a_objSession.removeAttribute("list_sslClientAuthCertificates");
	    }
	}
	

}
