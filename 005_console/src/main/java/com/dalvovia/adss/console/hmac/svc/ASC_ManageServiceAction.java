/*
 * Drives the console page that shows and controls the HMAC web service on each configured address.
 * preload gathers the address list, queries the chosen address for its status, copies HMAC key IDs
 * into the session, verifies two stored HMAC settings and snapshots the form as XML. update,
 * startWebService, stopWebService, restartWebService and restartAllWebService each pass the form
 * and that snapshot to processUpdate, then report the outcome through session messages or request
 * attributes. validate can send a failed update back to the preload result. Each action method
 * opens its own ASC_ConsoleDAO and clears and closes it in a finally block.
 */
package com.dalvovia.adss.console.hmac.svc;

import com.dalvovia.adss.common.enums.hmac.ASC_HmacServiceSettingsEnum;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.hmac.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.HmacServiceSetting;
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

/**
 * Struts action whose model is an ASC_ManageServiceForm; it implements ValidationErrorAware so the
 * result used after validation errors can depend on the invoked method.
 */
public class ASC_ManageServiceAction extends ASC_CommonAction implements ValidationErrorAware {

    /**
     * Shared static logger, also handed to the status client in preload so that client logs
     * through it.
     */
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageServiceAction.class);

    /**
     * The single form instance returned by getModel; every action method reads the chosen address
     * from it and writes status and HMAC results into it.
     */
    private ASC_ManageServiceForm m_objManageServiceForm;
    /**
     * Result name given to the framework when validation fails: "input" by default, switched to
     * "preload" by validate for update.
     */
    private String m_errorResult = "input";

    public ASC_ManageServiceAction() {
        super();
        m_objManageServiceForm = new ASC_ManageServiceForm();
    }

    @Override
	public ASC_ManageServiceForm getModel() {
        return m_objManageServiceForm;
    }

    @Override
    public String actionErrorOccurred(String currentResultName) {
        // Returns the result chosen in validate, so a failed update re-renders through preload
        // instead of the default input result.
        return m_errorResult;
    }

    @Override
    public void validate() {
        try {
            // The request parameter "method" names the action method being invoked, which decides
            // the error result below.
            String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
            // The form does the field checks and records errors on this action; the existing
            // session is passed without creating a new one.
            m_objManageServiceForm.validate(this, request.getSession(Boolean.FALSE));
            if (hasErrors()) {
                switch (actionMethod) {
                    case "update":
                        // Resetting both the form method and the result to preload makes the page
                        // reload its address list and status; other methods keep "input".
                        m_objManageServiceForm.setMethod("preload");
                        m_errorResult = "preload";
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            // Any exception here is logged and swallowed, leaving m_errorResult at whatever it
            // already held.
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /**
     * Builds the service management page by choosing an address, resolving its status, loading key
     * IDs, verifying stored HMAC settings and recording the form state as XML, then returns
     * "smPage"; exceptions propagate after the DAO is closed.
     */
    public String preload() throws Exception {

        ASC_ConsoleDAO obj_DAO = null;

        try {

            obj_DAO = new ASC_ConsoleDAO();
            HttpSession obj_session = request.getSession(Boolean.FALSE);
            String str_hmacResult = "VERIFIED";

            // The address list goes into the request for the page's selector and also supplies the
            // default address.
            List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
            request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
            // An address already on the form is kept; otherwise the first configured address is
            // chosen, and with no addresses the form field stays as it was.
            if (m_objManageServiceForm.getWebServiceAddress() != null
                    && !m_objManageServiceForm.getWebServiceAddress().equals("")) {
                m_objManageServiceForm.setWebServiceAddress(m_objManageServiceForm.getWebServiceAddress());
            } else if (list_WebServiceAddresses != null && !list_WebServiceAddresses.isEmpty()) {
                m_objManageServiceForm.setWebServiceAddress(list_WebServiceAddresses.get(0));
            }

            // The user's certificate from the session's UserInfoBean is passed to the service
            // client; without that bean the attribute is null and getCertificate throws, so
            // preload fails.
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

            try {

                m_objLogManager.logDebug("Web Service Address : " + m_objManageServiceForm.getWebServiceAddress());

                // Status resolution: null or "none" gives WSNotConnected, "ALL" gives ALL without
                // contacting any service, and any other address is queried live.
                if (m_objManageServiceForm.getWebServiceAddress() != null
                        && !m_objManageServiceForm.getWebServiceAddress().equals("none")) {
                    if (!m_objManageServiceForm.getWebServiceAddress().equals("ALL")) {
                        ASC_ServiceManagerClient obj_smCient
                                = new ASC_ServiceManagerClient("HMAC",
                                        m_objManageServiceForm.getWebServiceAddress(), str_userCert);

                        obj_smCient.setLogManager(m_objLogManager);
                        String str_connectionStatus = obj_smCient.getServiceStatus();

                        // An empty reply from the service is shown as WSNotConnected, the same
                        // status used when the query throws.
                        m_objManageServiceForm.setWebServiceStatus(
                                str_connectionStatus.equals("")
                                ? "WSNotConnected" : str_connectionStatus);

                    } else {
                        m_objManageServiceForm.setWebServiceStatus("ALL");
                    }
                } else {
                    m_objManageServiceForm.setWebServiceStatus(
                            "WSNotConnected");
                }
            } catch (Exception ex) {
                // A failing status query does not abort preload; the page still loads, showing
                // WSNotConnected.
                m_objLogManager.logException(ex.getMessage(), ex);
                m_objManageServiceForm.setWebServiceStatus(
                        "WSNotConnected");
            }
            // Key IDs are copied into a new list stored in the session as hmacKeysList; each
            // element is cast to String, so the DAO must return strings.
            List list_hmacKeys = obj_DAO.loadHmacKeys();
            ArrayList list_hmacKey = new ArrayList();
            Iterator it = list_hmacKeys.iterator();
            String str_keyId = "";
            while (it.hasNext()) {
                str_keyId = (String) it.next();
                list_hmacKey.add(str_keyId);
            }
            obj_session.setAttribute("hmacKeysList", list_hmacKey);

            // For Hmac Verification
            HmacServiceSetting obj_HmacKeyForOtpSettings = obj_DAO.getHmacServiceSetting(
                    ASC_HmacServiceSettingsEnum.HMAC_KEY_FOR_ACCESS_TOKEN.name());

            // The access-token key setting is shown on the form and its HMAC checked;
            // str_hmacResult starts as VERIFIED, so a missing setting counts as verified.
            if (obj_HmacKeyForOtpSettings != null) {
                m_objManageServiceForm.setHmacKeyForOtp(obj_HmacKeyForOtpSettings.getParameterValue());
                str_hmacResult = verifyHmacForSingleObject(obj_HmacKeyForOtpSettings);
            }

            HmacServiceSetting obj_logHmacTransactionsSettings = obj_DAO.getHmacServiceSetting(
                    ASC_HmacServiceSettingsEnum.LOG_HMAC_TRANSACTIONS.name());

            if (obj_logHmacTransactionsSettings != null) {

                // The stored text becomes a boolean, true only for "true" in any letter case.
                m_objManageServiceForm.setLogHmacTransactions(Boolean.valueOf(obj_logHmacTransactionsSettings.getParameterValue()));

                // The second setting is checked only while the result is still VERIFIED, so the
                // first failure code found is the one reported. Example: if the key setting yields
                // TAMPERED, the log setting is not verified and TAMPERED is kept.
                if ("VERIFIED".equals(str_hmacResult)) {
                    // If verification of one of above is fail then no need to check for further.
                    str_hmacResult = verifyHmacForSingleObject(obj_logHmacTransactionsSettings);
                }
            }

            // The warning appears only when HMAC checking is enabled. A device connection error
            // gets its own message. Either way the form carries the failure code in hmac.
            if (Boolean.valueOf(isHmacEnable())
                    && !"VERIFIED".equals(str_hmacResult)) {

                // A PKCS11 device connection error gets the unavailable message; any other
                // non-verified code gets the general HMAC warning.
                if ("PKCS11_DEVICE_CONNECTION_ERROR".equals(str_hmacResult)) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                            "manage.warning.hmac.unavailable");
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                            "manage.warning.hmac");
                }
                
                // The failure code goes into the form's hmac field, which update reads to repeat
                // the warning; when verification passes or checking is off, hmac is left as it
                // was.
                m_objManageServiceForm.setHmac(str_hmacResult);
            }

            m_strBeforeStateXML = null;
            // This XML snapshot is the before-state the action methods hand to processUpdate, so
            // it is taken only after every form field above is filled.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageServiceForm, null);

        } catch (Exception e) {
            throw e;
        } finally {
            // obj_DAO is null only when its constructor threw, and closing is skipped then.
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }

        return "smPage";
    }

    /**
     * Applies the edited HMAC settings through processUpdate and returns "preload" so the page is
     * rebuilt with fresh status and verification.
     */
    public String update() throws Exception {

        // The token is checked before any DAO is opened, so a rejected request returns
        // notAuthorized with nothing to close.
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(Boolean.FALSE);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {

        // The hmac code carried on the form re-raises the matching warning; the update still
        // proceeds after it.
        if (m_objManageServiceForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                    "manage.warning.hmac");
        }

        else if (m_objManageServiceForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                    "manage.warning.hmac.unavailable");
        }

        // Module, submodule and operation "UPDATE" identify this change; the form and the
        // before-state XML let processUpdate record what changed, under the session's "user".
        int result = processUpdate("ADSS.Module.HMAC_SERVICE",
                "ADSS.SubModule.HMAC_SERVICE.SERVICE_MANAGER",
                "update".toUpperCase(),
                m_objManageServiceForm,
                (String) obj_session.getAttribute("user"), new Date(),
                m_strBeforeStateXML,
                request);

        // A pending result means the change awaits dual-control approval; a completed one was
        // applied; a failed one shows error message 36011.
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "36011");
        }

        // A leftover warning_message is cleared unless the update failed, so a failure keeps it
        // visible.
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
     * Starts the service at the form's address, records it as START through processUpdate and
     * returns "startWebService".
     */
    public String startWebService() throws Exception {
        m_objLogManager.logDebug("Starting HMAC service");
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(Boolean.FALSE);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
        boolean b_operationFailed = false;

        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
        // The fully qualified name selects the console package's ASC_ServiceManagerClient, a
        // different class from the imported one preload uses.
        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient
                = new com.dalvovia.adss.console.ASC_ServiceManagerClient("HMAC",
                        m_objManageServiceForm.getWebServiceAddress(), str_userCert);

        // start returns the new status text, which is stored on the form before processUpdate so
        // the audit record includes it.
        String str_status = obj_smCient.start();
        m_objManageServiceForm.setWebServiceStatus(str_status);

        // The address list is reloaded into the request so the result page can render its
        // selector.
        List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
        request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

        int result = processUpdate("ADSS.Module.HMAC_SERVICE",
                "ADSS.SubModule.HMAC_SERVICE.SERVICE_MANAGER", "START",
                m_objManageServiceForm,
                (String) obj_session.getAttribute("user"),
                new Date(),
                m_strBeforeStateXML,
                request);

        // Success needs both a completed result and a RUNNING status in any letter case; a pending
        // result or any other status counts as failure.
        if (result == OPERATION_COMPLETED
                && (str_status.equalsIgnoreCase("RUNNING"))) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");
        } else if (result == OPERATION_FAILED) {
            b_operationFailed = true;
        } else {
            b_operationFailed = true;
        }

        if (b_operationFailed) {
            // Failure messages differ for local and remote addresses: an address containing
            // "localhost" or this machine's host name gets 36012, any other gets 36013. Example:
            // "localhost:8080" gives 36012. A host name lookup failure propagates out of the
            // method after the DAO is closed.
            if (m_objManageServiceForm.getWebServiceAddress() != null && (m_objManageServiceForm.getWebServiceAddress().contains("localhost")
                    || m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "36012");
            } else {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "36013");
            }
        }

        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }

        return "startWebService";
    }

    /**
     * Stops the service at the form's address, records it as STOP through processUpdate and
     * returns "stopWebService".
     */
    public String stopWebService() throws Exception {

        m_objLogManager.logDebug("Stoping HMAC service");

        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(Boolean.FALSE);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
        boolean b_operationFailed = false;

        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient
                = new com.dalvovia.adss.console.ASC_ServiceManagerClient("HMAC",
                        m_objManageServiceForm.getWebServiceAddress(), str_userCert);

        String str_status = obj_smCient.stop();
        m_objManageServiceForm.setWebServiceStatus(str_status);

        List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
        request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

        int result = processUpdate("ADSS.Module.HMAC_SERVICE",
                "ADSS.SubModule.HMAC_SERVICE.SERVICE_MANAGER", "STOP",
                m_objManageServiceForm,
                (String) obj_session.getAttribute("user"),
                new Date(),
                m_strBeforeStateXML,
                request);

        // Stopping succeeds on a completed result with STOPPED in any letter case or exactly
        // WSNotConnected, so an unreachable service also counts as stopped.
        if (result == OPERATION_COMPLETED
                && (str_status.equalsIgnoreCase("STOPPED")
                || str_status.equals("WSNotConnected"))) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");
        } else if (result == OPERATION_FAILED) {
            b_operationFailed = true;
        } else {
            b_operationFailed = true;
        }

        if (b_operationFailed) {
            if (m_objManageServiceForm.getWebServiceAddress() != null && (m_objManageServiceForm.getWebServiceAddress().contains("localhost")
                    || m_objManageServiceForm.getWebServiceAddress().contains(
                            InetAddress.getLocalHost().getHostName()))) {
                // Local failures use 36014 and remote ones 36015, by the same host test as
                // startWebService.
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "36014");
            } else {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "36015");
            }
        }

        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }

        return "stopWebService";
    }

    /**
     * Restarts the service at the form's address, records it as RESTART and returns
     * "startWebService", sharing the start result.
     */
    public String restartWebService() throws Exception {
        m_objLogManager.logDebug("Re-Starting HMAC service");
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(Boolean.FALSE);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
        boolean b_operationFailed = false;

        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient
                = new com.dalvovia.adss.console.ASC_ServiceManagerClient("HMAC",
                        m_objManageServiceForm.getWebServiceAddress(), str_userCert);

        String str_status = obj_smCient.restart();
        m_objManageServiceForm.setWebServiceStatus(str_status);

        List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
        request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

        int result = processUpdate("ADSS.Module.HMAC_SERVICE",
                "ADSS.SubModule.HMAC_SERVICE.SERVICE_MANAGER", "RESTART",
                m_objManageServiceForm,
                (String) obj_session.getAttribute("user"),
                new Date(),
                m_strBeforeStateXML,
                request);

        // As with start, only a completed result with RUNNING status is reported as success.
        if (result == OPERATION_COMPLETED
                && (str_status.equalsIgnoreCase("RUNNING"))) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");
        } else if (result == OPERATION_FAILED) {
            b_operationFailed = true;
        } else {
            b_operationFailed = true;
        }

        if (b_operationFailed) {
            if (m_objManageServiceForm.getWebServiceAddress() != null && (m_objManageServiceForm.getWebServiceAddress().contains("localhost")
                    || m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
                // Local failures use 36016 and remote ones 36017.
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "36016");
            } else {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "36017");
            }
        }

        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }

        return "startWebService";
    }

    /**
     * Restarts the service at every configured address, ignoring the form's address, and reports
     * per-address outcomes in the request lists list_success and list_failure.
     */
    public String restartAllWebService() throws Exception {
        m_objLogManager.logDebug("Restarting All HMAC services");
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(Boolean.FALSE);
        // Stale lists are removed first so the page sees only this run's outcome.
        request.removeAttribute("list_success");
        request.removeAttribute("list_failure");
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
        List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
        List<String> list_success = new ArrayList<String>();
        List<String> list_failure = new ArrayList<String>();
        // The certificate is read once and reused for every address; an empty address list skips
        // the loop and leaves both lists unset.
        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
        for (String obj_webServiceAddress : list_WebServiceAddresses) {
            com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient
                    = new com.dalvovia.adss.console.ASC_ServiceManagerClient("HMAC",
                            obj_webServiceAddress, str_userCert);

            String str_status;
            // An exception from one address is logged and recorded as a failure, and the loop
            // moves on to the remaining addresses.
            try {
                str_status = obj_smCient.restart();
            } catch (Exception ex) {
                m_objLogManager.logException(ex.getMessage(), ex);
                list_failure.add(obj_webServiceAddress);
                continue;
            }

            // Example: with three addresses where two reply RUNNING and one throws, list_success
            // holds two addresses and list_failure one.
            if (str_status.equalsIgnoreCase("RUNNING")) {
                list_success.add(obj_webServiceAddress);
            } else {
                list_failure.add(obj_webServiceAddress);
            }
        }
        // Each list is set only when non-empty, so the page can test for its presence.
        if (list_success.size() > 0) {
            request.setAttribute("list_success", list_success);
        }
        if (list_failure.size() > 0) {
            request.setAttribute("list_failure", list_failure);
        }
        // Status ALL marks the form as covering every address before the RESTART_ALL record; the
        // processUpdate result is not checked, so no success or error message is set.
        m_objManageServiceForm.setWebServiceStatus("ALL");
        processUpdate("ADSS.Module.HMAC_SERVICE",
                "ADSS.SubModule.HMAC_SERVICE.SERVICE_MANAGER", "RESTART_ALL",
                m_objManageServiceForm,
                (String) request.getSession(false).getAttribute("user"),
                new Date(),
                m_strBeforeStateXML,
                request);

        request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return "startWebService";
    }
}
