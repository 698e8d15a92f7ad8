/*
 * Serves the console screens for managing time-stamping authority settings: listing them, creating
 * one, loading one for editing, updating, deleting, testing a TSA URL and viewing an SSL client
 * certificate. Every handler reads and fills the one ASC_ManageTimestampingForm model. Most
 * handlers open their own ASC_ConsoleDAO for the global settings console module and close it in a
 * finally block. Results reach the pages through session attributes such as tsaList,
 * sslClientCertList, certInfo, ServiceURL and service. Changes go through processUpdate with a
 * before-state XML snapshot, and the returned code becomes a pending, success or error message.
 * Stored TSA passwords are read from HouseKeeper under TSA_CREDENTIALS_ plus the TSA id. load puts
 * an encoded form of that password into the form, so update and testNewTSA can tell an unchanged
 * password from a newly typed one.
 */
package com.dalvovia.adss.console.shared.gs;

import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * Struts action whose String-returning public methods are the request handlers. Through
 * ValidationErrorAware, validation failures are routed back to the insert or update page.
 */
public class ASC_ManageTimestampingAction extends ASC_CommonAction implements ValidationErrorAware {
    private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageTimestampingAction.class);

    /**
     * Display map from the stored flag text TRUE and FALSE to Yes and No. It is rebuilt on every
     * getConvertedStrings call.
     */
    private static HashMap m_htSignautreTypes = null;
    /**
     * Result name that viewCertificate returns on every path, including failure.
     */
    public static final String ASC_VIEWCERTIFICATE = "view_certificate";
    public static final String ASC_VIEWCERTIFICATEGROUP = "view_group";

    /**
     * The model for every handler. It is created once per action instance and filled from request
     * parameters and by loadTSA.
     */
    private final ASC_ManageTimestampingForm m_objManageTimestampingForm;
    /**
     * Result name handed back by actionErrorOccurred after validation fails. It stays empty unless
     * validate sees errors during an insert or update request.
     */
    private String m_errorResult = "";

    public ASC_ManageTimestampingAction() {
        m_objManageTimestampingForm = new ASC_ManageTimestampingForm();
    }

    @Override
    public ASC_ManageTimestampingForm getModel() {
        return this.m_objManageTimestampingForm;
    }

    /**
     * Called when validation left errors. It returns the result chosen in validate, so a failed
     * insert goes back to the insert page and a failed update to the update page.
     */
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }

    @Override
    public void validate() {
        // All three kinds of messages are cleared first, so errors from an earlier validation on
        // this instance do not count in hasErrors below.
        clearErrors();
        clearActionErrors();
        clearFieldErrors();
        ActionContext actionContext = ActionContext.getContext();
        // The method parameter names the handler being invoked, and it decides which input page
        // the errors return to.
        String actionMethod = actionContext.getParameters().get("method").getValue();

        // Form-level checks add their errors to this action. The session is fetched without
        // creating a new one.
        m_objManageTimestampingForm.validate(this, request.getSession(false));
        if (hasErrors()) {
            // Only insert and update have a page to return to. For any other method, m_errorResult
            // keeps its earlier value.
            switch (actionMethod) {
                case "insert":
                    m_errorResult = "insert";
                    break;
                case "update":
                    m_errorResult = "update";
                    break;
            }
        }
    }

    /**
     * Builds the paged, sorted TSA grid, stores it in the session as tsaList and returns list.
     */
    public String list() throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        try {
            HttpSession obj_session = request.getSession(false);

            // Sort column and sort order are overwritten only when the request carries them, so
            // paging keeps the previous sort.
            if (request.getParameter("sortColumn") != null) {
                m_objManageTimestampingForm.setSortedColumn(request.getParameter("sortColumn"));
            }
            if (request.getParameter("sortOrder") != null) {
                m_objManageTimestampingForm.setSortedOrder(request.getParameter("sortOrder"));
            }

            Criteria obj_criteria = obj_consoleDAO.getTimeStampingCriteria();
            // Paging is applied to the criteria before records are fetched, so getRecordsList
            // returns only the current page.
            processPagingTraverse(m_objManageTimestampingForm, obj_criteria);

            // Both lists are removed first. When no rows come back, tsaList stays absent instead
            // of showing an earlier grid.
            obj_session.removeAttribute("tsaList");
            obj_session.removeAttribute("sslClientCertList");

            List list_newTSA = getRecordsList(m_objManageTimestampingForm, obj_criteria);

            if (list_newTSA != null && list_newTSA.size() > 0) {
                // This runs before getTSAAttributes rewrites the nonce and certificate flags to
                // Yes and No, so it sees the values as loaded.
                verifyHmacForGrid(list_newTSA);
                list_newTSA = getTSAAttributes(list_newTSA);
                obj_session.setAttribute("tsaList", list_newTSA);
            }

        } catch (Exception e) {
            throw e;
        } finally {
            // clearSession and closeSession run after success and failure alike, so this module's
            // DAO session is released either way.
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        }
        return "list";
    }

    /**
     * Prepares an empty form for a new TSA with these defaults: SHA256, SSL authentication,
     * certificate required, nonce included and a timeout of 10. It also stores the SSL client
     * certificate choices as sslClientCertList.
     */
    public String initInsert() throws Exception {

        m_objManageTimestampingForm.setHashAlgorithm("SHA256");
        m_objManageTimestampingForm.setAuthType("SSL");
        m_objManageTimestampingForm.setRequireCertificate(true);
        m_objManageTimestampingForm.setIncludeNonce(true);
        m_objManageTimestampingForm.setTimeOut("10");

        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        obj_session.removeAttribute("tsaList");

        // Only service certificates with the SSL client authentication purpose are offered.
        List lst_sslClientCerts = obj_DAO.getServiceCertificatesList(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
        obj_session.setAttribute("sslClientCertList", lst_sslClientCerts);

        obj_DAO.clearSession();
        obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");

        return "insert";
    }

    /**
     * Saves a new TSA after the token check. The password field is first turned into the value to
     * store, then the fields that do not apply to the chosen authentication type are blanked, and
     * processUpdate is called with INSERT.
     */
    public String insert() throws Exception {
        // A failed token check returns notAuthorized before anything is read or written.
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);

        if (m_objManageTimestampingForm.getPassword() != null && !m_objManageTimestampingForm.getPassword().isEmpty() && !m_objManageTimestampingForm.getPassword().contains("\u2022")) {
            m_objManageTimestampingForm.setPassword(ASC_Util.encodeToString(HouseKeeper.record(m_objManageTimestampingForm.getPassword().getBytes())));
        } else {

            String str_password = HouseKeeper.getHouseRecord("TSA_CREDENTIALS_" + m_objManageTimestampingForm.getTsaID(), "SECURE_INFO");
            m_objManageTimestampingForm.setPassword(str_password);
        }

            // Exactly one authentication style survives. With none, scheme, type and password are
            // cleared. With SSL, scheme and password are cleared. Any other type is handled as
            // password and clears the SSL client certificate.
            if (!m_objManageTimestampingForm.isRequireAuthentication()) {
                // password and auth type not required.
                m_objManageTimestampingForm.setAuthScheme("");
                m_objManageTimestampingForm.setAuthType("");
                m_objManageTimestampingForm.setPassword("");
            } else if (m_objManageTimestampingForm.getAuthType().equals("SSL")) {
                m_objManageTimestampingForm.setAuthScheme("");
                m_objManageTimestampingForm.setPassword("");
            } else {
                m_objManageTimestampingForm.setSslClientCert("");
            }

        // The operation name is passed in upper case as INSERT, with m_strBeforeStateXML as the
        // before-state.
        int result = processUpdate("ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.TIME_STAMPING", "insert".toUpperCase(), m_objManageTimestampingForm,
                (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        // PENDING sets the dual control message, and the other two codes set success or error
        // messages. Any other code sets no message. Every path returns moveToList.
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managegs.insert.success");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24021");
        }
        return "moveToList";
    }

    /**
     * Deletes a TSA only when no signing, LTAN or verification profile uses it. Each of the three
     * checks has its own error code and stops at the first match, returning moveToList.
     */
    public String delete() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        try {
            HttpSession obj_session = request.getSession(false);

            boolean b_tsaUsed = obj_DAO.isTSAUsedinSigningProile(String.valueOf(m_objManageTimestampingForm.getTsaID()));
            if (b_tsaUsed) {
                m_objLogManager.logDebug("TSA setting already used in Signing Profile: " + m_objManageTimestampingForm.getTsaID());
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24031");
                return "moveToList";
            }
            b_tsaUsed = obj_DAO.isTSAUsedinLTANProile(String.valueOf(m_objManageTimestampingForm.getTsaID()));
            if (b_tsaUsed) {
                m_objLogManager.logDebug("TSA setting already used in LTAN Profile: " + m_objManageTimestampingForm.getTsaID());
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24032");
                return "moveToList";
            }
            b_tsaUsed = obj_DAO.isTSAUsedinVerificationProile(String.valueOf(m_objManageTimestampingForm.getTsaID()));
            if (b_tsaUsed) {
                m_objLogManager.logDebug("TSA setting already used in Verification Profile: " + m_objManageTimestampingForm.getTsaID());
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24033");
                return "moveToList";
            }
            // The TSA is reloaded into the form, so the before-state XML describes the stored
            // record and not only the posted id.
            loadTSA(m_objManageTimestampingForm, obj_DAO);
            m_strBeforeStateXML = null;
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageTimestampingForm, new ASC_ObjectHandlerImpl());

            // Uses the same result-to-message mapping as insert, with delete-specific message
            // keys.
            int result = processUpdate("ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.TIME_STAMPING", "delete".toUpperCase(),
                    m_objManageTimestampingForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "manage.delete.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24023");
            }
        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        }
        return "moveToList";
    }

    /**
     * Opens a TSA for editing. It shows HMAC warnings, fills the form from the record named by
     * requestId, stores the SSL client certificate choices and snapshots the form as before-state
     * XML, then returns update.
     */
    public String load() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        try {
            HttpSession obj_session = request.getSession(false);

            // getHmac is read before the record is loaded, so the marker comes from the value
            // already in the form. TAMPERED and PKCS11_DEVICE_CONNECTION_ERROR each map to a
            // warning; any other value adds none.
            if (m_objManageTimestampingForm.getHmac().equals("TAMPERED")) {
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
            } else if (m_objManageTimestampingForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
            }
            // Long.parseLong throws NumberFormatException when requestId is missing or not a
            // number. The exception propagates after the finally block closes the DAO.
            m_objManageTimestampingForm.setTsaID(Long.parseLong(request.getParameter("requestId")));
            loadTSA(m_objManageTimestampingForm, obj_DAO);
            // loadTSA always sets an auth type of SSL or PASSWORD. When authentication is off,
            // type and scheme are both blanked so the page shows none.
            if (m_objManageTimestampingForm.isRequireAuthentication() == false) {
                m_objManageTimestampingForm.setAuthType("");
                m_objManageTimestampingForm.setAuthScheme("");
            }
            obj_session.removeAttribute("tsaList");

            List lst_sslClientCerts = obj_DAO.getServiceCertificatesList(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
            obj_session.setAttribute("sslClientCertList", lst_sslClientCerts);
            // The snapshot is taken after the blanking above, so it matches what the edit page
            // shows.
            m_strBeforeStateXML = null;
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageTimestampingForm, new ASC_ObjectHandlerImpl());
        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        }
        return "update";
    }

    /**
     * Saves edits to an existing TSA. It works out whether the password field holds a new value,
     * blanks the fields the auth type does not use, calls processUpdate with UPDATE and returns
     * moveToList.
     */
    public String update() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        ASC_ConsoleDAO obj_DAO = null;
        try {
            try {
                obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
                HttpSession obj_session = request.getSession(false);
                // The stored record supplies the id under which the current credential is kept in
                // HouseKeeper.
                TimeStampingAuthority obj_TSA = obj_DAO.loadTimeStampingAuthority(Long.valueOf(m_objManageTimestampingForm.getTsaID()));
                // Password handling applies only when authentication is required and the type
                // equals PASSWORD, ignoring case.
                if (m_objManageTimestampingForm.isRequireAuthentication() && m_objManageTimestampingForm.getAuthType().equalsIgnoreCase("PASSWORD")) {
                    // The typed password is taken as new when it differs from the encoded stored
                    // credential, or when no credential is stored yet. For example, load put
                    // E(stored) into the form. If the user leaves the field alone, it still equals
                    // E(stored), and the else branch rebuilds the same value from the store. If
                    // the user types abc, it differs, so E(abc) is saved.
                    if (m_objManageTimestampingForm.getPassword() != null && !m_objManageTimestampingForm.getPassword().isEmpty()
                            && HouseKeeper.getHouseRecord("TSA_CREDENTIALS_" + obj_TSA.getId(), "SECURE_INFO") != null && !m_objManageTimestampingForm.getPassword().equals(
                                    ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("TSA_CREDENTIALS_" + obj_TSA.getId(), "SECURE_INFO").getBytes())))
                            || (HouseKeeper.getHouseRecord("TSA_CREDENTIALS_" + obj_TSA.getId(), "SECURE_INFO") == null && !ASC_Util.isNullOrEmpty(m_objManageTimestampingForm.getPassword()))) {
                        m_objManageTimestampingForm.setPassword(ASC_Util.encodeToString(HouseKeeper.record(m_objManageTimestampingForm.getPassword().getBytes())));
                    } else {
                        String str_password = HouseKeeper.getHouseRecord("TSA_CREDENTIALS_" + m_objManageTimestampingForm.getTsaID(), "SECURE_INFO");
                        m_objManageTimestampingForm.setPassword(ASC_Util.encodeToString(HouseKeeper.record(str_password.getBytes())));
                    }
                }

                // With authentication off, only scheme and type are blanked; the password field
                // keeps the value resolved above.
                if (!m_objManageTimestampingForm.isRequireAuthentication()) {
                    // password and auth type not required.
                    m_objManageTimestampingForm.setAuthScheme("");
                    m_objManageTimestampingForm.setAuthType("");
                } else if (m_objManageTimestampingForm.getAuthType().equals("SSL")) {
                    m_objManageTimestampingForm.setAuthScheme("");
                    m_objManageTimestampingForm.setPassword("");
                } else {
                    m_objManageTimestampingForm.setSslClientCert("");
                }
                int result = processUpdate("ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.TIME_STAMPING", "update".toUpperCase(),
                        m_objManageTimestampingForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
                if (result == OPERATION_PENDING) {
                    ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
                } else if (result == OPERATION_COMPLETED) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managegs.update.success");
                } else if (result == OPERATION_FAILED) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24022");
                }
            } catch (Exception ex) {
                throw ex;
            }
            return "moveToList";
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        }
    }

    /**
     * Starts a URL test for an existing TSA. It uses the record named by the form's tsa id and,
     * when a tsaID parameter is given, the hash algorithm of that record. Returns test_url.
     */
    public String testListTSA() throws Exception {
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        try {
            TimeStampingAuthority obj_TSA = null;

            obj_TSA = obj_DAO.loadTimeStampingAuthority(Long.valueOf(m_objManageTimestampingForm.getTsaID()));

            // ServiceURL and service are reset in the session for the result page.
            obj_session.removeAttribute("ServiceURL");
            obj_session.setAttribute("ServiceURL", m_objManageTimestampingForm.getServiceURL());
            obj_session.removeAttribute("service");
            obj_session.setAttribute("service", request.getParameter("service"));

            String str_hashAlgorithm = null;
            String tsaID = request.getParameter("tsaID");
            // Without a tsaID parameter, the hash algorithm passed to the test is null.
            if (tsaID != null && !tsaID.isEmpty()) {
                TimeStampingAuthority obj_timestampAuthority = obj_DAO.loadTimeStampingAuthority(Long.parseLong(tsaID));
                str_hashAlgorithm = obj_timestampAuthority.getHashAlgorithm();
            }
            // The test object receives the stored record, the form and the session.
            ASC_TimeStampingUrlTest objTimeStampingUrlTest = new ASC_TimeStampingUrlTest("tsa", obj_TSA, m_objManageTimestampingForm, str_hashAlgorithm, obj_session);
            objTimeStampingUrlTest.start();
        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        }
        return "test_url";
    }

    /**
     * Starts a URL test from the values typed on the page instead of a stored record. The password
     * rule matches update, so an unchanged field uses the stored credential.
     */
    public String testNewTSA() throws Exception {
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        try {
            obj_session.removeAttribute("ServiceURL");
            obj_session.setAttribute("ServiceURL", request.getParameter("serviceUrl"));
            obj_session.removeAttribute("service");
            obj_session.setAttribute("service", request.getParameter("service"));

            // Only the address is trimmed. The other parameters are passed on as received, or null
            // when absent.
            String str_serviceAddress = request.getParameter("tsaURL").trim();
            String str_tsaPol = request.getParameter("tsaPol");
            String str_sslCert = request.getParameter("clientCert");
            String str_timeOut = request.getParameter("tsaTimeOut");
            String str_reqNonce = request.getParameter("tsaNonce");
            String str_reqCert = request.getParameter("tsaCert");
            String str_revCert = request.getParameter("tsaRev");
            String str_authUser = request.getParameter("tsaAuthUser");
            String str_authPassword = request.getParameter("tsaAuthPassword");
            String str_authscheme = request.getParameter("tsaAuthScheme");
            String hashAlgo = request.getParameter("hashAlgo");

            ASC_TimeStampingUrlTest objTimeStampingUrlTest;
            // a newly entered password is used as given, otherwise the stored credentials are used
            if ((str_authPassword != null && !str_authPassword.isEmpty()
                    && HouseKeeper.getHouseRecord("TSA_CREDENTIALS_" + m_objManageTimestampingForm.getTsaID(), "SECURE_INFO") == null)
                    || (!ASC_Util.isNullOrEmpty(str_authPassword) && HouseKeeper.getHouseRecord("TSA_CREDENTIALS_" + m_objManageTimestampingForm.getTsaID(), "SECURE_INFO") != null && !str_authPassword.equals(
                            ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("TSA_CREDENTIALS_" + m_objManageTimestampingForm.getTsaID(), "SECURE_INFO").getBytes()))))) {

                objTimeStampingUrlTest = new ASC_TimeStampingUrlTest("tsa", m_objManageTimestampingForm, str_serviceAddress, str_tsaPol, str_sslCert, str_timeOut, str_reqNonce, str_reqCert,
                        str_revCert, str_authUser, str_authPassword, str_authscheme, hashAlgo, obj_session);
            } else {
                // Passes the string returned by getHouseRecord directly, without the
                // record-and-encode step that the comparison above applies.
                String str_password = HouseKeeper.getHouseRecord("TSA_CREDENTIALS_" + m_objManageTimestampingForm.getTsaID(), "SECURE_INFO");
                objTimeStampingUrlTest = new ASC_TimeStampingUrlTest("tsa", m_objManageTimestampingForm, str_serviceAddress, str_tsaPol, str_sslCert, str_timeOut, str_reqNonce, str_reqCert,
                        str_revCert, str_authUser, str_password, str_authscheme, hashAlgo, obj_session);
            }
            objTimeStampingUrlTest.start();
        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        }
        return "test_url";
    }

    /**
     * Loads the service certificate named by certId into a certificate viewer form, stores it as
     * certInfo and returns view_certificate on every path.
     */
    public String viewCertificate() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        HttpSession obj_session = request.getSession(false);
        // Removed before the try, so a failed lookup leaves no certificate from an earlier view.
        obj_session.removeAttribute("certInfo");
        try {
            String certAlias = request.getParameter("certId");
            ASC_CertificateViewerForm objCertActionForm = null;
            if (certAlias != null) {
                m_objLogManager.logDebug("loading certificate of id : " + request.getParameter("certId"));
                ServiceCertificate obj_ServiceCertificate = obj_DAO.loadServiceCertificate(certAlias);

                if (obj_ServiceCertificate != null) {
                    objCertActionForm = new ASC_CertificateViewerForm();
                    objCertActionForm.loadCertificate(obj_ServiceCertificate.getCertificate());
                }
            }
            // certInfo is set to null when certId is absent or no certificate matches.
            obj_session.setAttribute("certInfo", objCertActionForm);
        } catch (Exception ex) {
            // Errors are logged and not rethrown; the view is shown with certInfo absent.
            m_objLogManager.logException("Unable to get specific Log Record", ex);
            return ASC_VIEWCERTIFICATE;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        }
        return ASC_VIEWCERTIFICATE;
    }

    /**
     * Builds a fresh map on each call. The callers in this class read only the TRUE and FALSE
     * keys.
     */
    private static void createConvertedStrings() {
        m_htSignautreTypes = new HashMap();

        m_htSignautreTypes.put("TRUE", "Yes");
        m_htSignautreTypes.put("FALSE", "No");

    }

    /**
     * Synchronized because every call replaces the shared static map before returning it.
     */
    public static synchronized HashMap getConvertedStrings() {
        createConvertedStrings();
        return m_htSignautreTypes;
    }

    /**
     * Rewrites each TSA's nonce and require-certificate flags from TRUE or FALSE, matched without
     * case, to Yes or No for the grid; other values are left as they are. The same objects are
     * changed in place and collected into a new Vector in the original order. Null or empty input
     * gives an empty list. For example, a setNonce of "true" becomes "Yes".
     */
    private static List getTSAAttributes(List a_listTSA) {
        HashMap ht_data = getConvertedStrings();
        List list_newStrings = new Vector();
        TimeStampingAuthority obj_tsa = null;

        if (a_listTSA == null || a_listTSA.size() <= 0) {
            return list_newStrings;
        }

        for (int i = 0; i < a_listTSA.size(); i++) {
            obj_tsa = (TimeStampingAuthority) a_listTSA.get(i);
            if (obj_tsa.getSetNonce().equalsIgnoreCase("TRUE")) {
                obj_tsa.setSetNonce(ht_data.get("TRUE").toString());
            } else if (obj_tsa.getSetNonce().equalsIgnoreCase("FALSE")) {
                obj_tsa.setSetNonce(ht_data.get("FALSE").toString());
            }

            if (obj_tsa.getRequireCertificate().equalsIgnoreCase("TRUE")) {
                obj_tsa.setRequireCertificate(ht_data.get("TRUE").toString());
            } else if (obj_tsa.getRequireCertificate().equalsIgnoreCase("FALSE")) {
                obj_tsa.setRequireCertificate(ht_data.get("FALSE").toString());
            }
            list_newStrings.add(obj_tsa);
        }

        return list_newStrings;
    }

    /**
     * Copies a stored TSA into the form and derives the authentication fields from the credentials
     * the record holds.
     */
    public void loadTSA(ASC_ManageTimestampingForm obj_tsaActionForm, ASC_ConsoleDAO obj_DAO) {
        TimeStampingAuthority obj_TSA = obj_DAO.loadTimeStampingAuthority(Long.valueOf(obj_tsaActionForm.getTsaID()));

        obj_tsaActionForm.setServerAddress(obj_TSA.getAddress());
        obj_tsaActionForm.setPolicyOID(obj_TSA.getPolicyId());
        obj_tsaActionForm.setProfileStatus(obj_TSA.getStatus());
        obj_tsaActionForm.setTimeOut(String.valueOf(obj_TSA.getResponseTimeOut()));
        // Boolean.parseBoolean gives true only for "true" in any case, so null or any other text
        // gives false.
        obj_tsaActionForm.setIncludeNonce(Boolean.parseBoolean(obj_TSA.getSetNonce()));
        obj_tsaActionForm.setRequireCertificate(Boolean.parseBoolean(obj_TSA.getRequireCertificate()));
        obj_tsaActionForm.setCheckTsaCertRevocation((Boolean.parseBoolean(obj_TSA.getCheckTsaCertRevocation())));

        // Records with no hash algorithm are shown as SHA1.
        if (obj_TSA.getHashAlgorithm() != null && !obj_TSA.getHashAlgorithm().isEmpty()) {
            obj_tsaActionForm.setHashAlgorithm(obj_TSA.getHashAlgorithm());
        } else {
            obj_tsaActionForm.setHashAlgorithm("SHA1");
        }

        // SSL is the default auth type even when the record has no credentials.
        // requireAuthentication is only ever set to true here; otherwise it keeps the form's
        // value.
        obj_tsaActionForm.setAuthType("SSL");
        String str_sslClientCertId = null;
        if (obj_TSA.getServiceCertificateSSLClientCert() != null) {
            str_sslClientCertId = obj_TSA.getServiceCertificateSSLClientCert().getId();
        }
        if (str_sslClientCertId != null) {
            obj_tsaActionForm.setSslClientCert(str_sslClientCertId);
            obj_tsaActionForm.setAuthType("SSL");
            obj_tsaActionForm.setRequireAuthentication(true);
        }
        // A user id takes precedence. A record with both an SSL client certificate and a user id
        // ends up as PASSWORD, with the certificate id still in the form.
        if (obj_TSA.getUserId() != null && !obj_TSA.getUserId().isEmpty()) {
            obj_tsaActionForm.setRequireAuthentication(true);
            obj_tsaActionForm.setAuthType("PASSWORD");
            obj_tsaActionForm.setAuthScheme(obj_TSA.getAuthScheme());
            obj_tsaActionForm.setUserId(obj_TSA.getUserId());

            String str_password = HouseKeeper.getHouseRecord("TSA_CREDENTIALS_" + obj_TSA.getId(), "SECURE_INFO");

            // The form holds the encoded record of the stored credential, which update and
            // testNewTSA compare against to detect an unchanged password. With no stored
            // credential, the password is null.
            if (!ASC_Util.isNullOrEmpty(str_password)) {
                obj_tsaActionForm
                        .setPassword(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("TSA_CREDENTIALS_" + obj_TSA.getId(), "SECURE_INFO").getBytes())));
            } else {
                obj_tsaActionForm.setPassword(null);
            }
        }

    }
}
