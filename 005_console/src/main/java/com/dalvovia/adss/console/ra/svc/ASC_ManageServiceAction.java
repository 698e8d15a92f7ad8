/*
 * Struts action behind the RA service management page: it loads the RA service settings and web
 * service status for display, saves setting changes, and starts, stops or restarts RA service
 * instances at configured web service addresses. The form object is the shared state: preload
 * fills it and snapshots it as before-state XML for the audit trail, and update, start, stop,
 * restart and restart-all pass the form and that snapshot to processUpdate. Each handler builds
 * its own ASC_ConsoleDAO and clears and closes it in a finally block, and every handler that
 * changes something first checks the anti-CSRF token. Before a service manager client is built for
 * a single address, isConfiguredAddress checks that address against the address list loaded from
 * the DAO.
 */
package com.dalvovia.adss.console.ra.svc;

import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.ra.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.RaServiceSetting;
import com.dalvovia.adss.database.ServiceCertificate;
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

import javax.servlet.http.HttpSession;

/**
 * This action handles RA service operations
 *
 * @see ASC_CommonAction
 */
public class ASC_ManageServiceAction extends ASC_CommonAction implements ValidationErrorAware {

    private static final long serialVersionUID = 4130458738542189653L;
    /**
     * Shared by all instances and handed to the preload status client so that its calls log under
     * this class.
     */
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageServiceAction.class);
    /**
     * Created once per action instance and returned by getModel, so request parameters and
     * validation both work on this object, and every handler reads and writes the same form.
     */
    private ASC_ManageServiceActionForm m_objManageServiceActionForm;
    /**
     * Result name that actionErrorOccurred returns when validation fails; it stays "input" unless
     * validate switches it for the update method.
     */
    private String m_errorResult = "input";

    public ASC_ManageServiceAction() {
        m_objManageServiceActionForm = new ASC_ManageServiceActionForm();
    }

    @Override
    public ASC_ManageServiceActionForm getModel() {
        return this.m_objManageServiceActionForm;
    }

    /**
     * The message is ignored; the result depends only on what validate stored in m_errorResult.
     */
    public String actionErrorOccurred(String message) {
        return m_errorResult;
    }

    public void validate() {
        // Reads the "method" request parameter to tell which handler is about to run, since the
        // error view depends on it.
        String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
        // The session is fetched with getSession(false), so no new session is created here.
        m_objManageServiceActionForm.validate(this, request.getSession(false));
        // The result is redirected only when the form reported errors, so an update with invalid
        // input goes back to the "preload" view and not to the default "input" result.
        if (hasErrors()) {
            switch (actionMethod) {
                case "update":
                    m_errorResult = "preload";
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads the RA Service summary
     *
     * @return String
     * @throws Exception
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String preload() throws Exception {
        // DAO
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            // RA service settings
            Iterator it_svcSettingsList = obj_DAO.loadRAServiceSettings().iterator();
            // Collects only the settings rows that the HMAC check covers.
            List list_temp = new ArrayList();

            // Session
            HttpSession obj_session = request.getSession(false);

            // Default Web service address
            List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);

            // Setting Web Service Address(s) to request
            request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
            // A non-empty submitted address is kept as it is. Otherwise the first configured
            // address becomes the default. With no configured addresses, the form keeps its null
            // or empty value, which the status step below turns into "WSNotConnected".
            if (m_objManageServiceActionForm.getWebServiceAddress() != null &&
                    !m_objManageServiceActionForm.getWebServiceAddress().equals("")) {
                m_objManageServiceActionForm.setWebServiceAddress(m_objManageServiceActionForm.getWebServiceAddress());
            } else {
                if (list_WebServiceAddresses != null && list_WebServiceAddresses.size() > 0) {
                    m_objManageServiceActionForm.setWebServiceAddress(list_WebServiceAddresses.get(0));
                }
            }

            // User certificate
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

            while (it_svcSettingsList.hasNext()) {
                RaServiceSetting obj_raSvcSettings = (RaServiceSetting) it_svcSettingsList.next();

                // Parameter ids match case-insensitively. Each matching row is added to the HMAC
                // list, so duplicate rows are all verified.
                if (obj_raSvcSettings.getParameterId().equalsIgnoreCase("RA_SERVICE_CERT")) {
                    list_temp.add(obj_raSvcSettings);
                    m_objManageServiceActionForm.setRaCertificate(obj_raSvcSettings.getParameterValue());
                }
                if (obj_raSvcSettings.getParameterId().equalsIgnoreCase("REQUEST_SIGNATURE")) {
                    list_temp.add(obj_raSvcSettings);
                    // The value check is case-sensitive: "TRUE" enables the option, while "true"
                    // or any other value turns it off.
                    if (obj_raSvcSettings.getParameterValue().equals("TRUE")) {
                        m_objManageServiceActionForm.setEnsureNonScepSignedRequests(true);
                    } else {
                        m_objManageServiceActionForm.setEnsureNonScepSignedRequests(false);
                    }
                }
            }
            // A null result raises no warning, the same as "VERIFIED". Any other result warns and
            // records the warning in the form's hmac, so update can repeat it.
            String str_hmacVerify = verifyHmacForObjectList(list_temp);
            if (str_hmacVerify != null && !str_hmacVerify.equals("VERIFIED")) {
                if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                    m_objManageServiceActionForm.setHmac("PKCS11_DEVICE_CONNECTION_ERROR");
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                    m_objManageServiceActionForm.setHmac("TAMPERED");
                }
            }
            try {
                m_objLogManager.logDebug("Web Service Address : " + m_objManageServiceActionForm.getWebServiceAddress());
                // The status is resolved in four cases. A null address or "none" means not
                // connected. An address outside the configured list also means not connected, and
                // no client is built for it. A configured address is queried. "ALL" is shown as
                // is, without querying.
                if (m_objManageServiceActionForm.getWebServiceAddress() == null ||
                        m_objManageServiceActionForm.getWebServiceAddress().equals("none")) {
                    m_objManageServiceActionForm.setWebServiceStatus("WSNotConnected");
                } else {
                    if (!m_objManageServiceActionForm.getWebServiceAddress().equals("ALL") &&
                            !isConfiguredAddress(list_WebServiceAddresses, m_objManageServiceActionForm.getWebServiceAddress())) {
                        m_objManageServiceActionForm.setWebServiceStatus("WSNotConnected");
                    } else if (!m_objManageServiceActionForm.getWebServiceAddress().equals("ALL")) {
                        ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient("RA", m_objManageServiceActionForm.getWebServiceAddress(), str_userCert);
                        obj_smCient.setLogManager(m_objLogManager);

                        String str_serviceStats = obj_smCient.getServiceStatus();
                        // An empty or null reply from the service is shown as "WSNotConnected",
                        // not as a blank status.
                        m_objManageServiceActionForm.setWebServiceStatus(str_serviceStats != null && !str_serviceStats.isEmpty() ? str_serviceStats : "WSNotConnected");
                    } else {
                        m_objManageServiceActionForm.setWebServiceStatus("ALL");
                    }
                }
            } catch (Exception ex) {
                // Any failure in the status lookup is logged and marks the service as not
                // connected, so the page still loads.
                m_objLogManager.logException(ex.getMessage(), ex);
                m_objManageServiceActionForm.setWebServiceStatus("WSNotConnected");
            }
            // Both certificate lists are published in the session under the form's constants. An
            // empty or null list removes the attribute, so a list from an earlier load is not
            // shown.
            List m_objRaCertList = obj_DAO.getRaServiceCertificates("RA_CERTIFICATE");
            if (m_objRaCertList != null && !m_objRaCertList.isEmpty()) {
                obj_session.removeAttribute(ASC_ManageServiceActionForm.LIST_RA_CERTIFICATE);
                obj_session.setAttribute(ASC_ManageServiceActionForm.LIST_RA_CERTIFICATE, m_objRaCertList);
            } else {
                obj_session.removeAttribute(ASC_ManageServiceActionForm.LIST_RA_CERTIFICATE);
            }

            m_objRaCertList = obj_DAO.getRaServiceCertificates("SSL_CLIENT_AUTHENTICATION");
            if (m_objRaCertList != null && !m_objRaCertList.isEmpty()) {
                obj_session.removeAttribute(ASC_ManageServiceActionForm.LIST_SSL_CLIENT_AUTHENTICATION);
                obj_session.setAttribute(ASC_ManageServiceActionForm.LIST_SSL_CLIENT_AUTHENTICATION, m_objRaCertList);
            } else {
                obj_session.removeAttribute(ASC_ManageServiceActionForm.LIST_SSL_CLIENT_AUTHENTICATION);
            }

            // set before state data for audit-trail
            m_strBeforeStateXML = null;
            // The snapshot is taken after every form field above has been set, so the audit
            // before-state holds the settings and status as displayed. The handlers below pass
            // m_strBeforeStateXML to processUpdate as the prior state.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageServiceActionForm, new ASC_ObjectHandlerImpl());
        } catch (Exception e) {
            throw e;
        } finally {
            // Runs on success and on the rethrown exception alike, so the DAO session is always
            // released.
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return "preload";
    }

    /**
     * This function used to update RA service attributes
     *
     * @return String
     * @throws Exception
     */
    public String update() throws Exception {
        int result = 0;
        // The token is checked before the form is used, so a request without a valid token changes
        // nothing and gets "notAuthorized".
        if (!isValidToken()) {
            return "notAuthorized";
        }
        // Session
        HttpSession obj_session = request.getSession(false);

        // Repeats the warning that preload recorded in the hidden hmac field, so the warning
        // survives the save round trip.
        if ("TAMPERED".equals(m_objManageServiceActionForm.getHmac())) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
        } else if ("PKCS11_DEVICE_CONNECTION_ERROR".equals(m_objManageServiceActionForm.getHmac())) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }
        // processUpdate reports whether the change was applied, queued for dual-control approval,
        // or failed, and each outcome maps to its own session message.
        result = processUpdate(ASC_ManageServiceActionForm.MODULE_ID,
                ASC_ManageServiceActionForm.SUB_MODULE_ID,
                ASC_ManageServiceActionForm.UPDATE.toUpperCase(), m_objManageServiceActionForm, (String) obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, request);
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "14021");
        }

        // The "warning_message" session attribute is cleared after a completed or pending update
        // and kept only when the update failed.
        if (obj_session.getAttribute("warning_message") != null) {
            if (result != OPERATION_FAILED) {
                obj_session.removeAttribute("warning_message");
            }
        }

        // A separate DAO is opened only to reload the address list and is closed right away, so
        // the service status call below runs without an open DAO session.
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        List<String> list_WebServiceAddresses;
        try {
            list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
            request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }

        try {
            // User certificate
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

            // Uses the same address cases as preload.
            if (m_objManageServiceActionForm.getWebServiceAddress() == null ||
                    m_objManageServiceActionForm.getWebServiceAddress().equals("none")) {
                m_objManageServiceActionForm.setWebServiceStatus("WSNotConnected");
            } else {
                if (!m_objManageServiceActionForm.getWebServiceAddress().equals("ALL") &&
                        !isConfiguredAddress(list_WebServiceAddresses, m_objManageServiceActionForm.getWebServiceAddress())) {
                    m_objManageServiceActionForm.setWebServiceStatus("WSNotConnected");
                } else if (!m_objManageServiceActionForm.getWebServiceAddress().equals("ALL")) {
                    ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient("RA", m_objManageServiceActionForm.getWebServiceAddress(), str_userCert);
                    // Unlike preload, the status is stored as returned, with no "WSNotConnected"
                    // fallback for an empty reply.
                    m_objManageServiceActionForm.setWebServiceStatus(obj_smCient.getServiceStatus());

                } else {
                    m_objManageServiceActionForm.setWebServiceStatus("ALL");
                }
            }
        } catch (Exception ex) {
            // A failure is only logged, so the form keeps whatever status it held before; the
            // update result itself is unaffected.
            m_objLogManager.logException("Exception", ex);
        }
        return "update";
    }

    /**
     * This function used to start RA service
     *
     * @return String
     * @throws Exception
     */
    public String startWebService() throws Exception {
        m_objLogManager.logDebug("Starting ra service");
        //validate anti CSRF token
        if (!isValidToken()) {
            return "notAuthorized";
        }
        // Session and DAO
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            final int result;
            boolean b_operationFailed = false;

            // User certificate
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

            List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
            request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

            // Unlike preload, "ALL" gets no special case here: it passes only if it appears in the
            // configured list. A null address always fails.
            if (!isConfiguredAddress(list_WebServiceAddresses, m_objManageServiceActionForm.getWebServiceAddress())) {
                m_objManageServiceActionForm.setWebServiceStatus("WSNotConnected");
                b_operationFailed = true;
            } else {
                // Uses the console package's ASC_ServiceManagerClient, not the common one that
                // preload and update use for status queries.
                com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("RA", m_objManageServiceActionForm.getWebServiceAddress(), str_userCert);

                String str_status = obj_smCient.start();
                m_objManageServiceActionForm.setWebServiceStatus(str_status);

                // The START audit record is written after the service call, whatever status came
                // back.
                result = processUpdate(ASC_ManageServiceActionForm.MODULE_ID,
                        ASC_ManageServiceActionForm.SUB_MODULE_ID,
                        "START", m_objManageServiceActionForm, (String) obj_session.getAttribute("user"),
                        new Date(), this.m_strBeforeStateXML, request);

                // Success needs both a completed processUpdate and a "RUNNING" status in any case.
                // Every other combination, including a pending result, sets the failure flag.
                if (result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING")) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");
                } else {
                    if (result != OPERATION_FAILED) {
                        b_operationFailed = true;
                    } else {
                        b_operationFailed = true;
                    }
                }
            }
            // The error code depends on where the address points. For example, an address
            // containing "localhost" or this machine's host name gives 14017, while an address on
            // another host, or a null address, gives 14010. A failed host name lookup throws, and
            // the exception is rethrown after the DAO is closed.
            if (b_operationFailed) {
                if (m_objManageServiceActionForm.getWebServiceAddress() == null ||
                        (!m_objManageServiceActionForm.getWebServiceAddress().contains("localhost") &&
                        !m_objManageServiceActionForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "14010");
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "14017");
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return "startWebService";
    }

    /**
     * This function used to stop RA service
     *
     * @return String
     * @throws Exception
     */
    public String stopWebService() throws Exception {
        m_objLogManager.logDebug("Stoping ra service");
        //validate anti CSRF token
        if (!isValidToken()) {
            return "notAuthorized";
        }
        // Session and DAO
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            boolean b_operationFailed = false;
            int result;
            // User certificate
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

            List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
            request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

            // The same configured-address check as startWebService, so a null, unlisted or "ALL"
            // address fails before any client is built.
            if (!isConfiguredAddress(list_WebServiceAddresses, m_objManageServiceActionForm.getWebServiceAddress())) {
                m_objManageServiceActionForm.setWebServiceStatus("WSNotConnected");
                b_operationFailed = true;
            } else {
                com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("RA", m_objManageServiceActionForm.getWebServiceAddress(), str_userCert);
                // Stopped
                String str_status = obj_smCient.stop();
                m_objManageServiceActionForm.setWebServiceStatus(str_status);

                // The STOP audit record is written after the stop call, whatever status it
                // returned.
                result = processUpdate(ASC_ManageServiceActionForm.MODULE_ID,
                        ASC_ManageServiceActionForm.SUB_MODULE_ID,
                        "STOP", m_objManageServiceActionForm, (String) obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, request);

                // A status of "WSNotConnected" also counts as stopped, as well as a
                // case-insensitive "STOPPED". Any other outcome, including a pending result, sets
                // the failure flag.
                if (result == OPERATION_COMPLETED && (str_status.equalsIgnoreCase("STOPPED") || str_status.equals("WSNotConnected"))) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");
                } else {
                    if (result == OPERATION_FAILED) {
                        b_operationFailed = true;
                    } else {
                        b_operationFailed = true;
                    }
                }
            }
            if (b_operationFailed) {
                // The same local-versus-remote choice as startWebService, with codes 14011 and
                // 14018.
                if (m_objManageServiceActionForm.getWebServiceAddress() == null ||
                        (!m_objManageServiceActionForm.getWebServiceAddress().contains("localhost") &&
                        !m_objManageServiceActionForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "14011");
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "14018");
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return "stopWebService";
    }

    /**
     * This function used to restart RA service
     *
     * @return String
     * @throws Exception
     */
    public String restartWebService() throws Exception {
        m_objLogManager.logDebug("Re-Starting ra service");
        //validate anti CSRF token
        if (!isValidToken()) {
            return "notAuthorized";
        }
        // Session and DAO
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            boolean b_operationFailed = false;
            int result;
            // User certificate
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

            List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
            request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

            if (!isConfiguredAddress(list_WebServiceAddresses, m_objManageServiceActionForm.getWebServiceAddress())) {
                m_objManageServiceActionForm.setWebServiceStatus("WSNotConnected");
                b_operationFailed = true;
            } else {
                // The client is built only for an address in the configured list.
                com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("RA", m_objManageServiceActionForm.getWebServiceAddress(), str_userCert);
                // Started
                String str_status = obj_smCient.restart();
                m_objManageServiceActionForm.setWebServiceStatus(str_status);

                result = processUpdate(ASC_ManageServiceActionForm.MODULE_ID,
                        ASC_ManageServiceActionForm.SUB_MODULE_ID,
                        "RESTART", m_objManageServiceActionForm, (String) obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, request);
                // Success needs a completed processUpdate and a case-insensitive "RUNNING" status.
                // Anything else, including a pending result, sets the failure flag.
                if (result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING")) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");
                } else {
                    if (result == OPERATION_FAILED) {
                        b_operationFailed = true;
                    } else {
                        b_operationFailed = true;
                    }
                }
            }
            if (b_operationFailed) {
                // The same local-versus-remote choice as startWebService, with codes 14012 and
                // 14019.
                if (m_objManageServiceActionForm.getWebServiceAddress() == null ||
                        (!m_objManageServiceActionForm.getWebServiceAddress().contains("localhost") &&
                        !m_objManageServiceActionForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "14012");
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "14019");
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        // Reuses the "startWebService" result, so a restart ends on the same view as a start.
        return "startWebService";
    }

    /**
     * This function used to restart all RA services
     *
     * @return String
     * @throws Exception
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String restartAllWebService() throws Exception {
        m_objLogManager.logDebug("Restarting All ra services");
        //validate anti CSRF token
        if (!isValidToken()) {
            return "notAuthorized";
        }
        // Session and DAO
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            // Every configured address is restarted, so no isConfiguredAddress check is needed. An
            // empty list restarts nothing but still writes the RESTART_ALL audit record.
            List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
            ArrayList list_success = new ArrayList();
            ArrayList list_failure = new ArrayList();
            // User certificate
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

            com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = null;
            for (int i = 0; i < list_WebServiceAddresses.size(); i++) {
                obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("RA", list_WebServiceAddresses.get(i), str_userCert);
                // Started
                String str_status = obj_smCient.restart();
                // For example, with two addresses where only the first replies "RUNNING", the
                // first goes to list_success and the second to list_failure.
                if (str_status.equalsIgnoreCase("RUNNING")) {
                    list_success.add(list_WebServiceAddresses.get(i));
                } else {
                    list_failure.add(list_WebServiceAddresses.get(i));
                }
            }
            // Each list becomes a request attribute only when it is non-empty, so the view can
            // test for the attribute itself.
            if (list_success.size() > 0) {
                request.setAttribute("list_success", list_success);
            }
            if (list_failure.size() > 0) {
                request.setAttribute("list_failure", list_failure);
            }

            // "ALL" matches the status that preload and update show for the "ALL" address choice.
            m_objManageServiceActionForm.setWebServiceStatus("ALL");
            request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
            // The processUpdate result is not checked, so the page reports only the per-address
            // outcomes.
            processUpdate(ASC_ManageServiceActionForm.MODULE_ID,
                    ASC_ManageServiceActionForm.SUB_MODULE_ID,
                    "RESTART_ALL", m_objManageServiceActionForm, (String) request.getSession(false).getAttribute("user"), new Date(), this.m_strBeforeStateXML, request);
        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return "preload";
    }

    private static boolean isConfiguredAddress(List<String> a_listAddresses, String a_strAddress) {
        return a_strAddress != null && a_listAddresses != null && a_listAddresses.contains(a_strAddress);
    }

    public String viewRaCert() throws Exception {
        m_objLogManager.logDebug("Viewing RA certificate: " + request.getParameter("raCert"));

        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            // Cert
            ServiceCertificate cert = null;

            // Session
            HttpSession obj_session = request.getSession(false);

            // The certificate is looked up by the "raCert" request parameter.
            cert = obj_DAO.loadServiceCertificate(request.getParameter("raCert"));
            // Certificate viewer form
            ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
            // A missing certificate or an unparsable one throws here, before the old "certInfo" is
            // removed. The catch below then leaves the previous certificate in the session for the
            // view.
            obj_CertActionForm.loadCertificate(cert.getCertificate());

            obj_session.removeAttribute("certInfo");
            obj_session.setAttribute("certInfo", obj_CertActionForm);
        } catch (Exception e) {
            // Every failure is logged and still returns "view_certificate", so the viewer page is
            // shown in both cases.
            m_objLogManager.logException("Failed to view RA Certificate.", e);
            return "view_certificate";
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return "view_certificate";
    }
}
