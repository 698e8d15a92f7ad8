/*
 * Runs a console page for managing a signing service. preload reads the signing settings and keeps
 * two of them, checks their HMACs, chooses which configured web service address to show and asks
 * that address for its status. update, startWebService, stopWebService, restartWebService and
 * restartAllWebService each check the token first and then act on the chosen address, or on every
 * address. Each of them then passes the form and m_strBeforeStateXML to processUpdate, sets a
 * session message and ends by calling preload so the page is rebuilt. The shared state is the form
 * object plus the before-state XML that preload serializes from it. Every method opens its own
 * ASC_ConsoleDAO and clears and closes its session in a finally block.
 */
package com.dalvovia.adss.console.signing.svc;

import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.signing.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.SigningServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * Handles the signing-service management actions, with all page state kept in one
 * ASC_ManageServiceForm.
 */
public class ASC_ManageServiceAction extends ASC_CommonAction {

    /**
     * A single static logger shared by every instance; preload also hands it to the status client
     * so that client's output goes to the same log.
     */
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageServiceAction.class);
    /**
     * The one form instance for this action object, created in the constructor and never replaced.
     * Every action method reads the user's choices from it and writes results back into it.
     */
    private ASC_ManageServiceForm obj_manageServiceForm = null;

    public ASC_ManageServiceAction() {
        this.obj_manageServiceForm = new ASC_ManageServiceForm();
    }

    @Override
    public ASC_ManageServiceForm getModel() {
        return obj_manageServiceForm;
    }

    /**
     * Builds the page state and returns PRE_LOAD. It loads the settings, chooses the address,
     * verifies HMACs, stores the kept settings in the session, sets the web service status and
     * finally snapshots the form as XML.
     */
    public String preload() throws Exception {

        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {

            // Reads every signing service setting row. The loop below keeps only the two rows this
            // page edits.
            Iterator it_svcSettingsList = obj_DAO.loadSigningServiceSettings().iterator();

            // initialize the temporary list
            List list_temp = new ArrayList();
            SigningServiceSetting obj_signingSvcSettings = null;
            String str_hmacVerify = null;

            // Passing false means no new session is created; the code then reads the user info and
            // stores the settings list in this session.
            HttpSession obj_session = request.getSession(false);
            // The configured addresses go into a request attribute so the page can offer them as
            // choices; they also decide which submitted address is accepted.
            List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
            request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
            // A submitted address is kept only if it is configured or is one of the markers "ALL"
            // or "none". Otherwise the first configured address is used, or null when none are
            // configured. For example, a stale address not in the list [a, b] becomes a, and an
            // empty list gives null, which later yields WSNotConnected.
            String str_address = obj_manageServiceForm.getWebServiceAddress();
            if (str_address != null && !str_address.equals("")
                    && (isConfiguredAddress(str_address, list_WebServiceAddresses) || str_address.equals("ALL") || str_address.equals("none"))) {
                obj_manageServiceForm.setWebServiceAddress(str_address);
            } else if (list_WebServiceAddresses != null && !list_WebServiceAddresses.isEmpty()) {
                obj_manageServiceForm.setWebServiceAddress(list_WebServiceAddresses.get(0));
            } else {
                obj_manageServiceForm.setWebServiceAddress(null);
            }
            // The user's certificate, which is passed to the status client below.
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

            while (it_svcSettingsList.hasNext()) {

                // Only two parameter ids are kept, matched case-insensitively. The continue stops
                // a REQUEST_SIGNATURE row from also being tested against STORE_DOCUMENT_LOG.
                obj_signingSvcSettings = (SigningServiceSetting) it_svcSettingsList.next();

                // load the required parameters from the whole list
                if (obj_signingSvcSettings.getParameterId().equalsIgnoreCase(ASC_ManageServiceForm.REQUEST_SIGNATURE)) {
                    list_temp.add(obj_signingSvcSettings);
                    // The value is copied into the form as well as kept in the list that is
                    // HMAC-checked.
                    obj_manageServiceForm.setSigningRequest(obj_signingSvcSettings.getParameterValue());
                    continue;
                }

                // Same as above, for the store-document setting, which goes into the form's
                // storeDocument field.
                if (obj_signingSvcSettings.getParameterId().equalsIgnoreCase(ASC_ManageServiceForm.STORE_DOCUMENT_LOG)) {
                    list_temp.add(obj_signingSvcSettings);
                    obj_manageServiceForm.setStoreDocument(obj_signingSvcSettings.getParameterValue());
                }
            }

            // verifies the HAMC values of the objects and grid
            str_hmacVerify = verifyHmacForObjectList(list_temp);
            // note only Object HMAC will be verified
            verifyHmacForGrid(list_temp);

            // store the list in session
            obj_session.setAttribute("list_signingServSett", list_temp);

            // if Tampered the give the message in the Console
            if ((str_hmacVerify != null) && !(str_hmacVerify.equals("VERIFIED"))) {
                // A null result or "VERIFIED" shows no warning. "PKCS11_DEVICE_CONNECTION_ERROR"
                // shows the unavailable warning, and any other string shows the tamper warning. In
                // both warning cases the form's hmac flag is set to TRUE.
                if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");

                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");

                }
                obj_manageServiceForm.setHmac(ASC_ManageServiceForm.TRUE);
            }

            // code added to show the connection status of Web Service
            try {

                m_objLogManager.logDebug("Web Service Address : " + obj_manageServiceForm.getWebServiceAddress());
                // Null and "none" both mean no address to query. "ALL" means several addresses, so
                // no single status is fetched and the status is shown as "ALL".
                if (obj_manageServiceForm.getWebServiceAddress() == null
                        || obj_manageServiceForm.getWebServiceAddress().equals("none")) {

                    obj_manageServiceForm.setWebServiceStatus("WSNotConnected");

                } else {
                    if (!obj_manageServiceForm.getWebServiceAddress().equals("ALL")) {
                        // Queries only the one selected address. An empty status string is shown
                        // as WSNotConnected.
                        ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient("SIGNING", obj_manageServiceForm.getWebServiceAddress(), str_userCert);
                        obj_smCient.setLogManager(m_objLogManager);
                        String str_connectionStatus = obj_smCient.getServiceStatus();
                        obj_manageServiceForm.setWebServiceStatus((str_connectionStatus.equals("") ? "WSNotConnected"
                                : str_connectionStatus));
                    } else {
                        obj_manageServiceForm.setWebServiceStatus("ALL");
                    }
                }

            } catch (Exception ex) {
                // A failed status query is logged and shown as WSNotConnected rather than
                // rethrown, so the page still loads when the remote service is down.
                m_objLogManager.logException(ex.getMessage(), ex);
                obj_manageServiceForm.setWebServiceStatus("WSNotConnected");
            }
            // code end here to show the connection status of Web Service

            m_strBeforeStateXML = null;
            // The form is serialized only after every field above is set. This XML is the
            // before-state that the next update, start, stop or restart passes to processUpdate.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageServiceForm, null);
        } catch (Exception e) {
            throw e;
        } finally {
            // Runs on both success and exception, so each DAO session opened here is cleared and
            // then closed.
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }

        return ASC_ManageServiceForm.PRE_LOAD;

    }

    /**
     * Saves the edited settings through processUpdate, sets a message based on its result and then
     * rebuilds the page by calling preload.
     */
    public String update() throws Exception {

        // The token is checked before any session or DAO work. An invalid token returns
        // "notAuthorized" and nothing else happens.
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);
        int result = 0;

        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();

        try {

            // Shows the tamper or device-unavailable warning based on the form's hmac value; the
            // update still goes ahead either way.
            if (obj_manageServiceForm.getHmac().equals("TAMPERED")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
            } else if (obj_manageServiceForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
            }

            // The action name passed is the upper-cased UPDATE constant. The operator and the time
            // come from the session and now, and m_strBeforeStateXML comes from the last preload.
            result = processUpdate(ASC_ManageServiceForm.MODULE_ID, ASC_ManageServiceForm.SUB_MODULE_ID, ASC_ManageServiceForm.UPDATE.toUpperCase(),
                    obj_manageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

            // check operation replay and show appropriate message
            if (result == OPERATION_PENDING) {

                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");

            } else if (result == OPERATION_COMPLETED) {

                ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");
            } else if (result == OPERATION_FAILED) {

                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "01013");
            }

            // remove the warning message if successfully updated
            if (obj_session.getAttribute("warning_message") != null) {
                // A stored warning_message is removed on any result except OPERATION_FAILED, so a
                // pending operation also clears it.
                if (result != OPERATION_FAILED) {
                    obj_session.removeAttribute("warning_message");
                }
            }

            List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);

            // code added to show the connection status of Web Service
            try {
                String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

                if (obj_manageServiceForm.getWebServiceAddress() == null
                        || obj_manageServiceForm.getWebServiceAddress().equals("none")) {
                    obj_manageServiceForm.setWebServiceStatus("WSNotConnected");

                } else {
                    if (!obj_manageServiceForm.getWebServiceAddress().equals("ALL")) {
                        // Unlike preload, an address that is not configured is never queried and
                        // is shown as WSNotConnected. The status string is stored as returned,
                        // with no mapping of an empty string.
                        if (isConfiguredAddress(obj_manageServiceForm.getWebServiceAddress(), list_WebServiceAddresses)) {
                            ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient("SIGNING", obj_manageServiceForm.getWebServiceAddress(), str_userCert);
                            String str_connectionStatus = obj_smCient.getServiceStatus();
                            obj_manageServiceForm.setWebServiceStatus(str_connectionStatus);
                        } else {
                            obj_manageServiceForm.setWebServiceStatus("WSNotConnected");
                        }
                    } else {
                        obj_manageServiceForm.setWebServiceStatus("ALL");
                    }
                }

            } catch (Exception ex) {
                // Status errors are only logged, so the outcome of the update still stands.
                m_objLogManager.logException("Exception", ex);
            }
            // code end here to show the connection status of Web Service

            request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }

        // Reloads the settings, re-verifies the HMACs and takes a fresh before-state snapshot for
        // the next action.
        return preload();

    }

    /**
     * Starts the signing service at the selected address, logs the action through processUpdate,
     * sets a success or error message and then calls preload.
     */
    public String startWebService() throws Exception {

        m_objLogManager.logDebug("Starting signing service");

        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);
        int result = 0;
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            boolean b_operationFailed = false;
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
            List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
            String str_status = "";
            // A start request is sent only to a configured address. Otherwise the status stays "",
            // which always leads to the failure message below.
            if (isConfiguredAddress(obj_manageServiceForm.getWebServiceAddress(), list_WebServiceAddresses)) {
                // Uses the ASC_ServiceManagerClient in the console package, not the imported
                // common one that preload uses for status queries.
                com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("SIGNING", obj_manageServiceForm.getWebServiceAddress(), str_userCert);
                str_status = obj_smCient.start();
            }
            obj_manageServiceForm.setWebServiceStatus(str_status);

            request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

            // processUpdate is called with the action name "START" even when no start request was
            // sent.
            result = processUpdate(ASC_ManageServiceForm.MODULE_ID, ASC_ManageServiceForm.SUB_MODULE_ID, "START", obj_manageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

            // Success needs both OPERATION_COMPLETED and a status of "RUNNING", ignoring case.
            // Every other combination counts as a failure, including a completed operation whose
            // status is "STOPPED".
            if ((result == OPERATION_COMPLETED) && str_status.equalsIgnoreCase("RUNNING")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");
            } else if (result == OPERATION_FAILED) {
                b_operationFailed = true;
            } else {
                b_operationFailed = true;
            }
            if (b_operationFailed) {
                // An address containing "localhost" or this machine's host name gets error 01026;
                // any other address gets 01010. A failure to resolve the local host name throws
                // out of the method.
                if (obj_manageServiceForm.getWebServiceAddress() != null
                        && (obj_manageServiceForm.getWebServiceAddress().contains("localhost")
                        || obj_manageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "01026");
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "01010");
                }
            }

        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return preload();
    }

    /**
     * Stops the signing service at the selected address. The flow is the same as startWebService,
     * with the action name "STOP".
     */
    public String stopWebService() throws Exception {

        m_objLogManager.logDebug("Stoping signing service");

        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        int result = 0;
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            boolean b_operationFailed = false;
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
            List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
            String str_status = "";
            // An address that is not configured gets no request, and the "" status then leads to
            // the failure message.
            if (isConfiguredAddress(obj_manageServiceForm.getWebServiceAddress(), list_WebServiceAddresses)) {
                com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("SIGNING", obj_manageServiceForm.getWebServiceAddress(), str_userCert);
                str_status = obj_smCient.stop();
            }
            obj_manageServiceForm.setWebServiceStatus(str_status);

            request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

            // The STOP outcome is logged through processUpdate before the message is chosen.
            result = processUpdate(ASC_ManageServiceForm.MODULE_ID, ASC_ManageServiceForm.SUB_MODULE_ID, "STOP", obj_manageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            // a stopped service may also report itself as not connected
            if ((result == OPERATION_COMPLETED)
                    && (str_status.equalsIgnoreCase("STOPPED") || str_status.equals("WSNotConnected"))) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");
            } else if (result == OPERATION_FAILED) {
                b_operationFailed = true;
            } else {
                b_operationFailed = true;
            }
            // Local addresses get error 01027 and remote ones get 01011, decided by the same
            // host-name test used for start.
            if (b_operationFailed) {
                if (obj_manageServiceForm.getWebServiceAddress() != null
                        && (obj_manageServiceForm.getWebServiceAddress().contains("localhost")
                        || obj_manageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "01027");
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "01011");
                }
            }

        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return preload();
    }

    /**
     * Restarts the signing service at the selected address. It follows the start flow with the
     * action name "RESTART", and success again requires a status of "RUNNING".
     */
    public String restartWebService() throws Exception {
        m_objLogManager.logDebug("Re-Starting signing service");
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        int result = 0;
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            boolean b_operationFailed = false;
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
            List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
            String str_status = "";
            // Only a configured address is sent the restart request; otherwise the status stays
            // "".
            if (isConfiguredAddress(obj_manageServiceForm.getWebServiceAddress(), list_WebServiceAddresses)) {
                com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("SIGNING", obj_manageServiceForm.getWebServiceAddress(), str_userCert);
                str_status = obj_smCient.restart();
            }
            obj_manageServiceForm.setWebServiceStatus(str_status);

            request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

            result = processUpdate(ASC_ManageServiceForm.MODULE_ID, ASC_ManageServiceForm.SUB_MODULE_ID, "RESTART", obj_manageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

            // A completed operation whose status is not "RUNNING" is treated as a failure.
            if ((result == OPERATION_COMPLETED) && str_status.equalsIgnoreCase("RUNNING")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");
            } else if (result == OPERATION_FAILED) {
                b_operationFailed = true;
            } else {
                b_operationFailed = true;
            }
            // Local addresses get error 01028 and remote ones get 01012.
            if (b_operationFailed) {
                if (obj_manageServiceForm.getWebServiceAddress() != null
                        && (obj_manageServiceForm.getWebServiceAddress().contains("localhost")
                        || obj_manageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "01028");
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "01012");
                }
            }

        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return preload();
    }

    /**
     * Method to restart the signing services at all the configured web
     * service addresses.
     *
     */
    public String restartAllWebService() throws Exception {
        // Every configured address is restarted one after another, and each is sorted into a
        // success or failure list by its returned status.
        m_objLogManager.logDebug("Restarting All signing services");
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
            List<String> list_success = new ArrayList<>();
            List<String> list_fauiler = new ArrayList<>();
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
            com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = null;
            for (String obj_webServiceAddress : list_WebServiceAddresses) {

                // A new client is made for each address, using the same user certificate each
                // time.
                obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("SIGNING", obj_webServiceAddress, str_userCert);
                String str_status = obj_smCient.restart();

                // Only a status of "RUNNING", ignoring case, counts as success. For example, with
                // addresses [a, b] where b returns "STOPPED", list_success is [a] and list_fauiler
                // is [b].
                if (str_status.equalsIgnoreCase("RUNNING")) {
                    list_success.add(obj_webServiceAddress);
                } else {
                    list_fauiler.add(obj_webServiceAddress);
                }
            }
            // Each list is set as a request attribute only when it is non-empty, so the page can
            // tell "none" apart from "empty".
            if (list_success.size() > 0) {
                request.setAttribute("list_success", list_success);
            }
            if (list_fauiler.size() > 0) {
                request.setAttribute("list_fauiler", list_fauiler);
            }
            // The form is marked "ALL" before processUpdate records the RESTART_ALL action. The
            // result of processUpdate is not used to choose a message here.
            obj_manageServiceForm.setWebServiceStatus("ALL");
            request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
            processUpdate(ASC_ManageServiceForm.MODULE_ID, ASC_ManageServiceForm.SUB_MODULE_ID, "RESTART_ALL", obj_manageServiceForm, (String) request.getSession(false).getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return preload();
    }

    /**
     * True only when both arguments are non-null and the list holds an entry equal to the address.
     * The match uses String.equals, so it is exact and case-sensitive.
     */
    private boolean isConfiguredAddress(String str_address, List<String> list_addresses) {
        return str_address != null && list_addresses != null && list_addresses.contains(str_address);
    }
}
