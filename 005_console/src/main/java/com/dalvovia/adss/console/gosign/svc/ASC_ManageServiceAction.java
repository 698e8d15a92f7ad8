/*
 * Runs a console page that shows and controls a GoSign web service. preload reads two service
 * settings through ASC_ConsoleDAO and checks their HMAC. It then asks the selected web service
 * address for its status and saves the filled form as XML in m_strBeforeStateXML. update,
 * startWebService, stopWebService, restartWebService and restartAllWebService each check the
 * request token first, then pass the form, the session user and that XML snapshot to
 * processUpdate. Each of them opens a fresh ASC_ConsoleDAO and clears and closes its session in a
 * finally block. All methods share the one form instance, which getModel also returns.
 */
package com.dalvovia.adss.console.gosign.svc;

import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_TestingServiceUrlThread;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.gosign.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GoSignServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

/**
 * The Class ASC_ManageServiceAction.
 */
public class ASC_ManageServiceAction extends ASC_CommonAction implements ValidationErrorAware {
//Initialise the LogManager
    private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageServiceAction.class);

    /**
     * The single form instance shared by getModel, validate and every action method. Request
     * values bound to the model and the results the methods write back both live here.
     */
    private final ASC_ManageServiceForm m_objManageServiceForm;
    /**
     * Result name handed back by actionErrorOccurred. It starts as "input", and validate changes
     * it to PRE_LOAD only when the update method fails validation.
     */
    private String m_errorResult = "input";

    public ASC_ManageServiceAction() {
        this.m_objManageServiceForm = new ASC_ManageServiceForm();
    }

    /**
     * Returns the same form object every time, so values bound into the model are the ones the
     * action methods read.
     */
    @Override
    public ASC_ManageServiceForm getModel() {
        return m_objManageServiceForm;
    }

    /**
     * Called through ValidationErrorAware when validation has found errors. The framework then
     * uses m_errorResult instead of its default result name.
     */
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }

    /**
     * The request's "method" parameter chooses how errors are handled. Only the UPDATE case
     * reloads the dropdown data and switches the result to PRE_LOAD, so the page can be redrawn
     * with its address list. Any other method keeps "input".
     */
    public void validate() {
        String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();

        // The form runs its own checks and records errors on this action, which is why hasErrors
        // below sees them.
        m_objManageServiceForm.validate(this, request.getSession(false));

        if (hasErrors()) {
            switch (actionMethod) {
                case ASC_ManageServiceForm.UPDATE:
                    m_objManageServiceForm.setMethod("update");
                    try {
                        // A failure while loading the lists is logged and swallowed, so the
                        // validation error result is still returned.
                        loadAvaialbleDropdownLists(m_objManageServiceForm);
                    } catch (Exception ex) {
                        Logger.getLogger(ASC_ManageServiceAction.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    m_errorResult = ASC_ManageServiceForm.PRE_LOAD;
                    break;
            }
        }
    }

    /**
     * Preload.
     *
     * @return the string
     * @throws Exception the exception
     */
    public String preload() throws Exception {
        // preload fills the form in this order: address list, default address, stored settings,
        // HMAC warning, live service status and, last, the before-state XML. The DAO opened here
        // is closed in the finally block on every path.
        ASC_ConsoleDAO obj_DAO = null;

        try {
            obj_DAO = new ASC_ConsoleDAO();
            // Loading the config parameters from the database
            Iterator it_svcSettingsList = obj_DAO.loadGoSignServiceSettings().iterator();
            // Collects only the settings that were matched below, so the HMAC check runs over just
            // those entries.
            List list_temp = new ArrayList();

            HttpSession obj_session = request.getSession(false);
            // Published as a request attribute so the view can show the address dropdown.
            List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
            request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

            // A non-empty address from the request is kept. Otherwise the first listed address
            // becomes the default; for example, an empty address and a list of [A, B] select A. An
            // empty list leaves the address as it was.
            if (m_objManageServiceForm.getWebServiceAddress() != null && !m_objManageServiceForm.getWebServiceAddress().equals("")) {
                m_objManageServiceForm.setWebServiceAddress(m_objManageServiceForm.getWebServiceAddress());
            } else if (list_WebServiceAddresses != null && list_WebServiceAddresses.size() > 0) {
                m_objManageServiceForm.setWebServiceAddress(list_WebServiceAddresses.get(0));
            }
            // The logged-in user's certificate is passed to the service manager client for each
            // status request.
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
            
            // Parameter ids are matched ignoring case, but the stored value must be exactly "TRUE"
            // to turn storeDocument on. For example, "true" or "Yes" leaves it false.
            while (it_svcSettingsList.hasNext()) {
                GoSignServiceSetting obj_goSignSvcSettings = (GoSignServiceSetting) it_svcSettingsList.next();

                if (obj_goSignSvcSettings.getParameterId().equalsIgnoreCase(ASC_ManageServiceForm.STORE_DOCUMENT_LOG)) {
                    list_temp.add(obj_goSignSvcSettings);
                    if (obj_goSignSvcSettings.getParameterValue().equals("TRUE")) {
                        m_objManageServiceForm.setStoreDocument(true);
                    } else {
                        m_objManageServiceForm.setStoreDocument(false);
                    }
                }
                if (obj_goSignSvcSettings.getParameterId().equalsIgnoreCase(ASC_ManageServiceForm.GOSIGN_SERVICE_ADDRESS)) {
                    list_temp.add(obj_goSignSvcSettings);
                    m_objManageServiceForm.setGoSignServiceAddress(obj_goSignSvcSettings.getParameterValue());
                }
            }
            // A null result or VERIFIED raises no warning. A device connection error gets its own
            // warning and any other result the general HMAC warning. The form's hmac field records
            // which warning was raised, so update can repeat it.
            String str_hmacVerify = verifyHmacForObjectList(list_temp);
            if (str_hmacVerify != null && !str_hmacVerify.equals("VERIFIED")) {
                if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                    m_objManageServiceForm.setHmac("PKCS11_DEVICE_CONNECTION_ERROR");
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                    m_objManageServiceForm.setHmac("TAMPERED");
                }
            }

            try {
                m_objLogManager.logDebug("Web Service Address : " + m_objManageServiceForm.getWebServiceAddress());
                // Status rules: a null address or "none" gives WSNotConnected, and "ALL" gives the
                // status "ALL" without contacting any service. An address that is in the loaded
                // list is queried, and an address that is not listed is never contacted. For
                // example, a posted address missing from the list gets WSNotConnected.
                if (m_objManageServiceForm.getWebServiceAddress() != null && !m_objManageServiceForm.getWebServiceAddress().equals("none")) {
                    if (!m_objManageServiceForm.getWebServiceAddress().equals("ALL")) {
                        if (isListedWebServiceAddress(list_WebServiceAddresses, m_objManageServiceForm.getWebServiceAddress())) {
                            ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient("GOSIGN", m_objManageServiceForm.getWebServiceAddress(), str_userCert);
                            obj_smCient.setLogManager(m_objLogManager);
                            String str_serviceStats = obj_smCient.getServiceStatus();
                            // A null or empty reply from the service is shown as WSNotConnected.
                            m_objManageServiceForm.setWebServiceStatus(((str_serviceStats != null) && (!str_serviceStats.isEmpty()))? str_serviceStats : "WSNotConnected");
                        } else {
                            m_objManageServiceForm.setWebServiceStatus("WSNotConnected");
                        }
                    } else {
                        m_objManageServiceForm.setWebServiceStatus("ALL");
                    }

                } else {
                    m_objManageServiceForm.setWebServiceStatus("WSNotConnected");
                }
            } catch (Exception ex) {
                // Failing to reach the service does not fail the page. The error is logged and the
                // status falls back to WSNotConnected.
                m_objLogManager.logException(ex.getMessage(), ex);
                m_objManageServiceForm.setWebServiceStatus("WSNotConnected");
            }
            // The snapshot is taken after every field has been set. processUpdate later receives
            // it as the before state, to compare with the submitted form.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageServiceForm, new ASC_ObjectHandlerImpl());
        } catch (Exception e) {
            throw e;
        }finally{
            if(obj_DAO != null){
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
        return ASC_ManageServiceForm.PRE_LOAD;
    }

    /**
     * Update.
     *
     * @return the string
     * @throws Exception the exception
     */
    public String update() throws Exception {

        // The token is checked before any change is recorded. A bad token returns "notAuthorized"
        // and does nothing else.
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);

        // Repeats the warning that preload recorded in the form's hmac field, so it is still shown
        // after the update.
        if (m_objManageServiceForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objManageServiceForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }
        // Records the UPDATE operation for this module and sub-module with the session user and
        // the current time. The returned constant decides which message the user sees.
        int result = processUpdate(
                ASC_ManageServiceForm.MODULE_ID,
                ASC_ManageServiceForm.SUB_MODULE_ID, ASC_ManageServiceForm.UPDATE.toUpperCase(),
                m_objManageServiceForm,
                (String) obj_session.getAttribute("user"),
                new Date(),
                m_strBeforeStateXML,
                request);
        // A pending result means the change waits for dual control, so only a pending notice is
        // shown.
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13021");
        }
        // The session's "warning_message" is cleared unless the operation failed, so that it is
        // not shown again.
        if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
            obj_session.removeAttribute("warning_message");
        }

        // Refreshes the status after the update using the same address rules as preload. Here the
        // address is checked against a freshly loaded list, and the reply is stored as it comes
        // back, with no WSNotConnected fallback. Errors are only logged.
        try {
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

            if (m_objManageServiceForm.getWebServiceAddress() != null && !m_objManageServiceForm.getWebServiceAddress().equals("none")) {
                if (!m_objManageServiceForm.getWebServiceAddress().equals("ALL")) {
                    if (isConfiguredWebServiceAddress(m_objManageServiceForm.getWebServiceAddress())) {
                        ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient("GOSIGN", m_objManageServiceForm.getWebServiceAddress(), str_userCert);
                        m_objManageServiceForm.setWebServiceStatus(obj_smCient.getServiceStatus());
                    } else {
                        m_objManageServiceForm.setWebServiceStatus("WSNotConnected");
                    }
                } else {
                    m_objManageServiceForm.setWebServiceStatus("ALL");
                }
            } else {
                m_objManageServiceForm.setWebServiceStatus("WSNotConnected");
            }

        } catch (Exception ex) {
            m_objLogManager.logException("Exception", ex);
        }

        // The dropdown list is loaded again so the PRE_LOAD view can be drawn.
        ASC_ConsoleDAO obj_DAO = null;
            try{
                obj_DAO = new ASC_ConsoleDAO();
                List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
                request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
                
            } catch (Exception e) {
                    throw e;
                } finally{
                    if(obj_DAO != null){
                        obj_DAO.clearSession();
                        obj_DAO.closeSession();
                    }
                }
        return ASC_ManageServiceForm.PRE_LOAD;
    }

    /**
     * Returns true only when both values are non-null and the list holds an equal string. A null
     * address or a null list gives false.
     */
    private static boolean isListedWebServiceAddress(List<String> a_listAddresses, String a_strAddress) {
        return a_strAddress != null && a_listAddresses != null && a_listAddresses.contains(a_strAddress);
    }

    /**
     * Opens and closes its own DAO, so each call reloads the address list from the database,
     * separately from any DAO the caller holds.
     */
    private boolean isConfiguredWebServiceAddress(String a_strAddress) throws Exception {
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();
            return isListedWebServiceAddress(getWebServiceAddressesList(obj_DAO), a_strAddress);
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
    }

    /**
     * Load available drop-down lists.
     *
     * @throws Exception the exception
     */
    private void loadAvaialbleDropdownLists(ASC_ManageServiceForm a_objServiceForm) throws Exception {
        request.getSession(false);
        ASC_ConsoleDAO obj_DAO = null;

        // Publishes the address list and chooses the default address by the same rule as preload,
        // for redrawing the page after a failed validation.
        try {
            obj_DAO = new ASC_ConsoleDAO();
            List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
            request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
            
            if (m_objManageServiceForm.getWebServiceAddress() != null && !m_objManageServiceForm.getWebServiceAddress().equals("")) {
                m_objManageServiceForm.setWebServiceAddress(m_objManageServiceForm.getWebServiceAddress());
            } else if (list_WebServiceAddresses != null && list_WebServiceAddresses.size() > 0) {
                m_objManageServiceForm.setWebServiceAddress(list_WebServiceAddresses.get(0));
            }
        }catch (Exception e) {
                throw e;
            } finally {
                if(obj_DAO != null){
                    obj_DAO.clearSession();
                    obj_DAO.closeSession();
                }    
            }    
    }

    /**
     * Start.
     *
     * @return the string
     * @throws Exception the exception
     */
    public String startWebService() throws Exception {
        m_objLogManager.logDebug("Starting gosign service");
        // The token is checked before the remote service is touched.
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);
        boolean b_operationFailed = false;

        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
        String str_status = "WSNotConnected";
        // Only an address found in the stored list is sent the start command. Any other address
        // leaves the status as WSNotConnected without a call.
        if (isConfiguredWebServiceAddress(m_objManageServiceForm.getWebServiceAddress())) {
            com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("GOSIGN", m_objManageServiceForm.getWebServiceAddress(), str_userCert);
            str_status = obj_smCient.start();
        }
        m_objManageServiceForm.setWebServiceStatus(str_status);
        
        ASC_ConsoleDAO obj_DAO = null;
            try{
                obj_DAO = new ASC_ConsoleDAO();
                List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
                request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);       
                // The START operation is recorded whether or not the remote call succeeded, and
                // str_status has already been copied onto the form.
                int result = processUpdate(
                        ASC_ManageServiceForm.MODULE_ID,
                        ASC_ManageServiceForm.SUB_MODULE_ID,
                        "START",
                        m_objManageServiceForm,
                        (String) obj_session.getAttribute("user"),
                        new Date(),
                        m_strBeforeStateXML,
                        request);
                // Success needs both a completed record and a status of RUNNING (any case). A
                // pending or failed record, or any other status, is treated as a failure.
                if (result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING")) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");
                } else if (result == OPERATION_FAILED) {
                    b_operationFailed = true;
                } else {
                    b_operationFailed = true;
                }

                if (b_operationFailed) {
                    if (m_objManageServiceForm.getWebServiceAddress() == null || (!m_objManageServiceForm.getWebServiceAddress().contains("localhost") && !m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13010");
                    } else {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13017");
                    }
                }
                
            }  catch (Exception e) {
                    throw e;
                } finally {
                    if(obj_DAO != null){
                        obj_DAO.clearSession();
                        obj_DAO.closeSession();
                    }
                }
        return ASC_ManageServiceForm.START_WEB_SERVICE;
    }

    /**
     * Stop.
     *
     * @return the string
     * @throws Exception the exception
     */
    public String stopWebService() throws Exception {
        m_objLogManager.logDebug("Stoping gosign service");
        // Stop follows the same steps as start, with the STOP operation and error codes 13011 and
        // 13018.
        if (!isValidToken()) {
            return "notAuthorized";
        }
        
        HttpSession obj_session = request.getSession(false);
        boolean b_operationFailed = false;
        
        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
        String str_status = "WSNotConnected";
        // Kept as a flag because the success check needs it. An address that is not configured
        // also ends up as WSNotConnected, which would otherwise count as a successful stop.
        boolean b_configured = isConfiguredWebServiceAddress(m_objManageServiceForm.getWebServiceAddress());
        if (b_configured) {
            com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("GOSIGN", m_objManageServiceForm.getWebServiceAddress(), str_userCert);
            str_status = obj_smCient.stop();
        }
        m_objManageServiceForm.setWebServiceStatus(str_status);
        
        ASC_ConsoleDAO obj_DAO = null;
            try{
                obj_DAO = new ASC_ConsoleDAO();
                List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
                request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
                int result = processUpdate(
                        ASC_ManageServiceForm.MODULE_ID,
                        ASC_ManageServiceForm.SUB_MODULE_ID,
                        "STOP",
                        m_objManageServiceForm,
                        (String) obj_session.getAttribute("user"),
                        new Date(),
                        m_strBeforeStateXML,
                        request);
                // Success needs a completed record, a configured address and a status of STOPPED
                // (any case) or exactly WSNotConnected. For example, COMPLETED with "stopped"
                // succeeds, while COMPLETED with "RUNNING" is a failure.
                if (result == OPERATION_COMPLETED && b_configured && (str_status.equalsIgnoreCase("STOPPED") || str_status.equals("WSNotConnected"))) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");
                } else if (result == OPERATION_FAILED) {
                    b_operationFailed = true;
                } else {
                    b_operationFailed = true;
                }
                if (b_operationFailed) {
                    // Same local/remote choice as in start, giving 13011 for a remote or null
                    // address and 13018 for a local one.
                    if (m_objManageServiceForm.getWebServiceAddress() == null || (!m_objManageServiceForm.getWebServiceAddress().contains("localhost") && !m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13011");
                    } else {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13018");
                    }
                }
                
            }   catch (Exception e) {
                    throw e;
                } finally {
                    if(obj_DAO != null){
                        obj_DAO.clearSession();
                        obj_DAO.closeSession();
                    }
                }
        return ASC_ManageServiceForm.STOP_WEB_SERVICE;
    }

    /**
     * Restart mirrors start: the RESTART operation, success only on RUNNING, errors 13012 and
     * 13019, and the START_WEB_SERVICE result.
     */
    public String restartWebService() throws Exception {
        m_objLogManager.logDebug("Re-Starting gosign service");
        if (!isValidToken()) {
            return "notAuthorized";
        }
        
        HttpSession obj_session = request.getSession(false);
        boolean b_operationFailed = false;
        
        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
        String str_status = "WSNotConnected";
        if (isConfiguredWebServiceAddress(m_objManageServiceForm.getWebServiceAddress())) {
            com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("GOSIGN", m_objManageServiceForm.getWebServiceAddress(), str_userCert);
            str_status = obj_smCient.restart();
        }
        m_objManageServiceForm.setWebServiceStatus(str_status);
        
        ASC_ConsoleDAO obj_DAO = null;
            try{
                obj_DAO = new ASC_ConsoleDAO();
                List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
                request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

                int result = processUpdate(
                        ASC_ManageServiceForm.MODULE_ID,
                        ASC_ManageServiceForm.SUB_MODULE_ID,
                        "RESTART",
                        m_objManageServiceForm,
                        (String) obj_session.getAttribute("user"),
                        new Date(),
                        m_strBeforeStateXML,
                        request);
                if (result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING")) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");
                } else if (result == OPERATION_FAILED) {
                    b_operationFailed = true;
                } else {
                    b_operationFailed = true;
                }

                if (b_operationFailed) {
                    if (m_objManageServiceForm.getWebServiceAddress() == null || (!m_objManageServiceForm.getWebServiceAddress().contains("localhost") && !m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13012");
                    } else {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13019");
                    }
                }
            }  catch (Exception e) {
                    throw e;
                } finally {
                    if(obj_DAO != null){
                        obj_DAO.clearSession();
                        obj_DAO.closeSession();
                    }
                }
        return ASC_ManageServiceForm.START_WEB_SERVICE;
    }

    /**
     * Restarts every listed address in list order, with no configured check because each address
     * comes from the stored list. The address lists are stored on the request, but no session
     * message is set.
     */
    public String restartAllWebService() throws Exception {
        m_objLogManager.logDebug("Restarting All gosign services");
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        
        ASC_ConsoleDAO obj_DAO = null;
            try{
                obj_DAO = new ASC_ConsoleDAO();
                List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
                ArrayList list_success = new ArrayList();
                ArrayList list_fauiler = new ArrayList();
                String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
                com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = null;
                
                // Each address gets its own client. A reply of RUNNING (any case) puts the address
                // in list_success, and anything else puts it in list_fauiler.
                for (int i = 0; i < list_WebServiceAddresses.size(); i++) {
                    obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("GOSIGN", list_WebServiceAddresses.get(i), str_userCert);

                    String str_status = obj_smCient.restart();

                    if (str_status.equalsIgnoreCase("RUNNING")) {
                        list_success.add(list_WebServiceAddresses.get(i));
                    } else {
                        list_fauiler.add(list_WebServiceAddresses.get(i));
                    }
                }

                // Each list is published only when it is non-empty, so the view can treat a
                // missing attribute as "none".
                if (list_success.size() > 0) {
                    request.setAttribute("list_success", list_success);
                }
                if (list_fauiler.size() > 0) {
                    request.setAttribute("list_fauiler", list_fauiler);
                }

                // Setting the status to "ALL" makes the redrawn page show every address rather
                // than one service.
                m_objManageServiceForm.setWebServiceStatus("ALL");

                request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

                // The RESTART_ALL record is written after all restarts have run. Its result is not
                // checked, so the per-address lists are the only feedback.
                processUpdate(
                        ASC_ManageServiceForm.MODULE_ID,
                        ASC_ManageServiceForm.SUB_MODULE_ID,
                        "RESTART_ALL",
                        m_objManageServiceForm,
                        (String) request.getSession(false).getAttribute("user"),
                        new Date(),
                        m_strBeforeStateXML,
                        request);
                
            }   catch (Exception e) {
                    throw e;
                } finally {
                    if(obj_DAO != null){
                        obj_DAO.clearSession();
                        obj_DAO.closeSession();
                    }
                }
        return ASC_ManageServiceForm.PRE_LOAD;
    }

    @Override
    public String testService() throws Exception {
        // store the service URL in the session for testing
        HttpSession obj_session = request.getSession(false);
        // The service URL and the "service" request parameter go into the session, where the test
        // thread reads them.
        obj_session.removeAttribute("ServiceURL");
        obj_session.setAttribute("ServiceURL", m_objManageServiceForm.getServiceURL());
        
        //getting the value of service
        obj_session.removeAttribute("service");
        obj_session.setAttribute("service", request.getParameter("service"));

        // The test runs on its own thread with the form, the "urlAddress" parameter and the
        // session. The method returns "test_url" at once without waiting for that thread.
        ASC_TestingServiceUrlThread objTestingLdapUrlThread
                = new ASC_TestingServiceUrlThread(m_objManageServiceForm, request.getParameter("urlAddress"), obj_session);
                objTestingLdapUrlThread.start();
        return "test_url";
    }

}
