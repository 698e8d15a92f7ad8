/*
 * Runs the console pages for local certificate authorities. These pages list CAs with HMAC
 * integrity markers, add, edit and delete a CA, publish or import its CRLs, browse cached CRLs and
 * their revoked entries, and set publishing-failure alerts. Each action method works on the one
 * shared form and uses a short-lived ASC_ConsoleDAO that it clears and closes. It passes changes
 * to processUpdate, whose pending, completed or failed result picks the message shown. Session
 * attributes carry state between requests: initUpdate stores the loaded CA and its log-server map,
 * addLogServer extends that map, and viewCRL stores the CA id that later CRL steps read.
 */
package com.dalvovia.adss.console.shared.mca.lca;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.cert.ASC_CrlGenerator;
import com.dalvovia.adss.common.crlmanager.ASC_CrlManager;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRL;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRLProcessor;
import com.dalvovia.adss.common.crlmanager.util.ASC_CrlDateUtil;
import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlUpdateStatusVO;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.ASC_PagingManager;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.crlmanager.details.ASC_CrlDetailsActionForm;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.console.shared.mca.common.ASC_TestingFilePathThread;
import com.dalvovia.adss.console.shared.mca.common.ASC_TestingLdapServerThread;
import com.dalvovia.adss.database.CachedCrl;
import com.dalvovia.adss.database.CachedCrlDetail;
import com.dalvovia.adss.database.CachedCrlPK;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.LogServer;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_EvaluationCountManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.asn1.ASN1;
import iaik.security.ec.common.ECPublicKey;
import iaik.x509.X509Certificate;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.CRLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.bouncycastle.util.encoders.Base64;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;

/**
 * Each public method is an action that returns a result name. Implementing ValidationErrorAware
 * lets validate() choose which page a failed validation returns to, instead of always the default
 * input result.
 */
public class ASC_ManageLocalCaAction extends ASC_CommonAction implements ValidationErrorAware {

    int intFetchRecSize;
    /**
     * Holds the CRL number chosen on the page. exportCRL and viewCRLContent copy it from the
     * form's m_rdCRL before querying.
     */
    String requestID;
    /**
     * moveToViewCRL resets this and the paging query text to empty before it returns to the CRL
     * list.
     */
    String str_criteriaQuery = "";
    String str_clrDetailcriteriaQuery = "";
    String str_pagingQuery = "";
    /**
     * The cached CRL detail table of the CA. searchCRLContents sets it from the first DAO result,
     * and null there ends the search with error 23018.
     */
    String tableName;
    /**
     * The single form, created in the constructor and returned by getModel. Every action method
     * reads and writes it, and processUpdate receives it as the changed state.
     */
    private ASC_ManageLocalCaForm m_manageLocalCaForm = null;
    /**
     * The result name that actionErrorOccurred returns after failed validation. validate()
     * overwrites it for insert, update, publishCrl and updateAlert; every other method keeps
     * input.
     */
    private String m_errorResult = "input";
    private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLocalCaAction.class);
    /**
     * A snapshot of the CRL publishing settings, taken by initUpdate under PUB_MODE, PUB_REVOK,
     * PUB_INTER and PUB_PERIOD. isCoreRestartRequired compares the submitted form against it. A
     * key never stored reads as null: parseBoolean turns that into false, and no non-null interval
     * or period equals it.
     */
    private HashMap<String, String> m_hmCoreRestartOnUpdate = new HashMap<String, String>();

    /**
     * Fills the CA list page. The sort column and order come from request parameters first and
     * from request attributes second, so a caller such as deleteCrls can ask for lca.id ascending
     * through attributes. With neither present, the form keeps its previous sort.
     */
    public String list() throws Exception {
        if (request.getParameter("sortColumn") != null) {
            m_manageLocalCaForm.setSortedColumn(request.getParameter("sortColumn"));
        } else if (request.getAttribute("sortColumn") != null) {
            m_manageLocalCaForm.setSortedColumn((String) request.getAttribute("sortColumn"));
        }

        if (request.getParameter("sortOrder") != null) {
            m_manageLocalCaForm.setSortedOrder(request.getParameter("sortOrder"));
        } else if (request.getAttribute("sortOrder") != null) {
            m_manageLocalCaForm.setSortedOrder((String) request.getAttribute("sortOrder"));
        }

        // The DAO session is cleared and closed in finally, so everything the page needs is copied
        // into detached objects inside the loop below.
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        List<LocalCertificateAuthority> list_localCertificateAuthority = null;
        List<LocalCertificateAuthority> list_detachedLocalCertificateAuthority = null;
        try {

            list_localCertificateAuthority = obj_consoleDAO.getAllLocalCertificateAuthorities(m_manageLocalCaForm.getSortedColumn(), m_manageLocalCaForm.getSortedOrder());

            // With HMAC checking on, each stored CA is verified, and its copy's hmac field gets a
            // status marker that the page shows and that initUpdate later reacts to.
            boolean b_doVerify = Boolean.valueOf(this.isHmacEnable());
            String str_hmac = null;

            if (list_localCertificateAuthority != null
                    && list_localCertificateAuthority.size() > 0) {
                list_detachedLocalCertificateAuthority = new ArrayList<LocalCertificateAuthority>();
                for (int i = 0; i < list_localCertificateAuthority.size(); i++) {
                    LocalCertificateAuthority obj_tempLocalCertificateAuthority = list_localCertificateAuthority.get(i);

                    // A null copy means a CSCA authority hidden by licensing. It is skipped and
                    // never reaches the page list.
                    LocalCertificateAuthority obj_localCertificateAuthority = getDetachedLocalCertificateAuth(obj_tempLocalCertificateAuthority);
                    if (obj_localCertificateAuthority != null) {
                        // On a failed check the HMAC is recomputed. A non-empty result other than
                        // the device-error text marks the copy TAMPERED; an empty, null or
                        // device-error result marks it PKCS11_DEVICE_CONNECTION_ERROR. Without
                        // checking, the stored hmac passes through, and a missing or empty one
                        // becomes EMPTY.
                        if (b_doVerify) {
                            boolean flag = ASC_HmacManager.isHmacValid(obj_tempLocalCertificateAuthority);
                            if (flag == false) {
                                str_hmac = this.getHMAC(obj_tempLocalCertificateAuthority);
                                if (str_hmac != null && !str_hmac.equals("") && !str_hmac.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
                                    obj_localCertificateAuthority.setHmac("TAMPERED");
                                } else {
                                    obj_localCertificateAuthority.setHmac("PKCS11_DEVICE_CONNECTION_ERROR");
                                }
                            } else {
                                obj_localCertificateAuthority.setHmac(obj_tempLocalCertificateAuthority.getHmac());
                            }
                        } else if (obj_tempLocalCertificateAuthority.getHmac() != null && !obj_tempLocalCertificateAuthority.getHmac().equals("")) {
                            obj_localCertificateAuthority.setHmac(obj_tempLocalCertificateAuthority.getHmac());
                        } else {
                            obj_localCertificateAuthority.setHmac("EMPTY");
                        }
                        list_detachedLocalCertificateAuthority.add(obj_localCertificateAuthority);
                    }
                }
            }

            // The request attribute is set only when at least one CA survives. An empty result
            // leaves it unset rather than holding an empty list.
            if (list_detachedLocalCertificateAuthority != null
                    && list_detachedLocalCertificateAuthority.size() > 0) {
                request.setAttribute("list_localCertificateAuthority", list_detachedLocalCertificateAuthority);
            }
        } catch (Exception ex) {
            // Any failure is logged and the list page is still returned. The list attribute is
            // missing if the failure came before it was set.
            m_objLogManager.logException(ex.getMessage(), ex);
            return "list";
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
            }
        }
        return "list";
    }

    /**
     * Copies only the values the list page shows into new objects: id, validity dates, CRL number,
     * default flag, status and publish period. These copies stay readable after list() closes the
     * DAO session. It returns null for a CA whose service certificate template has the CSCA
     * purpose while EPASSPORT_CSCA is unlicensed. A CA with no template is always copied.
     */
    @Override
    protected LocalCertificateAuthority getDetachedLocalCertificateAuth(LocalCertificateAuthority a_persistentObjectLocalCertAuth) {
        LocalCertificateAuthority obj_detachedLocalCerAuth = new LocalCertificateAuthority();

        ServiceCertificate obj_serviceCertificate = a_persistentObjectLocalCertAuth.getServiceCertificate();
        ServiceCertificate obj_detachedServiceCertificate = new ServiceCertificate();
        obj_detachedServiceCertificate.setValidFrom(obj_serviceCertificate.getValidFrom());
        obj_detachedServiceCertificate.setValidTo(obj_serviceCertificate.getValidTo());

        // CSCA authorities are hidden unless the ePassport CSCA sub-module is licensed
        CertificateTemplate obj_serviceTemplate = obj_serviceCertificate.getCertificateTemplate();
        if (obj_serviceTemplate != null
                && obj_serviceTemplate.getCertificatePurpose().equals(ASC_PurposeEnum.CSCA.name())
                && !ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_CSCA")) {
            return null;
        }

        obj_detachedLocalCerAuth.setId(a_persistentObjectLocalCertAuth.getId());
        obj_detachedLocalCerAuth.setServiceCertificate(obj_detachedServiceCertificate);
        obj_detachedLocalCerAuth.setCrlNo(a_persistentObjectLocalCertAuth.getCrlNo());
        obj_detachedLocalCerAuth.setIsDefault(a_persistentObjectLocalCertAuth.getIsDefault());
        obj_detachedLocalCerAuth.setStatus(a_persistentObjectLocalCertAuth.getStatus());
        obj_detachedLocalCerAuth.setCrlPublishPeriod(a_persistentObjectLocalCertAuth.getCrlPublishPeriod());
        return obj_detachedLocalCerAuth;
    }

    /**
     * Prepares the add-CA page. It refuses with a licence message when MANAGE_CAS or TRUST_MANAGER
     * has expired. Otherwise it puts the CA and pre-certificate CA aliases and the SSL client
     * aliases in the session, and sets form defaults.
     */
    public String initInsert() throws Exception {
        m_manageLocalCaForm.setHashAlgorithm("SHA256");
        HttpSession obj_session = request.getSession(false);

        // For an expired MANAGE_CAS licence the message depends on the counts. A module count of 5
        // with an evaluation count of 5 gives 30010, since 5 <= 5. With an evaluation count of 3
        // it gives 30008, and a module count of 0 always gives 30008.
        if (ASC_LicensingManager.isModuleExpired("MANAGE_CAS")) {
            int i_moduleCount = ASC_LicensingManager.getModuleCount("MANAGE_CAS");
            if (i_moduleCount > 0) {
                int i_evaluationModuleCount = ASC_EvaluationCountManager.getEvaluationCount("MANAGE_CAS");
                if (i_moduleCount <= i_evaluationModuleCount) {

                    ASC_WebUtil.setActionMessage(request.getSession(false),
                            "ERROR_MESSAGE", "30010");

                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false),
                            "ERROR_MESSAGE", "30008");
                }
            } else {
                ASC_WebUtil.setActionMessage(request.getSession(false),
                        "ERROR_MESSAGE", "30008");
            }
            return "moveToList";
        } else if (ASC_LicensingManager.isModuleExpired("TRUST_MANAGER")) {
            ASC_WebUtil.setActionMessage(obj_session,
                    "ERROR_MESSAGE",
                    "22003");
            return "moveToList";
        }

        List list_caCertList = getCaCertificatesList();

        // A list is stored only when non-empty. An empty result removes any list left by an
        // earlier page, so stale aliases are not offered.
        if (list_caCertList.size() > 0) {
            obj_session.setAttribute("ca_cert_list", list_caCertList);
        } else if (obj_session.getAttribute("ca_cert_list") != null) {
            obj_session.removeAttribute("ca_cert_list");
        }
        ArrayList list_preCertCAList = (ArrayList) getPreCertCAsList();

        if (list_preCertCAList.size() > 0) {
            obj_session.setAttribute("pre_cert_ca_list", list_preCertCAList);
        } else if (obj_session.getAttribute("pre_cert_ca_list") != null) {
            obj_session.removeAttribute("pre_cert_ca_list");
        }

        // Aliases wrapped in tildes are shown as groups: value ~ops~ gets the label ops [Group]. A
        // plain alias serves as its own label.
        String a_arrstrSslCertAlias[] = ASC_KeyStoreManager.getCertificateAliasesByPurpose("SSL_CLIENT_AUTHENTICATION");
        ASC_LabelValueBean lb_sslClientCerts = null;
        List list_sslClientCert = new ArrayList();

        if (a_arrstrSslCertAlias != null) {
            for (int i = 0; i < a_arrstrSslCertAlias.length; i++) {
                if (a_arrstrSslCertAlias[i].startsWith("~") && a_arrstrSslCertAlias[i].endsWith("~")) {
                    lb_sslClientCerts = new ASC_LabelValueBean(a_arrstrSslCertAlias[i], a_arrstrSslCertAlias[i].substring(a_arrstrSslCertAlias[i].indexOf("~") + 1, a_arrstrSslCertAlias[i].lastIndexOf("~")) + " [Group]");
                } else {
                    lb_sslClientCerts = new ASC_LabelValueBean(a_arrstrSslCertAlias[i], a_arrstrSslCertAlias[i]);
                }
                list_sslClientCert.add(lb_sslClientCerts);
            }
        }
        // Clears the OCSP and CA-issuer address lists that initUpdate stores for an existing CA,
        // so the add page starts without them.
        obj_session.removeAttribute("ocspAIA");
        obj_session.removeAttribute("caCertAIA");

        obj_session.removeAttribute("list_sslClientCert");
        if (list_sslClientCert.size() > 0) {
            obj_session.setAttribute("list_sslClientCert", list_sslClientCert);
        }

        // A new CA starts with an SCT threshold of 1 and no log servers. Setting list_logServers
        // to null makes addLogServer start a fresh map for it.
        m_manageLocalCaForm.setSctThreshold(1);
        obj_session.setAttribute("list_logServers", null);

        return "initInsert";
    }

    /**
     * Creates a CA from the submitted form after a token check. The hidden tempStatus and
     * tempDefaultCa parameters, when present and non-empty, override the form's status and default
     * flag.
     */
    public String insert() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }

        if (!ASC_Util.isNullOrEmpty(request.getParameter("tempStatus"))) {
            this.m_manageLocalCaForm.setStatus(request.getParameter("tempStatus"));
        }

        if (!ASC_Util.isNullOrEmpty(request.getParameter("tempDefaultCa"))) {
            this.m_manageLocalCaForm.setDefaultCa(Boolean.valueOf(request.getParameter("tempDefaultCa")));
        }

        int result;
        HttpSession obj_session = request.getSession(false);

        // With certificate transparency on, only submitted addresses that have a key in the
        // session log-server map survive. Their keys are gathered in the same order, so the two
        // arrays stay index-aligned. For example, submitting a, b and c when only a and c were
        // added gives addresses a and c with their two keys. Afterwards the map is dropped from
        // the session.
        if (this.m_manageLocalCaForm.isEnableCertTrans()) {
            LinkedHashMap<String, byte[]> obj_TMLogServers = (LinkedHashMap<String, byte[]>) obj_session.getAttribute("list_logServers");
            ArrayList<String> publicKeys = new ArrayList<>();
            ArrayList<String> logServersAddresses = new ArrayList<>();
            if (this.m_manageLocalCaForm.getLogServerAddresses() != null) {
                for (String logServerAddress : this.m_manageLocalCaForm.getLogServerAddresses()) {
                    if (obj_TMLogServers.get(logServerAddress) != null) {
                        logServersAddresses.add(logServerAddress);
                        publicKeys.add(new String(obj_TMLogServers.get(logServerAddress)));
                    }
                }
                this.m_manageLocalCaForm.setLogServerAddresses(logServersAddresses.toArray(new String[logServersAddresses.size()]));
                this.m_manageLocalCaForm.setLogServerPKs(publicKeys.toArray(new String[publicKeys.size()]));

                // The pre-certificate CA is kept only when the use-other-CA option is on. Turning
                // transparency off clears it as well.
                if (!this.m_manageLocalCaForm.isUseOtherCA()) {
                    this.m_manageLocalCaForm.setPreCertCA(null);
                }
            }

            obj_session.setAttribute("list_logServers", null);
        } else {
            this.m_manageLocalCaForm.setPreCertCA(null);
        }

        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");

            // A CA with this friendly name already exists. The method shows 30002 and reopens the
            // add page without saving.
            if (obj_consoleDAO.loadCertificateAuthority(m_manageLocalCaForm.getCaFriendlyName()) != null) {
                ASC_WebUtil.setActionMessage(request.getSession(false),
                        "ERROR_MESSAGE", "30002");
                return "initInsert";
            }

            // The LDAP password is replaced by its encoded HouseKeeper record before the form goes
            // to processUpdate, so processUpdate never receives the typed text.
            if (!ASC_Util.isNullOrEmpty(m_manageLocalCaForm.getLdapUserPassword())) {
                m_manageLocalCaForm.setLdapUserPassword(ASC_Util.encodeToString(HouseKeeper.record(m_manageLocalCaForm.getLdapUserPassword().getBytes())));
            }
            // Each processUpdate outcome gets its own session message: OPERATION_PENDING gives the
            // dual-control pending text, OPERATION_COMPLETED the success text and OPERATION_FAILED
            // error 30001. Any other value adds no message.
            result = processUpdate("ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA",
                    "INSERT", m_manageLocalCaForm, (String) obj_session.getAttribute("user"),
                    new Date(), m_strBeforeStateXML, request);
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(request.getSession(false),
                        "SUCCESS_MESSAGE", "local.ca.configure.success");

            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false),
                        "ERROR_MESSAGE", "30001");
            }
        } catch (Exception e) {
            // Any exception, including one from the duplicate check, is logged and reported as
            // 30001, and the user returns to the list.
            m_objLogManager.logException("", e);
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30001");
            return "moveToList";

        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
            }
        }
        return "moveToList";
    }

    /**
     * Loads the selected CA into the form and session for the edit page. It records the
     * before-state XML and the publishing snapshot that update uses, and rebuilds the alias lists.
     * delete also calls it to fill the form before auditing.
     */
    public String initUpdate() throws Exception {
        HttpSession obj_session = request.getSession();
        obj_session.removeAttribute("localCertAuthority");
        // The hmac marker from the list decides the warning: TAMPERED and
        // PKCS11_DEVICE_CONNECTION_ERROR each give one, and anything else gives none. A switch on
        // a null String throws NullPointerException, so the form must carry a value; delete sets a
        // placeholder for this.
        switch (m_manageLocalCaForm.getHmac()) {
            case "TAMPERED":
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
                break;
            case "PKCS11_DEVICE_CONNECTION_ERROR":
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                break;
            default:
                break;
        }
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        try {
            LocalCertificateAuthority obj_localCertificateAuthority = obj_consoleDAO.loadCertificateAuthority(m_manageLocalCaForm.getSelectedCA());
            // Kept in the session so update() can read the stored default flag. update removes it
            // again whatever the result.
            obj_session.setAttribute("localCertAuthority", obj_localCertificateAuthority);

            m_manageLocalCaForm.setStatus(obj_localCertificateAuthority.getStatus());
            m_manageLocalCaForm.setDefaultCa(false);
            // Flags are stored as the text TRUE, compared case-sensitively, so any other value,
            // such as FALSE, leaves the option off.
            if (obj_localCertificateAuthority.getIsDefault().equals("TRUE")) {
                m_manageLocalCaForm.setDefaultCa(true);
            }
            if (obj_localCertificateAuthority.getLdapPublishCrl() != null && obj_localCertificateAuthority.getLdapPublishCrl().equals("TRUE")) {
                m_manageLocalCaForm.setLdapPublishCrl(true);
            }
            if (obj_localCertificateAuthority.getPublishCertificate() != null && obj_localCertificateAuthority.getPublishCertificate().equals("TRUE")) {
                m_manageLocalCaForm.setPublishCertificate(true);
            }
            // The friendly name field carries the CA id. update, publishCrl and testLdapResponder
            // use it to look up stored log servers and the password record.
            m_manageLocalCaForm.setCaFriendlyName(obj_localCertificateAuthority.getId());
            m_manageLocalCaForm.setDescription(obj_localCertificateAuthority.getDescription());
            m_manageLocalCaForm.setCaCertificate(obj_localCertificateAuthority.getServiceCertificate().getId());
            m_manageLocalCaForm.setSelectedCaCertificate(obj_localCertificateAuthority.getServiceCertificate().getId());

            // Each publishing setting goes both to the form and to the snapshot map, so
            // isCoreRestartRequired can tell later whether it changed. The mode AUTOMATIC maps to
            // true, and any other mode maps to false.
            m_manageLocalCaForm.setCrlPublishMode(false);
            m_hmCoreRestartOnUpdate.put("PUB_MODE", "FALSE");
            if (obj_localCertificateAuthority.getCrlPublishMode().equals("AUTOMATIC")) {
                m_manageLocalCaForm.setCrlPublishMode(true);
                m_hmCoreRestartOnUpdate.put("PUB_MODE", "TRUE");
            }
            m_hmCoreRestartOnUpdate.put("PUB_INTER", obj_localCertificateAuthority.getCrlPublishInterval());
            m_hmCoreRestartOnUpdate.put("PUB_PERIOD", obj_localCertificateAuthority.getCrlPublishPeriod());

            m_manageLocalCaForm.setCrlPublishInterval(obj_localCertificateAuthority.getCrlPublishInterval());
            m_manageLocalCaForm.setCrlPublishPeriod(obj_localCertificateAuthority.getCrlPublishPeriod());


            m_manageLocalCaForm.setCrlPublishCertRevocation(false);
            m_hmCoreRestartOnUpdate.put("PUB_REVOK", "FALSE");
            if (obj_localCertificateAuthority.getCrlPublishCertRevocation() != null
                    && obj_localCertificateAuthority.getCrlPublishCertRevocation().equals("TRUE")) {
                m_manageLocalCaForm.setCrlPublishCertRevocation(true);
                m_hmCoreRestartOnUpdate.put("PUB_REVOK", "TRUE");
            }

            // An empty stored local path becomes null, so the form holds either a real path or
            // null.
            if (obj_localCertificateAuthority.getCrlPublishLocationLocal() != null && !obj_localCertificateAuthority.getCrlPublishLocationLocal().equalsIgnoreCase("")) {
                m_manageLocalCaForm.setCrlPublishingPath(obj_localCertificateAuthority.getCrlPublishLocationLocal());
            } else {
                m_manageLocalCaForm.setCrlPublishingPath(null);
            }

            m_manageLocalCaForm.setCdpAddress(obj_localCertificateAuthority.getCrlPublishLocationHttp());
            m_manageLocalCaForm.setAiaAddress(obj_localCertificateAuthority.getCaOcspAddress());
            m_manageLocalCaForm.setCaIssuersLdap(obj_localCertificateAuthority.getCaIssuersLdap());

            if (obj_localCertificateAuthority.getLdapServerHost() != null
                    && !obj_localCertificateAuthority.getLdapServerHost().isEmpty()) {
                m_manageLocalCaForm.setLdapServerHost(obj_localCertificateAuthority.getLdapServerHost());
            }

            if (obj_localCertificateAuthority.getLdapServerPort() != null
                    && !obj_localCertificateAuthority.getLdapServerPort().isEmpty()) {
                m_manageLocalCaForm.setLdapServerPort(obj_localCertificateAuthority.getLdapServerPort());

            }
            if (obj_localCertificateAuthority.getLdapServerHost() != null
                    && !obj_localCertificateAuthority.getLdapServerHost().isEmpty()) {
                m_manageLocalCaForm.setLdapServerHost(obj_localCertificateAuthority.getLdapServerHost());
            }
            if (obj_localCertificateAuthority.getLdapUserName() != null
                    && !obj_localCertificateAuthority.getLdapUserName().isEmpty()) {
                m_manageLocalCaForm.setLdapUserName(obj_localCertificateAuthority.getLdapUserName());
            }
            // The LDAP password lives in a HouseKeeper record keyed by the CA id, and the form
            // gets its encoded record, not the plain value. update() and testLdapResponder spot an
            // untouched field by encoding the stored value again and comparing it with what comes
            // back.
            String str_ldapUserPassword = HouseKeeper.getHouseRecord("LDAP_PUBLISH_USER_PASSWORD_" + obj_localCertificateAuthority.getId(), "SECURE_INFO");

            if (!ASC_Util.isNullOrEmpty(str_ldapUserPassword)) {
                m_manageLocalCaForm.setLdapUserPassword(ASC_Util.encodeToString(HouseKeeper.record(str_ldapUserPassword.getBytes())));
            } else {
                m_manageLocalCaForm.setLdapUserPassword(null);
            }

            if (obj_localCertificateAuthority.getLdapDistinguishedName() != null
                    && !obj_localCertificateAuthority.getLdapDistinguishedName().isEmpty()) {
                m_manageLocalCaForm.setLdapDistinguishedName(obj_localCertificateAuthority.getLdapDistinguishedName());
            }

            if (obj_localCertificateAuthority.getCrlPublishLocationLdap() != null
                    && !obj_localCertificateAuthority.getCrlPublishLocationLdap().isEmpty()) {
                m_manageLocalCaForm.setCrlPublishLocationLdap(obj_localCertificateAuthority.getCrlPublishLocationLdap());

            }
            if (obj_localCertificateAuthority.getHashAlgorithm() != null) {
                m_manageLocalCaForm.setHashAlgorithm(obj_localCertificateAuthority.getHashAlgorithm());
            }

            if (obj_localCertificateAuthority.getCertExpiryBeyondCaValidity() != null) {
                m_manageLocalCaForm.setCertExpiryBeyondCaValidity(obj_localCertificateAuthority.getCertExpiryBeyondCaValidity());
            }

            // parseBoolean accepts true in any case, and every other text disables transparency.
            // With transparency off the threshold falls back to 1 and no pre-certificate CA is
            // loaded.
            m_manageLocalCaForm.setEnableCertTrans(Boolean.parseBoolean(obj_localCertificateAuthority.getAddSct()));

            if (m_manageLocalCaForm.isEnableCertTrans()) {
                m_manageLocalCaForm.setSctThreshold(obj_localCertificateAuthority.getSctThreshold());

                // A stored pre-certificate CA implies the use-other-CA option, because insert and
                // update keep one only while that option is on.
                if (obj_localCertificateAuthority.getPreCertCa() != null) {
                    m_manageLocalCaForm.setPreCertCA(obj_localCertificateAuthority.getPreCertCa().getId());
                    m_manageLocalCaForm.setUseOtherCA(true);
                }
            } else {
                m_manageLocalCaForm.setSctThreshold(1);
            }

            // The CA's stored log servers become the session map that update and publishCrl filter
            // submitted addresses against, with all their addresses preselected. With none, a map
            // left in the session is removed and the key array cleared.
            LinkedHashMap<String, byte[]> obj_TMRelatedLogServers = this.getLogServers(m_manageLocalCaForm.getSelectedCA());

            if (obj_TMRelatedLogServers.size() > 0) {
                obj_session.setAttribute("list_logServers", obj_TMRelatedLogServers);
                m_manageLocalCaForm.setLogServerAddresses(obj_TMRelatedLogServers.keySet().toArray(new String[obj_TMRelatedLogServers.size()]));
            } else if (obj_session.getAttribute("list_logServers") != null) {
                m_manageLocalCaForm.setLogServerPKs(null);
                obj_session.setAttribute("list_logServers", null);
            }

            // A missing expiry constraint is shown as NO_CONSTRAINT.
            if (null == obj_localCertificateAuthority.getCertExpiryBeyondCaValidity()) {
                m_manageLocalCaForm.setCertExpiryBeyondCaValidity("NO_CONSTRAINT");
            } else {
                m_manageLocalCaForm.setCertExpiryBeyondCaValidity(obj_localCertificateAuthority.getCertExpiryBeyondCaValidity());
            }

            // Extra per-CA settings arrive as Properties. A present account name turns the report
            // option on, and a non-empty EXPIRED_CERTS_ON_CRL turns on keeping expired
            // certificates on the CRL.
            Properties obj_localCASettings = obj_consoleDAO.getLocalAuthoritiesSettings(obj_localCertificateAuthority.getId());
            if (obj_localCASettings.size() != 0) {
                if (obj_localCASettings.getProperty("CERT_SAFE_SSL_CERT_ALIAS") != null) {
                    m_manageLocalCaForm.setCertSafeSslCertificate(obj_localCASettings.getProperty("CERT_SAFE_SSL_CERT_ALIAS"));
                }
                if (obj_localCASettings.getProperty("CERT_SAFE_ACCOUNT_NAME") != null) {
                    m_manageLocalCaForm.setCertSafeAccountName(obj_localCASettings.getProperty("CERT_SAFE_ACCOUNT_NAME"));
                    m_manageLocalCaForm.setCertSafeReport(true);
                }
                if (obj_localCASettings.getProperty("CERT_SAFE_URL") != null) {
                    m_manageLocalCaForm.setCertSafeUrl(obj_localCASettings.getProperty("CERT_SAFE_URL"));
                }
                if (obj_localCASettings.getProperty("EXPIRED_CERTS_ON_CRL") != null && !obj_localCASettings.getProperty("EXPIRED_CERTS_ON_CRL").isEmpty()) {
                    m_manageLocalCaForm.setExpiredCertOnCrl(obj_localCASettings.getProperty("EXPIRED_CERTS_ON_CRL"));
                    m_manageLocalCaForm.setKeepExpiredCertOnCrl(true);
                }
            }

            // Taken after the form is fully loaded and before the page lists are built, so it
            // reflects the stored CA. update and publishCrl later pass it to processUpdate as the
            // before state.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_manageLocalCaForm, null);

            // getCaCertificatesList leaves out aliases already used by any CA, including this one.
            // The CA's own alias is therefore appended, with the same tilde group labelling, so
            // the page can show the current selection.
            List list_caCertificates = getCaCertificatesList();
            String str_certAlias = obj_localCertificateAuthority.getServiceCertificate().getId();
            if (str_certAlias.startsWith("~") && str_certAlias.endsWith("~")) {
                list_caCertificates.add(new ASC_LabelValueBean(str_certAlias, str_certAlias.substring(str_certAlias.indexOf("~") + 1, str_certAlias.lastIndexOf("~")) + " [Group]"));
            } else {
                list_caCertificates.add(new ASC_LabelValueBean(str_certAlias, str_certAlias));
            }

            // The pre-certificate CA choices follow the same store-or-remove rule as on the add
            // page.
            ArrayList list_preCertCAList = (ArrayList) getPreCertCAsList();

            if (list_preCertCAList.size() > 0) {
                obj_session.setAttribute("pre_cert_ca_list", list_preCertCAList);
            } else if (obj_session.getAttribute("pre_cert_ca_list") != null) {
                obj_session.removeAttribute("pre_cert_ca_list");
            }

            obj_session.setAttribute("ca_cert_list", list_caCertificates);

            // The SSL client alias list is rebuilt exactly as in initInsert.
            String a_arrstrSslCertAlias[] = ASC_KeyStoreManager.getCertificateAliasesByPurpose("SSL_CLIENT_AUTHENTICATION");
            ASC_LabelValueBean lb_sslClientCerts = null;
            List list_sslClientCert = new ArrayList();

            if (a_arrstrSslCertAlias != null) {
                for (int i = 0; i < a_arrstrSslCertAlias.length; i++) {
                    if (a_arrstrSslCertAlias[i].startsWith("~") && a_arrstrSslCertAlias[i].endsWith("~")) {
                        lb_sslClientCerts = new ASC_LabelValueBean(a_arrstrSslCertAlias[i],
                                a_arrstrSslCertAlias[i].substring(a_arrstrSslCertAlias[i].indexOf("~") + 1,
                                        a_arrstrSslCertAlias[i].lastIndexOf("~")) + " [Group]");
                    } else {
                        lb_sslClientCerts = new ASC_LabelValueBean(a_arrstrSslCertAlias[i], a_arrstrSslCertAlias[i]);
                    }
                    list_sslClientCert.add(lb_sslClientCerts);
                }
            }
            List<String> lst_ocspAIA = new ArrayList<>();
            List<String> lst_ocspCACert = new ArrayList<>();

            // The OCSP and CA-issuer addresses are each stored as one tilde-joined text. For
            // example, a ~ b splits into a and b with the spaces trimmed. A null value gives an
            // empty list.
            if (obj_localCertificateAuthority.getCaOcspAddress() != null) {
                lst_ocspAIA = Arrays.asList(obj_localCertificateAuthority.getCaOcspAddress().split("~"));
                lst_ocspAIA = lst_ocspAIA.stream().map(String::trim)
                        .collect(Collectors.toList());
            }
            if (obj_localCertificateAuthority.getCaIssuersLdap() != null) {
                lst_ocspCACert = Arrays.asList(obj_localCertificateAuthority.getCaIssuersLdap().split("~"));
                lst_ocspCACert = lst_ocspCACert.stream().map(String::trim)
                        .collect(Collectors.toList());
            }

            obj_session.removeAttribute("ocspAIA");
            obj_session.removeAttribute("caCertAIA");
            obj_session.setAttribute("ocspAIA", lst_ocspAIA);
            obj_session.setAttribute("caCertAIA", lst_ocspCACert);
            // The SSL list is removed first, so an empty result leaves no list from an earlier
            // page.
            obj_session.removeAttribute("list_sslClientCert");
            if (list_sslClientCert.size() > 0) {
                obj_session.setAttribute("list_sslClientCert", list_sslClientCert);
            }

        } catch (Exception e) {
            // Exceptions are rethrown unchanged; the finally block still closes the DAO session
            // first.
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        }
        return "initUpdate";
    }

    /**
     * Saves an edited CA after a token check. It applies the same temp-parameter overrides and
     * log-server filtering as insert.
     */
    public String update() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }

        if (!ASC_Util.isNullOrEmpty(request.getParameter("tempStatus"))) {
            this.m_manageLocalCaForm.setStatus(request.getParameter("tempStatus"));
        }

        if (!ASC_Util.isNullOrEmpty(request.getParameter("tempDefaultCa"))) {
            this.m_manageLocalCaForm.setDefaultCa(Boolean.valueOf(request.getParameter("tempDefaultCa")));
        }

        HttpSession obj_session = request.getSession(false);

        if (this.m_manageLocalCaForm.isEnableCertTrans()) {
            // If the session map is gone, the CA's stored log servers are reloaded by friendly
            // name, so stored addresses can still be matched.
            LinkedHashMap<String, byte[]> obj_TMRelatedLogServers = (LinkedHashMap<String, byte[]>) obj_session.getAttribute("list_logServers");
            if (obj_TMRelatedLogServers == null) {
                obj_TMRelatedLogServers = this.getLogServers(this.m_manageLocalCaForm.getCaFriendlyName());
            }

            ArrayList<String> list_publicKeys = new ArrayList<>();
            ArrayList<String> list_logServersAddresses = new ArrayList<>();

            if (this.m_manageLocalCaForm.getLogServerAddresses() != null) {
                for (String logServerAddress : this.m_manageLocalCaForm.getLogServerAddresses()) {
                    if (obj_TMRelatedLogServers.get(logServerAddress) != null) {
                        list_logServersAddresses.add(logServerAddress);
                        list_publicKeys.add(new String(obj_TMRelatedLogServers.get(logServerAddress)));
                    }
                }
                this.m_manageLocalCaForm.setLogServerAddresses(list_logServersAddresses.toArray(new String[list_logServersAddresses.size()]));
                this.m_manageLocalCaForm.setLogServerPKs(list_publicKeys.toArray(new String[list_publicKeys.size()]));

                if (!this.m_manageLocalCaForm.isUseOtherCA()) {
                    this.m_manageLocalCaForm.setPreCertCA(null);
                }
            }

            // The map is dropped after filtering, so a later edit page starts again from the
            // stored servers.
            obj_session.setAttribute("list_logServers", null);
        } else {
            this.m_manageLocalCaForm.setPreCertCA(null);
        }

        // A password is encoded again only when it differs from the encoded stored record. A field
        // still holding initUpdate's value is left alone, so it is not encoded twice. A newly
        // typed value, or any value when no record exists, is encoded. An empty field is passed on
        // unchanged.
        if (m_manageLocalCaForm.getLdapUserPassword() != null && !m_manageLocalCaForm.getLdapUserPassword().isEmpty()) {

            String str_ldapUserPassword = HouseKeeper.getHouseRecord("LDAP_PUBLISH_USER_PASSWORD_" + m_manageLocalCaForm.getCaFriendlyName(), "SECURE_INFO");

            if (ASC_Util.isNullOrEmpty(str_ldapUserPassword) || !m_manageLocalCaForm.getLdapUserPassword().equals(ASC_Util.encodeToString(HouseKeeper.record(str_ldapUserPassword.getBytes())))) {
                m_manageLocalCaForm.setLdapUserPassword(ASC_Util.encodeToString(HouseKeeper.record(m_manageLocalCaForm.getLdapUserPassword().getBytes())));
            }

        }

        LocalCertificateAuthority obj_localCertificateAuthority = (LocalCertificateAuthority) obj_session.getAttribute("localCertAuthority");

        // A CA stored as default stays default. When the box is unchecked, the stored flag
        // replaces it (parseBoolean of TRUE is true); a checked box is kept.
        if (!m_manageLocalCaForm.isDefaultCa()
                && obj_localCertificateAuthority != null) {
            m_manageLocalCaForm.setDefaultCa(Boolean.parseBoolean(obj_localCertificateAuthority.getIsDefault()));
        }

        int result = processUpdate("ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA",
                "UPDATE", m_manageLocalCaForm, (String) obj_session.getAttribute("user"),
                new Date(), m_strBeforeStateXML, request);

        // Computed for every outcome but used only on completion. There, a changed publishing
        // setting selects the arc.update.success alert instead of the plain success message.
        boolean isRestartReq = isCoreRestartRequired();
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            if (isRestartReq) {
                ASC_WebUtil.setActionMessage(request.getSession(false),
                        "ALERT_MESSAGE", "arc.update.success");
            } else {
                ASC_WebUtil.setActionMessage(request.getSession(false),
                        "SUCCESS_MESSAGE", "local.ca.update.success");
            }
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false),
                    "ERROR_MESSAGE", "30001");
        }
        // The loaded CA is dropped from the session whatever the result, so the next edit reloads
        // it.
        obj_session.removeAttribute("localCertAuthority");
        return "moveToList";
    }

    /**
     * Adds a Log Server with its uploaded public key to the session list.
     *
     * @return null; the result text is written to the response.
     */
    public String addLogServer() throws Exception {
        // status stays false unless every step below succeeds. It only selects the text written to
        // the response.
        boolean status = false;
        try {
            // The uploaded key file is read and encoded with ASC_Util.encode. The four-character
            // text \x00 in that encoding is replaced by a space, and the result is decoded again
            // and parsed as an EC public key.
            String str_publicKey = ASC_Util.encode(Files.readAllBytes(m_manageLocalCaForm.getLogServerPK().toPath()));
            str_publicKey = str_publicKey.replace("\\x00", " ");
            ECPublicKey objPublicKey = null;
            try {
                objPublicKey = new ECPublicKey(ASC_Util.decode(str_publicKey));

            } catch (InvalidKeyException ex) {
                // An InvalidKeyException gets its own response text. Other parse failures fall to
                // the outer catch and the generic error text.
                m_objLogManager.logDebug("Log Server can't be added due to invalid Public Key.");
                response.setContentType("text");
                response.getWriter().print("Invalid Public Key is provided for the Log Server.");
                return null;
            }

            // The session map is keyed by address, so adding an address again replaces its key.
            // Keys are stored as the Base64 of the parsed key's encoding; insert, update and
            // publishCrl later turn them into strings.
            LinkedHashMap<String, byte[]> obj_TMRelatedServers = (LinkedHashMap<String, byte[]>) request.getSession(false).getAttribute("list_logServers");
            if (obj_TMRelatedServers == null) {
                obj_TMRelatedServers = new LinkedHashMap<>();
            }

            obj_TMRelatedServers.put(m_manageLocalCaForm.getLogServerAddress(), Base64.encode(objPublicKey.getEncoded()));
            request.getSession(false).setAttribute("list_logServers", obj_TMRelatedServers);

            // A LinkedHashSet keeps selection order and drops repeats. Addresses a and b plus a
            // new a stay a and b, while a new c gives a, b and c.
            Set<String> obj_addressList = null;
            if (m_manageLocalCaForm.getLogServerAddresses() != null) {
                obj_addressList = new LinkedHashSet<>(Arrays.asList(m_manageLocalCaForm.getLogServerAddresses()));
            } else {
                obj_addressList = new LinkedHashSet<>();
            }
            obj_addressList.add(m_manageLocalCaForm.getLogServerAddress());
            m_manageLocalCaForm.setLogServerAddresses(obj_addressList.toArray(new String[0]));
            m_objLogManager.logDebug("Log Server added successfully.");
            status = true;
        } catch (Exception exception) {
            m_objLogManager.logException(exception.getMessage(), exception);
        }
        response.setContentType("text");
        if (status) {
            response.getWriter().print("Log Server added Successfully");
        } else {
            response.getWriter().print("An error occurred while adding Log Server ");
        }
        return null;
    }

    /**
     * Compares the form's publish mode, revocation-triggered publishing, interval and period with
     * initUpdate's snapshot; any difference returns true. For example, a stored interval of 24 and
     * a submitted 12 returns true. The form's interval and period must be non-null, since equals
     * is called on them.
     */
    private boolean isCoreRestartRequired() {
        boolean result = false;
        boolean publishMode = Boolean.parseBoolean(m_hmCoreRestartOnUpdate.get("PUB_MODE"));
        boolean publishRevoke = Boolean.parseBoolean(m_hmCoreRestartOnUpdate.get("PUB_REVOK"));

        String publishInterval = m_hmCoreRestartOnUpdate.get("PUB_INTER");
        String publishPeriod = m_hmCoreRestartOnUpdate.get("PUB_PERIOD");

        if (m_manageLocalCaForm.isCrlPublishMode() != publishMode
                || m_manageLocalCaForm.isCrlPublishCertRevocation() != publishRevoke
                || !m_manageLocalCaForm.getCrlPublishInterval().equals(publishInterval)
                || !m_manageLocalCaForm.getCrlPublishPeriod().equals(publishPeriod)) {
            result = true;
        }
        return result;
    }

    /**
     * Deletes the selected CA after a token check. It refuses with a distinct message when the CA
     * is the default (30005), has issued certificates (30007) or is named as CA_ALIAS in a
     * certificate profile (30009).
     */
    public String delete() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        int result;
        HttpSession obj_session = request.getSession(false);

        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
            LocalCertificateAuthority obj_localCertificateAuthority = obj_consoleDAO.loadCertificateAuthority(m_manageLocalCaForm.getSelectedCA());
            if (obj_localCertificateAuthority.getIsDefault().equals("TRUE")) {
                ASC_WebUtil.setActionMessage(request.getSession(false),
                        "ERROR_MESSAGE", "30005");

                return "moveToList";
            }

            if (obj_localCertificateAuthority.getIssuedCertificates() != null && !obj_localCertificateAuthority.getIssuedCertificates().isEmpty()) {
                ASC_WebUtil.setActionMessage(request.getSession(false),
                        "ERROR_MESSAGE", "30007");
                return "moveToList";
            }
            // Matches the CA id against every profile's CA_ALIAS value with List.contains, so the
            // match is exact and case-sensitive.
            List list_caAliasValues = obj_consoleDAO.getRecordsForQuery("select cpa.attributeValue from CertificateProfileAttribute cpa where cpa.comp_id.attributeId='CA_ALIAS'");
            if (list_caAliasValues != null && list_caAliasValues.contains(obj_localCertificateAuthority.getId())) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30009");

                return "moveToList";
            }
            // A non-marker hmac value lets initUpdate run without a NullPointerException or a
            // warning. initUpdate then reloads the form from the stored CA, so the audited state
            // matches the database.
            m_manageLocalCaForm.setHmac("hmac");
            this.initUpdate();
            m_strBeforeStateXML = null;
            // Rebuilt from the form that initUpdate just filled. It serves both as the before
            // state and as the form passed for the change.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_manageLocalCaForm, null);

            result = processUpdate("ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA",
                    "DELETE", m_manageLocalCaForm, (String) obj_session.getAttribute("user"),
                    new Date(), m_strBeforeStateXML, request);

            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(request.getSession(false),
                        "SUCCESS_MESSAGE", "local.ca.delete.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false),
                        "ERROR_MESSAGE", "30004");
            }
        } catch (Exception exception) {
            // Any failure, including a CA that cannot be loaded, is logged and reported as 30004.
            m_objLogManager.logException("", exception);
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30004");
            return "moveToList";
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
            }
        }
        return "moveToList";
    }

    /**
     * Shows a key-store certificate chosen by the alias parameter. The old certInfo is removed
     * first, so a failed load leaves no stale certificate. The view page is returned either way.
     */
    public String viewCertificate() throws Exception {
        String str_alias = request.getParameter("alias");
        m_objLogManager.logDebug("Selected Alias : " + str_alias);

        HttpSession m_sessionViewCertificate = request.getSession(false);

        m_sessionViewCertificate.removeAttribute("certInfo");

        ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
        try {
            viewer.loadCertificate(ASC_KeyStoreManager.getCertificate(str_alias, 0));
            m_sessionViewCertificate.setAttribute("certInfo", viewer);

        } catch (Exception ex) {
            m_objLogManager.logException("Unable to View Certificate", ex);
        }

        return "view_certificate";
    }

    /**
     * Works like viewCertificate, but takes the certificate from the CA record named by alias. A
     * missing CA ends in the catch, which logs and returns the view without certInfo.
     */
    public String viewCaCertificate() throws Exception {
        String str_alias = request.getParameter("alias");
        m_objLogManager.logDebug("Selected Alias : " + str_alias);

        HttpSession m_sessionViewCertificate = request.getSession(false);

        m_sessionViewCertificate.removeAttribute("certInfo");

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");

        ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
        try {
            viewer.loadCertificate(obj_consoleDAO.loadCertificateAuthority(str_alias).getServiceCertificate().getCertificate());
            m_sessionViewCertificate.setAttribute("certInfo", viewer);

        } catch (Exception ex) {
            m_objLogManager.logException("Unable to View Certificate", ex);
            return "view_certificate";
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        }

        return "view_certificate";
    }

    /**
     * Hands the CA id and the module tag lca to the shared issued-certificate list through the
     * session attributes MODULE and CAID.
     */
    public String showIssuedCertificates() throws Exception {
        HttpSession obj_session = request.getSession(false);
        obj_session.setAttribute("MODULE", "lca");
        obj_session.setAttribute("CAID", m_manageLocalCaForm.getSelectedCA());
        return "viewIssuedCertList";
    }

    /**
     * Starts a background LDAP connection test with the form's host, port and user, and returns
     * the test page at once. The thread is given the session.
     */
    public String testLdapResponder() throws Exception {
        // Store the service URL and service name from the request in the session.
        HttpSession obj_session = request.getSession(false);

        //setting ServiceURL object
        try {
            obj_session.removeAttribute("ServiceURL");
            obj_session.removeAttribute("service");
            obj_session.setAttribute("ServiceURL", request.getParameter("serviceUrl"));
            obj_session.setAttribute("service", request.getParameter("service"));

            String ldapServerHost = m_manageLocalCaForm.getLdapServerHost();
            String ldapServerPort = m_manageLocalCaForm.getLdapServerPort();
            String ldapUserName = m_manageLocalCaForm.getLdapUserName();
            String ldapUserPassword = m_manageLocalCaForm.getLdapUserPassword();

            // The password goes through HouseKeeper.recordNext only when it equals the encoded
            // stored record, that is, when initUpdate's value was left unchanged. A newly typed
            // password reaches the thread as typed. The stored record is read twice within this
            // condition.
            if (!ASC_Util.isNullOrEmpty(ldapUserPassword) && (HouseKeeper.getHouseRecord("LDAP_PUBLISH_USER_PASSWORD_" + m_manageLocalCaForm.getCaFriendlyName(), "SECURE_INFO") != null && ldapUserPassword.equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("LDAP_PUBLISH_USER_PASSWORD_" + m_manageLocalCaForm.getCaFriendlyName(), "SECURE_INFO").getBytes()))))) {

                ldapUserPassword = new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(ldapUserPassword)));

            }

            ASC_TestingLdapServerThread objLdapUrlTest = new ASC_TestingLdapServerThread(obj_session, ldapServerHost, ldapServerPort, ldapUserName, ldapUserPassword);
            objLdapUrlTest.start();
        } catch (Exception e) {
            throw e;
        }
        m_objLogManager.logDebug("Process code " + m_manageLocalCaForm.getProgressCode());
        return "test_url";

    }

    /**
     * Starts a thread that tests the log server address from the request, and also stores that
     * address on the form. The page returns without waiting for the outcome.
     */
    public String testLogServer() throws Exception {
        // Store the service URL and service name from the request in the session.
        HttpSession obj_session = request.getSession(false);

        Security.getProviders();

        //setting ServiceURL object
        obj_session.removeAttribute("ServiceURL");
        obj_session.removeAttribute("service");
        obj_session.setAttribute("ServiceURL", request.getParameter("serviceURL"));
        obj_session.setAttribute("service", request.getParameter("service"));

        m_manageLocalCaForm.setLogServerAddress(request.getParameter("logServerAddress"));

        //starting thread to test server Status
        ASC_TestLogServerThread objLogServerThread = new ASC_TestLogServerThread(obj_session, request.getParameter("logServerAddress"));
        objLogServerThread.start();
        m_objLogManager.logDebug("Process code " + m_manageLocalCaForm.getProgressCode());
        return "test_url";

    }

    /**
     * Starts a thread that tests the file path from the request. Unlike the LDAP test, this one
     * takes the service URL from the form rather than from a request parameter.
     */
    public String testFilePath() throws Exception {
        // Store the service URL and service name in the session.
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        try {
            //setting ServiceURL object
            obj_session.removeAttribute("ServiceURL");
            obj_session.removeAttribute("service");
            // The test page reads these two session values.
            obj_session.setAttribute("ServiceURL", m_manageLocalCaForm.getServiceURL());
            obj_session.setAttribute("service", request.getParameter("service"));
            String filePath = request.getParameter("filePath");
            ASC_TestingFilePathThread objFilePathTest = new ASC_TestingFilePathThread(obj_session, filePath);
            objFilePathTest.start();
        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        }
        System.out.println("Process code " + m_manageLocalCaForm.getProgressCode());
        return "test_url";
    }

    /**
     * Saves the edit form with the publish-CRL flag set. It first applies the same log-server
     * filtering as update and checks that the local publishing path can be written.
     */
    public String publishCrl() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        // Unlike update, a missing session map is reloaded here but never removed from the session
        // afterwards.
        if (this.m_manageLocalCaForm.isEnableCertTrans()) {
            LinkedHashMap<String, byte[]> obj_TMLogServers = (LinkedHashMap<String, byte[]>) obj_session.getAttribute("list_logServers");
            if (obj_TMLogServers == null) {
                obj_TMLogServers = this.getLogServers(this.m_manageLocalCaForm.getCaFriendlyName());
            }

            ArrayList<String> list_publicKeys = new ArrayList<>();

            if (this.m_manageLocalCaForm.getLogServerAddresses() != null) {
                ArrayList<String> list_logServersAddresses = new ArrayList<>();
                for (String logServerAddress : this.m_manageLocalCaForm.getLogServerAddresses()) {
                    if (obj_TMLogServers.get(logServerAddress) != null) {
                        list_logServersAddresses.add(logServerAddress);
                        list_publicKeys.add(new String(obj_TMLogServers.get(logServerAddress)));
                    }
                }
                this.m_manageLocalCaForm.setLogServerAddresses(list_logServersAddresses.toArray(new String[list_logServersAddresses.size()]));
                this.m_manageLocalCaForm.setLogServerPKs(list_publicKeys.toArray(new String[list_publicKeys.size()]));

                if (!this.m_manageLocalCaForm.isUseOtherCA()) {
                    this.m_manageLocalCaForm.setPreCertCA(null);
                }
            }
        } else {
            this.m_manageLocalCaForm.setPreCertCA(null);
        }
        if (this.m_manageLocalCaForm.getCrlPublishingPath() != null && !this.m_manageLocalCaForm.getCrlPublishingPath().isEmpty()) {

            // check that the publishing path is writable
            try {

                // The check opens the configured path itself, writes three bytes and deletes the
                // file, so any file already there is overwritten and removed. Any failure, such as
                // a missing directory, shows 30011 and returns to the edit page without saving.
                File obj_test = new File(this.m_manageLocalCaForm.getCrlPublishingPath());
                try (FileOutputStream fos = new FileOutputStream(obj_test)) {
                    fos.write("abc".getBytes());
                }
                obj_test.delete();

            } catch (Exception ex) {
                ASC_WebUtil.setActionMessage(request.getSession(false),
                        "ERROR_MESSAGE", "30011");
                m_objLogManager.logException("Test FilePath Exception :", ex);
                return "initUpdate";
            }
        }

        // A pending change goes to the list. A completed or failed result stays on the edit page
        // with its message.
        this.m_manageLocalCaForm.setPublishCrl(true);
        int result = processUpdate("ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA",
                "UPDATE", m_manageLocalCaForm, (String) obj_session.getAttribute("user"),
                new Date(), m_strBeforeStateXML, request);
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");

            return "moveToList";
        }
        if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                    "adss.console.shared.certification.lca.configuration.crlpublish.success");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false),
                    "ERROR_MESSAGE", "30006");
        }
        return "initUpdate";
    }

    /**
     * Generates and publishes a CRL for the selected CA immediately. It first checks the stored
     * local path the same way publishCrl checks the form's path.
     */
    public String publishCrlNow() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        try {
            LocalCertificateAuthority obj_localCertificateAuthority = obj_consoleDAO.loadCertificateAuthority(m_manageLocalCaForm.getSelectedCA());

            if (!ASC_Util.isNullOrEmpty(obj_localCertificateAuthority.getCrlPublishLocationLocal())) {

                // check that the publishing path is writable
                try {

                    File obj_test = new File(obj_localCertificateAuthority.getCrlPublishLocationLocal());
                    try (FileOutputStream fos = new FileOutputStream(obj_test)) {
                        fos.write("abc".getBytes());
                    }
                    obj_test.delete();

                } catch (Exception ex) {
                    ASC_WebUtil.setActionMessage(request.getSession(false),
                            "ERROR_MESSAGE", "30011", m_manageLocalCaForm.getSelectedCA());
                    m_objLogManager.logException("Test FilePath Exception :", ex);
                    // The method is set to initUpdate so that the initUpdateRedirect result
                    // reopens the edit page for the same CA. The CA id is passed as an argument of
                    // message 30011.
                    m_manageLocalCaForm.setMethod("initUpdate");
                    return "initUpdateRedirect";
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        }

        // Generation runs after the DAO session is closed. After generateCRL(true), isCrlPublished
        // decides between error 30006 and the success message naming the CA.
        ASC_CrlGenerator obj_crlGenerator = new ASC_CrlGenerator(m_manageLocalCaForm.getSelectedCA(), m_objLogManager);
        m_objLogManager.logInfo("CRL publishing started at " + new Date(System.currentTimeMillis()));
        obj_crlGenerator.setGenerationMode("MANAUAL");
        obj_crlGenerator.generateCRL(true);
        if (obj_crlGenerator.isCrlPublished()) {
            m_objLogManager.logInfo("CRL published successfully");
        } else {
            m_objLogManager.logInfo("Error publishing Crl");
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30006");
            return "moveToList";
        }

        m_objLogManager.logInfo("CRL published at " + new Date(System.currentTimeMillis()));
        ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "adss.console.shared.certification.lca.configuration.crlpublish.success", m_manageLocalCaForm.getSelectedCA());
        return "moveToList";
    }

    /**
     * Opens the cached CRL list for the selected CA. The trusted-authority record is looked up in
     * up to three ways: the id from createLocalCaID, the raw CA name, then the name with spaces
     * turned into underscores (My CA becomes My_CA). If all three fail, the underscored name is
     * still used.
     */
    public String viewCRL() throws Exception {
        HttpSession obj_session = request.getSession(false);
        TrustedAuthority obj_caCRL = null;
        ASC_ConsoleDAO m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        try {
            CrlMaster obj_crlMaster = null;
            String str_trustedCAId = ASC_CommonDAO.createLocalCaID(m_manageLocalCaForm.getSelectedCA());
            obj_caCRL = m_objActionDAO.getCA(str_trustedCAId);
            if (obj_caCRL == null) {
                str_trustedCAId = m_manageLocalCaForm.getSelectedCA();
                obj_caCRL = m_objActionDAO.getCA(str_trustedCAId);
                if (obj_caCRL == null) {
                    str_trustedCAId = str_trustedCAId.replaceAll(" ", "_");
                    obj_caCRL = m_objActionDAO.getCA(str_trustedCAId);
                    if (obj_caCRL != null) {
                        // The record's own id replaces the guessed one, so later queries use the
                        // stored spelling.
                        str_trustedCAId = obj_caCRL.getId();
                    }
                }
            }

            // a sort column left over from the CA list is replaced by the CRL default
            List<String> list_caSortColumns = Arrays.asList("lca.id", "lca.serviceCertificate.validFrom", "lca.serviceCertificate.validTo", "lca.crlNo", "lca.isDefault", "lca.status");
            if (ASC_Util.isNullOrEmpty(m_manageLocalCaForm.getSortedColumn()) || list_caSortColumns.contains(m_manageLocalCaForm.getSortedColumn())) {
                m_manageLocalCaForm.setSortedColumn("thisUpdate");
                m_manageLocalCaForm.setSortedOrder("desc");
            }
            m_manageLocalCaForm.setMethod("viewCRL");
            // searchViewCrl, exportCRL and importCRL read this back as the CA whose CRLs are
            // shown.
            obj_session.setAttribute("m_sessionviewCAID", str_trustedCAId);
            searchViewCrl();
        } catch (Exception e) {
            throw e;
        } finally {
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession("ADSS.Module.ACCESS_CONTROL_CONSOLE");
        }

        return "viewCRL";
    }

    /**
     * Deletes all cached CRLs of the selected CA through processUpdate with DELETE_CRL. It uses a
     * CRL-details form that carries the CA name and the trusted-authority id, resolved the same
     * three ways as in viewCRL.
     */
    public String deleteCrls() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        TrustedAuthority obj_caCRL = null;
        ASC_ConsoleDAO m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        ASC_CrlDetailsActionForm obj_manageCrl = new ASC_CrlDetailsActionForm();
        obj_manageCrl.setCaName(m_manageLocalCaForm.getSelectedCA());
        String str_trustedCAId = ASC_CommonDAO.createLocalCaID(m_manageLocalCaForm.getSelectedCA());
        obj_caCRL = m_objActionDAO.getCA(str_trustedCAId);
        if (obj_caCRL == null) {
            str_trustedCAId = m_manageLocalCaForm.getSelectedCA();
            obj_caCRL = m_objActionDAO.getCA(str_trustedCAId);
            if (obj_caCRL == null) {
                str_trustedCAId = str_trustedCAId.replaceAll(" ", "_");
                obj_caCRL = m_objActionDAO.getCA(str_trustedCAId);
            }
        }
        // The DAO is closed before processUpdate runs, because only the resolved id is needed
        // afterwards.
        m_objActionDAO.clearSession();
        m_objActionDAO.closeSession();
        obj_manageCrl.setRdRequestID(str_trustedCAId);

        HttpSession obj_session = request.getSession(false);
        try {
            // A failure to build the before-state XML is only logged. processUpdate still runs
            // with whatever value the field holds.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageCrl, null);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }

        m_objLogManager.logInfo("Deleting Crls for local CA id: " + obj_manageCrl.getRdRequestID());
        int result = processUpdate("ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA",
                "DELETE_CRL", obj_manageCrl, (String) obj_session.getAttribute("user"),
                new Date(), m_strBeforeStateXML, request);
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false),
                    "SUCCESS_MESSAGE", "adss.console.crls.deleted.success");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false),
                    "ERROR_MESSAGE", "23034");
        }
        // The following CA list sorts by id ascending through request attributes, which list()
        // reads when no parameters are given.
        request.setAttribute("sortColumn", "lca.id");
        request.setAttribute("sortOrder", "asc");
        return "moveToList";
    }

    /**
     * Loads the chosen CRL of the CA stored by viewCRL. The stored text goes to the request for
     * display. Its decoded bytes and a file name, the CRL number plus .crl, go to the session for
     * download. With no match both session values are removed, and an operator log line follows
     * either way.
     */
    public String exportCRL() throws Exception {
        HttpSession m_session = request.getSession(false);
        requestID = m_manageLocalCaForm.getM_rdCRL();
        ASC_ConsoleDAO m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        try {
            List m_listCRL = m_objActionDAO.loadCrl(m_session.getAttribute("m_sessionviewCAID").toString(), requestID);
            CachedCrl obj_CachedCrl = (m_listCRL == null || m_listCRL.isEmpty()) ? null : (CachedCrl) m_listCRL.get(0);
            if (obj_CachedCrl != null) {
                //Set CRL content to be displayed on page
                request.setAttribute("crl", obj_CachedCrl.getCrl().toString().trim());
                m_session.setAttribute("file", ASC_Util.decodeByteArray(obj_CachedCrl.getCrl().getBytes()));
                m_session.setAttribute("fileName", obj_CachedCrl.getComp_id().getCrlNo() + ".crl");
            } else {
                m_session.removeAttribute("file");
                m_session.removeAttribute("fileName");
            }

            m_objLogManager.logInfo("Export CRLs done by operator '" + (String) m_session.getAttribute("user")
                    + "' at " + getModuleLabel("ADSS.Module.MANAGE_CAS")
                    + ((ASC_Util.isNullOrEmpty("ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA")) ? "" : " > " + getModuleLabel("ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA"))
                    + "");
        } catch (Exception e) {
            throw e;
        } finally {
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession();
        }

        return "exportCRL";
    }

    /**
     * Clears every CRL search filter and the saved paging query, and marks viewCRL as the place
     * the search runs.
     */
    public String moveToSearchCrlPage() throws Exception {
        HttpSession m_session = request.getSession(false);
        m_session.removeAttribute("m_sessionViewCRLPagingQuery");

        m_manageLocalCaForm.setSearchThisUpdateFrom("");
        m_manageLocalCaForm.setSearchThisUpdateTo("");
        m_manageLocalCaForm.setSearchNextUpdateFrom("");
        m_manageLocalCaForm.setSearchNextUpdateTo("");
        m_manageLocalCaForm.setSearchCrlNumberFrom("");
        m_manageLocalCaForm.setSearchCrlNumberTo("");
        m_manageLocalCaForm.setSearchIn("viewCRL");
        return "moveToSearchCrlPage";
    }

    /**
     * Runs the paged CRL query for the CA id stored by viewCRL, with optional date and CRL-number
     * bounds. It stores the HMAC-marked results in the session.
     */
    public String searchViewCrl() throws Exception {
        ASC_ConsoleDAO m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        HttpSession m_session = request.getSession(false);
        String str_concat = null;
        String str_thisUpdateFrom = null;
        String str_thisUpdateTo = null;
        String str_nextUpdateFrom = null;
        String str_nextUpdateTo = null;
        String str_crlNumberFrom = null;
        String str_crlNumberTo = null;

        // dates arrive as "a-b-c time" and are passed on as "a/b/c time"
        if (StringUtils.isNotEmpty(m_manageLocalCaForm.getSearchThisUpdateFrom())) {
            // Each date must contain a space and a date part with two dashes, or indexing the
            // split arrays throws. Blank fields are skipped and passed on as null.
            String[] str_split_Date_Time = m_manageLocalCaForm.getSearchThisUpdateFrom().split(" ");
            String[] str_splitDate = str_split_Date_Time[0].split("-");
            str_thisUpdateFrom = (str_splitDate[0] + "/" + str_splitDate[1] + "/" + str_splitDate[2]) + " " + str_split_Date_Time[1];
        }
        if (StringUtils.isNotEmpty(m_manageLocalCaForm.getSearchThisUpdateTo())) {
            String[] str_split_Date_Time = m_manageLocalCaForm.getSearchThisUpdateTo().split(" ");
            String[] str_splitDate = str_split_Date_Time[0].split("-");
            str_thisUpdateTo = (str_splitDate[0] + "/" + str_splitDate[1] + "/" + str_splitDate[2]) + " " + str_split_Date_Time[1];
        }

        if (StringUtils.isNotEmpty(m_manageLocalCaForm.getSearchNextUpdateFrom())) {
            String[] str_split_Date_Time = m_manageLocalCaForm.getSearchNextUpdateFrom().split(" ");
            String[] str_splitDate = str_split_Date_Time[0].split("-");
            str_nextUpdateFrom = (str_splitDate[0] + "/" + str_splitDate[1] + "/" + str_splitDate[2]) + " " + str_split_Date_Time[1];
        }
        if (StringUtils.isNotEmpty(m_manageLocalCaForm.getSearchNextUpdateTo())) {
            String[] str_split_Date_Time = m_manageLocalCaForm.getSearchNextUpdateTo().split(" ");
            String[] str_splitDate = str_split_Date_Time[0].split("-");
            str_nextUpdateTo = (str_splitDate[0] + "/" + str_splitDate[1] + "/" + str_splitDate[2]) + " " + str_split_Date_Time[1];
        }

        // The CRL number bounds are only trimmed, then passed on as text.
        if (StringUtils.isNotEmpty(m_manageLocalCaForm.getSearchCrlNumberFrom())) {
            str_crlNumberFrom = m_manageLocalCaForm.getSearchCrlNumberFrom().trim();
        }
        if (StringUtils.isNotEmpty(m_manageLocalCaForm.getSearchCrlNumberTo())) {
            str_crlNumberTo = m_manageLocalCaForm.getSearchCrlNumberTo().trim();
        }

        try {
            Criteria obj_pagingCriteria = m_objActionDAO.searchViewCrl(CachedCrl.class, "CachedCrl", str_thisUpdateFrom, str_thisUpdateTo, str_nextUpdateFrom, str_nextUpdateTo, str_crlNumberFrom, str_crlNumberTo, m_session.getAttribute("m_sessionviewCAID").toString());
            // The paging state is adjusted before getRecordsList reads the current page from the
            // same criteria.
            processPagingTraverse(this.m_manageLocalCaForm, obj_pagingCriteria);
            List<CachedCrl> m_listCRLs = getRecordsList(this.m_manageLocalCaForm, obj_pagingCriteria);
            m_session.removeAttribute("m_sessionviewCRL");
            List m_listNewCRLs = null;
            // A null list reaches fillCRLList, which returns null, and setting a session attribute
            // to null acts as removal. An empty list leaves the attribute removed.
            if (m_listCRLs == null || m_listCRLs.size() > 0) {
                m_listNewCRLs = fillCRLList(m_listCRLs);
                m_session.setAttribute("m_sessionviewCRL", m_listNewCRLs);

            }
        } catch (HibernateException ex) {
            // Both handlers log, show 23019 and close the DAO before returning the same view. Each
            // path closes the DAO itself because there is no finally.
            m_objLogManager.logException(ex.getMessage(), ex);
            ASC_WebUtil.setActionMessage(m_session, "ERROR_MESSAGE", "23019");

            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession();
            return "viewCRL";
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            ASC_WebUtil.setActionMessage(m_session, "ERROR_MESSAGE", "23019");
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession();
            return "viewCRL";
        }

        m_objActionDAO.clearSession();
        m_objActionDAO.closeSession();
        return "viewCRL";
    }

    /**
     * Pages through the revoked entries already cached by searchCRLContents. The stored total
     * drives processPaging, and the slice between the new pointers is HMAC-checked and stored.
     * m_sessionTotalTableRows must be set, or toString on null throws.
     */
    public String viewCRLContentInfo() throws Exception {
        HttpSession m_session = request.getSession(false);
        ASC_ConsoleDAO m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");

        m_session.removeAttribute("m_sessionViewCRLConents");
        long totalRecords = new Long(m_session.getAttribute("m_sessionTotalTableRows").toString());

        processPaging(m_manageLocalCaForm, totalRecords);
        getSelectedRecordsFromTable(m_session, m_manageLocalCaForm.getStartRecordPointer(), m_manageLocalCaForm.getEndRecordPointer());

        m_objActionDAO.clearSession();
        m_objActionDAO.closeSession();

        return "viewCRLContentInfo";
    }

    /**
     * Opens the revoked-entry view for one CRL. Paging restarts on page 1 with pointers 0 and the
     * fetch size. The CA is resolved as in viewCRL and stored for searchCRLContents, and the CRL's
     * summary is loaded.
     */
    public String viewCRLContent() throws Exception {
        List allRecords = null;
        m_manageLocalCaForm.setTotalPages(0L);
        m_manageLocalCaForm.setCurrentPageNo(0L);
        m_manageLocalCaForm.setFetchDirection("ShowAll");
        m_manageLocalCaForm.setStartRecordPointer(0L);
        m_manageLocalCaForm.setCurrentPageNo(1L);
        m_manageLocalCaForm.setEndRecordPointer(ASC_PagingManager.getFetchSize());

        HttpSession m_session = request.getSession(false);
        ASC_ConsoleDAO m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");

        String str_trustedCAId = ASC_CommonDAO.createLocalCaID(m_manageLocalCaForm.getSelectedCA());
        TrustedAuthority obj_CA = m_objActionDAO.getCA(str_trustedCAId);
        if (obj_CA == null) {
            str_trustedCAId = m_manageLocalCaForm.getSelectedCA();
            obj_CA = m_objActionDAO.getCA(str_trustedCAId);
            if (obj_CA == null) {
                str_trustedCAId = str_trustedCAId.replaceAll(" ", "_");
                obj_CA = m_objActionDAO.getCA(str_trustedCAId);
            }
        }
        // searchCRLContents takes the CA from this attribute. A null CA makes getId throw here and
        // there.
        m_session.setAttribute("m_sessionviewCACRL", obj_CA);

        CachedCrl obj_CachedCrl;
        requestID = m_manageLocalCaForm.getM_rdCRL();
        // Each row is an Object array holding, in order, the CRL number, this update, next update
        // and CRL type. The array is filled, but only the last object built goes to the session,
        // or null when no rows come back.
        List m_listCRLs = m_objActionDAO.getCachedCrlDetailforCrlContent(obj_CA.getId(), requestID);
        CachedCrl[] obj_CachedCrls = new CachedCrl[m_listCRLs.size()];
        obj_CachedCrl = null;
        Iterator it = m_listCRLs.iterator();
        int i = 0;
        while (it.hasNext()) {
            obj_CachedCrl = new CachedCrl();
            CachedCrlPK obj_CachedCrlPK = new CachedCrlPK();
            Object[] obj = (Object[]) it.next();
            obj_CachedCrlPK.setCrlNo(obj[0].toString());
            obj_CachedCrl.setComp_id(obj_CachedCrlPK);
            Date date = ((Date) obj[1]);
            obj_CachedCrl.setThisUpdate(date);
            date = (Date) obj[2];
            obj_CachedCrl.setNextUpdate(date);
            obj_CachedCrl.setCrlType(obj[3].toString());
            obj_CachedCrls[i] = obj_CachedCrl;
            i++;
        }
        m_session.removeAttribute("cachedCrlDetailforCrlContent");
        m_session.setAttribute("cachedCrlDetailforCrlContent", obj_CachedCrl);
        obj_CachedCrl = null;
        // A sort column left over from the CRL list (number, this or next update) becomes
        // revocationDate unless the request names a column. An empty order becomes desc.
        List<String> notSortedColumn = Arrays.asList("comp_id.crlNo", "nextUpdate", "thisUpdate");
        if (request.getParameter("sortColumn") != null) {
            m_manageLocalCaForm.setSortedColumn(request.getParameter("sortColumn"));
        } else if (notSortedColumn.contains(m_manageLocalCaForm.getSortedColumn())) {
            m_manageLocalCaForm.setSortedColumn("revocationDate");
        }
        if (request.getParameter("sortOrder") != null) {
            m_manageLocalCaForm.setSortedOrder(request.getParameter("sortOrder"));
        } else if (ASC_Util.isNullOrEmpty(m_manageLocalCaForm.getSortedOrder())) {
            m_manageLocalCaForm.setSortedOrder("desc");
        }

        this.searchCRLContents();
        // searchCRLContents sets searchCRL to TRUE, so it is reset to FALSE here for a plain view.
        m_manageLocalCaForm.setSearchCRL("FALSE");
        m_objActionDAO.clearSession();
        m_objActionDAO.closeSession();
        return "viewCRLContentInfo";
    }

    /**
     * Returns to the CRL list after clearing the stored criteria and paging query texts.
     */
    public String moveToViewCRL() throws Exception {
        str_pagingQuery = "";
        str_criteriaQuery = "";
        return "moveToCRLsList";
    }

    /**
     * Blanks the revoked-entry search fields and the search flag before the search page opens.
     */
    public String moveToSearchCRLContents() throws Exception {
        HttpSession m_session = request.getSession(false);
        m_manageLocalCaForm.setSearchCrlContentSerialNo("");
        m_manageLocalCaForm.setSearchRevokedAtFrom("");
        m_manageLocalCaForm.setSearchRevokedAtTo("");
        m_manageLocalCaForm.setSearchInvalidityFrom("");
        m_manageLocalCaForm.setSearchInvalidityTo("");
        m_manageLocalCaForm.setSearchRevocReason("");

        m_manageLocalCaForm.setSearchCRL("FALSE");
        return "moveToSearchCRLContents";
    }

    /**
     * Searches the revoked entries of the CA that viewCRLContent stored, in that CA's cached
     * table. The DAO returns a map with totalRecords as a Long and the rows under list. The total
     * is kept in the session for later paging, and the whole list is stored so
     * getSelectedRecordsFromTable can cut out the current page.
     */
    public String searchCRLContents() throws Exception {
        ASC_ConsoleDAO m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        List allRecords = null;
        HttpSession m_session = request.getSession(false);

        TrustedAuthority obj_CA = (TrustedAuthority) m_session.getAttribute("m_sessionviewCACRL");
        // Only the first table name is used. The DAO result must hold at least one element, and a
        // null first element means the CA has no table.
        List lst_tableNames = m_objActionDAO.getCachedCrlDetailTable(obj_CA.getId());
        if (lst_tableNames.get(0) != null) {
            tableName = lst_tableNames.get(0).toString();
        } else {
            tableName = null;
        }

        // No table exists for the selected CA.
        if (tableName == null) {
            ASC_WebUtil.setActionMessage(request.getSession(false),
                    "ERROR_MESSAGE", "23018");

            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession();
            return "viewCRL";
        }

        Map<String, Object> result = m_objActionDAO.searchCRLContentsDetails(m_manageLocalCaForm, tableName, m_session);

        m_session.removeAttribute("m_sessionViewCRLConents");
        m_session.removeAttribute("crlContents");

        long totalRecords = (Long) result.get("totalRecords");
        // Stored before paging, so viewCRLContentInfo can page later without repeating the search.
        m_session.setAttribute("m_sessionTotalTableRows", totalRecords);

        processPaging(m_manageLocalCaForm, totalRecords);

        allRecords = (List) result.get("list");
        // With no matching rows, both session lists stay removed and no slice is built.
        if (allRecords != null && allRecords.size() > 0) {
            m_session.setAttribute("crlContents", allRecords);

            getSelectedRecordsFromTable(m_session, m_manageLocalCaForm.getStartRecordPointer(), m_manageLocalCaForm.getEndRecordPointer());

        }
        m_manageLocalCaForm.setSearchCRL("TRUE");
        m_objActionDAO.clearSession();
        m_objActionDAO.closeSession();
        return "viewCRLContentInfo";
    }

    public String moveToViewCRLContents() throws Exception {
        return "moveToViewCRLContents";
    }

    /**
     * Loads the alert settings: the publishing-failure flag and a comma-separated operator list,
     * where blank or the text NULL means nobody. For example, u1,u2 preselects two operators. Both
     * setting rows are HMAC-checked together, and either marker shows a warning. The before-state
     * XML is taken after parseSystemUsers has adjusted the selection.
     */
    public String preloadAlert() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");

        GlobalSetting obj_gs = null;

        List list_temp = new ArrayList();

        obj_gs = obj_DAO.loadGlobalSetting("ENABLE_CRL_PUBLISHING_FAILURE");
        list_temp.add(obj_gs);
        m_manageLocalCaForm.setEnableCrlPublishingFailureAlerts(new Boolean(obj_gs.getParameterValue()));

        obj_gs = obj_DAO.loadGlobalSetting("MANAGE_CAS_TARGET_SYSTEM_USERS");
        String str_targetUsers = obj_gs.getParameterValue();
        if (str_targetUsers != null && !str_targetUsers.trim().equals("") && !str_targetUsers.trim().equalsIgnoreCase("NULL")) {
            String[] str_arrTargetUsrs = str_targetUsers.split(",");
            if (str_arrTargetUsrs != null && str_arrTargetUsrs.length > 0) {
                m_manageLocalCaForm.setTargetSystemUsersAssign(str_arrTargetUsrs);
            }
        }
        list_temp.add(obj_gs);

        // parseSystemUsers may clear the form's selection, so it must run before the before-state
        // XML is taken.
        parseSystemUsers();

        String str_hmacVerify = null;
        str_hmacVerify = verifyHmacForObjectList(list_temp);
        if (str_hmacVerify != null) {
            if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
            } else if (str_hmacVerify.equals("TAMPERED")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
            }
        }

        m_strBeforeStateXML = null;

        m_strBeforeStateXML = ASC_BeanToXML.createXML(m_manageLocalCaForm, null);

        obj_DAO.clearSession();
        obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        m_objLogManager.logDebug("Manage CA alerts Pre Loading DONE");
        return "preloadAlert";

    }

    /**
     * Saves the alert settings after a token check. The first selected operator who does not exist
     * as a system user shows a warning and returns to the page unsaved.
     */
    public String updateAlert() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }

        request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        HttpSession obj_session = request.getSession(false);

        // every selected user must exist in the database
        if (m_manageLocalCaForm.getTargetSystemUsersAssign() != null && m_manageLocalCaForm.getTargetSystemUsersAssign().length > 0) {
            for (String targetSystemUsersAssign1 : m_manageLocalCaForm.getTargetSystemUsersAssign()) {
                if (obj_DAO.getSystemUser(targetSystemUsersAssign1) == null) {
                    ASC_WebUtil.setActionMessage(obj_session,
                            "WARNING_MESSAGE", "adss.console.selectedoperators.invalid");
                    obj_DAO.clearSession();
                    obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
                    return "updateAlert";
                }
            }
        }

        // The change is recorded under the ALERTS sub-module, not CONFIGURE_LOCAL_CA.
        int result = processUpdate("ADSS.Module.MANAGE_CAS",
                "ADSS.SubModule.MANAGE_CAS.ALERTS", "UPDATE",
                m_manageLocalCaForm, (String) obj_session.getAttribute("user"),
                new Date(), m_strBeforeStateXML, request);

        if (result == OPERATION_PENDING) {

            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {

            ASC_WebUtil.setActionMessage(request.getSession(false),
                    "ALERT_MESSAGE", "managegs.update.success");
        } else if (result == OPERATION_FAILED) {

            ASC_WebUtil.setActionMessage(request.getSession(false),
                    "ERROR_MESSAGE", "30021");
        }
        obj_DAO.clearSession();
        obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        m_objLogManager.logDebug("Misc Updating DONE");
        return "updateAlert";
    }

    /**
     * Splits the MANAGE_CAS operators into two session maps, each keyed by a label of the form id
     * (status: s) (email: e) with the id as value. One holds unselected operators, the other
     * selected ones. If any selection matches, the form keeps its whole selection; if none
     * matches, the selection is cleared. For example, selection u1, u9 against operators u1, u2
     * leaves u2 available and u1 assigned, and the form keeps u1, u9.
     */
    private void parseSystemUsers() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");

        String[] str_arrSystemUsers = this.m_manageLocalCaForm.getTargetSystemUsersAssign();
        HttpSession objSession = request.getSession(false);
        HashMap<String, String> systemUsers_Arr = new HashMap<String, String>();//users not assigned
        HashMap<String, String> systemUsers_Db_Arr = new HashMap<String, String>();//assigned users
        String strModuleId = "ADSS.Module.MANAGE_CAS";

        List lstSystemUsers = obj_DAO.loadSystemUserByModule(strModuleId);

        if (lstSystemUsers != null && lstSystemUsers.size() > 0) {
            for (int j = 0; j < lstSystemUsers.size(); j++) {
                SystemUser obj_systemUser = (SystemUser) lstSystemUsers.get(j);

                // Every operator starts out in the available map and is moved to the assigned map
                // when a selected id equals its own.
                systemUsers_Arr.put(obj_systemUser.getId() + " (status: " + obj_systemUser.getStatus().toLowerCase() + ") (email: " + obj_systemUser.getEmailAddress() + ")", obj_systemUser.getId());
                if (str_arrSystemUsers != null) {
                    for (int i = 0; i < str_arrSystemUsers.length; i++) {
                        if (str_arrSystemUsers[i].equals(obj_systemUser.getId())) {

                            systemUsers_Db_Arr.put(obj_systemUser.getId() + " (status: " + obj_systemUser.getStatus().toLowerCase() + ") (email: " + obj_systemUser.getEmailAddress() + ")", obj_systemUser.getId());
                            systemUsers_Arr.remove(obj_systemUser.getId() + " (status: " + obj_systemUser.getStatus().toLowerCase() + ") (email: " + obj_systemUser.getEmailAddress() + ")");
                        }
                    }
                }
            }
        }

        if (systemUsers_Arr != null && systemUsers_Arr.size() > 0) {
            // An empty map removes the session attribute instead of storing an empty one.
            objSession.setAttribute("sudb_session_list", systemUsers_Arr);
        } else {
            objSession.removeAttribute("sudb_session_list");
        }
        if (systemUsers_Db_Arr != null && systemUsers_Db_Arr.size() > 0) {
            objSession.setAttribute("sudbaviable_session_list", systemUsers_Db_Arr);
            this.m_manageLocalCaForm.setTargetSystemUsersAssign(str_arrSystemUsers);
        } else {

            objSession.removeAttribute("sudbaviable_session_list");
            this.m_manageLocalCaForm.setTargetSystemUsersAssign(null);
        }
        obj_DAO.clearSession();
        obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
    }

    /**
     * Cuts records from the crlContents session list, from start up to but not including the
     * smaller of end and the list size. For example, start 20, end 40 and 25 records give indices
     * 20 to 24. With HMAC checking on, failing records are marked as in list(), and passing
     * records keep their stored value. The slice is stored and returned.
     */
    public List getSelectedRecordsFromTable(HttpSession session, long startRecord, long endRecord) throws Exception {
        List allRecords = null;
        List selectedRecords = new ArrayList();
        allRecords = (List) session.getAttribute("crlContents");
        boolean b_doVerify = Boolean.valueOf(this.isHmacEnable());
        String str_hmac = null;
        try {
            for (int i = (int) startRecord; (i < endRecord) && (i < endRecord) && (i < allRecords.size()); i++) {

                if (b_doVerify) {
                    CachedCrlDetail obj_cachedCrlDetail = (CachedCrlDetail) allRecords.get(i);
                    if (verifyHmacForCrlDetail(obj_cachedCrlDetail) == false) {
                        str_hmac = this.getHMAC(obj_cachedCrlDetail);
                        if (str_hmac != null && !str_hmac.equalsIgnoreCase("") && !str_hmac.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
                            obj_cachedCrlDetail.setHmac("TAMPERED");
                        } else {
                            obj_cachedCrlDetail.setHmac("PKCS11_DEVICE_CONNECTION_ERROR");
                        }
                    }
                    selectedRecords.add(obj_cachedCrlDetail);
                } else {
                    selectedRecords.add(allRecords.get(i));
                }
            }

        } catch (Exception ex) {
            // Any failure, such as no cached list, is logged. The records gathered so far are
            // still stored and returned.
            m_objLogManager.logException(ex.getMessage(), ex);
        }

        session.removeAttribute("m_sessionViewCRLConents");
        session.setAttribute("m_sessionViewCRLConents", selectedRecords);
        return selectedRecords;
    }

    /**
     * Marks each cached CRL's hmac for display, as list() does for CAs, except that with checking
     * off every CRL shows EMPTY. The objects themselves are changed and returned in a new list.
     * Null or empty input returns null.
     */
    public List fillCRLList(List a_listCRLs) throws Exception {
        List listNewCRLs = null;
        boolean b_doVerify = Boolean.valueOf(this.isHmacEnable());
        String str_hmac = null;
        if (a_listCRLs != null && a_listCRLs.size() > 0) {
            listNewCRLs = new ArrayList();
            for (int i = 0; i < a_listCRLs.size(); i++) {
                CachedCrl cachedCrl = (CachedCrl) a_listCRLs.get(i);
                if (b_doVerify) {
                    boolean flag = ASC_HmacManager.isHmacValid(cachedCrl);
                    if (flag == false) {
                        str_hmac = this.getHMAC(cachedCrl);
                        if (str_hmac != null && !str_hmac.equals("") && !str_hmac.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
                            cachedCrl.setHmac("TAMPERED");
                        } else {
                            cachedCrl.setHmac("PKCS11_DEVICE_CONNECTION_ERROR");
                        }
                    } else {
                        cachedCrl.setHmac(cachedCrl.getHmac());
                    }
                } else {
                    cachedCrl.setHmac("EMPTY");
                }
                listNewCRLs.add(cachedCrl);
            }
        }

        return listNewCRLs;
    }

    /**
     * Moves the form's paging pointers by one fetch size according to its direction, then
     * normalises page numbers. Total pages round up: 45 records with a fetch size of 20 give 3
     * pages. The fetch direction must be non-null, since equalsIgnoreCase is called on it.
     */
    public void processPaging(ASC_ManageLocalCaForm form, long totalRecords) {
        Double totalPages = Math.ceil(new Long(totalRecords).doubleValue() / new Long(ASC_PagingManager.getFetchSize()).doubleValue());
        form.setTotalPages(totalPages.longValue());

        // A reset parameter restarts from the first record with no direction.
        if (null != request.getParameter("reset")) {
            form.setFetchDirection("");
            form.setStartRecordPointer(0);
        }
        if (form.getFetchDirection().equalsIgnoreCase("next")) {
            // next advances only while the current end is below the total, so the last page stays
            // put. Otherwise start 20 and end 40 become 40 and 60.
            if (form.getEndRecordPointer() < totalRecords) {
                long m_lStartRecord = form.getStartRecordPointer() + ASC_PagingManager.getFetchSize();
                long m_lEndRecord = m_lStartRecord + ASC_PagingManager.getFetchSize();
                form.setStartRecordPointer(m_lStartRecord);
                form.setEndRecordPointer(m_lEndRecord);
                form.setCurrentPageNo(form.getCurrentPageNo() + 1);
            }
        } else if (form.getFetchDirection().equalsIgnoreCase("previous")) {
            // previous stops at the first page. Start 40 and end 60 become 20 and 40.
            if (form.getStartRecordPointer() > 0) {
                long m_lStartRecord = form.getStartRecordPointer() - ASC_PagingManager.getFetchSize();
                long m_lEndRecord = form.getEndRecordPointer() - ASC_PagingManager.getFetchSize();
                form.setStartRecordPointer(m_lStartRecord);
                form.setEndRecordPointer(m_lEndRecord);
                form.setCurrentPageNo(form.getCurrentPageNo() - 1);
            }
        } else if (form.getFetchDirection().equalsIgnoreCase("firstRecord")) {
            // firstRecord and lastRecord leave the direction set to previous and next. For
            // lastRecord with 3 pages and a fetch size of 20, the page becomes 3, start 40 and end
            // 60.
            form.setFetchDirection("previous");
            form.setStartRecordPointer(0);
            form.setCurrentPageNo(1);
            form.setEndRecordPointer(ASC_PagingManager.getFetchSize());
        } else if (form.getFetchDirection().equalsIgnoreCase("lastRecord")) {
            form.setFetchDirection("next");
            Long obj_long = form.getTotalPages();
            form.setCurrentPageNo(obj_long.intValue());
            form.setStartRecordPointer((form.getTotalPages() * ASC_PagingManager.getFetchSize()) - ASC_PagingManager.getFetchSize());
            form.setEndRecordPointer(form.getTotalPages() * ASC_PagingManager.getFetchSize());
        } else if (form.getFetchDirection().equalsIgnoreCase("showAll")) {
            form.setFetchDirection("");
            form.setStartRecordPointer(0);
            form.setCurrentPageNo(1);
            form.setEndRecordPointer(ASC_PagingManager.getFetchSize());
        }
        // Final guards set page 1 when the start is 0 or the page is not positive. A zero end
        // becomes the fetch size, and zero records still show one page.
        if (form.getCurrentPageNo() <= 0) {
            form.setCurrentPageNo(1);
        }
        if (form.getStartRecordPointer() == 0) {
            form.setCurrentPageNo(1);

        }
        if (form.getEndRecordPointer() == 0) {
            form.setEndRecordPointer(ASC_PagingManager.getFetchSize());
        }
        if (form.getCurrentPageNo() == 1 && form.getTotalPages() <= 0) {
            form.setTotalPages(1);
        }
    }

    /*
     * Import CRL
     */
    public String initImportCRL() throws Exception {

        // Only opens the import page; importCRL takes the CA from the session value viewCRL
        // stored.
        return "preImportCRL";
    }

    /**
     * Imports an uploaded CRL for the CA stored by viewCRL after a token check. It checks the
     * size, verifies the CRL against the CA or its indirect CRL issuer, and checks freshness. It
     * then hands the bytes to ASC_CrlManager and records the new CRL number and dates.
     */
    public String importCRL() throws Exception {

        if (!isValidToken()) {
            return "notAuthorized";
        }

        ASC_ConsoleDAO obj_consoleDAO = null;
        HttpSession obj_session = request.getSession(false);
        try {
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
            // Files over 15728640 bytes (15 × 1024 × 1024) are refused with 23021.
            if (Files.size(m_manageLocalCaForm.getCrlFile().toPath()) <= 15728640L) {
                byte[] byte_crl = Files.readAllBytes(m_manageLocalCaForm.getCrlFile().toPath());
                ASC_X509CRLProcessor obj_crlProcessor = null;
                TrustedAuthority obj_ta = obj_consoleDAO.getCA(obj_session.getAttribute("m_sessionviewCAID").toString());
                CrlMaster obj_Crlmaster = obj_ta.getCrlMasterByCertificationAuthorityId();
                // When the CRL master names an indirect CRL issuer, that issuer's certificate
                // verifies the CRL instead of the CA's own.
                TrustedAuthority obj_taIndirect = obj_ta.getCrlMasterByCertificationAuthorityId().getTrustedAuthorityByIndirectCrlIssuer();
                m_objLogManager.logDebug("CRL size: " + byte_crl.length);
                if (obj_taIndirect != null) {
                    obj_crlProcessor = new ASC_X509CRLProcessor(byte_crl,
                            new X509Certificate(ASC_Util.decode(obj_taIndirect.getCertificate())));
                } else {
                    obj_crlProcessor = new ASC_X509CRLProcessor(byte_crl,
                            new X509Certificate(ASC_Util.decode(obj_ta.getCertificate())));
                }
                try {
                    obj_crlProcessor.verifyCRL();
                } catch (CRLException cex) {
                    // An Invalid CRL message from the first attempt ends the import. Any other
                    // CRLException leads to the re-encoding attempts.
                    if (cex.getLocalizedMessage().contains("Invalid CRL")) {
                        m_objLogManager.logError(cex.getLocalizedMessage());
                        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23020", "Invalid CRL. CRL is not a SEQUENCE");

                        obj_consoleDAO.clearSession();
                        obj_consoleDAO.closeSession();

                        return "preImportCRL";
                    }
                    // retry as PEM, then as bare base64
                    try {
                        // The re-encoding path accepts at most 1048576 bytes (1 MB); larger input
                        // stops here with 23020.
                        if (byte_crl.length > 1048576) {
                            m_objLogManager.logDebug("CRL size is greater than 1 MB, if it is PEM encoded then it would be rejected by the system");
                            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23020", "CRL format not recognised or a PEM encoded CRL greater than 1 MB is encountered");

                            obj_consoleDAO.clearSession();
                            obj_consoleDAO.closeSession();
                            return "preImportCRL";
                        }
                        m_objLogManager.logDebug("Constructing ASN1 for downloaded CRL");
                        // First retry: the bytes are parsed with iaik's ASN1, re-encoded and
                        // verified again.
                        ASN1 obj_asn1 = new ASN1(byte_crl);
                        byte_crl = obj_asn1.toByteArray();
                        m_objLogManager.logDebug("PEM encoded CRL size: " + byte_crl.length);
                        obj_crlProcessor = verifyCRL(obj_crlProcessor, obj_taIndirect, byte_crl, obj_ta);
                    } catch (Exception bex) {
                        m_objLogManager.logDebug("Constructing BASE64 for downloaded CRL");
                        try {
                            // Second retry: the raw text is wrapped in X509 CRL header and footer
                            // lines, parsed and verified. A failure shows the exception message
                            // with 23020.
                            String str_base64 = new String(byte_crl);
                            str_base64 = "-----BEGIN X509 CRL-----" + "\n" + str_base64 + "\n" + "-----END X509 CRL-----";

                            byte_crl = str_base64.getBytes();
                            ASN1 obj_asn1 = new ASN1(byte_crl);
                            byte_crl = obj_asn1.toByteArray();
                            m_objLogManager.logDebug("PEM base64 encoded CRL size: " + byte_crl.length);

                            obj_crlProcessor = verifyCRL(obj_crlProcessor, obj_taIndirect, byte_crl, obj_ta);
                        } catch (Exception ex) {
                            m_objLogManager.logException("Unable to verify CRL", ex);
                            ASC_WebUtil.setActionMessage(request.getSession(false),
                                    "ERROR_MESSAGE", "23020", ex.getMessage());
                            obj_consoleDAO.clearSession();
                            obj_consoleDAO.closeSession();
                            return "preImportCRL";
                        }
                    }
                } catch (Exception ex) {
                    // Exceptions from the first verification other than CRLException land here and
                    // end the import.
                    m_objLogManager.logException("Unable to verify CRL", ex);
                    ASC_WebUtil.setActionMessage(request.getSession(false),
                            "ERROR_MESSAGE", "23020", ex.getMessage());
                    return "preImportCRL";
                }
                ASC_X509CRL obj_crl = obj_crlProcessor.getX509CRL();
                Date obj_nextUpdate = obj_crl.getNextUpdate();
                // The CRL must be current and newer than the one on record: now must be before its
                // next update, and its this update after the stored this update. An older or
                // expired CRL gives 23041.
                if (new Date().before(obj_nextUpdate) && obj_crl.getThisUpdate().after(obj_Crlmaster.getCrlThisUpdate())) {
                    m_objLogManager.logDebug("CRL is uptodate");

                    ASC_CrlManager obj_crlManager = new ASC_CrlManager(obj_session.getAttribute("m_sessionviewCAID").toString());
                    ASC_CrlUpdateStatusVO obj_crlMoniterMessage = null;
                    obj_crlManager.setLogManager(m_objLogManager);
                    obj_crlManager.setCrlResource("MANUAL_IMPORT");

                    // Alert details for the CRL manager: this host's name, the CA id, the
                    // formatted current date and the CRL size in bytes after any re-encoding.
                    Properties obj_prop = new Properties();
                    obj_prop.setProperty("MACHINE_NAME", InetAddress.getLocalHost().getHostName());
                    obj_prop.setProperty("CA_FRIENDLY_NAME", obj_session.getAttribute("m_sessionviewCAID").toString());
                    obj_prop.setProperty("DATE", ASC_CrlDateUtil.composeNewDate(new Date()));
                    obj_prop.setProperty("CRL_SIZE", String.valueOf(byte_crl.length));

                    obj_crlManager.setCrlAlertDetails(obj_prop);
                    obj_crlMoniterMessage = obj_crlManager.processCRL(byte_crl, obj_crlProcessor.getX509CRL().isDeltaCRL(), false);

                    // Message type 1 counts as success. The CA's publishing record then gets the
                    // imported CRL number and dates, and the CRL list is shown. Any other type
                    // shows the manager's message with 23020.
                    if (obj_crlMoniterMessage.getMessageType() == 1) {
                        obj_consoleDAO.updateCrlPublishingSetting(m_manageLocalCaForm.getSelectedCA(), obj_crl.getCRLNo() + "", obj_crl.getThisUpdate(), obj_crl.getNextUpdate());
                        ASC_WebUtil.setActionMessage(request.getSession(false),
                                "SUCCESS_MESSAGE", "crl.import.success");
                        return "moveToCRLsList";
                    } else {
                        m_objLogManager.logInfo(obj_crlMoniterMessage.getMessage());
                        ASC_WebUtil.setActionMessage(request.getSession(false),
                                "ERROR_MESSAGE", "23020", obj_crlMoniterMessage.getMessage());
                        return "preImportCRL";
                    }
                } else {
                    m_objLogManager.logInfo("CRL is not uptodate");
                    ASC_WebUtil.setActionMessage(request.getSession(false),
                            "ERROR_MESSAGE", "23041");
                    return "preImportCRL";
                }
            } else {
                m_objLogManager.logInfo(" File size exceed 15 MB ");
                ASC_WebUtil.setActionMessage(request.getSession(false),
                        "ERROR_MESSAGE", "23021");
                return "preImportCRL";
            }

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            ASC_WebUtil.setActionMessage(request.getSession(false),
                    "ERROR_MESSAGE", "23020", ex.getMessage());

            return "preImportCRL";
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
            }
        }

    }

    /**
     * Builds a new processor for the given bytes, using the indirect issuer's certificate when
     * present and the CA's otherwise, and verifies it. The processor passed in is replaced, not
     * reused. Failures propagate to importCRL's retry handlers.
     */
    private ASC_X509CRLProcessor verifyCRL(ASC_X509CRLProcessor obj_crlProcessor, TrustedAuthority obj_taIndirect,
            byte[] byte_crl, TrustedAuthority obj_ta) throws Exception {
        if (obj_taIndirect != null) {
            obj_crlProcessor = new ASC_X509CRLProcessor(byte_crl,
                    new X509Certificate(ASC_Util.decode(obj_taIndirect.getCertificate())));
        } else {
            obj_crlProcessor = new ASC_X509CRLProcessor(byte_crl,
                    new X509Certificate(ASC_Util.decode(obj_ta.getCertificate())));
        }
        obj_crlProcessor.verifyCRL();
        return obj_crlProcessor;
    }

    public String backToViewCRL() throws Exception {
        return "moveToCRLsList";
    }

    /**
     * Starts a connection test for the address and account name in the request. It authenticates
     * with the private key and chain of the selected SSL service certificate. If that certificate
     * is missing or has no service key, no thread starts, but the test page is still returned.
     */
    public String testCertSafeAddress() throws Exception {
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        //setting ServiceURL object
        obj_session.removeAttribute("ServiceURL");
        obj_session.removeAttribute("service");
        obj_session.setAttribute("ServiceURL", m_manageLocalCaForm.getServiceURL());
        obj_session.setAttribute("service", request.getParameter("service"));

        String certSafeUrl = request.getParameter("certSafeUrl");
        String certSafeAccountName = request.getParameter("certSafeAccountName");
        String certSafeSslCertificate = request.getParameter("certSafeSslCertificate");

        ServiceCertificate obj_serviceCert = (ServiceCertificate) obj_consoleDAO.getRecordForId(ServiceCertificate.class, certSafeSslCertificate);
        if (obj_serviceCert != null && obj_serviceCert.getServiceKey() != null) {
            String str_privateKeyId = obj_serviceCert.getServiceKey().getId();
            PrivateKey obj_privateKey = ASC_KeyStoreManager.getPrivateKeyImpl(str_privateKeyId);
            // The chain is read by the same alias as the certificate record, at index 0.
            X509Certificate[] obj_certificateChain = ASC_KeyStoreManager.getCertificateChain(certSafeSslCertificate, 0);
            ASC_TestCertSafeThread obj_testCAAddress = new ASC_TestCertSafeThread(obj_session, obj_privateKey, obj_certificateChain, certSafeUrl, certSafeAccountName, m_objLogManager);

            obj_testCAAddress.start();
        }
        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        return "test_url";

    }

    /**
     * Collects key-store aliases that can serve as a new CA's certificate. CRL-signing aliases are
     * included when X509_CERTIFICATES is licensed or when neither sub-module is. CSCA aliases are
     * included when EPASSPORT_CSCA is licensed. ArrayUtils.addAll joins the two arrays, treating a
     * null side as empty.
     */
    private List getCaCertificatesList() throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        try {
        String[] str_aliases_cert_crl = null;
        String[] str_aliases_csca = null;

        List<LocalCertificateAuthority> list_localCertificateAuthority = obj_consoleDAO.getAllLocalCertificateAuthorities();

        if (ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "X509_CERTIFICATES")) {
            str_aliases_cert_crl = ASC_KeyStoreManager.getCertificateAliasesByPurpose("CERTIFICATE_CRL_SIGNING");
        }

        if (ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_CSCA")) {
            str_aliases_csca = ASC_KeyStoreManager.getCertificateAliasesByPurpose("CSCA");
        }

        if (!ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "X509_CERTIFICATES")
                && !ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_CSCA")) {
            str_aliases_cert_crl = ASC_KeyStoreManager.getCertificateAliasesByPurpose("CERTIFICATE_CRL_SIGNING");
        }

        String[] str_aliases = ArrayUtils.addAll(str_aliases_cert_crl, str_aliases_csca);
        List list_Aliases = new ArrayList();
        if (str_aliases != null) {
            for (String str_cerAliase : str_aliases) {
                ServiceCertificate obj_serviceCert = obj_consoleDAO.getServiceCertificatebyId(str_cerAliase);
                // Linked certificates and aliases already used by a CA are left out. The remaining
                // certificates are decoded to read their extended key usage, and one with no
                // extended key usage at all qualifies.
                if (!"LINKED_CERTIFICATE".equals(obj_serviceCert.getType()) && (!isCaCertificateAlreadyConfigured(list_localCertificateAuthority, str_cerAliase))) {
                    X509Certificate objX509Certificate = new X509Certificate(ASC_Util.decode(obj_serviceCert.getCertificate()));
                    List<String> extendedKUsages = objX509Certificate.getExtendedKeyUsage();
                    // certificates carrying this extended key usage are listed as pre-certificate CAs instead
                    if (extendedKUsages == null) {
                        if (str_cerAliase.startsWith("~") && str_cerAliase.endsWith("~")) {
                            list_Aliases.add(new ASC_LabelValueBean(str_cerAliase, str_cerAliase.substring(str_cerAliase.indexOf("~") + 1, str_cerAliase.lastIndexOf("~")) + " [Group]"));
                        } else {
                            list_Aliases.add(new ASC_LabelValueBean(str_cerAliase, str_cerAliase));
                        }
                    } else if (!extendedKUsages.contains("1.3.6.1.4.1.11129.2.4.4")) {
                        if (str_cerAliase.startsWith("~") && str_cerAliase.endsWith("~")) {
                            list_Aliases.add(new ASC_LabelValueBean(str_cerAliase, str_cerAliase.substring(str_cerAliase.indexOf("~") + 1, str_cerAliase.lastIndexOf("~")) + " [Group]"));
                        } else {
                            list_Aliases.add(new ASC_LabelValueBean(str_cerAliase, str_cerAliase));
                        }
                    }
                }
            }
        }
        return list_Aliases;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        }
    }

    /**
     * Lists CRL-signing aliases that no CA uses yet and whose certificate carries the extended key
     * usage checked here. These are the choices for a separate pre-certificate CA, with
     * tilde-wrapped aliases labelled as groups.
     */
    private List getPreCertCAsList() throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        try {

        List<LocalCertificateAuthority> list_localCertificateAuthority = obj_consoleDAO.getAllLocalCertificateAuthorities();

        String[] str_aliases = ASC_KeyStoreManager.getCertificateAliasesByPurpose("CERTIFICATE_CRL_SIGNING");
        List list_Aliases = new ArrayList();

        if (str_aliases != null) {
            for (int i = 0; i < str_aliases.length; i++) {
                if (!isCaCertificateAlreadyConfigured(list_localCertificateAuthority, str_aliases[i])) {

                    X509Certificate objX509Certificate = new X509Certificate(ASC_Util.decode(obj_consoleDAO.getServiceCertificatebyId(str_aliases[i]).getCertificate()));
                    List<String> extendedKUsages = objX509Certificate.getExtendedKeyUsage();

                    if (extendedKUsages != null
                            && extendedKUsages.contains("1.3.6.1.4.1.11129.2.4.4")) {

                        if (str_aliases[i].startsWith("~") && str_aliases[i].endsWith("~")) {
                            list_Aliases.add(new ASC_LabelValueBean(str_aliases[i], str_aliases[i].substring(str_aliases[i].indexOf("~") + 1, str_aliases[i].lastIndexOf("~")) + " [Group]"));
                        } else {
                            list_Aliases.add(new ASC_LabelValueBean(str_aliases[i], str_aliases[i]));
                        }
                    }
                }
            }
        }
        return list_Aliases;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        }
    }

    /**
     * Reads the log servers recorded for a CA into a map from URL to the stored public key text as
     * bytes, in the order the DAO returns them. A repeated URL keeps the later key. The DAO
     * session is closed after copying.
     */
    private LinkedHashMap<String, byte[]> getLogServers(String caAlias) throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        List<LogServer> list_logServers = obj_consoleDAO.getRelatedLogServers(caAlias);
        LinkedHashMap<String, byte[]> obj_TMLogServers = new LinkedHashMap<>();
        list_logServers.stream().forEach((list_logServer) -> {
            obj_TMLogServers.put(list_logServer.getComp_id().getUrl(), list_logServer.getPublicKey().getBytes());
        });

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");

        return obj_TMLogServers;
    }

    /**
     * Returns true when any configured CA's service certificate id equals the alias ignoring case,
     * so CA1 and ca1 count as the same. A null or empty CA list gives false.
     */
    private boolean isCaCertificateAlreadyConfigured(List a_listLocalCertificateAuthority, String a_strCertAlias) {
        boolean flag = false;
        if (a_listLocalCertificateAuthority != null && a_listLocalCertificateAuthority.size() > 0) {
            for (int i = 0; i < a_listLocalCertificateAuthority.size(); i++) {
                if (((LocalCertificateAuthority) a_listLocalCertificateAuthority.get(i)).getServiceCertificate().getId().equalsIgnoreCase(a_strCertAlias)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Creates the form before any request data is applied, so getModel never returns null.
     */
    public ASC_ManageLocalCaAction() {
        super();
        this.m_manageLocalCaForm = new ASC_ManageLocalCaForm();

    }

    /**
     * Returns the same instance that every action method reads, so request values and validation
     * act on one object.
     */
    @Override
    public ASC_ManageLocalCaForm getModel() {
        return this.m_manageLocalCaForm;
    }

    /**
     * Called after validation fails. It returns the page chosen by validate, or input when
     * validate chose none.
     */
    public String actionErrorOccurred(final String currentResultName) {
        return this.m_errorResult;
    }

    /**
     * Validates the form for every action method, taking the method name from the required method
     * parameter after clearing earlier errors. On failure, insert returns to the add page, update
     * and publishCrl to the edit page, and updateAlert to the alert page. Each sets the form's
     * method so a resubmit calls the right action, and publishCrl keeps its own method name while
     * showing the edit page.
     */
    public void validate() {
        String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
        super.clearErrors();
        super.clearActionErrors();

        if (actionMethod.equalsIgnoreCase("update")) {
            m_manageLocalCaForm.validate(this, request.getSession(false));
        } else {
            m_manageLocalCaForm.validate(this, request.getSession(false));
        }

        if (this.hasErrors() || this.hasFieldErrors()) {
            switch (actionMethod) {
                case "insert":
                    m_manageLocalCaForm.setMethod("initInsert");
                    m_errorResult = "initInsert";
                    break;
                case "update":
                    m_manageLocalCaForm.setMethod("initUpdate");
                    m_errorResult = "initUpdate";
                    break;
                case "publishCrl":
                    m_manageLocalCaForm.setMethod("publishCrl");
                    m_errorResult = "initUpdate";
                    break;
                case "updateAlert":
                    m_manageLocalCaForm.setMethod("updateAlert");
                    m_errorResult = "updateAlert";
                    break;
                default:
                    break;
            }
        }
    }

}
