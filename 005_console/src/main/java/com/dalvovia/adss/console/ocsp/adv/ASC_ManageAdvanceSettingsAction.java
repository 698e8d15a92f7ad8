package com.dalvovia.adss.console.ocsp.adv;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ocsp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.OcspBasicPolicy;
import com.dalvovia.adss.database.OcspProxyUrl;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import javax.servlet.http.HttpSession;

/**
 * This Class perform all the functionality for OCSP Advance
 * Settings.
 *
 */
public class ASC_ManageAdvanceSettingsAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware {

    // logger
    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
    // instance variables
    String m_strInformation = null;
    String m_strException = null;
    ArrayList list_records = new ArrayList();
    private ASC_ManageAdvanceSettingsForm m_objManageAdvanceSettingsForm = null;
    public static final String ADVANCE_SETTINGS_SESSION_KEY = "manageAdvanceSettingsForm";
    private String m_errorResult = "input";
    private static final long serialVersionUID = 486590303952458952L;

    public ASC_ManageAdvanceSettingsForm getModel() {
        return m_objManageAdvanceSettingsForm;
    }

    public void setModel(ASC_CommonForm a_objCommonForm) {
        // A form of any other type is ignored, and the current model stays in place.
        if (a_objCommonForm instanceof ASC_ManageAdvanceSettingsForm) {
            m_objManageAdvanceSettingsForm = (ASC_ManageAdvanceSettingsForm) a_objCommonForm;
        }
    }

    public String getScopeKey() {
        return ADVANCE_SETTINGS_SESSION_KEY;
    }

    /**
     * The scope key is fixed, so the form is always kept under ADVANCE_SETTINGS_SESSION_KEY,
     * whatever is passed in.
     */
    public void setScopeKey(String scopeKey) {
        // do nothing
    }

    /**
     * Loading Advance Settings
     *
     * @return
     * @throws Exception
     */
    public String loadOCSAdvanceSettings() throws Exception {
        // clear the object of list.
        if (list_records != null && list_records.size() > 0) {
            // The loaders below only append to this list, so it is reset here to hold just the
            // records read by this load before their HMACs are checked.
            list_records = new ArrayList();
        }
        // loading OCSP Request Handling details in Form bean
        loadOCSPRequestHandling();
        // loading Default OCSP Policy details in Form bean
        loadDefaultOCSPPolicy();
        //verifying hmac
        String str_hmacVerify = verifyHmacForObjectList(list_records);
        // A null result raises no warning and leaves the hmac flag alone. Any result other than
        // "VERIFIED" sets the flag; only the PKCS11 device error gets its own message.
        if (str_hmacVerify != null) {
            if (!str_hmacVerify.equals("VERIFIED")) {
                if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                }
                m_objManageAdvanceSettingsForm.setHmac("TRUE");
            }
        }
        // The responder URL records get their own HMAC check inside this call and are not part of
        // list_records.
        loadResponderUrl();
        // Create xml before update
        this.m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageAdvanceSettingsForm, null);
        // A null module id throws here. Any value other than the two named ones opens the request
        // handling page.
        if (this.m_objManageAdvanceSettingsForm.getModuleId().equals("defaultOCSPPolicy")) {
            return "loadDefaultOCSPPolicy";
        } else if (this.m_objManageAdvanceSettingsForm.getModuleId().equals("proxyUrl")) {
            return "loadResponderUrl";
        } else {
            return "loadOCSPRequestHandling";
        }
    }

    /**
     * This function loads OCSP Request Handling
     */
    public String loadOCSPRequestHandling() throws Exception {
        // logging
        m_objLogger.logDebug("Loading OCSP Request Handling");
        // The DAO session is cleared and closed in finally, whether or not a lookup throws.
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
        try {
            //load OCSP_REQUEST_HANDLING parameter from DB
            OcspBasicPolicy obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("OCSP_REQUEST_HANDLING");
            //added for hmac
            list_records.add(obj_ocspBasicPolicy);
            //storing OCSP_REQUEST_HANDLING parameter
            this.m_objManageAdvanceSettingsForm.setOcspRequestHandling(obj_ocspBasicPolicy.getParameterValue());
            //load REQUEST_SIGNER_STATUS parameter from DB
            obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("REQUEST_SIGNER_STATUS");
            //added for hmac
            list_records.add(obj_ocspBasicPolicy);
            //storing REQUEST_SIGNER_STATUS parameter
            this.m_objManageAdvanceSettingsForm.setRequestSignerStatus(
                    obj_ocspBasicPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
            //load MAX_REQUEST_CERTS parameter from DB
            obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("MAX_REQUEST_CERTS");
            //storing MAX_REQUEST_CERTS parameter
            this.m_objManageAdvanceSettingsForm.setMaxRequestCerts(obj_ocspBasicPolicy.getParameterValue());
            // The three request handling records join list_records so that loadOCSAdvanceSettings
            // can verify them together with the default policy records.
            list_records.add(obj_ocspBasicPolicy);
        } catch (Exception e) {
            // Throwing Exception
            throw e;
        } finally {
            //clear session
            objDAO.clearSession();
            objDAO.closeSession();
        }

        // Create xml before update
        this.m_strBeforeStateXML = ASC_BeanToXML.createXML(this.m_objManageAdvanceSettingsForm, null);
        return "loadOCSPRequestHandling";
    }

    /**
     * This function update OCSPRequestHandling
     *
     * @return
     */
    public String updateOCSPRequestHandling() throws Exception {
        // The token check comes before any logging, message or update, so a rejected request
        // changes nothing.
        if (!isValidToken()) {
            return "notAuthorized";
        }
        // logging
        m_objLogger.logDebug("updating OCSP Request Handling");
        // get Http session
        HttpSession obj_session = request.getSession(false);
        // initialize instance variables with null value.
        m_strInformation = null;
        m_strException = null;
        //processing dual control
        int result = processUpdate("ADSS.Module.OCSP_SERVICE",
                "ADSS.SubModule.OCSP_SERVICE.ADVANCED_SETTINGS",
                "UPDATE", this.m_objManageAdvanceSettingsForm, (String) obj_session.getAttribute("user"), new Date(),
                m_strBeforeStateXML, request);
        // By the message keys used, 2 means the change waits for dual-control approval, 1 that the
        // update succeeded, and 3 that it failed. Any other value sets no message.
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ocsp.service.success.update.deleted");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "04009");
        }
        return "updateOCSPRequestHandling";
    }

    /**
     * This function load DefaultOCSPPolicy
     */
    public String loadDefaultOCSPPolicy() throws Exception {
        // logging
        m_objLogger.logDebug("Loading Default OCSP Policy");
        // This needs an existing HTTP session. getSession(false) returns null otherwise, and the
        // attribute calls below would then throw.
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
        try {
            //load RP_REQUEST_EXT_NONCE parameter from DB
            OcspBasicPolicy obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("RP_REQUEST_EXT_NONCE");
            //storing RP_REQUEST_EXT_NONCE parameter
            this.m_objManageAdvanceSettingsForm.setRpRequestExtNonce(
                    obj_ocspBasicPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
            // Each value read here is also added to list_records for the HMAC check in
            // loadOCSAdvanceSettings. A null parameter value throws when it is lowercased.
            list_records.add(obj_ocspBasicPolicy);
            //load RP_RESPONSE_EXT_CRL parameter from DB
            obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("RP_RESPONSE_EXT_CRL");
            //storing RP_RESPONSE_EXT_CRL parameter
            this.m_objManageAdvanceSettingsForm.setRpResponseExtCrl(
                    obj_ocspBasicPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
            list_records.add(obj_ocspBasicPolicy);
            //load REQUEST_FORWARDING_ENABLE parameter from DB
            obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("REQUEST_FORWARDING_ENABLE");
            //storing REQUEST_FORWARDING_ENABLE parameter
            this.m_objManageAdvanceSettingsForm.setRequestForwardingEnable(
                    obj_ocspBasicPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
            list_records.add(obj_ocspBasicPolicy);
            //load REQUEST_FORWARDING_NONCE parameter from DB
            obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("REQUEST_FORWARDING_NONCE");
            //storing REQUEST_FORWARDING_NONCE parameter
            this.m_objManageAdvanceSettingsForm.setRequestForwardingNonce(
                    obj_ocspBasicPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
            list_records.add(obj_ocspBasicPolicy);
            //load RESPONDER_CERT_STATUS_CHECK parameter from DB
            obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("RESPONDER_CERT_STATUS_CHECK");
            //storing RESPONDER_CERT_STATUS_CHECK parameter
            this.m_objManageAdvanceSettingsForm.setResponderCertStatusCheck(
                    obj_ocspBasicPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
            list_records.add(obj_ocspBasicPolicy);
            //load RESPONDER_AUTHORIZATION_CHECK parameter from DB
            obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("RESPONDER_AUTHORIZATION_CHECK");
            //storing RESPONDER_AUTHORIZATION_CHECK parameter
            this.m_objManageAdvanceSettingsForm.setResponderAuthorizationCheck(
                    obj_ocspBasicPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
            list_records.add(obj_ocspBasicPolicy);
            //load REQUEST_SIGNING_ENABLE parameter from DB
            obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("REQUEST_SIGNING_ENABLE");
            //storing REQUEST_SIGNING_ENABLE parameter
            this.m_objManageAdvanceSettingsForm.setRequestSigningEnable(
                    obj_ocspBasicPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
            list_records.add(obj_ocspBasicPolicy);
            //load REQUEST_SIGNING_CERT parameter from DB
            obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("REQUEST_SIGNING_CERT");
            //storing REQUEST_SIGNING_CERT parameter
            this.m_objManageAdvanceSettingsForm.setRequestSigningCert(obj_ocspBasicPolicy.getParameterValue());
            list_records.add(obj_ocspBasicPolicy);
            //load RESPONSE_SIGNING_CERT parameter from DB
            obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("RESPONSE_SIGNING_CERT");
            //storing RESPONSE_SIGNING_CERT parameter
            this.m_objManageAdvanceSettingsForm.setResponseSigningCert(obj_ocspBasicPolicy.getParameterValue());
            list_records.add(obj_ocspBasicPolicy);
            //load TIMEOUT parameter from DB
            obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("TIME_OUT");
            //storing TIMEOUT parameter
            this.m_objManageAdvanceSettingsForm.setTimeout(obj_ocspBasicPolicy.getParameterValue());
            list_records.add(obj_ocspBasicPolicy);
            //load CLOCK_TOLERANCE parameter from DB
            obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("CLOCK_TOLERANCE");
            //storing CLOCK_TOLERANCE parameter
            this.m_objManageAdvanceSettingsForm.setClockTolerance(obj_ocspBasicPolicy.getParameterValue());
            list_records.add(obj_ocspBasicPolicy);
            //load IDENTIFY_RESPONDER_BY parameter from DB
            obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("IDENTIFY_RESPONDER_BY");
            //storing IDENTIFY_RESPONDER_BY parameter
            this.m_objManageAdvanceSettingsForm.setIdentifyResponderBy(obj_ocspBasicPolicy.getParameterValue());
            list_records.add(obj_ocspBasicPolicy);

            //load INCLUDE_RESPONDER_CERTCHAIN parameter from DB
            obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("INCLUDE_RESPONDER_CERTCHAIN");
            //storing INCLUDE_RESPONDER_CERTCHAIN and RESPONDER_CERT_OR_CHAIN parameter
            if (obj_ocspBasicPolicy.getParameterValue().toLowerCase(Locale.getDefault()).equals("none")) {
                this.m_objManageAdvanceSettingsForm.setIncludeResponderCertChain("false");
                this.m_objManageAdvanceSettingsForm.setResponderChainOrTargetCert("");
            } else {
                this.m_objManageAdvanceSettingsForm.setIncludeResponderCertChain("true");
                this.m_objManageAdvanceSettingsForm.setResponderChainOrTargetCert(obj_ocspBasicPolicy.getParameterValue().toUpperCase(Locale.getDefault()));
            }
            list_records.add(obj_ocspBasicPolicy);

            //load RESPONSE_SIGNING_HASH_ALGORITHM parameter from DB
            obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("RESPONSE_SIGNING_HASH_ALGORITHM");
            //storing RESPONSE_SIGNING_HASH_ALGORITHM parameter
            this.m_objManageAdvanceSettingsForm.setOcspSigningRespHashAlgorithem(obj_ocspBasicPolicy.getParameterValue());
            list_records.add(obj_ocspBasicPolicy);
            //load REQUEST_SIGNING_HASH_ALGORITHM parameter from DB
            obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("REQUEST_SIGNING_HASH_ALGORITHM");
            //storing REQUEST_SIGNING_HASH_ALGORITHM parameter
            this.m_objManageAdvanceSettingsForm.setOcspSigningReqHashAlgorithem(obj_ocspBasicPolicy.getParameterValue());
            list_records.add(obj_ocspBasicPolicy);
            //load SSL_CLIENT_AUTH_ENABLE parameter from DB
            obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("SSL_CLIENT_AUTH_ENABLE");
            //storing SSL_CLIENT_AUTH_ENABLE parameter
            this.m_objManageAdvanceSettingsForm.setSslEnableClientAuth(obj_ocspBasicPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
            list_records.add(obj_ocspBasicPolicy);
            //load SSL_CLIENT_AUTH_CERT parameter from DB
            obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("SSL_CLIENT_AUTH_CERT");
            //storing SSL_CLIENT_AUTH_CERT parameter
            this.m_objManageAdvanceSettingsForm.setSslClientCertAuth(obj_ocspBasicPolicy.getParameterValue());
            list_records.add(obj_ocspBasicPolicy);

            //get certificate aliases who's purpose is 'OCSP_REQUEST_SIGNING'.
            String[] a_arrstrOCSPCertAlias = ASC_KeyStoreManager.getCertificateAliasesByPurpose("OCSP_REQUEST_SIGNING");
            HashMap<String, String> arrlst_ocspReqSignCerts = new HashMap<String, String>();
            if (a_arrstrOCSPCertAlias != null) {
                for (int i = 0; i < a_arrstrOCSPCertAlias.length; i++) {
                    // An alias wrapped in tildes is shown as a group. The key keeps the raw alias
                    // and the label drops the outer tildes, e.g. "~G1~" becomes "G1 [Group]".
                    // Plain aliases map to themselves.
                    if (a_arrstrOCSPCertAlias[i].startsWith("~") && a_arrstrOCSPCertAlias[i].endsWith("~")) {
                        arrlst_ocspReqSignCerts.put(a_arrstrOCSPCertAlias[i], a_arrstrOCSPCertAlias[i].substring(a_arrstrOCSPCertAlias[i].indexOf("~") + 1,
                                a_arrstrOCSPCertAlias[i].lastIndexOf("~")) + " [Group]");
                    } else {
                        arrlst_ocspReqSignCerts.put(a_arrstrOCSPCertAlias[i], a_arrstrOCSPCertAlias[i]);
                    }
                }
            }
            // The old list is always removed, and a new one is stored only when non-empty. So with
            // no matching aliases the attribute is absent, not empty or left over from an earlier
            // load.
            obj_session.removeAttribute("arrlst_ocspReqSignCerts");
            if (arrlst_ocspReqSignCerts.size() > 0) {
                // Setting certificate aliases in session object.
                obj_session.setAttribute("arrlst_ocspReqSignCerts", arrlst_ocspReqSignCerts);
            }

            //get certificate aliases who's purpose is 'OCSP_RESPONSE_SIGNING'.
            String[] a_arrstrOCSPRespCertAlias = ASC_KeyStoreManager.getCertificateAliasesByPurpose("OCSP_RESPONSE_SIGNING");
            // A TreeMap keeps the response signing aliases sorted by alias. The request signing
            // and SSL client lists use HashMap and have no fixed order.
            TreeMap<String, String> arrlst_ocspResSignCerts = new TreeMap<String, String>();
            if (a_arrstrOCSPRespCertAlias != null) {
                for (int i = 0; i < a_arrstrOCSPRespCertAlias.length; i++) {
                    if (a_arrstrOCSPRespCertAlias[i].startsWith("~") && a_arrstrOCSPRespCertAlias[i].endsWith("~")) {
                        arrlst_ocspResSignCerts.put(a_arrstrOCSPRespCertAlias[i], a_arrstrOCSPRespCertAlias[i].substring(a_arrstrOCSPRespCertAlias[i].indexOf("~") + 1,
                                a_arrstrOCSPRespCertAlias[i].lastIndexOf("~")) + " [Group]");
                    } else {
                        arrlst_ocspResSignCerts.put(a_arrstrOCSPRespCertAlias[i], a_arrstrOCSPRespCertAlias[i]);
                    }
                }
            }
            obj_session.removeAttribute("arrlst_ocspResSignCerts");
            if (arrlst_ocspResSignCerts.size() > 0) {
                // Setting certificate aliases in session object.
                obj_session.setAttribute("arrlst_ocspResSignCerts", arrlst_ocspResSignCerts);
            }

            //get certificate aliases who's purpose is 'SSL_CLIENT_AUTHENTICATION'.
            String[] a_arrstrSslCertAlias = ASC_KeyStoreManager.getCertificateAliasesByPurpose("SSL_CLIENT_AUTHENTICATION");
            HashMap<String, String> list_sslClientCert = new HashMap<String, String>();
            if (a_arrstrSslCertAlias != null) {
                for (int i = 0; i < a_arrstrSslCertAlias.length; i++) {
                    if (a_arrstrSslCertAlias[i].startsWith("~") && a_arrstrSslCertAlias[i].endsWith("~")) {
                        list_sslClientCert.put(a_arrstrSslCertAlias[i], a_arrstrSslCertAlias[i].substring(a_arrstrSslCertAlias[i].indexOf("~") + 1,
                                a_arrstrSslCertAlias[i].lastIndexOf("~")) + " [Group]");
                    } else {
                        list_sslClientCert.put(a_arrstrSslCertAlias[i], a_arrstrSslCertAlias[i]);
                    }
                }
            }
            obj_session.removeAttribute("list_sslClientCert");
            if (list_sslClientCert.size() > 0) {
                // Setting certificate aliases in session object.
                obj_session.setAttribute("list_sslClientCert", list_sslClientCert);
            }
        } catch (Exception e) {
            // Throwing Exception
            throw e;
        } finally {
            //clear session
            objDAO.clearSession();
            // After the DAO session closes, the before-state XML is rebuilt here. This happens
            // even when a lookup threw, so it reflects whatever fields were set before the
            // failure.
            objDAO.closeSession();
            // Create xml before update
            this.m_strBeforeStateXML = ASC_BeanToXML.createXML(this.m_objManageAdvanceSettingsForm, null);
        }
        return "loadDefaultOCSPPolicy";
    }

    /**
     * This function update DefaultOCSPPolicy
     *
     * @return
     */
    public String updateDefaultOCSPPolicy() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        // logging
        m_objLogger.logDebug("Updating Default OCSP Policy");
        // get Http session
        HttpSession obj_session = request.getSession(false);
        // initialize instance variables with null value.
        m_strInformation = null;
        m_strException = null;
        // This mirrors the load rule: when the chain is not included, the chain or target choice
        // is stored empty. A null include value throws here.
        if (this.m_objManageAdvanceSettingsForm.getIncludeResponderCertChain().equalsIgnoreCase("false")) {
            this.m_objManageAdvanceSettingsForm.setResponderChainOrTargetCert("");
        }
        //processing dual control
        int result = processUpdate("ADSS.Module.OCSP_SERVICE",
                "ADSS.SubModule.OCSP_SERVICE.ADVANCED_SETTINGS",
                "UPDATE", this.m_objManageAdvanceSettingsForm, (String) obj_session.getAttribute("user"), new Date(),
                m_strBeforeStateXML, request);
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            // On success, a self-signed flag on the form selects a separate alert message.
            if (this.m_objManageAdvanceSettingsForm.getIsSelfSigned()) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ocsp.service.success.selfsigned");
            } else {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ocsp.service.success.update.deleted");
            }
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "04010");
        }
        return "updateDefaultOCSPPolicy";
    }

    /**
     * This function load OCSPResponderUrls
     */
    public String loadResponderUrl() throws Exception {
        // logging
        m_objLogger.logDebug("Loading OCSP Responder url");
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
        try {
            //loading Responder Urls from database.
            List lst_responderUrls = objDAO.getResponderUrls();
            //creating collection of Responder Url for View
            HashMap<String, String> arrlst_ocspResponderUrl = new HashMap<String, String>();
            //creating array of size equal to responder urls
            String[] strA_responderURLs = new String[lst_responderUrls.size()];
            //storing Responder Urls in array
            int i = 0;
            OcspProxyUrl obj_OcspProxyUrl;
            for (Iterator iter = lst_responderUrls.iterator(); iter.hasNext();) {
                obj_OcspProxyUrl = (OcspProxyUrl) iter.next();
                strA_responderURLs[i] = obj_OcspProxyUrl.getResponderUrl();
                // The URL is both key and label. Duplicate URLs collapse to one map entry while
                // the array keeps each one.
                arrlst_ocspResponderUrl.put(obj_OcspProxyUrl.getResponderUrl(), obj_OcspProxyUrl.getResponderUrl());
                i++;
            }
            obj_session.removeAttribute("arrlst_ocspResponderUrl");
            //Setting Responder Urls collection in session.
            obj_session.setAttribute("arrlst_ocspResponderUrl", arrlst_ocspResponderUrl);
            //Verify whether responder urls exist or not?
            if (strA_responderURLs.length > 0) {
                //Storing respnder urls array in form bean
                m_objManageAdvanceSettingsForm.setResponderUrls(strA_responderURLs);
            } else {
                // With no URLs the form holds null rather than an empty array.
                m_objManageAdvanceSettingsForm.setResponderUrls(null);
            }
            //verify hmac
            String str_hmacVerify = verifyHmacForObjectList(lst_responderUrls);
            if (str_hmacVerify != null && !str_hmacVerify.equals("VERIFIED")) {
                // Only these two results raise a warning message. The hmac flag below is set for
                // any non-null result other than "VERIFIED".
                if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                } else if (str_hmacVerify.equals("TAMPERED")) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                }
                m_objManageAdvanceSettingsForm.setHmac("TRUE");
            }
        } catch (Exception e) {
            // Throwing Exception
            throw e;
        } finally {
            //clear session
            objDAO.clearSession();
            objDAO.closeSession();
        }
        return "loadResponderUrl";
    }

    /**
     * This function update OCSPResponderUrl
     *
     * @return
     */
    public String updateResponderUrl() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        // logging
        m_objLogger.logDebug("Updating OCSP Responder url");
        // get Http session
        HttpSession obj_session = request.getSession(false);
        // initialize instance variables with null value.
        m_strInformation = null;
        m_strException = null;
        //processing dual control
        int result = processUpdate("ADSS.Module.OCSP_SERVICE",
                "ADSS.SubModule.OCSP_SERVICE.ADVANCED_SETTINGS",
                "UPDATE", this.m_objManageAdvanceSettingsForm, (String) obj_session.getAttribute("user"), new Date(),
                m_strBeforeStateXML, request);
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ocsp.service.success.update.deleted");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "04011");
        }
        return "updateResponderUrl";
    }

    /**
     * Display the OCSP Certificate.
     *
     * @return
     */
    public String viewOCSPCert() throws Exception {
        // Log
        m_objLogger.logDebug("Viewing OCSP certificate");
        // Create an object at DAO layer.
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        // Any failure, including a missing certificate, is logged, and the same view result is
        // returned. In that case no certInfo attribute from an earlier view stays in the session,
        // because it is removed before loading starts.
        try {
            ServiceCertificate cert = null;
            // Get Http session
            HttpSession obj_session = request.getSession(false);
            obj_session.removeAttribute("certInfo");
            //get Certificate from database
            cert = obj_DAO.loadServiceCertificate(m_objManageAdvanceSettingsForm.getOcspCertificate());
            // create an action form to display certificate information.
            ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
            // Log
            m_objLogger.logDebug("Loading OCSP certificate");
            //set certificate in object
            obj_CertActionForm.loadCertificate(cert.getCertificate());
            // set certificate in session.
            obj_session.removeAttribute("certInfo");
            // The form stored here carries the loaded certificate details for the certificate
            // view.
            obj_session.setAttribute("certInfo", obj_CertActionForm);
        } catch (Exception e) {
            // Adding logs
            m_objLogger.logException(e.getMessage(), e);
            return "view_certificate";
        } finally {
            // Close HibernateSession
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return "view_certificate";
    }

    /**
     * This function handles Validation error occurrences...
     */
    public String actionErrorOccurred(String currentResultName) {
        // This returns "input" unless validate picked the load page of the method that failed.
        return m_errorResult;
    }

    /**
     * validate the form attributes
     */
    @Override
    public void validate() {
        ActionContext context = ActionContext.getContext();
        // Every request must carry a "method" parameter. Without one this lookup throws before the
        // form is validated.
        String actionMethod = context.getParameters().get("method").getValue();
        // The form adds its own field errors to this action. The session lets it check values
        // against the lists stored by the loaders.
        this.m_objManageAdvanceSettingsForm.validate(this, request.getSession(false));
        if (hasErrors()) {
            // On errors, the two policy updates go back to their load results so the page is shown
            // again. updateResponderUrl and other methods keep "input".
            switch (actionMethod) {
                case "updateDefaultOCSPPolicy":
                    m_errorResult = "loadDefaultOCSPPolicy";
                    break;
                case "updateOCSPRequestHandling":
                    m_errorResult = "loadOCSPRequestHandling";
                    break;
                default:
                    break;
            }
        }
    }
}
