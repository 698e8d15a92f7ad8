/*
 * Handles the console screens that list, search, create, edit and delete authorisation profiles,
 * each a set of authoriser certificates plus a minimum number of authorisers. The form returned by
 * getModel carries request fields between steps. The session attribute "certUrl" holds a
 * LinkedHashMap from X509Certificate to a status text: initInsert or load reset it, addCertificate
 * and removeCertificate edit it, and insert or update turn its keys into Base64 strings before
 * calling processUpdate. list and search page all profiles, or with the getAlerts parameter only
 * those whose active certificates have expired or will soon expire, and post expiry warnings.
 */
package com.dalvovia.adss.console.shared.gs.ap;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.gs.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AuthorisationProfile;
import com.dalvovia.adss.database.AuthoriserCertificate;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.x509.X509Certificate;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

public class ASC_AuthorisationProfileAction extends ASC_CommonAction implements ValidationErrorAware 
{
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_AuthorisationProfileAction.class);
    String str_afterStateXML = null;

    String str_information = null;
    String str_exception = null;
    int intFetchRecSize;
    String str_pagingQry = "";
    String str_CriteriaQry = "";
    String m_strTableName = null;
    /**
     * Current page of profiles produced by doSearch; when non-empty it is also stored in the
     * session as authorisationProfilesList.
     */
    List m_listAuthorizationProfiles;
    //To check if there is an AP list available with certs that will expire soon
    List m_listAuthProfiles;

    /**
     * Created once in the constructor, so getModel never returns null and every action method and
     * validate work on the same instance.
     */
    private ASC_AuthorisationProfileForm m_objAuthorisationProfileForm = null;
    /**
     * Result name handed back on validation errors; it stays "input" unless validate maps the
     * requested method to initInsert or load.
     */
    private String m_errorResult = "input";

    public ASC_AuthorisationProfileAction() 
    {
        m_objAuthorisationProfileForm = new ASC_AuthorisationProfileForm();
    }

    /**
     * Returns the single form built in the constructor, which the action methods read and fill.
     */
    @Override
    public ASC_AuthorisationProfileForm getModel() 
    {
        return m_objAuthorisationProfileForm;
    }

    /**
     * Called through ValidationErrorAware when validation left errors; currentResultName is
     * ignored and the result chosen in validate is used, so a failed insert goes back to the
     * initInsert page and a failed update to load.
     */
    public String actionErrorOccurred(String currentResultName)
    {
        return m_errorResult;
    }

    @Override
    public void validate() 
    {
        try 
        {
            // method names the action being run and methodValue the page an addCertificate call
            // came from; any exception in this block is logged by the catch below and
            // m_errorResult then keeps its default.
            String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
            String actionMethodValue = ActionContext.getContext().getParameters().get("methodValue").getValue();

            // The form runs its own field checks with this action and the current session; only if
            // errors remain afterwards is the result remapped below.
            m_objAuthorisationProfileForm.validate(this, request.getSession(false));

            if (hasErrors()) 
            {
                // Both the form's method and the result are set to the same page name, so the
                // redisplayed page and the result agree; a method not listed here keeps the result
                // "input".
                switch(actionMethod)
                {
                    case "insert":
                        m_objAuthorisationProfileForm.setMethod("initInsert");
                        m_errorResult = "initInsert";
                    break;

                    case "update":
                        m_objAuthorisationProfileForm.setMethod("load");
                        m_errorResult = "load";
                    break;

                    // For addCertificate the originating page decides: insert and initInsert both
                    // return to initInsert, update and load both return to load, and any other
                    // methodValue leaves the result at "input".
                    case "addCertificate":
                        switch (actionMethodValue) 
                        {
                            case "insert":
                                m_objAuthorisationProfileForm.setMethod("initInsert");
                                m_errorResult = "initInsert";
                                break;

                            case "update":
                                m_objAuthorisationProfileForm.setMethod("load");
                                m_errorResult = "load";
                                break;

                            case "load":
                                m_objAuthorisationProfileForm.setMethod("load");
                                m_errorResult = "load";
                                break;

                            case "initInsert":
                                m_objAuthorisationProfileForm.setMethod("initInsert");
                                m_errorResult = "initInsert";
                                break;
                        }
                    break;
                }
            }
        }
        catch (Exception ex) 
        {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /**
     * Builds the profile grid. Sort parameters are copied onto the form, then getAuthProfiles
     * decides whether the grid is narrowed to an alert set. Without narrowing, the profiles are
     * checked for expired and soon-to-expire certificates to choose a warning; with narrowing, the
     * matching ids go to doSearch. The DAO session is cleared and closed in the finally block even
     * when an exception is rethrown.
     */
    public String list() throws Exception 
    {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");

        try 
        {
            // Get the Session in this variable to use it in Paging, Filter &
            // Sorting

            HttpSession obj_session = request.getSession(false);

            // Only sort parameters actually sent in the request override the form's sort values.
            if (request.getParameter("sortColumn") != null) 
            {
                m_objAuthorisationProfileForm.setSortedColumn(request.getParameter("sortColumn"));
            }

            if (request.getParameter("sortOrder") != null) 
            {
                m_objAuthorisationProfileForm.setSortedOrder(request.getParameter("sortOrder"));
            }

            // True only when a getAlerts filter was applied and matched at least one profile.
            boolean b_flag = getAuthProfiles(obj_DAO, obj_session);
            List ids = new ArrayList();
            List lst_expiredCerts = null;
            String str_alertMessage = null;
            // Narrowed case: collect the ids of the matching profiles so the search criteria can
            // be limited to them.
            if (b_flag) {
                if (m_listAuthProfiles != null) {
                    m_listAuthProfiles.stream().forEach((ap) -> {
                        ids.add(((AuthorisationProfile) ap).getId());
                    });
                }
            } else {
                // Unnarrowed case: m_listAuthProfiles holds every profile here, unless a getAlerts
                // filter matched nothing, in which case it is empty and no warning can result. It
                // is then replaced by the soon-to-expire subset, used only to choose the message.
                lst_expiredCerts = ASC_CommonUtil.getExpiredCertificates(
                        m_listAuthProfiles,
                        "ADSS.SubModule.GLOBAL_SETTINGS.AUTH_PROFILES");
                m_listAuthProfiles = getTotalAuthProfileGoingToExpire(m_listAuthProfiles);

                // Both expired and expiring gives the combined key, only expiring gives
                // tobeexpired, only expired gives expired, and neither sets no warning. Example:
                // one profile with an expired certificate and none expiring within the threshold
                // gives adss.console.ap.certificate.expired.
                if (lst_expiredCerts != null && !lst_expiredCerts.isEmpty() && m_listAuthProfiles != null
                        && !m_listAuthProfiles.isEmpty()) {
                    str_alertMessage = "adss.console.ap.certificate.expired.tobeexpired";
                } else if (m_listAuthProfiles != null && !m_listAuthProfiles.isEmpty()) {
                    str_alertMessage = "adss.console.ap.certificate.tobeexpired";
                } else if (lst_expiredCerts != null && !lst_expiredCerts.isEmpty()) {
                    str_alertMessage = "adss.console.ap.certificate.expired";
                }
            }
            if (str_alertMessage != null && !str_alertMessage.isEmpty()) {
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", str_alertMessage);
            }
            // ids is empty whenever b_flag is false.
            doSearch(obj_DAO, obj_session, b_flag, ids);
        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        }
        return "list";
    }

    /**
     * Loads every AuthorisationProfile through HQL, then narrows the list by the getAlerts
     * parameter. true keeps active profiles holding a certificate outside its validity period now,
     * false keeps active profiles with a certificate valid now but not at the alert threshold
     * date, and expiredCert uses the shared expired-certificate helper. Returns true only when a
     * filter ran and left at least one entry.
     */
    private boolean getAuthProfiles(ASC_ConsoleDAO obj_consoleDAO, HttpSession obj_session) throws Exception {
        m_listAuthProfiles = obj_consoleDAO.getRecordsForQuery("from AuthorisationProfile as ap ");
        String str_alerts = request.getParameter("getAlerts");
        boolean flag = false;
        // Compared ignoring case, so TRUE or False select the same filters; any other value, or no
        // parameter, leaves the full list in place and returns false.
        if (str_alerts != null && str_alerts.equalsIgnoreCase("true")) {
            m_listAuthProfiles = getTotalAuthProfiles(m_listAuthProfiles);
            if (m_listAuthProfiles != null && m_listAuthProfiles.size() > 0) {
                flag = true;
            }
        } else if (str_alerts != null && str_alerts.equalsIgnoreCase("false")) {
            m_listAuthProfiles = getTotalAuthProfileGoingToExpire(m_listAuthProfiles);
            if (m_listAuthProfiles != null && m_listAuthProfiles.size() > 0) {
                flag = true;
            }
        } else if (str_alerts != null && str_alerts.equalsIgnoreCase("expiredCert")) {
            m_listAuthProfiles = ASC_CommonUtil.getExpiredCertificates(
                    m_listAuthProfiles,
                    "ADSS.SubModule.GLOBAL_SETTINGS.AUTH_PROFILES");
            if (m_listAuthProfiles != null && m_listAuthProfiles.size() > 0) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Asks the DAO for criteria built from the form, the flag and the id list, lets
     * processPagingTraverse apply paging and sorting, and fetches the current page.
     */
    private void doSearch(
            ASC_ConsoleDAO obj_consoleDAO,
            HttpSession obj_session,
            boolean b_flag,
            List ls_ids
    ) throws Exception {
        Criteria obj_criteria = obj_consoleDAO.getAPSearchCriteria(m_objAuthorisationProfileForm, b_flag, ls_ids);

        // Method Call for Paging, Sorting & Filtering
        processPagingTraverse(m_objAuthorisationProfileForm, obj_criteria);
        m_listAuthorizationProfiles = getRecordsList(m_objAuthorisationProfileForm, obj_criteria);
        // Removed before every search so an empty result leaves no stale grid in the session.
        obj_session.removeAttribute("authorisationProfilesList");
        if (m_listAuthorizationProfiles != null && m_listAuthorizationProfiles.size() > 0) {
            // A non-empty page is passed to verifyHmacForGrid before it is stored for the page to
            // show.
            verifyHmacForGrid(m_listAuthorizationProfiles);
            obj_session.setAttribute("authorisationProfilesList", m_listAuthorizationProfiles);
        }
    }

    /**
     * Fills the form for editing from the stored profile named by the authorisationProfileIDHidden
     * parameter. The session certUrl map is emptied, or created, then filled with each decoded
     * certificate marked Expired or Valid, and the certificates' Base64 strings go onto the form
     * in set order. After the DAO is closed the form is serialised to XML into
     * m_strBeforeStateXML, the before-state that update passes to processUpdate; a failure there
     * is only logged.
     */
    public String load() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        try {
        HttpSession obj_session = request.getSession(false);
        // Certificates left in the map from an earlier screen are discarded in both branches.
        LinkedHashMap hm_authCertificate = (LinkedHashMap) request.getSession(false).getAttribute("certUrl");
        if (hm_authCertificate != null) {
            m_objLogManager.logDebug("HashMap is already present in session, clearing ...");
            hm_authCertificate.clear();
        } else {
            m_objLogManager.logDebug("No hashmap is present in session, creating ...");
            hm_authCertificate = new LinkedHashMap();
        }
        // A form HMAC value of TAMPERED or PKCS11_DEVICE_CONNECTION_ERROR only adds a warning;
        // loading still continues.
        if (m_objAuthorisationProfileForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objAuthorisationProfileForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }

        m_objAuthorisationProfileForm.setProfileId(request.getParameter("authorisationProfileIDHidden"));
        AuthorisationProfile obj_authorisationProfile = obj_DAO
                .loadAuthorisationProfile(m_objAuthorisationProfileForm.getProfileId());
        m_objAuthorisationProfileForm.setProfileName(obj_authorisationProfile.getName());
        m_objAuthorisationProfileForm.setStatus(obj_authorisationProfile.getStatus());
        m_objAuthorisationProfileForm.setDescription(obj_authorisationProfile
                .getDescription());
        m_objAuthorisationProfileForm.setMinNumberOfAuthorisersReq(obj_authorisationProfile
                .getMinNumberOfAuthorisersReq());
        Set set_authoriserCertificate = obj_authorisationProfile
                .getAuthoriserCertificates();
        X509Certificate obj_x509Certificate = null;
        // Sized to the certificate set; i advances in the for-loop update, so each certificate
        // fills the next slot.
        String strarr_certificates[] = new String[set_authoriserCertificate.size()];
        int i = 0;
        for (Iterator i_authCertificate = set_authoriserCertificate
                .iterator(); i_authCertificate.hasNext(); i++) {
            AuthoriserCertificate obj_authoriserCertificate = (AuthoriserCertificate) i_authCertificate
                    .next();
            obj_x509Certificate = new X509Certificate(
                    ASC_Util.decode(obj_authoriserCertificate.getCertificate()));
            Date currentdate = new Date();
            Date toDate = obj_x509Certificate.getNotAfter();
            // compareTo above 0 means the current time is after notAfter. Only the end date is
            // checked, so a certificate whose notBefore lies in the future is still marked Valid
            // here.
            if (currentdate.compareTo(toDate) > 0) {
                hm_authCertificate.put(obj_x509Certificate, "Expired");
            } else {
                hm_authCertificate.put(obj_x509Certificate, "Valid");

            }
            // Overwritten on each pass, so validFrom and validTo end up holding the dates of the
            // last certificate iterated.
            m_objAuthorisationProfileForm.setValidFrom(obj_x509Certificate.getNotBefore().toString());
            m_objAuthorisationProfileForm.setValidTo(obj_x509Certificate.getNotAfter().toString());
            strarr_certificates[i] = obj_authoriserCertificate
                    .getCertificate();
        }

        m_objAuthorisationProfileForm.setAuthoriserCertificates(strarr_certificates);
        m_objLogManager.logDebug("Settings hashmap in session ...");
        // Stores the map in the session so a newly created one becomes the shared certUrl map; a
        // reused map is the same object.
        request.getSession(false).setAttribute("certUrl", hm_authCertificate);
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        }

        try {
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objAuthorisationProfileForm, null);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return "insert";
    }

    /**
     * Prepares an empty form for a new profile: proposes the next id from the existing ids and
     * resets certUrl to an empty map stored in the session.
     */
    public String initInsert() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");

        // Ordering by id length before the id itself puts the numerically largest suffix first
        // even past three digits, for example ...:1000 before ...:999, which a plain descending
        // string order would reverse.
        String str_query = "select ap.id from AuthorisationProfile as ap order by length(ap.id) desc, ap.id desc";
        String str_newID = getAuthorisationProfileMaxID(obj_DAO.loadByQuery(str_query));
        m_objAuthorisationProfileForm.setProfileId(str_newID);

        LinkedHashMap hm_CaCertificate = (LinkedHashMap) request.getSession(false).getAttribute("certUrl");
        if (hm_CaCertificate != null) {
            m_objLogManager.logDebug("HashMap is already present in session, clearing ...");
            hm_CaCertificate.clear();
        } else {
            m_objLogManager.logDebug("No hashmap is present in session, creating ...");
            hm_CaCertificate = new LinkedHashMap();
        }
        m_objLogManager.logDebug("Settings hashmap in session ...");
        request.getSession(false).setAttribute("certUrl", hm_CaCertificate);

        obj_DAO.clearSession();
        obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        return "insert";
    }

    /**
     * Saves a new profile. A failed token check returns notAuthorized before anything else.
     * Certificates come from the keys of the session certUrl map in insertion order and are
     * re-encoded onto the form; at least one certificate, and a minimum number of authorisers no
     * greater than the certificate count, are required. processUpdate's outcome picks a pending,
     * success or error message before returning to the list; any other outcome sets no message.
     */
    public String insert() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        LinkedHashMap hm_CaCertificate = (LinkedHashMap) request.getSession(false).getAttribute("certUrl");

        // Keys are the certificates; the status values stored in the map are not used here.
        Iterator obj_iterator = hm_CaCertificate.keySet().iterator();
        String strarr_certificates[] = new String[hm_CaCertificate.size()];
        int i = 0;
        while (obj_iterator.hasNext()) {
            X509Certificate certificate = (X509Certificate) obj_iterator.next();
            strarr_certificates[i] = ASC_Util.encode(certificate
                    .getEncoded());
            i++;
        }

        //Set the attached certificates to the object
        m_objAuthorisationProfileForm.setAuthoriserCertificates(strarr_certificates);

        if (m_objAuthorisationProfileForm.getAuthoriserCertificates() != null &&
                m_objAuthorisationProfileForm.getAuthoriserCertificates().length != 0) {
            // Example: a minimum of 3 with 2 certificates fails with error 24001 and the minimum
            // is reset to 0 before the form is shown again; a minimum of 2 with 2 certificates
            // passes.
            if (m_objAuthorisationProfileForm.getMinNumberOfAuthorisersReq() >
                    m_objAuthorisationProfileForm.getAuthoriserCertificates().length) {
                m_objAuthorisationProfileForm.setMinNumberOfAuthorisersReq(0);

                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                        "24001");

                return "insert";
            }
        } else if (m_objAuthorisationProfileForm.getAuthoriserCertificates() == null ||
                m_objAuthorisationProfileForm.getAuthoriserCertificates().length == 0) {
            // No certificate is attached, so the form is shown again with error 24002.
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                    "24002");

            return "insert";
        }

        // The operation name is passed upper-cased as INSERT, together with the session user, the
        // current time and the before-state XML.
        int result = processUpdate(
                "ADSS.Module.GLOBAL_SETTINGS",
                "ADSS.SubModule.GLOBAL_SETTINGS.AUTH_PROFILES",
                "insert".toUpperCase(),
                m_objAuthorisationProfileForm,
                (String) obj_session.getAttribute("user"),
                new Date(),
                m_strBeforeStateXML,
                this.request
        );

        // OPERATION_PENDING is reported with the dual.control.success message rather than the
        // insert success alert.
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session,
                    "PENDING_MESSAGE", "dual.control.success");
            
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false),
                    "ALERT_MESSAGE", "managegs.insert.success");
        }
        else if(result == OPERATION_FAILED){
            ASC_WebUtil.setActionMessage(request.getSession(false), 
                    "ERROR_MESSAGE", "24003");
        }       
        return "moveToList";
    }

    /**
     * Saves changes to a loaded profile in the same way as insert: token check, certificates
     * rebuilt from the certUrl map, then a check that the minimum number of authorisers does not
     * exceed the certificate count. With no certificates only a minimum of 0 passes; for example a
     * minimum of 1 with none attached fails with 24001. On failure the entered minimum is kept.
     */
    public String update() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        LinkedHashMap hm_CaCertificate = (LinkedHashMap) request.getSession(false).getAttribute("certUrl");
        Iterator obj_iterator = hm_CaCertificate.keySet().iterator();
        String strarr_certificates[] = new String[hm_CaCertificate.size()];
        int i = 0;
        while (obj_iterator.hasNext()) {
            X509Certificate certificate = (X509Certificate) obj_iterator.next();
            strarr_certificates[i] = ASC_Util.encode(certificate
                    .getEncoded());
            i++;
        }

        //Set the attached certificates to the object
        m_objAuthorisationProfileForm.setAuthoriserCertificates(strarr_certificates);

        if (m_objAuthorisationProfileForm.getAuthoriserCertificates() != null &&
                m_objAuthorisationProfileForm.getMinNumberOfAuthorisersReq() > m_objAuthorisationProfileForm.getAuthoriserCertificates().length) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                    "24001");

            return "insert";
        }

        // Runs with the operation name UPDATE and the before-state XML currently held in
        // m_strBeforeStateXML.
        int result = processUpdate(
                "ADSS.Module.GLOBAL_SETTINGS",
                "ADSS.SubModule.GLOBAL_SETTINGS.AUTH_PROFILES", "update".toUpperCase(),
                m_objAuthorisationProfileForm,
                (String) obj_session.getAttribute("user"),
                new Date(), m_strBeforeStateXML, this.request);

        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session,
                    "PENDING_MESSAGE", "dual.control.success");            
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false),
                    "ALERT_MESSAGE", "managegs.update.success");
        }
        else if(result == OPERATION_FAILED){
            ASC_WebUtil.setActionMessage(request.getSession(false), 
                    "ERROR_MESSAGE", "24004");
        }       
        return "moveToList";
    }

    /**
     * Deletes the profile whose id is on the form. The stored profile is reloaded first so the
     * form, and the before-state XML built from it, describe the full record including its
     * certificates; processUpdate then runs with DELETE and its outcome picks the message. The
     * session certUrl map is not touched.
     */
    public String delete() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        try {
        HttpSession obj_session = request.getSession(false);
        AuthorisationProfile obj_authorisationProfile = obj_DAO.loadAuthorisationProfile(m_objAuthorisationProfileForm.getProfileId());
        m_objAuthorisationProfileForm.setProfileName(obj_authorisationProfile.getName());
        m_objAuthorisationProfileForm.setStatus(obj_authorisationProfile.getStatus());
        m_objAuthorisationProfileForm.setDescription(obj_authorisationProfile.getDescription());
        m_objAuthorisationProfileForm.setMinNumberOfAuthorisersReq(obj_authorisationProfile.getMinNumberOfAuthorisersReq());

        Set set_authoriserCertificate = obj_authorisationProfile.getAuthoriserCertificates();
        X509Certificate obj_x509Certificate = null;
        String str_certificates[] = new String[set_authoriserCertificate.size()];

        int i = 0;
        for (Iterator i_authCertificate = set_authoriserCertificate.iterator(); i_authCertificate.hasNext(); i++) {
            AuthoriserCertificate obj_authoriserCertificate = (AuthoriserCertificate) i_authCertificate.next();
            obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_authoriserCertificate.getCertificate()));

            // As in load, these end up with the dates of the last certificate iterated.
            m_objAuthorisationProfileForm.setValidFrom(obj_x509Certificate.getNotBefore().toString());
            m_objAuthorisationProfileForm.setValidTo(obj_x509Certificate.getNotAfter().toString());
            str_certificates[i] = obj_authoriserCertificate.getCertificate();
        }

        m_objAuthorisationProfileForm.setAuthoriserCertificates(str_certificates);
        // Built from the freshly reloaded record, so the before-state matches the database at
        // delete time.
        m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objAuthorisationProfileForm, null);
        int result = processUpdate("ADSS.Module.GLOBAL_SETTINGS",
                "ADSS.SubModule.GLOBAL_SETTINGS.AUTH_PROFILES",
                "delete".toUpperCase(),
                m_objAuthorisationProfileForm,
                (String) obj_session.getAttribute("user"),
                new Date(), m_strBeforeStateXML, this.request);
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session,
                    "PENDING_MESSAGE",
                    "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false),
                    "ALERT_MESSAGE",
                    "manage.delete.success");
        }
        else if(result == OPERATION_FAILED){
            ASC_WebUtil.setActionMessage(request.getSession(false), 
                    "ERROR_MESSAGE", "24005");
        }               

        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        }
        return "moveToList";
    }

    /**
     * Blanks the status, id and name search fields so the search page opens empty; no database
     * access.
     */
    public String initSearch() throws Exception 
    {
        // Clear Search Fields
        m_objAuthorisationProfileForm.setStatus("");
        m_objAuthorisationProfileForm.setProfileId("");
        m_objAuthorisationProfileForm.setProfileName("");
        return "initSearch";
    }

    /**
     * Same flow as list, except that the sortColumn and sortOrder request parameters are not
     * copied onto the form here, so sorting comes from what the form already holds.
     */
    public String search() throws Exception 
    {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");

        try 
        {
            HttpSession obj_session = request.getSession(false);
            boolean b_flag = getAuthProfiles(obj_DAO, obj_session);
            List ids = new ArrayList();
            List lst_expiredCerts = null;
            String str_alertMessage = null;
            if (b_flag) {
                if (m_listAuthProfiles != null) {
                    for (Object ap : m_listAuthProfiles) {
                        ids.add(((AuthorisationProfile) ap).getId());
                    }
                }
            } else {
                // As in list, the warning key is chosen only when no getAlerts filter narrowed the
                // grid.
                lst_expiredCerts = ASC_CommonUtil.getExpiredCertificates(
                        m_listAuthProfiles,
                        "ADSS.SubModule.GLOBAL_SETTINGS.AUTH_PROFILES");
                m_listAuthProfiles = getTotalAuthProfileGoingToExpire(m_listAuthProfiles);
                if (lst_expiredCerts != null && !lst_expiredCerts.isEmpty() && m_listAuthProfiles != null
                        && !m_listAuthProfiles.isEmpty()) {
                    str_alertMessage = "adss.console.ap.certificate.expired.tobeexpired";
                } else if (m_listAuthProfiles != null && !m_listAuthProfiles.isEmpty()) {
                    str_alertMessage = "adss.console.ap.certificate.tobeexpired";
                } else if (lst_expiredCerts != null && !lst_expiredCerts.isEmpty()) {
                    str_alertMessage = "adss.console.ap.certificate.expired";
                }
            }

            if (str_alertMessage != null && !str_alertMessage.isEmpty()) {
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", str_alertMessage);
            }
            doSearch(obj_DAO, obj_session, b_flag, ids);
        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        }
        return "list";
    }

    /**
     * Adds an uploaded certificate file to the session certUrl map. The file named by the form is
     * read and parsed, and ASC_TrustManager must build its trust; a read or parse failure gives
     * error 24007 and an untrusted certificate 24006. Afterwards every certificate in the map is
     * checked against the current time and marked Valid; the first expired one is removed with
     * 24008, a not-yet-valid one with 24009. Every path returns addCertificate, with the form's
     * method set from methodValue.
     */
    public String addCertificate() throws Exception {
        m_objLogManager.logDebug("Adding Certificate");
        m_objAuthorisationProfileForm.setMethod(request.getParameter("methodValue"));
        LinkedHashMap hm_authCertificate = (LinkedHashMap) request.getSession(false).getAttribute("certUrl");
        // A one-element array because ASC_TrustManager takes an X509Certificate array; only the
        // uploaded certificate is given.
        X509Certificate[] obj_certificate = new X509Certificate[1];
        try {
            obj_certificate[0] = new X509Certificate(
                    ASC_Util.readFile(m_objAuthorisationProfileForm
                            .getAuthoriserCertificate()));
            
            ASC_TrustManager obj_trustManager = new ASC_TrustManager(obj_certificate, "UPTO_ROOT_CA");
            obj_trustManager.setLogManager(m_objLogManager);

            boolean isTrusted = obj_trustManager.buildTrust();
            
            if (!isTrusted) {
                ASC_WebUtil.setActionMessage(request.getSession(false),
                        "ERROR_MESSAGE", "24006");
                
                return "addCertificate";
            }
        } catch (Exception ex) {
            m_objLogManager.logDebug("Invalid Certificate File");
            m_objLogManager.logException("Exception occurred : ", ex);

            ASC_WebUtil.setActionMessage(request.getSession(false),
                    "ERROR_MESSAGE", "24007");
            
            return "addCertificate";
        }

        // Stored with an empty status first; the loop below overwrites it with Valid. A
        // certificate equal under equals to one already present replaces that entry's value
        // instead of adding a second entry.
        hm_authCertificate.put(obj_certificate[0], "");
        Set keySet = hm_authCertificate.keySet();
        Iterator iterator = keySet.iterator();
        X509Certificate[] obj_x509Certificate = new X509Certificate[hm_authCertificate.size()];
        int i = 0;
        // Re-checks every certificate, not only the new one, so one added earlier that has since
        // expired is caught. Putting a value for an existing key does not change the map's
        // structure, so the iterator stays usable; removal happens only right before returning.
        while (iterator.hasNext()) {
            obj_x509Certificate[i] = (X509Certificate) iterator.next();
            try {
                obj_x509Certificate[i].checkValidity();
                hm_authCertificate.put(obj_x509Certificate[i], "Valid");
                i++;
            } catch (CertificateExpiredException ex1) {
                // The map is the object held in the session, so this removal takes effect without
                // re-setting the attribute. Certificates already checked keep Valid; those after
                // it keep their earlier status.
                hm_authCertificate.remove(obj_x509Certificate[i]);
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24008");
                return "addCertificate";
            } catch (CertificateNotYetValidException ex1) {
                hm_authCertificate.remove(obj_x509Certificate[i]);
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24009");
                return "addCertificate";
            }
        }
        request.getSession(false).setAttribute("certUrl", hm_authCertificate);
        return "addCertificate";
    }

    /**
     * Removes from certUrl the certificate whose Base64 encoding the form carries as rdID; the
     * decoded bytes are parsed into a new X509Certificate and the key equal to it is removed.
     * Nothing changes when no key matches, and the map is put back under certUrl.
     */
    public String removeCertificate() throws Exception {
        m_objLogManager.logDebug("Removing Certificate");
        m_objAuthorisationProfileForm.setMethod(request.getParameter("methodValue"));
        LinkedHashMap hm_authCertificate = (LinkedHashMap) request.getSession(false).getAttribute("certUrl");
        hm_authCertificate.remove(new X509Certificate(ASC_Util.decode(m_objAuthorisationProfileForm.getRdID())));
        request.getSession(false).setAttribute("certUrl", hm_authCertificate);
        return "addCertificate";
    }

    /**
     * Builds the next profile id from the highest existing one: the digits after the last colon
     * are parsed, incremented and zero-padded to at least three digits under the fixed prefix.
     * Example: ...:009 becomes ...:010, ...:099 becomes ...:100 and ...:999 becomes ...:1000. An
     * empty list or a null first entry gives ...:001; a suffix that is not a number makes parseInt
     * throw.
     */
    private static String getAuthorisationProfileMaxID(List a_listProfileID) {
        String str_oldData = null;
        String str_newData = null;
        if (a_listProfileID != null && a_listProfileID.size() > 0 && a_listProfileID.get(0) != null) {
            str_oldData = a_listProfileID.get(0).toString();
            str_newData = str_oldData.substring(str_oldData.lastIndexOf(":") + 1, str_oldData.length());

            int i_newData = Integer.parseInt(str_newData);
            if (++i_newData <= 9) {
                str_newData = "adss:authorisation:profile:00" + i_newData;
            } else if (i_newData <= 99) {
                str_newData = "adss:authorisation:profile:0" + i_newData;
            } else {
                str_newData = "adss:authorisation:profile:" + i_newData;
            }
        } else {
            str_newData = "adss:authorisation:profile:001";
        }
        return str_newData;
    }

    /**
     * Returns the active profiles with a certificate that is valid now but not on the date
     * ALERT_CERTIFICATE_VALIDITY_THRESHOLD days ahead, read from the console advanced settings; a
     * missing or non-numeric threshold throws. Example: with a threshold of 30, a certificate
     * ending in 10 days matches, one ending in 40 does not, and one already expired is skipped by
     * the outer catch. A profile is added once per matching certificate, so it can appear more
     * than once.
     */
    private List getTotalAuthProfileGoingToExpire(List a_listAuthProfile) throws Exception {
        Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
        Calendar obj_calendar = Calendar.getInstance();
        obj_calendar.setTime(new Date());
        obj_calendar.add(Calendar.DATE, Integer.valueOf(obj_consoleProps.getProperty("ALERT_CERTIFICATE_VALIDITY_THRESHOLD")));
        List list_expiredCertAP = new ArrayList();
        Iterator it = a_listAuthProfile.iterator();
        while (it.hasNext()) {
            AuthorisationProfile obj_authorisationProfile = (AuthorisationProfile) it.next();
            // The status comparison is exact and case-sensitive; profiles in any other status are
            // never checked.
            if (obj_authorisationProfile.getStatus().equals("ACTIVE")) {
                Set set_authoriserCertificate = obj_authorisationProfile.getAuthoriserCertificates();

                for (Iterator i_authCertificate = set_authoriserCertificate.iterator(); i_authCertificate.hasNext();) {
                    AuthoriserCertificate obj_authoriserCertificate = (AuthoriserCertificate) i_authCertificate.next();
                    X509Certificate obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_authoriserCertificate.getCertificate()));
                    try {
                        obj_x509Certificate.checkValidity();
                        try {
                            // A certificate valid now has notBefore in the past, so a failure at
                            // the later date can only mean it ends before the threshold.
                            obj_x509Certificate.checkValidity(obj_calendar.getTime());
                        } catch (Exception exp) {
                            list_expiredCertAP.add(obj_authorisationProfile);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return list_expiredCertAP;
    }

    /**
     * Joins profile ids, each in single quotes, separated by commas with none trailing; for
     * example ids a and b give 'a','b'. An empty list gives an empty string and a null list gives
     * null.
     */
    private String getApIds(List a_listAP) {
        String str_taIds = "";
        if (a_listAP != null) {
            for (int i = 0; i < a_listAP.size(); i++) {
                AuthorisationProfile obj_authorisationProfile = (AuthorisationProfile) a_listAP.get(i);
                if ((i + 1) >= a_listAP.size()) {
                    str_taIds = str_taIds + "'" + obj_authorisationProfile.getId() + "'";
                } else {
                    str_taIds = str_taIds + "'" + obj_authorisationProfile.getId() + "'" + ",";
                }
            }
            return str_taIds;
        }
        return null;
    }

    /**
     * Returns the active profiles that hold a certificate outside its validity period at this
     * moment, whether expired or not yet valid; a profile appears once per such certificate. Only
     * the validity check is inside the try, so a certificate that cannot be decoded or parsed
     * makes the method throw.
     */
    private List getTotalAuthProfiles(List a_listAP) throws Exception {
        List list_expiredCertAP = new ArrayList();
        Iterator it = a_listAP.iterator();
        while (it.hasNext()) {
            AuthorisationProfile obj_authorisationProfile = (AuthorisationProfile) it.next();
            if (obj_authorisationProfile.getStatus().equals("ACTIVE")) {
                Set set_authoriserCertificate = obj_authorisationProfile.getAuthoriserCertificates();

                for (Iterator i_authCertificate = set_authoriserCertificate.iterator(); i_authCertificate.hasNext();) {
                    AuthoriserCertificate obj_authoriserCertificate = (AuthoriserCertificate) i_authCertificate.next();
                    X509Certificate obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_authoriserCertificate.getCertificate()));
                    try {
                        obj_x509Certificate.checkValidity();
                    } catch (Exception exp) {
                        list_expiredCertAP.add(obj_authorisationProfile);
                    }
                }
            }
        }
        return list_expiredCertAP;
    }
    
    /**
     * Shows one certificate from the session certUrl map, chosen by its zero-based position
     * certIndex in the map's insertion order, through an ASC_CertificateViewerForm stored as
     * certInfo. A missing or non-numeric certIndex throws before the try; errors inside it are
     * logged and the same view is still returned.
     */
    public String viewCertificate() throws Exception 
    {
        int i_certIndex = Integer.parseInt(request.getParameter("certIndex"));
        m_objLogManager.logDebug("Selected certificate index : " + i_certIndex);
        HttpSession m_sessionViewCertificate = request.getSession(false);
        // Cleared first so an index past the end, or a failure, leaves no certificate from an
        // earlier view on display.
        m_sessionViewCertificate.removeAttribute("certInfo");
        ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
        try {
            LinkedHashMap ht_certs = (LinkedHashMap) m_sessionViewCertificate
                    .getAttribute("certUrl");
            if (ht_certs != null) {
                Set keySet = ht_certs.keySet();
                Iterator iterator = keySet.iterator();
                int enum_index = 0;
                X509Certificate obj_cert = null;
                // Skips certIndex keys and takes the next one; for example certIndex 2 skips two
                // keys and takes the third. A negative index never matches, so obj_cert stays
                // null.
                for (; iterator.hasNext();) {
                    if (enum_index == i_certIndex) {
                        obj_cert = (X509Certificate) iterator.next();
                        break;
                    }
                    iterator.next();
                    // Increment the enum index
                    enum_index++;
                }

                if (obj_cert != null) {
                    viewer.loadCertificate(ASC_Util.encode(obj_cert
                            .getEncoded()));
                    m_sessionViewCertificate.setAttribute("certInfo", viewer);
                }
                return "view_certificate";
            }
        } catch (Exception ex) {
            m_objLogManager.logException(
                    "Unable to View Certificate", ex);
        }
        return "view_certificate";
    }

}
