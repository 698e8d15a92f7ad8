/*
 * Drives the console pages that monitor and control remote service instances and edit the master
 * list signing settings. Load methods (preload, loadSigningSettings) read settings through
 * ASC_ConsoleDAO, fill the shared form and put lists into the session or request; they then save
 * an XML snapshot of the form in m_strBeforeStateXML. The changing methods check the request
 * token, act through service manager clients, and pass the form, the user and that snapshot to
 * processUpdate, which returns pending, completed or failed. The result then picks the message
 * shown. testUrl builds a query string and starts a background thread to test an address.
 */
package com.dalvovia.adss.console.npkd.svc;

import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.enums.ASC_HashAlgorithmEnum;
import com.dalvovia.adss.common.enums.npkd.ASC_NpkdServiceSettingsEnum;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CountryLabelValueBean;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_TestingServiceUrlThread;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.npkd.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.NpkdServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.x509.X509Certificate;

import java.net.InetAddress;
import java.net.URLEncoder;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class ASC_ManageServiceAction extends ASC_CommonAction implements ValidationErrorAware {

    /**
     * A single logger for the class; preload and updateSigningSettings also hand it to the service
     * manager client and the trust manager so that their output goes to the same log.
     */
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageServiceAction.class);

    /**
     * The one form instance that every action method reads from and writes to; getModel returns
     * it.
     */
    private ASC_ManageServiceForm m_objManageServiceForm;
    /**
     * Built once from all ASC_HashAlgorithmEnum values in declaration order; Arrays.asList gives a
     * fixed-size list, so callers cannot add to it or remove from it.
     */
    private final List<ASC_HashAlgorithmEnum> list_HashAlogrithm;
    /**
     * Result name returned when validation fails. It starts as "input", and validate switches it
     * to "preload" for the update method.
     */
    private String m_errorResult = "input";

    public ASC_ManageServiceAction() {
        // The form is created here rather than injected, so each action instance starts with an
        // empty form.
        m_objManageServiceForm = new ASC_ManageServiceForm();
        list_HashAlogrithm = Arrays.asList(ASC_HashAlgorithmEnum.values());
    }

    /**
     * Returns the shared form, the same object the action methods use, so values set on it are
     * seen by the rest of the request.
     */
    @Override
    public ASC_ManageServiceForm getModel() {
        return m_objManageServiceForm;
    }

    /**
     * The Struts validation workflow calls this when errors exist; it returns whatever validate
     * chose instead of a fixed result.
     */
    @Override
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }

    /**
     * Runs the form's own checks against the existing session. When errors are found for "update",
     * it sends the request back to the preload page rather than the plain input page.
     */
    @Override
    public void validate() {
        try {
            // The "method" request parameter names the action method being called; it is read
            // first so the error handling below can branch on it.
            String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
            m_objManageServiceForm.validate(this, request.getSession(false));
            // Only "update" is redirected; for any other method m_errorResult stays "input".
            if (hasErrors()) {
                switch (actionMethod) {
                    case "update":
                        // Setting the form's method to "preload" along with the result keeps the
                        // page that is rendered again consistent with the preload flow.
                        m_objManageServiceForm.setMethod("preload");
                        m_errorResult = "preload";
                        break;
                }
            }
        } catch (Exception ex) {
            // Any exception here, including one from reading the parameter, is only logged, so the
            // request goes on to the action method.
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /**
     * Gives the page the full list of hash algorithms for its selection list.
     */
    public List<ASC_HashAlgorithmEnum> getHashAlogrithmsList() {
        return list_HashAlogrithm;
    }

    /**
     * Prepares the service manager page. It fills the country and address lists, picks an address
     * and finds its status, loads two settings and checks their HMACs. Last, it records the
     * snapshot used as the before state by later updates. It expects an existing session, since
     * getSession(false) does not create one.
     */
    public String preload() throws Exception {
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();
            HttpSession obj_session = request.getSession(false);

            // The HMAC result starts as "VERIFIED" and is replaced by the first check that fails.
            // Later checks are skipped once it has changed, so the first failure reason is the one
            // kept.
            String str_hmacResult = "VERIFIED";

            // country List
            List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
            // The country list is replaced on every preload, so the session never holds a list
            // left over from an earlier visit.
            if (obj_session.getAttribute("list_countries") != null) {
                obj_session.removeAttribute("list_countries");
            }

            obj_session.setAttribute("list_countries", list_countries);

            // Web service address list
            List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
            // The address list goes into the request, not the session, so each page render must
            // fill it again. The start, stop and restart actions do this as well.
            request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

            // Web service address
            if (m_objManageServiceForm.getWebServiceAddress() != null && !m_objManageServiceForm.getWebServiceAddress().equals("")) {
                m_objManageServiceForm.setWebServiceAddress(m_objManageServiceForm.getWebServiceAddress());
            } else {
                if (list_WebServiceAddresses != null && !list_WebServiceAddresses.isEmpty()) {
                    m_objManageServiceForm.setWebServiceAddress(list_WebServiceAddresses.get(0));
                }
            }

            // The logged-in user's certificate is passed to each service manager client so the
            // remote call is made on that user's behalf.
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

            try {
                m_objLogManager.logDebug("Web Service Address : " + m_objManageServiceForm.getWebServiceAddress());

                // Three cases: null or "none" means not connected, "ALL" shows the all-instances
                // view without contacting anything, and any other value is queried through a
                // client.
                if (m_objManageServiceForm.getWebServiceAddress() != null && !m_objManageServiceForm.getWebServiceAddress().equals("none")) {
                    if (!m_objManageServiceForm.getWebServiceAddress().equals("ALL")) {
                        ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient("NPKD", m_objManageServiceForm.getWebServiceAddress(),
                                str_userCert);
                        obj_smCient.setLogManager(m_objLogManager);
                        String str_connectionStatus = obj_smCient.getServiceStatus();

                        // An empty status string from the remote service is shown as not
                        // connected.
                        m_objManageServiceForm.setWebServiceStatus(str_connectionStatus.equals("") ? "WSNotConnected" : str_connectionStatus);
                    } else {
                        m_objManageServiceForm.setWebServiceStatus("ALL");
                    }
                } else {
                    m_objManageServiceForm.setWebServiceStatus("WSNotConnected");
                }
            } catch (Exception ex) {
                // A failure to reach the service is logged and shown as not connected instead of
                // failing the whole page.
                m_objLogManager.logException(ex.getMessage(), ex);
                m_objManageServiceForm.setWebServiceStatus("WSNotConnected");
            }

            NpkdServiceSetting obj_logNpkdTransactionsSettings = obj_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.LOG_NPKD_TRANSACTIONS.name());
            if (obj_logNpkdTransactionsSettings != null) {
                // Boolean.valueOf on the stored string gives true only for "true" in any letter
                // case; any other value, or null, gives false.
                m_objManageServiceForm.setLogNpkdTransactions(Boolean.valueOf(obj_logNpkdTransactionsSettings.getParameterValue()));

                if ("VERIFIED".equals(str_hmacResult)) {
                    // The setting's HMAC is checked only if no earlier check has failed.
                    str_hmacResult = verifyHmacForSingleObject(obj_logNpkdTransactionsSettings);
                }
            }

            NpkdServiceSetting obj_npkdHomeCountry = obj_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.NPKD_HOME_COUNTRY.name());
            if (obj_npkdHomeCountry != null) {
                // String.valueOf turns a null parameter value into the text "null" rather than
                // leaving it null.
                m_objManageServiceForm.setNpkdHomeCountry(String.valueOf(obj_npkdHomeCountry.getParameterValue()));

                if ("VERIFIED".equals(str_hmacResult)) {
                    str_hmacResult = verifyHmacForSingleObject(obj_npkdHomeCountry);
                }
            }

            // The warning appears only when HMAC checking is enabled and a check failed. The
            // failure reason is stored on the form so update can show the matching warning again
            // later.
            if (Boolean.valueOf(isHmacEnable()) && !"VERIFIED".equals(str_hmacResult)) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                m_objManageServiceForm.setHmac(str_hmacResult);
            }

            m_strBeforeStateXML = null;
            // The form is serialised after it is fully filled, so processUpdate can compare the
            // submitted form against these loaded values.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageServiceForm, null);
        } catch (Exception e) {
            throw e;
        } finally {
            // The DAO session is cleared and closed on every path, including when an exception is
            // thrown above.
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }

        }
        // "smPage" is the result that renders the service manager page.
        return "smPage";
    }

    /**
     * Saves the service manager settings through processUpdate and sets a message from the result.
     * It returns "preload" so the page is rebuilt from stored data.
     */
    public String update() throws Exception {
        // Requests without a valid token get "notAuthorized" before anything is read or changed.
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
        int result = 0;

        // The HMAC state comes from the form as preload set it. A tampered result or a device
        // connection error shows its own warning, but the update still goes ahead.
        if (m_objManageServiceForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objManageServiceForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }

        // The "UPDATE" audit operation is recorded against the before state from preload. Under
        // dual control the change may only become pending.
        result = processUpdate("ADSS.Module.NPKD_SERVICE", "ADSS.SubModule.NPKD_SERVICE.SERVICE_MANAGER", "update".toUpperCase(),
                m_objManageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        // Operaton on dual key property based successmessage
        if (result == OPERATION_PENDING) {
            // Pending means a second approval is still needed, completed means the change was
            // applied, and failed shows an error code. Any other result adds no message.
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37001");
        }

        // An existing warning message is cleared after a pending or completed update but kept
        // after a failure, so it stays visible.
        if (obj_session.getAttribute("warning_message") != null) {
            if (result != OPERATION_FAILED) {
                obj_session.removeAttribute("warning_message");
            }
        }

        } finally {
        // The DAO is opened before the try block, so its session is always closed here.
        obj_DAO.clearSession();
        obj_DAO.closeSession();
        }

        // Returning "preload" sends the user back to the reloaded service manager page.
        return "preload";
    }

    /**
     * Starts the NPKD service at the selected web service address.
    */
    public String startWebService() throws Exception {
        m_objLogManager.logDebug("Starting NPKD service");

        // The log line above is written even when the token check then rejects the request.
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
        boolean b_operationFailed = false;

        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

        // Service manager client for the selected address
        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("NPKD",
                m_objManageServiceForm.getWebServiceAddress(), str_userCert);
        // The status string returned by start is used twice: it is shown on the form, and below it
        // decides whether the start counts as a success.
        String str_status = obj_smCient.start();

        m_objManageServiceForm.setWebServiceStatus(str_status);

        // Web service address list
        List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
        request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

        // processUpdate records a "START" operation for this address, using the before state from
        // the last load.
        int result = processUpdate("ADSS.Module.NPKD_SERVICE", "ADSS.SubModule.NPKD_SERVICE.SERVICE_MANAGER", "START",
                m_objManageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        // operation on dual key property based successmessage
        if (result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING")) {
            // Success needs both a completed operation and a "RUNNING" status (any letter case). A
            // failed, pending or other result, or any other status, counts as a failure.
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");
        } else if (result == OPERATION_FAILED) {
            b_operationFailed = true;
        } else {
            b_operationFailed = true;
        }

        if (b_operationFailed) {
            // The error code depends on whether the address names this machine, by "localhost" or
            // by the local host name. For example, an address containing "localhost" that does not
            // start gives 37002, and any other address gives 37003.
            if (m_objManageServiceForm.getWebServiceAddress() != null && (m_objManageServiceForm.getWebServiceAddress().contains("localhost")
                    || m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37002");
            } else {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37003");
            }

        }

        } finally {
        obj_DAO.clearSession();
        obj_DAO.closeSession();
        }
        // The "startWebService" result renders the page that shows the new status.
        return "startWebService";
    }

    /**
     * Stops the NPKD service at the selected web service address.
    */
    public String stopWebService() throws Exception {
        // Same flow as startWebService, but it calls stop and records a "STOP" operation.
        this.m_objLogManager.logDebug("Stoping NPKD service");

        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
        boolean b_operationFailed = false;

        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

        // Service manager client for the selected address
        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("NPKD",
                m_objManageServiceForm.getWebServiceAddress(), str_userCert);
        // stop may return "WSNotConnected" as well as a real status, and the check below treats
        // both as a success.
        String str_status = obj_smCient.stop();

        m_objManageServiceForm.setWebServiceStatus(str_status);

        // Web service address list
        List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
        request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

        int result = processUpdate("ADSS.Module.NPKD_SERVICE", "ADSS.SubModule.NPKD_SERVICE.SERVICE_MANAGER", "STOP",
                m_objManageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        // operation on dual key property based successmessage
        if (result == OPERATION_COMPLETED && (str_status.equalsIgnoreCase("STOPPED") || str_status.equals("WSNotConnected"))) {
            // A stopped service and one that can no longer be reached both count as stopped, as
            // long as the operation completed.
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");
        } else if (result == OPERATION_FAILED) {
            b_operationFailed = true;
        } else {
            b_operationFailed = true;
        }

        if (b_operationFailed) {
            // The local versus remote split works as in start, with codes 37004 and 37005.
            if (m_objManageServiceForm.getWebServiceAddress() != null && (m_objManageServiceForm.getWebServiceAddress().contains("localhost")
                    || m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37004");
            } else {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37005");
            }

        }

        } finally {
        obj_DAO.clearSession();
        obj_DAO.closeSession();
        }
        return "stopWebService";
    }

    /**
     * Re-starts the NPKD service at the selected web service address.
    */
    public String restartWebService() throws Exception {
        // Same flow as startWebService, but it calls restart and records a "RESTART" operation.
        this.m_objLogManager.logDebug("Re-Starting NPKD service");

        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
        boolean b_operationFailed = false;

        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

        // Service manager client for the selected address
        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("NPKD",
                m_objManageServiceForm.getWebServiceAddress(), str_userCert);
        // After a restart the service must report "RUNNING" for the restart to count as a success.
        String str_status = obj_smCient.restart();

        m_objManageServiceForm.setWebServiceStatus(str_status);

        // Web service address list
        List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
        request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

        int result = processUpdate("ADSS.Module.NPKD_SERVICE", "ADSS.SubModule.NPKD_SERVICE.SERVICE_MANAGER", "RESTART",
                m_objManageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        // operation on dual key property based successmessage
        if (result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING")) {
            // The local versus remote split below uses codes 37006 and 37007.
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");
        } else if (result == OPERATION_FAILED) {
            b_operationFailed = true;
        } else {
            b_operationFailed = true;
        }

        if (b_operationFailed) {
            if (m_objManageServiceForm.getWebServiceAddress() != null && (m_objManageServiceForm.getWebServiceAddress().contains("localhost")
                    || m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37006");
            } else {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37007");
            }
        }

        } finally {
        obj_DAO.clearSession();
        obj_DAO.closeSession();
        }
        // Restart shares the "startWebService" result with start, so both render the same status
        // page.
        return "startWebService";
    }

    /*
        This Action is being used for restart all NPKD services connected with console.  
    */
    public String restartAllWebService() throws Exception {
        // Restarts every configured address in turn and sorts each into a success or failure list
        // by its reported status. It then records one "RESTART_ALL" operation.
        this.m_objLogManager.logDebug("Restarting All NPKD services");

        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);

        // Old result lists are removed first, so the page only sees lists from this run.
        request.removeAttribute("list_success");
        request.removeAttribute("list_failure");
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
        // The same address list shown on the page is used here, so the restart covers exactly the
        // addresses the user sees.
        List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);

        List<String> list_success = new ArrayList<String>();
        List<String> list_failure = new ArrayList<String>();

        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

        // Each address gets its own client, and the addresses are restarted one at a time in list
        // order.
        for (String obj_webServiceAddress : list_WebServiceAddresses) {
            com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("NPKD",
                    obj_webServiceAddress, str_userCert);

            String str_status = obj_smCient.restart();
            // Only "RUNNING" (any letter case) counts as a success. Any other status string puts
            // the address in the failure list.
            if (str_status.equalsIgnoreCase("RUNNING")) {
                list_success.add(obj_webServiceAddress);
            } else {
                list_failure.add(obj_webServiceAddress);
            }
        }

        // Each list is set only when it has entries, so the page must treat a missing attribute as
        // an empty list.
        if (list_success.size() > 0) {
            request.setAttribute("list_success", list_success);
        }

        if (list_failure.size() > 0) {
            request.setAttribute("list_failure", list_failure);
        }

        // The status is set to "ALL" so the page shows the all-instances view, as preload does for
        // the "ALL" address.
        m_objManageServiceForm.setWebServiceStatus("ALL");

        // audit trail after all operation finished
        processUpdate("ADSS.Module.NPKD_SERVICE", "ADSS.SubModule.NPKD_SERVICE.SERVICE_MANAGER", "RESTART_ALL", m_objManageServiceForm,
                (String) request.getSession(false).getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        // The address list is put back into the request so the page can render its address
        // selector.
        request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

        } finally {
        // The DAO session is closed even if a restart or the audit call throws.
        obj_DAO.clearSession();
        obj_DAO.closeSession();
        }
        return "startWebService";
    }

    /**
     * Loads the signing settings page. It resets the form, copies each stored setting that has a
     * value onto it, and puts the signing addresses and the SSL client certificates into the
     * session. Last, it records a new before-state snapshot.
     */
    public String loadSigningSettings() throws Exception {
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();
            // The form is reset first so that settings missing from the database do not keep
            // values from an earlier request.
            m_objManageServiceForm.reset();

            // Six settings are read by name. A setting that is missing or empty leaves its field
            // at the value set by reset.
            NpkdServiceSetting obj_signingServiceAddress = obj_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.SIGNING_SERVICE_ADDRESSES.name());
            NpkdServiceSetting obj_hashAlgo = obj_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.HASH_ALGO.name());
            NpkdServiceSetting obj_signingProfile = obj_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.SIGNING_PROFILE_ID.name());
            NpkdServiceSetting obj_clientID = obj_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.CLIENT_ID.name());
            NpkdServiceSetting obj_tlClientCert = obj_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.TLS_CLIENT_CERT.name());
            NpkdServiceSetting obj_masterListSigningCert = obj_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.MASTER_LIST_SIGNER_CERT.name());

            if (obj_signingServiceAddress != null && !ASC_Util.isNullOrEmpty(obj_signingServiceAddress.getParameterValue())) {
                // The stored addresses are one comma-separated string, so "a,b" becomes ["a","b"].
                // The parts are not trimmed, so "a, b" gives " b".
                m_objManageServiceForm.setSigningServiceAddresses(obj_signingServiceAddress.getParameterValue().split(","));

                // The split addresses are also kept in the session for the page.
                // updateSigningSettings removes them after an update attempt, and the reload at
                // its end sets them again.
                obj_session.setAttribute("list_signingAddresses", m_objManageServiceForm.getSigningServiceAddresses());
            }

            if (obj_hashAlgo != null && !ASC_Util.isNullOrEmpty(obj_hashAlgo.getParameterValue())) {
                m_objManageServiceForm.setHashAlgorithm(obj_hashAlgo.getParameterValue());
            }

            if (obj_signingProfile != null && !ASC_Util.isNullOrEmpty(obj_signingProfile.getParameterValue())) {
                m_objManageServiceForm.setSigningProfile(obj_signingProfile.getParameterValue());
            }

            if (obj_clientID != null && !ASC_Util.isNullOrEmpty(obj_clientID.getParameterValue())) {
                m_objManageServiceForm.setClientId(obj_clientID.getParameterValue());
            }

            if (obj_tlClientCert != null && !ASC_Util.isNullOrEmpty(obj_tlClientCert.getParameterValue())) {
                m_objManageServiceForm.setTlsCertificate(obj_tlClientCert.getParameterValue());
                // A stored TLS client certificate also switches on communication over SSL; without
                // one the SSL flag stays as reset left it.
                m_objManageServiceForm.setCommunicateOverSSL(true);
            }

            if (obj_masterListSigningCert != null && !ASC_Util.isNullOrEmpty(obj_masterListSigningCert.getParameterValue())) {
                m_objManageServiceForm.setSigningCertBytes(obj_masterListSigningCert.getParameterValue());
            } else {
                // The signer certificate bytes are cleared on purpose when nothing is stored, so
                // the page shows no certificate.
                m_objManageServiceForm.setSigningCertBytes(null);
            }

            // Only certificates for SSL client authentication are listed. An empty or null map
            // removes the session attribute, so the page never shows an old list.
            Map<String, String> map_sslClientAuthCertLabelValueBeans = obj_DAO
                    .getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);

            if (map_sslClientAuthCertLabelValueBeans != null && !map_sslClientAuthCertLabelValueBeans.isEmpty()) {
                obj_session.removeAttribute("list_sslClientAuthCertificates");
                obj_session.setAttribute("list_sslClientAuthCertificates", map_sslClientAuthCertLabelValueBeans);
            } else {
                obj_session.removeAttribute("list_sslClientAuthCertificates");
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }

        // The snapshot is taken after the DAO is closed and outside the try, so it reflects the
        // form exactly as loaded.
        m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageServiceForm, null);

        // "load_settings" renders the signing settings page.
        return "load_settings";
    }

    /**
     * Checks a newly selected signing certificate and, if it passes, saves the signing settings
     * through processUpdate. It always ends by reloading the page.
     */
    public String updateSigningSettings() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }

        /* certificate verification */
        X509Certificate obj_certificate = null;
        boolean validateCert = true;

        // The checks run only when a certificate was selected on the form, but they parse the
        // encoded bytes in getSigningCertBytes.
        if (m_objManageServiceForm.getSigningCert() != null) {
            m_objManageServiceForm.setSigningCert(m_objManageServiceForm.getSigningCert());
            try {
                // The bytes are decoded and parsed as an X.509 certificate. A parse failure goes
                // to the CertificateException handler below and skips the other checks.
                obj_certificate = new X509Certificate(ASC_Util.decode(m_objManageServiceForm.getSigningCertBytes()));
                ASC_TrustManager obj_trustMngr = new ASC_TrustManager(obj_certificate);
                obj_trustMngr.setLogManager(m_objLogManager);
                // The trust, validity and extended key usage checks all run even after one fails.
                // Each failure clears the certificate bytes and adds its own warning, so several
                // warnings can appear together.
                if (!obj_trustMngr.buildTrust()) {
                    m_objManageServiceForm.setSigningCertBytes(null);
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "managegs.cert.trusted");
                    validateCert = false;
                }
                try {
                    // Expired and not-yet-valid certificates are caught here, so a validity
                    // failure does not reach the outer parse-failure handler.
                    obj_certificate.checkValidity();
                } catch (CertificateExpiredException | CertificateNotYetValidException exp) {
                    m_objLogManager.logException("Expired Certificate Selected", exp);
                    m_objManageServiceForm.setSigningCertBytes(null);
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "managegs.cert.expired");
                    validateCert = false;
                }
                // The certificate must list this exact OID among its extended key usages; a
                // missing extension is rejected the same way as a wrong one.
                if (obj_certificate.getExtendedKeyUsage() == null || !obj_certificate.getExtendedKeyUsage().contains("2.23.136.1.1.3")) {
                    m_objManageServiceForm.setSigningCertBytes(null);
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "managegs.cert.eku.cscaMasterListSigningKey.required");
                    validateCert = false;
                }
            } catch (CertificateException ex) {
                // Reached when the bytes cannot be parsed as a certificate; the user gets the
                // invalid-certificate warning.
                m_objLogManager.logException("Invalid Certificate Selected", ex);
                m_objManageServiceForm.setSigningCertBytes(null);
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "ras.certificate.invalid");
                validateCert = false;
            }
        }

        // With no certificate selected, validateCert stays true and the settings are saved without
        // any certificate check.
        if (validateCert) {
            try {
                HttpSession sess_httpSession = request.getSession(false);
                // Recorded as "UPDATE_SIGNING_SETTINGS", with the snapshot from the last
                // loadSigningSettings as the before state.
                int result = processUpdate("ADSS.Module.NPKD_SERVICE", "ADSS.SubModule.NPKD_SERVICE.MASTER_LISTS",
                        "UPDATE_SIGNING_SETTINGS", m_objManageServiceForm, (String) sess_httpSession.getAttribute("user"), new Date(),
                        m_strBeforeStateXML, request);

                if (result == OPERATION_PENDING) {
                    ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE", "dual.control.success");
                } else if (result == OPERATION_COMPLETED) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "adss.console.npkd.masterlist.settings.updated");
                } else if (result == OPERATION_FAILED) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "global.error.message");
                }

                // The session list of signing addresses is removed after the update attempt; the
                // reload below fills it again from the database.
                sess_httpSession.removeAttribute("list_signingAddresses");
            } catch (Exception e) {
                // An exception during the update is logged and shown as a general error instead of
                // being passed on.
                m_objLogManager.logException("Failed to sign the Master List", e);
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "global.error.message");
            }
        }

        // Reloading resets the form from the database, so the page shows stored values (not
        // pending ones) whatever happened above.
        return this.loadSigningSettings();
    }

    /**
     * Starts a background test of a service address. It keeps the URL and service name in the
     * session, adds the client and profile IDs as query parameters, and returns at once without
     * waiting for the test.
     */
    public String testUrl() throws Exception {
        HttpSession obj_session = request.getSession(false);

        // The address comes from the request parameter, while the session's "ServiceURL" value is
        // taken from the form; the two are separate values.
        String str_serviceAddress = request.getParameter("serviceAddress");

        if (obj_session.getAttribute("ServiceURL") != null) {
            obj_session.removeAttribute("ServiceURL");
        }
        // Removing and then setting the attribute replaces any earlier value.
        obj_session.setAttribute("ServiceURL", m_objManageServiceForm.getServiceURL());

        if (obj_session.getAttribute("service") != null) {
            obj_session.removeAttribute("service");
        }
        // The service name is stored in the session next to the URL.
        obj_session.setAttribute("service", request.getParameter("service"));

        Map<String, String> m_objCriteria = new HashMap<String, String>();

        // Empty or missing IDs are left out, so the address is sent unchanged when neither ID is
        // given.
        if (!ASC_Util.isNullOrEmpty(request.getParameter("clientID"))) {
            m_objCriteria.put("client_id", request.getParameter("clientID"));
        }

        if (!ASC_Util.isNullOrEmpty(request.getParameter("profileID"))) {
            m_objCriteria.put("profile_id", request.getParameter("profileID"));
        }

        if (!m_objCriteria.isEmpty()) {
            int i_count = 0;
            for (String a_strKey : m_objCriteria.keySet()) {
                // The first parameter gets "?" and the rest "&". Because the map is a HashMap, the
                // order of client_id and profile_id is not fixed. URLEncoder turns a space into
                // "+", which is then replaced, so clientID "a b" is sent as client_id=a%20b.
                str_serviceAddress = str_serviceAddress + (i_count++ == 0 ? "?" : "&");
                str_serviceAddress = str_serviceAddress + a_strKey + "="
                        + URLEncoder.encode(m_objCriteria.get(a_strKey), "UTF-8").replaceAll("\\+", "%20");
            }
        }

        ASC_TestingServiceUrlThread objOcspTestURLThread;

        // The thread gets the form and the session, so it can reach them after this request has
        // finished.
        objOcspTestURLThread = new ASC_TestingServiceUrlThread(m_objManageServiceForm, str_serviceAddress, obj_session);
        objOcspTestURLThread.start();

        // "test_url" is returned right after the thread starts, while the test may still be
        // running.
        return "test_url";
    }

}
