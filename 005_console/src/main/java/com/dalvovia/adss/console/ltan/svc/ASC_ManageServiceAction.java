/*
 * Lets the console show and change the state of archive web services and edit two of their
 * settings. preload loads the service settings and keeps only the store-document and
 * request-signature rows. It checks their HMAC, picks the address to show and asks a service
 * manager client for that address's status. It then saves the form as XML in m_strBeforeStateXML.
 * The start, stop, restart, restart-all and update actions each check the token, do their work and
 * record it through processUpdate with that saved XML. They set a page message and end by calling
 * preload, so the status and the saved XML are rebuilt after every action.
 */
package com.dalvovia.adss.console.ltan.svc;

import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.ltan.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.LtanServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

public class ASC_ManageServiceAction extends ASC_CommonAction {

    /**
     * Logger handed to the status client in preload and used to log any status lookup that fails.
     */
    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

    /**
     * The single form that getModel exposes; every action method reads the chosen address from it
     * and writes statuses and flags back into it.
     */
    ASC_ManageServiceForm obj_manageServiceForm = new ASC_ManageServiceForm();

    @Override
    public ASC_CommonForm getModel() {
        return this.obj_manageServiceForm;
    }

    /**
     * Builds the page state and returns "smPage". The saved XML made at the end is what the other
     * actions pass to processUpdate as the before-state.
     */
    public String preload() throws Exception {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
        HttpSession obj_session = request.getSession(false);

        Iterator iter_serviceIterator = objDAO.loadArchivingServiceSettings().iterator();
        List list_temp = new ArrayList();
        // The configured addresses go into the request so the page can list them; the same list
        // decides below whether an address is known.
        List<String> list_WebServiceAddresses = getWebServiceAddressesList(objDAO);
        request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
        // A non-empty address already on the form is kept; otherwise the first configured address
        // is chosen. If both are empty the address stays null or "", and the status check below
        // treats it as unknown.
        if (obj_manageServiceForm.getArchiveServiceAddress() != null
                && !obj_manageServiceForm.getArchiveServiceAddress().equals("")) {
            obj_manageServiceForm.setArchiveServiceAddress(obj_manageServiceForm.getArchiveServiceAddress());
        } else if (list_WebServiceAddresses != null && list_WebServiceAddresses.size() > 0) {
            obj_manageServiceForm.setArchiveServiceAddress(list_WebServiceAddresses.get(0));
        }
        // Only the two parameters named by the form constants are collected, matched without
        // regard to case. Boolean.valueOf yields true only for "true" in any case, so "TRUE" gives
        // true and "yes" gives false.
        while (iter_serviceIterator.hasNext()) {
            LtanServiceSetting obj_ltanServiceSetting = (LtanServiceSetting) iter_serviceIterator.next();
            if (obj_ltanServiceSetting.getParameterId().equalsIgnoreCase(ASC_ManageServiceForm.STORE_DOCUMENT_LOG)) {
                list_temp.add(obj_ltanServiceSetting);
                obj_manageServiceForm.setStoreDocument(Boolean.valueOf(obj_ltanServiceSetting.getParameterValue()));
            } else if (obj_ltanServiceSetting.getParameterId()
                    .equalsIgnoreCase(ASC_ManageServiceForm.REQUEST_SIGNATURE)) {
                list_temp.add(obj_ltanServiceSetting);
                obj_manageServiceForm.setSignRequest(Boolean.valueOf(obj_ltanServiceSetting.getParameterValue()));
            }
        }

        // The HMAC is checked only over the rows collected above. A null result is treated like
        // "VERIFIED" and raises no warning.
        String str_hmacVerify = verifyHmacForObjectList(list_temp);

        // Any other result raises a warning, with its own message for a device connection error.
        // It also sets the form's hmac flag to "TRUE", which update checks later to repeat the
        // warning.
        if (str_hmacVerify != null && !str_hmacVerify.equals("VERIFIED")) {
            if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                        "manage.warning.hmac.unavailable");
            } else {
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
            }
            obj_manageServiceForm.setHmac("TRUE");
        }
        try {
            // Status rules: a null address or "none" gives WSNotConnected. "ALL" gives ALL without
            // contacting anything. An address that is not in the configured list gives
            // WSNotConnected. Otherwise the service is asked, and a null or empty reply also
            // becomes WSNotConnected.
            if (obj_manageServiceForm.getArchiveServiceAddress() != null
                    && !obj_manageServiceForm.getArchiveServiceAddress().equals("none")) {
                // Runs inside the try, so a missing session or user info bean ends up as
                // WSNotConnected instead of an error.
                String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
                if (obj_manageServiceForm.getArchiveServiceAddress().equals("ALL")) {
                    obj_manageServiceForm.setArchiveServiceManagerStatus("ALL");
                } else if (list_WebServiceAddresses == null
                        || !list_WebServiceAddresses.contains(obj_manageServiceForm.getArchiveServiceAddress())) {
                    obj_manageServiceForm.setArchiveServiceManagerStatus("WSNotConnected");
                } else {
                    ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient(
                            "LTAP",
                            obj_manageServiceForm.getArchiveServiceAddress(), str_userCert);
                    obj_smCient.setLogManager(m_objLogger);
                    String str_serviceStats = obj_smCient.getServiceStatus();
                    obj_manageServiceForm.setArchiveServiceManagerStatus(
                            (str_serviceStats != null && !str_serviceStats.isEmpty()) ? str_serviceStats
                                    : "WSNotConnected");
                }
            } else {
                obj_manageServiceForm.setArchiveServiceManagerStatus("WSNotConnected");
            }
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            obj_manageServiceForm.setArchiveServiceManagerStatus("WSNotConnected");
        }
        // Taken after the status is set, so the saved state includes the status the user saw.
        m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageServiceForm, new ASC_ObjectHandlerImpl());
        objDAO.clearSession();
        objDAO.closeSession();
        return "smPage";
    }

    /*----------------------------------------------------------------------
     * Starting web service.
     *----------------------------------------------------------------------
     */
    public String startWebService() throws Exception {
        // An invalid token returns before any service call or recorded change.
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        boolean b_operationFailed = false;
        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
        // The client is built even for an unknown address, but it is only called when the address
        // is in the configured list.
        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("LTAP",
                obj_manageServiceForm.getArchiveServiceAddress(), str_userCert);
        String str_status = isConfiguredAddress(obj_manageServiceForm.getArchiveServiceAddress())
                ? obj_smCient.start() : "WSNotConnected";
        obj_manageServiceForm.setArchiveServiceManagerStatus(str_status);
        // The START operation is recorded whatever the service replied, together with the saved
        // before-state.
        int result = processUpdate("ADSS.Module.LTAN_SERVICE", "ADSS.SubModule.LTAN_SERVICE.SERVICE_MANAGER", "START",
                obj_manageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML,
                request);
        // Success needs both a completed update and a RUNNING reply (any case). Every other
        // outcome, pending included, is handled as a failure.
        if (result == OPERATION_COMPLETED
                && str_status.equalsIgnoreCase("RUNNING")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");
        } else if (result == OPERATION_FAILED) {
            b_operationFailed = true;
        } else {
            b_operationFailed = true;
        }
        if (b_operationFailed == true) {
            // The error code depends on the address. One containing "localhost" or this machine's
            // host name gets 08021, any other gets 08017. Looking up the local host name can
            // throw, and that error reaches the caller.
            if (obj_manageServiceForm.getArchiveServiceAddress() != null
                    && (obj_manageServiceForm.getArchiveServiceAddress().contains("localhost")
                    || obj_manageServiceForm.getArchiveServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "08021");
            } else {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "08017");
            }

        }
        // Reloading refreshes the status shown and the saved state used by the next action.
        return this.preload();
    }

    /*----------------------------------------------------------------------
     * Stopping web service.
     *----------------------------------------------------------------------
     */
    public String stopWebService() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        boolean b_operationFailed = false;
        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("LTAP",
                obj_manageServiceForm.getArchiveServiceAddress(), str_userCert);
        // Kept in a variable because the success test below needs it as well as the call.
        boolean b_configured = isConfiguredAddress(obj_manageServiceForm.getArchiveServiceAddress());
        String str_status = b_configured ? obj_smCient.stop() : "WSNotConnected";
        obj_manageServiceForm.setArchiveServiceManagerStatus(str_status);
        int result = processUpdate("ADSS.Module.LTAN_SERVICE", "ADSS.SubModule.LTAN_SERVICE.SERVICE_MANAGER", "STOP",
                obj_manageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML,
                request);
        // A WSNotConnected reply counts as stopped only when the address is configured. An
        // unconfigured address always ends in the failure branch.
        if (result == OPERATION_COMPLETED && b_configured
                && (str_status.equalsIgnoreCase("STOPPED")
                || str_status.equals("WSNotConnected"))) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");
        } else if (result == OPERATION_FAILED) {
            b_operationFailed = true;
        } else {
            b_operationFailed = true;
        }
        if (b_operationFailed == true) {
            // Local addresses get 08022, others 08018, chosen by the same rule as in
            // startWebService.
            if (obj_manageServiceForm.getArchiveServiceAddress() != null
                    && (obj_manageServiceForm.getArchiveServiceAddress().contains("localhost")
                    || obj_manageServiceForm.getArchiveServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "08022");
            } else {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "08018");
            }

        }
        return this.preload();
    }

    /*----------------------------------------------------------------------
     * Restarting web service.
     *----------------------------------------------------------------------
     */
    public String restartWebService() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        boolean b_operationFailed = false;
        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("LTAP",
                obj_manageServiceForm.getArchiveServiceAddress(), str_userCert);
        // An unconfigured address gives WSNotConnected without contacting anything.
        String str_status = isConfiguredAddress(obj_manageServiceForm.getArchiveServiceAddress())
                ? obj_smCient.restart() : "WSNotConnected";
        obj_manageServiceForm.setArchiveServiceManagerStatus(str_status);
        int result = processUpdate("ADSS.Module.LTAN_SERVICE", "ADSS.SubModule.LTAN_SERVICE.SERVICE_MANAGER", "RESTART",
                obj_manageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML,
                request);
        // Same success rule as startWebService: a completed update and a RUNNING reply.
        if (result == OPERATION_COMPLETED
                && str_status.equalsIgnoreCase("RUNNING")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");
        } else if (result == OPERATION_FAILED) {
            b_operationFailed = true;
        } else {
            b_operationFailed = true;
        }
        if (b_operationFailed == true) {
            // Local addresses get 08023, others 08019.
            if (obj_manageServiceForm.getArchiveServiceAddress() != null
                    && (obj_manageServiceForm.getArchiveServiceAddress().contains("localhost")
                    || obj_manageServiceForm.getArchiveServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "08023");
            } else {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "08019");
            }

        }
        return this.preload();
    }

    /*----------------------------------------------------------------------
     * Restarting all web services.
     *----------------------------------------------------------------------
     */
    public String restartAllWebService() throws Exception {
        // Logged before the token check, so rejected requests are logged too.
        m_objLogger.logDebug("Restarting All XKMS services");
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        // The finally block closes the DAO session even when a restart call throws.
        try {
        List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
        List<String> list_success = new ArrayList<String>();
        List<String> list_fauiler = new ArrayList<String>();
        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = null;
        // Each configured address is restarted in turn, one after another. A non-RUNNING reply
        // only puts that address in the failure list and the loop goes on.
        for (String strWebServiceAddresse : list_WebServiceAddresses) {
            obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("LTAP", strWebServiceAddresse,
                    str_userCert);
            String str_status = obj_smCient.restart();
            if (str_status.equalsIgnoreCase("RUNNING")) {
                list_success.add(strWebServiceAddresse);
            } else {
                list_fauiler.add(strWebServiceAddresse);
            }
        }
        // Each list is set only when non-empty, so the page can tell that a list is present just
        // by finding it in the request.
        if (list_success.size() > 0) {
            request.setAttribute("list_success", list_success);
        }
        if (list_fauiler.size() > 0) {
            request.setAttribute("list_fauiler", list_fauiler);
        }
        // Sets the status that goes into the RESTART_ALL record; preload works out the shown
        // status again from the address.
        obj_manageServiceForm.setArchiveServiceManagerStatus("ALL");
        // The result is not checked; the outcome reaches the page only through the two lists.
        processUpdate("ADSS.Module.LTAN_SERVICE", "ADSS.SubModule.LTAN_SERVICE.SERVICE_MANAGER", "RESTART_ALL",
                obj_manageServiceForm, (String) request.getSession(false).getAttribute("user"), new Date(),
                m_strBeforeStateXML, request);
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return this.preload();
    }

    /**
     * Records the form's settings through processUpdate and reports completed, pending (dual
     * control) or failed.
     */
    public String update() throws Exception {
        HttpSession obj_session = request.getSession(false);
        if (!isValidToken()) {
            return "notAuthorized";
        }
        // The flag set by preload when the HMAC check failed; the warning is shown again when
        // saving.
        if (obj_manageServiceForm.getHmac().equals("TRUE")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
        }
        // The operation name is the form's UPDATE constant in upper case.
        int result = processUpdate("ADSS.Module.LTAN_SERVICE", "ADSS.SubModule.LTAN_SERVICE.SERVICE_MANAGER",
                (ASC_ManageServiceForm.UPDATE).toUpperCase(), obj_manageServiceForm,
                (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "08020");
        }
        // A stored warning_message is cleared unless the update failed.
        if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
            obj_session.removeAttribute("warning_message");
        }

        return this.preload();
    }

    /**
     * Reports whether an address is exactly, and case-sensitively, one of the configured service
     * addresses. A null address returns false without opening a DAO. Each call opens its own DAO
     * and closes it in finally.
     */
    private boolean isConfiguredAddress(String str_address) throws Exception {
        if (str_address == null) {
            return false;
        }
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            List<String> list_addresses = getWebServiceAddressesList(obj_DAO);
            return list_addresses != null && list_addresses.contains(str_address);
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
    }

}
