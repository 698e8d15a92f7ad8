/*
 * Struts action for the TSA profile pages, covering listing, searching, creating, duplicating,
 * editing and deleting profiles, plus viewing a signing certificate, probing an external TSA and
 * checking an HSM clock. Every action method reads from and writes to one form object, which the
 * framework exposes as the model. Results go back through HTTP session attributes such as
 * "tsaList", "certInfo" and "ServiceURL". Inserts, updates and deletes all go through the
 * inherited processUpdate with a before-state XML snapshot. For update and delete,
 * loadBeforeStateXml must fill m_strBeforeStateXML before processUpdate is called. Each database
 * access opens its own ASC_ConsoleDAO, then clears and closes it in a finally block.
 */
package com.dalvovia.adss.console.tsa.pol;

import com.dalvovia.adss.common.ASC_GlobalSettings;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_SystemSummary;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.tsa.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.TsaPolicy;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.tsp.MessageImprint;
import iaik.tsp.TimeStampReq;
import iaik.tsp.TimeStampResp;
import iaik.x509.X509Certificate;

import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * Each public method is an action entry point that returns a result name such as "list", "insert",
 * "update", "moveToList" or "test_url". Validation failures are routed through
 * actionErrorOccurred.
 */
public class ASC_ManageTSAPoliciesAction extends ASC_CommonAction implements ValidationErrorAware {

    /**
     * One logger shared by all instances of this action.
     */
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageTSAPoliciesAction.class);
    /**
     * Class-wide map that turns the stored flag strings "TRUE"/"FALSE" into the labels "Yes"/"No".
     * It is replaced with a fresh map on every getConvertedStrings call, so it is never read
     * before it has been built.
     */
    private static Map s_mapTsaPolicies = null;
    int intFetchRecSize;
    String str_query = "";
    String str_pagingQuery = "";
    /**
     * The single form instance created in the constructor. Request data is bound into it, and
     * every method copies loaded entity values back into it for the page.
     */
    ASC_ManageTSAPoliciesActionForm m_objManageTSAPoliciesActionForm;
    /**
     * Result name handed back when validation errors occur. No shown code changes it, so it stays
     * "input".
     */
    private String m_errorResult = "input";

    public ASC_ManageTSAPoliciesAction() {
        m_objManageTSAPoliciesActionForm = new ASC_ManageTSAPoliciesActionForm();
    }

    /**
     * Always returns the same form built in the constructor, so framework binding and the action
     * methods share one instance.
     */
    @Override
    public ASC_ManageTSAPoliciesActionForm getModel() {
        return m_objManageTSAPoliciesActionForm;
    }

    /**
     * Ignores currentResultName and returns m_errorResult, so validation errors always lead to the
     * "input" result.
     */
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }

    /**
     * Shared body of list and search. It builds criteria from the form's filter fields, applies
     * paging, fetches one page of policies, checks their HMACs, converts flags to display labels
     * and stores the page in the session. It then rebuilds the sortable-column map.
     * getSession(false) requires an existing session, because no new one is created here.
     */
    private String search2() throws Exception {
        m_objLogManager.logDebug("Searching TSA Policies");

        ASC_ConsoleDAO obj_DAO = null;
        try {
            HttpSession obj_session = request.getSession(false);
            // The previous page is removed first. An empty result then leaves no "tsaList"
            // attribute instead of showing stale rows.
            obj_session.removeAttribute("tsaList");
            obj_DAO = new ASC_ConsoleDAO();
            Criteria obj_criteria = obj_DAO.getTsaPoliciesSearchCriteria(m_objManageTSAPoliciesActionForm);
            // Paging state goes onto the criteria before records are fetched with those same
            // criteria.
            processPagingTraverse(m_objManageTSAPoliciesActionForm, obj_criteria);
            List<TsaPolicy> list_tsaPolicy = getRecordsList(m_objManageTSAPoliciesActionForm, obj_criteria);
            if (!ASC_Util.isNullorEmpty(list_tsaPolicy)) {
                // HMAC verification runs before getTSAAttributes, which overwrites the nonce and
                // default flags on these same entities with "Yes"/"No".
                verifyHmacForGrid(list_tsaPolicy);
                list_tsaPolicy = getTSAAttributes(list_tsaPolicy);
                obj_session.setAttribute("tsaList", list_tsaPolicy);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (null != obj_DAO) {
                // The DAO session is cleared and closed whether or not the search threw.
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }

        // Keys are criteria property paths under the "pol" alias, and values are column headings.
        // A LinkedHashMap keeps the columns in the order they are inserted here.
        m_objManageTSAPoliciesActionForm.setSortedColumnMap(new LinkedHashMap<String, String>());
        m_objManageTSAPoliciesActionForm.getSortedColumnMap().put("pol.id", "Profile Friendly Name");
        m_objManageTSAPoliciesActionForm.getSortedColumnMap().put("pol.policyId", "TSA Policy ID");
        m_objManageTSAPoliciesActionForm.getSortedColumnMap().put("pol.timeOut", "Timeout");
        m_objManageTSAPoliciesActionForm.getSortedColumnMap().put("pol.isDefault", "Default Profile");
        m_objManageTSAPoliciesActionForm.getSortedColumnMap().put("pol.nonce", "Include Nonce");
        m_objManageTSAPoliciesActionForm.getSortedColumnMap().put("pol.createdAt", "Created At");
        m_objManageTSAPoliciesActionForm.getSortedColumnMap().put("pol.status", "Status");
        return "list";
    }

    /**
     * Sort settings are copied from the request only when those parameters are present. Otherwise
     * the form keeps whatever sort it already holds.
     */
    public String list() throws Exception {
        m_objLogManager.logDebug("Listing TSA Policies");

        if (request.getParameter("sortColumn") != null) {
            m_objManageTSAPoliciesActionForm.setSortedColumn(request.getParameter("sortColumn"));
        }

        if (request.getParameter("sortOrder") != null) {
            m_objManageTSAPoliciesActionForm.setSortedOrder(request.getParameter("sortOrder"));
        }

        m_objLogManager.logDebug(m_objManageTSAPoliciesActionForm.toString());

        // The licence flag is stored as a String: String.valueOf gives "true" or "false" in lower
        // case.
        boolean b_ntpMonitorAllowed = ASC_LicensingManager.isSubModuleEnabled("GLOBAL_SETTINGS", "NTP_MONITOR");
        request.getSession(false).setAttribute("NTP_MONITOR_ALLOWED", String.valueOf(b_ntpMonitorAllowed));

        return search2();
    }

    /**
     * Only opens the search page; nothing is loaded.
     */
    public String initSearch() throws Exception {
        return "search";
    }

    public String search() throws Exception {
        m_objLogManager.logDebug("Searching TSA policies");
        return search2();
    }

    /**
     * Starts a URL test on a separate thread and returns "test_url" at once, without waiting for
     * that thread. The thread receives this same form, the "hashAlgo" request parameter and the
     * session. Boolean.valueOf on a missing "useClientAuth" parameter gives false, so client
     * authentication is off unless the request sends "true".
     */
    public String testMainTSA() throws Exception {
        HttpSession obj_session = request.getSession(false);
        obj_session.removeAttribute("ServiceURL");
        obj_session.setAttribute("ServiceURL", m_objManageTSAPoliciesActionForm.getServiceURL());
        obj_session.removeAttribute("service");
        obj_session.setAttribute("service", request.getParameter("service"));
        m_objManageTSAPoliciesActionForm.setEnableSslClientAuth(Boolean.valueOf(request.getParameter("useClientAuth")));
        m_objManageTSAPoliciesActionForm.setSslClientAuthCert(request.getParameter("clientCert"));
        ASC_TestingURLThread objTestingURLThread = new ASC_TestingURLThread(m_objManageTSAPoliciesActionForm,
                request.getParameter("hashAlgo"), obj_session);
        objTestingURLThread.start();

        return "test_url";
    }

    /**
     * Loads the service certificate whose id is the form's tsaCertificate value and parses it into
     * a certificate viewer form. The result is stored under the "certInfo" session key for the
     * "view_certificate" page.
     */
    public String viewTSACert() throws Exception {
        m_objLogManager.logDebug("Viewing TSA certificate");

        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();
            ServiceCertificate cert = obj_DAO.loadServiceCertificate(m_objManageTSAPoliciesActionForm.getTsaCertificate());
            ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
            m_objLogManager.logDebug("Loading TSA certificate");
            obj_CertActionForm.loadCertificate(cert.getCertificate());
            request.getSession(false).removeAttribute("certInfo");
            request.getSession(false).setAttribute("certInfo", obj_CertActionForm);
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (null != obj_DAO) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
        return "view_certificate";
    }

    /**
     * Fills the two hash-algorithm dropdowns, then opens a DAO just long enough to load the
     * certificate dropdowns through the two-argument overload. The DAO is closed in the finally
     * block.
     */
    private void loadAvaialbleDropdownLists(ASC_ManageTSAPoliciesActionForm a_objTsaPoliciesActionForm) throws Exception {
        a_objTsaPoliciesActionForm.setAvailableHashAlgo(new LinkedHashMap<String, String>());

        // Keys are dotted algorithm OIDs as stored in the hashAlgo field, and values are display
        // names. initInsert and loadTsaPolicy preselect the SHA256 key.
        a_objTsaPoliciesActionForm.getAvailableHashAlgo().put("1.3.14.3.2.26", "SHA1");
        a_objTsaPoliciesActionForm.getAvailableHashAlgo().put("2.16.840.1.101.3.4.2.4", "SHA224");
        a_objTsaPoliciesActionForm.getAvailableHashAlgo().put("2.16.840.1.101.3.4.2.1", "SHA256");
        a_objTsaPoliciesActionForm.getAvailableHashAlgo().put("2.16.840.1.101.3.4.2.2", "SHA384");
        a_objTsaPoliciesActionForm.getAvailableHashAlgo().put("2.16.840.1.101.3.4.2.3", "SHA512");
        a_objTsaPoliciesActionForm.getAvailableHashAlgo().put("1.3.36.3.2.2", "RipeMD128");
        a_objTsaPoliciesActionForm.getAvailableHashAlgo().put("1.3.36.3.2.1", "RipeMD160");

        // The GOST entry is offered only when ASC_SystemSummary.gostAlgorithmEnabled is set. The
        // external-TSA list below never includes it.
        if (ASC_SystemSummary.gostAlgorithmEnabled) {
            a_objTsaPoliciesActionForm.getAvailableHashAlgo().put("1.2.643.2.2.9", "GOST3411 - 94");
        }

        // External-TSA algorithms are keyed by name rather than OID, which matches
        // setExternalTsaHashAlgo("SHA256") elsewhere in this class.
        a_objTsaPoliciesActionForm.setAvailableExternalTsaHashAlgo(new LinkedHashMap<String, String>());

        a_objTsaPoliciesActionForm.getAvailableExternalTsaHashAlgo().put("SHA1", "SHA1");
        a_objTsaPoliciesActionForm.getAvailableExternalTsaHashAlgo().put("SHA224", "SHA224");
        a_objTsaPoliciesActionForm.getAvailableExternalTsaHashAlgo().put("SHA256", "SHA256");
        a_objTsaPoliciesActionForm.getAvailableExternalTsaHashAlgo().put("SHA384", "SHA384");
        a_objTsaPoliciesActionForm.getAvailableExternalTsaHashAlgo().put("SHA512", "SHA512");
        a_objTsaPoliciesActionForm.getAvailableExternalTsaHashAlgo().put("RipeMD128", "RipeMD128");
        a_objTsaPoliciesActionForm.getAvailableExternalTsaHashAlgo().put("RipeMD160", "RipeMD160");

        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();

            loadAvaialbleDropdownLists(a_objTsaPoliciesActionForm, obj_DAO);

        } catch (Exception ex) {
            throw ex;
        } finally {
            if (null != obj_DAO) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
    }

    /**
     * Uses the caller's DAO and leaves closing it to the caller. Certificates are fetched by
     * purpose string. A null or empty map is stored as null, so the page sees either a populated
     * list or none at all.
     */
    private void loadAvaialbleDropdownLists(ASC_ManageTSAPoliciesActionForm a_objTsaPoliciesActionForm, ASC_ConsoleDAO obj_DAO) {
        Map<String, String> map_certs = obj_DAO.getTSACertificates("TIMESTAMP_RESPONSE_SIGNING");
        if (!ASC_Util.isNullOrEmpty(map_certs)) {
            a_objTsaPoliciesActionForm.setTsaCertList(map_certs);
        } else {
            a_objTsaPoliciesActionForm.setTsaCertList(null);
        }

        Map<String, String> map_tlsClientAuth = obj_DAO.getTSACertificates("SSL_CLIENT_AUTHENTICATION");
        if (!ASC_Util.isNullOrEmpty(map_tlsClientAuth)) {
            a_objTsaPoliciesActionForm.setSslClientCertList(map_tlsClientAuth);
        } else {
            a_objTsaPoliciesActionForm.setSslClientCertList(null);
        }
    }

    /**
     * Refuses to open the form when the PROFILES sub-module licence has expired: it sets error
     * 05014 and returns to the list. Otherwise it fills the dropdowns and sets new-profile
     * defaults: no proxying, SHA256 for both algorithms and the server clock as time source.
     */
    public String initInsert() throws Exception {
        HttpSession obj_session = request.getSession(false);
        if (ASC_LicensingManager.isSubModuleExpired("TSA_SERVICE", "PROFILES")) {
            ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "05014");
            return "moveToList";
        }

        loadAvaialbleDropdownLists(m_objManageTSAPoliciesActionForm);
        m_objManageTSAPoliciesActionForm.setMode("initInsert");
        m_objManageTSAPoliciesActionForm.setMethod("initInsert");
        m_objManageTSAPoliciesActionForm.setProxyToExt("FALSE");
        // Boolean.valueOf is true only for "true" in any case. A missing ENABLE_NTP setting
        // therefore gives false.
        m_objManageTSAPoliciesActionForm.setNtpServers(Boolean.valueOf(ASC_GlobalSettings.getProperty("ENABLE_NTP")));
        m_objManageTSAPoliciesActionForm.setHashAlgo("2.16.840.1.101.3.4.2.1");
        m_objManageTSAPoliciesActionForm.setExternalTsaHashAlgo("SHA256");
        m_objManageTSAPoliciesActionForm.setTimeSource("SERVER_CLOCK");
        return "insert";
    }

    /**
     * Starts an insert that is prefilled from an existing profile. Performs the same licence check
     * as initInsert, then loads the source profile by its hidden id. The mode becomes insert, so
     * saving goes through insert() rather than update().
     */
    public String initDuplicatePolicy() throws Exception {
        HttpSession obj_session = request.getSession(false);
        if (ASC_LicensingManager.isSubModuleExpired("TSA_SERVICE", "PROFILES")) {
            ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "05014");
            return "moveToList";
        }

        // This logs the profile id as it was posted. loadTsaPolicy then overwrites it with the
        // hidden id.
        m_objLogManager.logDebug("Loading TSA Policy with id: " + m_objManageTSAPoliciesActionForm.getTsaProfileID());
        loadTsaPolicy(m_objManageTSAPoliciesActionForm);
        loadAvaialbleDropdownLists(m_objManageTSAPoliciesActionForm);
        m_objManageTSAPoliciesActionForm.setMode("initInsert");
        m_objManageTSAPoliciesActionForm.setMethod("initInsert");

        //A duplicate never starts out as the default profile
        m_objManageTSAPoliciesActionForm.setIsDefault("false");
        m_objManageTSAPoliciesActionForm.setIsDefaultHidden("false");

        //Clear the identifiers so the duplicate gets new ones
        m_objManageTSAPoliciesActionForm.setPolicyId(" ");
        m_objManageTSAPoliciesActionForm.setTsaProfileID(" ");
        m_objManageTSAPoliciesActionForm.setTsaPolIDHidden(" ");

        // No before-state is sent with the insert, so the copy is not recorded as a change to the
        // source profile.
        m_strBeforeStateXML = null;
        return "insert";
    }

    /**
     * Rejects requests with an invalid token before anything else runs. Validation errors send the
     * user back to the insert page with the dropdowns reloaded and the default flag cleared.
     * Otherwise processUpdate records an INSERT, and its result selects a message: pending under
     * dual control, completed, or failed with error 05015. The method then returns to the list.
     */
    public String insert() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        m_objLogManager.logDebug("Inserting TSA Policies");
        // Status is taken from the "profStatus" request parameter rather than from bound form
        // data.
        m_objManageTSAPoliciesActionForm.setStatus(request.getParameter("profStatus"));
        HttpSession obj_session = request.getSession(false);
        m_objManageTSAPoliciesActionForm.validate(this, obj_session);

        int result = -1;
        if (hasActionErrors()) {
            loadAvaialbleDropdownLists(m_objManageTSAPoliciesActionForm);
            m_objManageTSAPoliciesActionForm.setMode("initInsert");
            m_objManageTSAPoliciesActionForm.setMethod("initInsert");
            m_objManageTSAPoliciesActionForm.setIsDefault("false");
            m_objManageTSAPoliciesActionForm.setIsDefaultHidden("false");
            m_strBeforeStateXML = null;
            return "insert";
        } else {
            // The operation name passed is "INSERT". m_strBeforeStateXML is whatever the field
            // currently holds; initDuplicatePolicy and the error path above set it to null.
            result = processUpdate("ADSS.Module.TSA_SERVICE", "ADSS.SubModule.TSA_SERVICE.POLICIES", "insert".toUpperCase(),
                    m_objManageTSAPoliciesActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            //For dual control 
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                // A completed save gets a different confirmation when the form reports a
                // self-signed certificate.
                if (m_objManageTSAPoliciesActionForm.getIsSelfSigned()) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "tsa.service.success.selfsigned");
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "tsa.service.success.update.deleted");
                }
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "05015");
            }

            // A blank or missing sort becomes "pol.id" ascending before the list is shown. For
            // example, an empty sortedColumn becomes "pol.id".
            if (m_objManageTSAPoliciesActionForm.getSortedColumn() == null
                    || m_objManageTSAPoliciesActionForm.getSortedColumn().equals("")) {
                m_objManageTSAPoliciesActionForm.setSortedColumn("pol.id");
            }

            if (m_objManageTSAPoliciesActionForm.getSortedOrder() == null
                    || m_objManageTSAPoliciesActionForm.getSortedOrder().equals("")) {
                m_objManageTSAPoliciesActionForm.setSortedOrder("asc");
            }
            return "moveToList";
        }

    }

    /**
     * Opens the edit page. The dropdowns are loaded, then the profile selected by the hidden id,
     * and the HMAC status is checked. A TAMPERED or PKCS11_DEVICE_CONNECTION_ERROR status produces
     * its warning message, and hmac is then set to "TRUE". Any other status is left unchanged.
     */
    public String load() throws Exception {
        m_objLogManager.logDebug("Loading TSA Policy");
        loadAvaialbleDropdownLists(m_objManageTSAPoliciesActionForm);
        loadTsaPolicy(m_objManageTSAPoliciesActionForm);
        switch (m_objManageTSAPoliciesActionForm.getHmac()) {
            case "TAMPERED":
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                m_objManageTSAPoliciesActionForm.setHmac("TRUE");
                break;
            case "PKCS11_DEVICE_CONNECTION_ERROR":
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                m_objManageTSAPoliciesActionForm.setHmac("TRUE");
                break;
        }
        m_objManageTSAPoliciesActionForm.setMode("load");
        m_objManageTSAPoliciesActionForm.setMethod("load");

        return "update";
    }

    /**
     * Token check, status from "profStatus", then validation. On errors it re-shows the edit page,
     * reloads the dropdowns and repeats the HMAC warnings without resetting hmac. Otherwise it
     * normalises the fields, snapshots the stored state and records an UPDATE through
     * processUpdate.
     */
    public String update() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        m_objLogManager.logDebug("Updating TSA Policy");
        m_objManageTSAPoliciesActionForm.setStatus(request.getParameter("profStatus"));
        HttpSession obj_session = request.getSession(false);
        m_objManageTSAPoliciesActionForm.validate(this, obj_session);
        int result = -1;
        if (hasActionErrors()) {
            m_objManageTSAPoliciesActionForm.setMethod("load");
            loadAvaialbleDropdownLists(m_objManageTSAPoliciesActionForm);

            switch (m_objManageTSAPoliciesActionForm.getHmac()) {
                case "TAMPERED":
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                    break;
                case "PKCS11_DEVICE_CONNECTION_ERROR":
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                    break;
            }
            return "update";
        } else {

            // Blank accuracy parts are stored as zero. For example, secs "", millis "5", micros ""
            // become "0", "5", "0".
            if (ASC_Util.isNullOrEmpty(m_objManageTSAPoliciesActionForm.getAccuracySecs())) {
                m_objManageTSAPoliciesActionForm.setAccuracySecs("0");
            }
            if (ASC_Util.isNullOrEmpty(m_objManageTSAPoliciesActionForm.getAccuracyMicros())) {
                m_objManageTSAPoliciesActionForm.setAccuracyMicros("0");
            }
            if (ASC_Util.isNullOrEmpty(m_objManageTSAPoliciesActionForm.getAccuracyMillis())) {
                m_objManageTSAPoliciesActionForm.setAccuracyMillis("0");
            }
            // The hidden field carries the stored default flag that loadTsaPolicy set. If it says
            // TRUE, the profile stays default whatever the visible field posted.
            if (m_objManageTSAPoliciesActionForm.getIsDefaultHidden().equalsIgnoreCase("TRUE")) {
                m_objManageTSAPoliciesActionForm.setIsDefault("TRUE");
            }
            // Must run before processUpdate, because it sets the m_strBeforeStateXML passed there.
            // It also returns the stored entity used just below.
            TsaPolicy obj_tsaPolicy = loadBeforeStateXml(m_objManageTSAPoliciesActionForm.getTsaProfileID(), m_objManageTSAPoliciesActionForm);
            // For the default profile the stored status replaces the submitted one, so this form
            // cannot change a default profile's status.
            if (null != obj_tsaPolicy && m_objManageTSAPoliciesActionForm.getIsDefault().equalsIgnoreCase("True")) {
                m_objManageTSAPoliciesActionForm.setStatus(obj_tsaPolicy.getStatus());
            }
            result = processUpdate("ADSS.Module.TSA_SERVICE", "ADSS.SubModule.TSA_SERVICE.POLICIES", "update".toUpperCase(),
                    m_objManageTSAPoliciesActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                if (m_objManageTSAPoliciesActionForm.getIsSelfSigned()) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "tsa.service.success.selfsigned");
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "tsa.service.success.update.deleted");
                }
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "05016");
            }

            // A pending "warning_message" session entry is removed unless the update failed. On
            // failure it stays available for the next page.
            if ((obj_session.getAttribute("warning_message") != null) && (result != OPERATION_FAILED)) {
                obj_session.removeAttribute("warning_message");
            }
            return "moveToList";
        }
    }

    /**
     * Resets the form and then lists. After the reset, list takes the sort only from request
     * parameters.
     */
    public String moveToList() throws Exception {
        m_objLogManager.logDebug("'moveToList()'");
        m_objLogManager.logDebug(m_objManageTSAPoliciesActionForm.toString());
        m_objManageTSAPoliciesActionForm.reset();
        return list();
    }

    /**
     * Builds a separate form from the stored profile and serialises it to XML in
     * m_strBeforeStateXML, leaving the submitted form untouched for processUpdate. Returns the
     * loaded entity.
     */
    private TsaPolicy loadBeforeStateXml(String a_strTsaProfileID, ASC_ManageTSAPoliciesActionForm tsa_form) throws Exception {
        ASC_ManageTSAPoliciesActionForm obj_manageTSAPoliciesActionForm = new ASC_ManageTSAPoliciesActionForm();
        obj_manageTSAPoliciesActionForm.setTsaProfileID(a_strTsaProfileID);
        if (tsa_form.getProxyToExt() != null && tsa_form.getProxyToExt().equalsIgnoreCase("false") && tsa_form.getTimeOut() == null && tsa_form.getMethod().equalsIgnoreCase("update")) {
            obj_manageTSAPoliciesActionForm.setTimeOut("");

        }
        TsaPolicy obj_tsaPolicy = loadTsaPolicy(obj_manageTSAPoliciesActionForm);
        // For proxy profiles loadTsaPolicy sets hashAlgo to a fixed SHA256 OID that is not stored
        // data. It is cleared so the snapshot does not contain it.
        if (obj_manageTSAPoliciesActionForm.getProxyToExt().equalsIgnoreCase("TRUE")) {
            obj_manageTSAPoliciesActionForm.setHashAlgo(null);
        }
        // The dropdown lists are page data, not profile state, so they are removed before
        // serialisation.
        obj_manageTSAPoliciesActionForm.setTsaCertList(null);
        obj_manageTSAPoliciesActionForm.setSslClientCertList(null);
        m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageTSAPoliciesActionForm, new ASC_ObjectHandlerImpl());
        return obj_tsaPolicy;
    }

    /**
     * Copies one stored profile into the given form. The id comes from the form's tsaPolIDHidden
     * field. Fields that apply only to proxy profiles, or only to locally signed ones, are filled
     * in the matching branch below. Returns the entity. It also stores the HMAC check result in
     * the form and sets a class-wide flag on the form class.
     */
    private TsaPolicy loadTsaPolicy(ASC_ManageTSAPoliciesActionForm a_objManageTSAPoliciesActionForm) throws Exception {

        TsaPolicy obj_tsaPolicy = null;
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();

            a_objManageTSAPoliciesActionForm.setMode("load");
            a_objManageTSAPoliciesActionForm.setNtpServers(Boolean.valueOf(ASC_GlobalSettings.getProperty("ENABLE_NTP")));
            // The hidden id is the value the pages post, so it becomes the id that is looked up.
            a_objManageTSAPoliciesActionForm.setTsaProfileID(a_objManageTSAPoliciesActionForm.getTsaPolIDHidden());
            obj_tsaPolicy = obj_consoleDAO.loadTSAPolicy(a_objManageTSAPoliciesActionForm.getTsaProfileID());

            a_objManageTSAPoliciesActionForm.setHmac(verifyHmacForSingleObject(obj_tsaPolicy));

            a_objManageTSAPoliciesActionForm.setTsaProfileID(obj_tsaPolicy.getId());
            a_objManageTSAPoliciesActionForm.setStatus(obj_tsaPolicy.getStatus());
            a_objManageTSAPoliciesActionForm.setEnableSslClientAuth(Boolean.parseBoolean(obj_tsaPolicy.getEnableSslClientAuth()));
            a_objManageTSAPoliciesActionForm.setSslClientAuthCert(obj_tsaPolicy.getSslClientAuthCert());
            a_objManageTSAPoliciesActionForm.setTsaPolIDHidden(obj_tsaPolicy.getId());
            a_objManageTSAPoliciesActionForm.setIsDefault(obj_tsaPolicy.getIsDefault());
            a_objManageTSAPoliciesActionForm.setIsDefaultHidden(obj_tsaPolicy.getIsDefault());
            a_objManageTSAPoliciesActionForm.setPolicyId(obj_tsaPolicy.getPolicyId());

            // Only a stored "TRUE" (any case) enables the requirement. A null or any other value
            // gives false.
            if (obj_tsaPolicy.getRequireCertificate() != null && obj_tsaPolicy.getRequireCertificate().equalsIgnoreCase("TRUE")) {
                a_objManageTSAPoliciesActionForm.setRequireCertificate(Boolean.parseBoolean(obj_tsaPolicy.getRequireCertificate()));
            } else {
                a_objManageTSAPoliciesActionForm.setRequireCertificate(false);
            }

            // A null or empty stored timeout is shown as "".
            if (null != obj_tsaPolicy.getTimeOut() && !"".equals(obj_tsaPolicy.getTimeOut())) {
                a_objManageTSAPoliciesActionForm.setTimeOut(String.valueOf(obj_tsaPolicy.getTimeOut()));
            } else {
                a_objManageTSAPoliciesActionForm.setTimeOut("");
            }

            // Defaults to "FALSE" and is overwritten only in the non-proxy branch. Proxy profiles
            // therefore always show no accuracy.
            a_objManageTSAPoliciesActionForm.setAddAccuracy("FALSE");

            a_objManageTSAPoliciesActionForm.setProxyToExt(obj_tsaPolicy.getProxyToExternal());
            a_objManageTSAPoliciesActionForm.setTimeSource(obj_tsaPolicy.getTimeSource());
            a_objManageTSAPoliciesActionForm.setOrder(obj_tsaPolicy.getOrdering().toLowerCase());
            a_objManageTSAPoliciesActionForm.setNonce(obj_tsaPolicy.getNonce().toLowerCase());
            a_objManageTSAPoliciesActionForm.setAddTimeFraction(obj_tsaPolicy.getAddTimeFraction().toLowerCase());

            if (null != obj_tsaPolicy.getEuCompliance() && !"".equals(obj_tsaPolicy.getEuCompliance())) {
                a_objManageTSAPoliciesActionForm.setEuCompliance(obj_tsaPolicy.getEuCompliance().toLowerCase());
            } else {
                a_objManageTSAPoliciesActionForm.setEuCompliance("false");
            }

            // Proxy profiles keep their algorithm as a name in the external field, and the
            // internal algorithm is fixed to SHA256. If the stored flag is neither TRUE nor FALSE,
            // neither branch runs.
            if (obj_tsaPolicy.getProxyToExternal().equalsIgnoreCase("TRUE")) {
                a_objManageTSAPoliciesActionForm.setExtServerAddress(obj_tsaPolicy.getExternalTsaAddress());
                a_objManageTSAPoliciesActionForm.setExternalTsaHashAlgo(obj_tsaPolicy.getHashAlgo());
                a_objManageTSAPoliciesActionForm.setHashAlgo("2.16.840.1.101.3.4.2.1");

            } else if (obj_tsaPolicy.getProxyToExternal().equalsIgnoreCase("FALSE")) {
                a_objManageTSAPoliciesActionForm.setTsaCertificate(obj_tsaPolicy.getServiceCertificate().getId());
                a_objManageTSAPoliciesActionForm.setAddAccuracy(obj_tsaPolicy.getAddAccuracy().toLowerCase());

                if (obj_tsaPolicy.getAddAccuracy().equalsIgnoreCase("TRUE")) {
                    // A stored -1 appears as an empty field. For example, secs -1, millis 500,
                    // micros -1 show as "", "500", "".
                    if (obj_tsaPolicy.getAccuracySecs().intValue() == -1) {
                        a_objManageTSAPoliciesActionForm.setAccuracySecs("");
                    } else {
                        a_objManageTSAPoliciesActionForm.setAccuracySecs(String.valueOf(obj_tsaPolicy.getAccuracySecs()));
                    }
                    if (obj_tsaPolicy.getAccuracyMillis().intValue() == -1) {
                        a_objManageTSAPoliciesActionForm.setAccuracyMillis("");
                    } else {
                        a_objManageTSAPoliciesActionForm.setAccuracyMillis(String.valueOf(obj_tsaPolicy.getAccuracyMillis()));
                    }

                    if (obj_tsaPolicy.getAccuracyMicros().intValue() == -1) {
                        a_objManageTSAPoliciesActionForm.setAccuracyMicros("");
                    } else {
                        a_objManageTSAPoliciesActionForm.setAccuracyMicros(String.valueOf(obj_tsaPolicy.getAccuracyMicros()));
                    }
                } else if (obj_tsaPolicy.getAddAccuracy().equalsIgnoreCase("FALSE")) {
                    a_objManageTSAPoliciesActionForm.setAccuracySecs("0");
                    a_objManageTSAPoliciesActionForm.setAccuracyMillis("0");
                    a_objManageTSAPoliciesActionForm.setAccuracyMicros("0");
                }
                a_objManageTSAPoliciesActionForm.setOrder(obj_tsaPolicy.getOrdering().toLowerCase());
                a_objManageTSAPoliciesActionForm.setAddTimeFraction(obj_tsaPolicy.getAddTimeFraction().toLowerCase());
                a_objManageTSAPoliciesActionForm.setNonce(obj_tsaPolicy.getNonce().toLowerCase());
                a_objManageTSAPoliciesActionForm.setHashAlgo(obj_tsaPolicy.getHashAlgo());
                // Local profiles keep the stored OID in hashAlgo, and the external field is set to
                // the SHA256 default.
                a_objManageTSAPoliciesActionForm.setExternalTsaHashAlgo("SHA256");
            }

            // Flag that the profile data has been loaded
            ASC_ManageTSAPoliciesActionForm.profileLoaded = "TRUE";
        } catch (Exception e) {
            throw e;
        } finally {
            if (null != obj_consoleDAO) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return obj_tsaPolicy;
    }

    /**
     * Token check comes first. The default profile is never deleted: it gets a warning and the
     * user returns to the list. A missing profile skips that check and goes on to the before-state
     * snapshot. The deletion is then recorded as DELETE through processUpdate, and failure shows
     * error 05017.
     */
    public String delete() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        String str_policyID = m_objManageTSAPoliciesActionForm.getTsaPolIDHidden();
        // The alert names the record by TsaProfileID; the list's link posts only the hidden ID.
        m_objManageTSAPoliciesActionForm.setTsaProfileID(str_policyID);
        m_objLogManager.logDebug("Deleting TSA Policy against policy ID : " + str_policyID);
        ASC_ConsoleDAO obj_consoleDAO = null;
        int result = -1;
        TsaPolicy obj_tsaPolicy = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            obj_tsaPolicy = obj_consoleDAO.loadTSAPolicy(str_policyID);
            if (obj_tsaPolicy != null) {
                if (obj_tsaPolicy.getIsDefault().equalsIgnoreCase("TRUE")) {
                    m_objLogManager.logInfo("Unable to delete the default profile.");
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "managetsa.profileid.delete");
                    m_objManageTSAPoliciesActionForm.setMethod("list");
                    return "moveToList";
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (null != obj_consoleDAO) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        // The lookup DAO above is already closed at this point, and loadTsaPolicy opens its own
        // DAO for the snapshot.
        obj_tsaPolicy = loadBeforeStateXml(str_policyID, m_objManageTSAPoliciesActionForm);
        result = processUpdate("ADSS.Module.TSA_SERVICE", "ADSS.SubModule.TSA_SERVICE.POLICIES", "delete".toUpperCase(),
                m_objManageTSAPoliciesActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "tsa.service.success.update.deleted");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "05017");
        }

        return "moveToList";

    }

    /**
     * Answers an asynchronous request by writing "TRUE" or "FALSE" straight to the response. It
     * returns null, so no result page is rendered. "TRUE" is written only when the certificate
     * exists, its key has a hardware crypto profile, and ASC_KeyStoreManager reports a clock on
     * that token. Exceptions are logged and not rethrown, so the response may be empty.
     */
    public String checkHsmInternalClock() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            m_objLogManager.logDebug("Cert Alias: " + request.getParameter("certId"));
            ServiceCertificate obj_serviceCertificate = obj_DAO.loadServiceCertificate(request.getParameter("certId"));
            if (obj_serviceCertificate != null && obj_serviceCertificate.getServiceKey().getHardwareCryptoProfile() != null) {
                if (ASC_KeyStoreManager.isClockOnToken(obj_serviceCertificate.getServiceKey().getHardwareCryptoProfile().getId())) {
                    response.getWriter().write("TRUE");
                } else {
                    response.getWriter().write("FALSE");
                }
            } else {
                response.getWriter().write("FALSE");
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return null;
    }

    /**
     * Builds a new ordered map of display labels each time and assigns it to the static field.
     */
    private static void createConvertedStrings() {
        s_mapTsaPolicies = new LinkedHashMap();
        s_mapTsaPolicies.put("TRUE", "Yes");
        s_mapTsaPolicies.put("FALSE", "No");
    }

    /**
     * The class lock keeps the rebuild and the return together. Each call replaces the shared map
     * with a new one.
     */
    public static synchronized Map getConvertedStrings() {
        createConvertedStrings();
        return s_mapTsaPolicies;
    }

    /**
     * Converts stored flags to display labels in place on the given entities. It returns a new
     * list holding the same objects in the same order. Null or empty input gives an empty list.
     */
    private static List<TsaPolicy> getTSAAttributes(List<TsaPolicy> a_listTsaPolicy) {
        Map ht_data = ASC_ManageTSAPoliciesAction.getConvertedStrings();
        List<TsaPolicy> list_tsaPolicy = new ArrayList<TsaPolicy>();

        if (!ASC_Util.isNullorEmpty(a_listTsaPolicy)) {
            for (TsaPolicy a_objTsaPolicy : a_listTsaPolicy) {

                // Only "TRUE"/"FALSE" in any case are replaced. For example, "true" becomes "Yes",
                // and any other value stays as it is.
                if (a_objTsaPolicy.getNonce().equalsIgnoreCase("TRUE")) {
                    a_objTsaPolicy.setNonce(ht_data.get("TRUE").toString());
                } else if (a_objTsaPolicy.getNonce().equalsIgnoreCase("FALSE")) {
                    a_objTsaPolicy.setNonce(ht_data.get("FALSE").toString());
                }

                if (a_objTsaPolicy.getIsDefault().equalsIgnoreCase("TRUE")) {
                    a_objTsaPolicy.setIsDefault(ht_data.get("TRUE").toString());
                } else if (a_objTsaPolicy.getIsDefault().equalsIgnoreCase("FALSE")) {
                    a_objTsaPolicy.setIsDefault(ht_data.get("FALSE").toString());
                }
                // With accuracy on, a stored -1 part is shown in the grid as 0.
                if (a_objTsaPolicy.getAddAccuracy().equalsIgnoreCase("TRUE")) {
                    if (a_objTsaPolicy.getAccuracySecs().intValue() == -1) {
                        a_objTsaPolicy.setAccuracySecs(0);
                    }
                    if (a_objTsaPolicy.getAccuracyMillis().intValue() == -1) {
                        a_objTsaPolicy.setAccuracyMillis(0);
                    }
                    if (a_objTsaPolicy.getAccuracyMicros().intValue() == -1) {
                        a_objTsaPolicy.setAccuracyMicros(0);
                    }
                }
                list_tsaPolicy.add(a_objTsaPolicy);
            }
        }
        return list_tsaPolicy;

    }

    /**
     * Sends one time-stamp request to the form's external server address and reports progress
     * through the form's progress code. That code starts at 0. It becomes 1 on a non-200 reply or
     * any exception, including an unparsable timeout. It becomes 2 after a 200, 3 once the body is
     * read, 4 once the response is parsed, and 5 when the PKI status is non-zero. The method
     * returns true only when the PKI status is 0.
     */
    private boolean testTSA(byte[] a_baData, ASC_ManageTSAPoliciesActionForm obj_tsaActionForm) {
        boolean flag = false;
        try {
            // The message imprint is always SHA-1 over the given data, whatever hash algorithm the
            // form holds.
            byte[] byteArr_hashedMessage = MessageImprint.calculateHash(a_baData, AlgorithmID.sha1);
            MessageImprint obj_messageImprint = new MessageImprint(AlgorithmID.sha1, byteArr_hashedMessage);
            TimeStampReq obj_timeStampReq = new TimeStampReq();
            obj_timeStampReq.setMessageImprint(obj_messageImprint);

            if (obj_tsaActionForm.getPolicyId() != null && !obj_tsaActionForm.getPolicyId().equals("")) {
                obj_timeStampReq.setTSAPolicyID(new ObjectID(obj_tsaActionForm.getPolicyId()));
            }

            obj_tsaActionForm.setProgressCode(0);
            ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(obj_tsaActionForm.getExtServerAddress());
            // The URL is checked only for "https" appearing anywhere in the string. Client
            // credentials are loaded from the key store under the alias in sslClientAuthCert, and
            // are used only when client authentication is enabled.
            if (obj_tsaActionForm.getExtServerAddress().contains("https")) {
                m_objLogManager.logDebug("Testing url over ssl : " + obj_tsaActionForm.getExtServerAddress());
                if (obj_tsaActionForm.getEnableSslClientAuth()) {
                    try {
                        X509Certificate objArr_x509Certificate[] = ASC_KeyStoreManager.getCertificateChain(obj_tsaActionForm.getSslClientAuthCert(), 0);
                        PrivateKey obj_pvtKey = ASC_KeyStoreManager.getPrivateKeyImpl(obj_tsaActionForm.getSslClientAuthCert(), 0, null);
                        obj_transporter.setSslClientCredentials(obj_pvtKey, objArr_x509Certificate);
                    } catch (Exception ex2) {
                        throw ex2;
                    }
                }
            }

            obj_transporter.setContentType("application/timestamp-query");
            obj_transporter.setRequestMethod(2);
            // The form's timeout string must parse as an int. Otherwise the exception sets
            // progress code 1.
            obj_transporter.setTimeout(Integer.parseInt(obj_tsaActionForm.getTimeOut()));
            obj_transporter.setRequestHeader("User-agent", "application/dalvovia-adss");
            int i_status = obj_transporter.send(obj_timeStampReq.getEncoded());

            if (i_status == 200) {
                obj_tsaActionForm.setProgressCode(2);
                byte[] data = obj_transporter.getResponseBody();
                obj_tsaActionForm.setProgressCode(3);
                TimeStampResp obj_timeStampResp = new TimeStampResp(data);
                if (obj_timeStampResp != null) {
                    obj_tsaActionForm.setProgressCode(4);
                    if (obj_timeStampResp.getPKIStatusInfo().getPKIStatus().getStatus() == 0) {
                        flag = true;
                    } else {
                        obj_tsaActionForm.setProgressCode(5);
                    }
                }
            } else {
                obj_tsaActionForm.setProgressCode(1);
            }
        } catch (Exception ex) {
            obj_tsaActionForm.setProgressCode(1);
            flag = false;
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return flag;
    }

}
