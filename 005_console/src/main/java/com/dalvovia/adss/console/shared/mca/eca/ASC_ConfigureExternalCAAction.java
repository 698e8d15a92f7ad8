/*
 * Handles the console actions that list, add, edit, delete and connection-test external CA
 * entries. Each public String method is an action entry point whose return value is a result name,
 * and all of them read and change the single bound form m_configureExternalCAForm. State passes
 * between requests through HttpSession attributes. list publishes "externalCA". initInsert and
 * initUpdate publish lookup maps and the "value" mode marker that insert reads back. getProfiles
 * stores profile data that insert, update and viewProfile read later. Writes go through the
 * inherited processUpdate together with a before-state XML built with loadExternalCA. validate
 * runs before the action and picks the result that actionErrorOccurred returns.
 */
package com.dalvovia.adss.console.shared.mca.eca;

import com.dalvovia.adss.common.cert.ca.ASC_DigiCertCA;
import com.dalvovia.adss.common.cert.ca.digicert.profiles.ASC_GetAllProfilesResponse;
import com.dalvovia.adss.common.cert.ca.digicert.profiles.vo.ASC_Profile;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CountryLabelValueBean;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.certification.cp.ASC_ManageCertificationProfilesAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CertificateProfileAttribute;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_EvaluationCountManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

/**
 *
 * This class is used to Load, Insert, Update and Delete External CA entries
 * against each external CA. The listing page is sorted.
 */
public class ASC_ConfigureExternalCAAction extends ASC_CommonAction implements ValidationErrorAware {

    /**
     * Static logger shared by every instance; because it is built with
     * ASC_ManageCertificationProfilesAction.class, its entries carry that class name rather than
     * this one.
     */
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageCertificationProfilesAction.class);
    /**
     * Model object that request parameters bind into through getModel; every action method reads
     * it, and several overwrite its fields before saving or displaying.
     */
    private ASC_ConfigureExternalCAForm m_configureExternalCAForm;
    /**
     * Result name returned when validation fails; it starts as "input" and validate switches it to
     * "initInsert" or "initUpdate" so that a failed insert or update returns to its own form.
     */
    private String m_errorResult = "input";

    /**
     * Creating the form here means getModel has an object to bind into before any action method
     * runs.
     */
    public ASC_ConfigureExternalCAAction() {
        m_configureExternalCAForm = new ASC_ConfigureExternalCAForm();
    }

    @Override
    public ASC_ConfigureExternalCAForm getModel() {
        return m_configureExternalCAForm;
    }

    @Override
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }
    String str_information = null;
    String str_exception = null;
    int intFetchRecSize;
    String str_pagingQry = "";
    String str_CriteriaQry = "";

    //use to list all external CAs
    public String list() throws Exception {
        // The DAO is opened for the MANAGE_CAS console module and is cleared and closed under the
        // same module name in the finally block.
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        // getSession(false) does not create a session, so these actions depend on one already
        // existing from login.
        HttpSession obj_session = request.getSession(false);

        try {
            // A sort choice is taken from the request parameter first and from a request attribute
            // second; if neither is present, the form keeps the sort it already had.
            if (request.getParameter("sortColumn") != null) {
                m_configureExternalCAForm.setSortedColumn(request.getParameter("sortColumn"));
            } else if (request.getAttribute("sortColumn") != null) {
                m_configureExternalCAForm.setSortedColumn((String) request.getAttribute("sortColumn"));
            }

            if (request.getParameter("sortOrder") != null) {
                m_configureExternalCAForm.setSortedOrder(request.getParameter("sortOrder"));
            } else if (request.getAttribute("sortOrder") != null) {
                m_configureExternalCAForm.setSortedOrder((String) request.getAttribute("sortOrder"));
            }
            List<ExternalAuthorityAddress> lst_externalCAs = obj_consoleDAO.loadExternalCAs(m_configureExternalCAForm.getSortedColumn(), m_configureExternalCAForm.getSortedOrder());

            // Licence filtering, step one: SPOC entries are dropped unless the EPASSPORT_DVCA
            // sub-module is enabled.
            lst_externalCAs.removeIf(ca -> ca.getType().equals("SPOC") && !ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_DVCA"));
            // Step two: when DVCA is enabled and X509_CERTIFICATES is not, every non-SPOC entry is
            // dropped. Example: DVCA on and X509 off keeps only SPOC rows; DVCA off keeps every
            // row except SPOC; both on keeps all rows.
            lst_externalCAs.removeIf(ca -> !ca.getType().equals("SPOC") && ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_DVCA") && !ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "X509_CERTIFICATES"));


            // The inherited HMAC check runs over the filtered rows before their hmac values are
            // copied into the display objects below.
            verifyHmacForGrid(lst_externalCAs);

            // Only id, address, hmac and type are copied, into new objects that the DAO did not
            // return, and only these copies go into the session.
            List lst_externalCAsDetailed = new ArrayList();
            Iterator iter;
            for (iter = lst_externalCAs.iterator(); iter.hasNext();) {
                ExternalAuthorityAddress externalAuthorityAddress = (ExternalAuthorityAddress) iter.next();
                ExternalAuthorityAddress obj_newExternCAObject = new ExternalAuthorityAddress();
                obj_newExternCAObject.setId(externalAuthorityAddress.getId());
                obj_newExternCAObject.setAddress(externalAuthorityAddress.getAddress());
                obj_newExternCAObject.setHmac(externalAuthorityAddress.getHmac());
                obj_newExternCAObject.setType(externalAuthorityAddress.getType());
                lst_externalCAsDetailed.add(obj_newExternCAObject);
            }

            // With no rows, the attribute is removed instead of being set to an empty list, so the
            // page sees the attribute as missing.
            if (lst_externalCAsDetailed.size() > 0) {

                obj_session.removeAttribute("externalCA");
                m_objLogManager.logDebug("total configured external CAs : " + lst_externalCAsDetailed.size());
                obj_session.setAttribute("externalCA", lst_externalCAsDetailed);

            } else {
                obj_session.removeAttribute("externalCA");
            }
        } catch (Exception ex) {
            // A load failure is only logged, and the action still returns "list", so the page
            // shows whatever "externalCA" the session already held.
            m_objLogManager.logException("Unable to load external CAs", ex);
            return "list";
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        }

        return "list";
    }

    public String initInsert() throws Exception {
        HttpSession obj_session = request.getSession(false);
        // When the module licence has expired, adding is blocked and the user is sent back to the
        // list. Message 30010 is used when the evaluation count has reached a positive module
        // count; otherwise 30008 is used. Example: count 5 with 5 evaluations gives 30010, 3
        // evaluations gives 30008, and count 0 gives 30008.
        if (ASC_LicensingManager.isModuleExpired("MANAGE_CAS")) {
            int i_moduleCount = ASC_LicensingManager.getModuleCount("MANAGE_CAS");
            if (i_moduleCount > 0) {
                if (i_moduleCount <= ASC_EvaluationCountManager.getEvaluationCount("MANAGE_CAS")) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30010");
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30008");
                }
            } else {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30008");
            }
            return "list";
        }
        // The form is cleared first, then given the defaults for a new entry: type ADSSCA and
        // validity 1.
        m_configureExternalCAForm.reset();
        m_configureExternalCAForm.setCaType("ADSSCA");
        m_configureExternalCAForm.setValidityPeriod("1");
        // Each helper replaces its own session lookup attribute, so the add page sees fresh
        // certificate, trusted CA, type and country choices.
        sslClientCertificateList(obj_session);
        requestSigningCertificate(obj_session);
        getTrustedCA(obj_session);
        getCaTypes(obj_session);
        List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
        if (obj_session.getAttribute("list_countries") != null) {
            obj_session.removeAttribute("list_countries");
        }
        obj_session.setAttribute("list_countries", list_countries);

        // Profiles left over from an earlier edit are removed, because insert reads
        // "digiCertProfiles" to resolve the chosen profile name.
        obj_session.removeAttribute("digiCertProfiles");
        // Marks the form mode as add; insert reads this back to restore the form's method when it
        // rejects a duplicate alias.
        obj_session.setAttribute("value", "initInsert");
        return "initInsert";
    }

    /**
     * Builds the code-to-label map of CA types shown on the form and stores it as "caTypes". It is
     * a HashMap, so display order is not fixed.
     */
    private void getCaTypes(HttpSession a_objSession) throws Exception {
        Map<String, String> lst_caTypes = new HashMap<String, String>();
        lst_caTypes.put("ADSSCA", "ADSS CA Server");
        lst_caTypes.put("MicrosoftCA", "Microsoft CA");
        lst_caTypes.put("SymantecMPKICA", "Symantec MPKI");
        lst_caTypes.put("EPKICA", "GlobalSign EPKI");
        lst_caTypes.put("HVCICA", "GlobalSign HVCI");
        lst_caTypes.put("EJBCA", "EJBCA");
        lst_caTypes.put("QuoVadisCA", "QuoVadis CA");
        lst_caTypes.put("EntrustCA", "Entrust CA");
        lst_caTypes.put("OfflineCA", "Offline External CA");
        lst_caTypes.put("DigiCertCA", "DigiCert PKI");

        //If only ePasport module is enabled, display SPOC CA only
        if (ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_DVCA") && !ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "X509_CERTIFICATES")) {
            // Example: DVCA on and X509 off replaces the whole map with SPOC only; both on adds
            // SPOC to the full set; DVCA off never offers SPOC.
            lst_caTypes = new HashMap<String, String>();
            lst_caTypes.put("SPOC", "SPOC Server");
        } //If both X509 certificates and epassport module are enabled, display all the CA entities including SPOC CA
        else if (ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_DVCA") && ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "X509_CERTIFICATES")) {
            lst_caTypes.put("SPOC", "SPOC Server");
        }
        a_objSession.removeAttribute("caTypes");
        a_objSession.setAttribute("caTypes", lst_caTypes);
    }

    /**
     * Publishes the ids of trusted authorities as an id-to-id map under "caTrustedAuthorities".
     * When there are none, the map stays null, and the servlet rule for a null value makes
     * setAttribute behave like removeAttribute.
     */
    private void getTrustedCA(HttpSession a_objSession) throws Exception {
        List listTrustedAuthorities;
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        try {
            listTrustedAuthorities = obj_consoleDAO.getTrustedAuthorities();
            Map<String, String> list_tempTrustedAuthorities = null;
            if (listTrustedAuthorities != null && !listTrustedAuthorities.isEmpty()) {
                list_tempTrustedAuthorities = new HashMap();
                for (Iterator it = listTrustedAuthorities.iterator(); it.hasNext();) {
                    Object obj = it.next();
                    TrustedAuthority objTrustedAuthority = (TrustedAuthority) obj;
                    list_tempTrustedAuthorities.put(objTrustedAuthority.getId(), objTrustedAuthority.getId());
                }
                // The DAO's list is emptied once its ids are copied, since only the map is kept.
                listTrustedAuthorities.clear();
                listTrustedAuthorities = null;
            }
            a_objSession.removeAttribute("caTrustedAuthorities");
            a_objSession.setAttribute("caTrustedAuthorities", list_tempTrustedAuthorities);
        } catch (Exception ex) {
            // The error is logged and rethrown. initInsert does not catch it, so it fails;
            // initUpdate catches it and still renders.
            m_objLogManager.logException("", ex);
            throw ex;
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
    }

    /**
     * Fetches the profile list from the API-key CA at the form's address. It stores an id-to-name
     * map as "digiCertProfiles" and the raw profile array as "digiCertProfilesObjects", and both
     * stay in the session for later requests.
     */
    public String getProfiles() throws Exception {

        List<Map<String, String>> result = new ArrayList();
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        m_objLogManager.logInfo("Sending Get Profiles request to CA Address: " + m_configureExternalCAForm.getCaAddress());

        // True only when this runs as its own action with method "getProfiles"; when initUpdate
        // calls it internally, no success message is shown.
        boolean bool_fetchRequested = "getProfiles".equalsIgnoreCase(m_configureExternalCAForm.getMethod());
        try {
            // The page mode is chosen by whether the alias is already stored: an unknown alias
            // returns to the add form, a known one to the edit form.
            ExternalAuthorityAddress obj_externalCA = obj_consoleDAO.loadExternalCA(m_configureExternalCAForm.getCaAlias());
            if (obj_externalCA == null) {
                m_configureExternalCAForm.setMethod("initInsert");
            } else {
                m_configureExternalCAForm.setMethod("initUpdate");
            }

            Map<String, String> map_profiles = new HashMap();
            // Both profile attributes are removed before the call, so a failed fetch leaves no
            // stale profiles behind.
            obj_session.removeAttribute("digiCertProfiles");
            obj_session.removeAttribute("digiCertProfilesObjects");
            String apiKey = m_configureExternalCAForm.getApiKey();
            try {
                // The key in the form may be in its stored form, as loaded by loadExternalCA, or
                // as typed. Decoding and HouseKeeper.recordNext are tried, and any exception falls
                // back to using the form value unchanged.
                apiKey = new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(m_configureExternalCAForm.getApiKey())));
            } catch (Exception ex) {
                apiKey = m_configureExternalCAForm.getApiKey();
            }

            ASC_GetAllProfilesResponse obj_response = (ASC_GetAllProfilesResponse) ASC_DigiCertCA.getProfiles(apiKey, m_configureExternalCAForm.getCaAddress(), null);
            // Only HTTP 200 counts as success; any other status gives message 30042 and logs the
            // status code.
            if (obj_response.getHttpStatus() == 200) {
                ASC_Profile[] profiles = obj_response.getProfiles();
                // A null or empty profile array adds no entries, but the empty map and the array
                // itself are still stored below.
                if (profiles != null && profiles.length != 0) {
                    for (ASC_Profile prof : profiles) {
                        Map<String, String> map = new HashMap();
                        map.put("profileName", prof.getName());
                        map.put("profileId", prof.getId());
                        result.add(map);
                        map_profiles.put(prof.getId(), prof.getName());
                    }
                }
                obj_session.setAttribute("digiCertProfiles", map_profiles);
                obj_session.setAttribute("digiCertProfilesObjects", profiles);
                if (bool_fetchRequested) {
                    ASC_WebUtil.setActionMessage(obj_session, "SUCCESS_MESSAGE", "adss.console.mca.externalca.digicertProfile.success");
                }
                m_objLogManager.logInfo("Get Profile request completed successfully.");
            } else {
                ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "30042");
                m_objLogManager.logError("Get Profile request failed. Error Code: " + obj_response.getHttpStatus() + " Invalid credential");
            }
        } catch (Exception exception) {
            // Any exception, including one from the remote call, sets message 30042 and still
            // returns the same result, so the page redisplays.
            ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "30042");
            m_objLogManager.logException(exception.getMessage(), exception);
            return "getProfiles";
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        }
        return "getProfiles";
    }

    /**
     * Shows the profile chosen in the form using the array stored by getProfiles. The request pane
     * holds a JSON object with only the id, and the response pane holds the whole profile,
     * pretty-printed.
     */
    public String viewProfile() {

        HttpSession obj_session = request.getSession(false);
        ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
        ASC_Profile[] profiles = (ASC_Profile[]) obj_session.getAttribute("digiCertProfilesObjects");
        for (int i = 0; i < profiles.length; i++) {
            if (profiles[i].getId().equals(m_configureExternalCAForm.getDigicertProfile())) {
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse("{'id':'" + profiles[i].getId() + "'}").getAsJsonObject();
                // HTML escaping is turned off so characters such as < and & appear literally in
                // the viewer. If no id matches, both panes stay empty.
                obj_requestResponseViewerActionForm.setRequest(new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(json));
                obj_requestResponseViewerActionForm.setResponse(new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(profiles[i]));
                break;
            }
        }
        // The shared request/response viewer page reads these two session attributes.
        obj_session.setAttribute("contenttype", "application/json;charset=utf-8");
        obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
        return "view_request_response";
    }

    /**
     * Collects the certificate ids of every service key whose purpose is
     * SSL_CLIENT_AUTHENTICATION. The map is null when no such key exists and empty when keys exist
     * but have no certificates; duplicate ids collapse into one entry.
     */
    public void sslClientCertificateList(HttpSession a_objSession) throws Exception {
        List listServiceKeys;
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");

        try {
            listServiceKeys = obj_consoleDAO.getServiceKeys("from ServiceKey where CertificatePurpose='SSL_CLIENT_AUTHENTICATION' ");
            Map<String, String> listTempServiceKeys = null;
            if (listServiceKeys != null && !listServiceKeys.isEmpty()) {
                listTempServiceKeys = new HashMap();
                for (Iterator it = listServiceKeys.iterator(); it.hasNext();) {
                    Object obj = it.next();
                    ServiceKey objServiceKey = (ServiceKey) obj;
                    // Each key's certificates are looked up separately, so there is one DAO query
                    // per matching key.
                    ArrayList<ServiceCertificate> obj_x509Certificates = obj_consoleDAO.getServiceCerts(objServiceKey.getId());
                    for (ServiceCertificate obj_cert : obj_x509Certificates) {
                        listTempServiceKeys.put(obj_cert.getId(), obj_cert.getId());
                    }

                }

            }
            a_objSession.removeAttribute("sslClientCertificates");
            a_objSession.setAttribute("sslClientCertificates", listTempServiceKeys);
        } catch (Exception ex) {
            m_objLogManager.logException("", ex);
            throw ex;
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
    }

    /**
     * Does the same as sslClientCertificateList for keys with purpose DOCUMENT_SIGNING, publishing
     * the result under "requestSigningCertificates".
     */
    public void requestSigningCertificate(HttpSession a_objSession) throws Exception {
        List listServiceKeys;
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        try {
            listServiceKeys = obj_consoleDAO.getServiceKeys("from ServiceKey where CertificatePurpose='DOCUMENT_SIGNING' ");
            Map<String, String> listTempServiceKeys = null;
            if (listServiceKeys != null && !listServiceKeys.isEmpty()) {
                listTempServiceKeys = new HashMap();
                for (Iterator it = listServiceKeys.iterator(); it.hasNext();) {
                    Object obj = it.next();
                    ServiceKey objServiceKey = (ServiceKey) obj;
                    ArrayList<ServiceCertificate> obj_x509Certificates = obj_consoleDAO.getServiceCerts(objServiceKey.getId());
                    for (ServiceCertificate obj_cert : obj_x509Certificates) {
                        listTempServiceKeys.put(obj_cert.getId(), obj_cert.getId());
                    }

                }

            }
            a_objSession.removeAttribute("requestSigningCertificates");
            a_objSession.setAttribute("requestSigningCertificates", listTempServiceKeys);
        } catch (Exception ex) {
            m_objLogManager.logException("", ex);
            throw ex;
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }

    }

    /**
     * Prepares the form for saving and returns either "good" or an error code that insert and
     * update compare against. The steps run in a fixed order: validity, password, client secret,
     * API key, operation type. An error return skips every later step and leaves those fields as
     * submitted.
     */
    private String resetExternalCAFields(ASC_ConsoleDAO a_objConsoleDAO) throws Exception {
        //ValidityPeriod field is only kept for CA types that use it
        if (!m_configureExternalCAForm.getCaType().equals("ADSSCA") && !m_configureExternalCAForm.getCaType().equals("EPKICA") && !m_configureExternalCAForm.getCaType().equals("HVCICA") && !m_configureExternalCAForm.getCaType().equals("EJBCA") && !m_configureExternalCAForm.getCaType().equals("DigiCertCA")) {
            m_configureExternalCAForm.setValidityPeriod("");
        }
        //Password field is only kept for CA types that use it
        if (!m_configureExternalCAForm.getCaType().equals("MicrosoftCA") && !m_configureExternalCAForm.getCaType().equals("EPKICA") && !m_configureExternalCAForm.getCaType().equals("EJBCA") && !m_configureExternalCAForm.getCaType().equals("DigiCertCA")) {
            // The password is kept only for MicrosoftCA, EPKICA, EJBCA and DigiCertCA; every other
            // type saves it empty.
            m_configureExternalCAForm.setPassword("");
        } 
        else if(m_configureExternalCAForm.getPassword()!=null && !m_configureExternalCAForm.getPassword().isEmpty()){

            // The stored house record for this alias is put through the same record-and-encode
            // steps that loadExternalCA applies. A submitted value equal to that result is the
            // unchanged loaded value and is kept as it is.
            String str_caPassword = HouseKeeper.getHouseRecord("EXTERNAL_CA_PASSWORD_"+m_configureExternalCAForm.getCaAlias(),"SECURE_INFO");
            
            if(ASC_Util.isNullOrEmpty(str_caPassword) || !(m_configureExternalCAForm.getPassword().equals(ASC_Util.encodeToString(HouseKeeper.record(str_caPassword.getBytes()))))) {   
                
                // Any other value is taken as newly typed text. It must be at most 30 characters
                // before it is recorded and encoded. Example: a 31-character password returns
                // "password_invalid_length".
                if (m_configureExternalCAForm.getPassword().length() > 30) {
                    return "password_invalid_length";
                }
                m_configureExternalCAForm.setPassword(ASC_Util.encodeToString(HouseKeeper.record(m_configureExternalCAForm.getPassword().getBytes())));
                
            }

        }


        // The client secret follows the same unchanged-or-new rule, only for HVCICA, with a
        // 50-character limit. It is compared against the same house record key that the password
        // uses.
        if (m_configureExternalCAForm.getCaType().equalsIgnoreCase("HVCICA")
                && m_configureExternalCAForm.getClientSecret() != null && !m_configureExternalCAForm.getClientSecret().isEmpty()) {

            String str_caClientSecret = HouseKeeper.getHouseRecord("EXTERNAL_CA_PASSWORD_"+m_configureExternalCAForm.getCaAlias(),"SECURE_INFO");
            if(ASC_Util.isNullOrEmpty(str_caClientSecret) || !(m_configureExternalCAForm.getClientSecret().equals(ASC_Util.encodeToString(HouseKeeper.record(str_caClientSecret.getBytes()))))) {   

                if (m_configureExternalCAForm.getClientSecret().length() > 50) {
                    return "client_secret_invalid_length";
                }
                m_configureExternalCAForm.setClientSecret(ASC_Util.encodeToString(HouseKeeper.record(m_configureExternalCAForm.getClientSecret().getBytes())));
            }

        }

        if (m_configureExternalCAForm.getCaType().equalsIgnoreCase("DigiCertCA")
                    && m_configureExternalCAForm.getApiKey() != null && !m_configureExternalCAForm.getApiKey().isEmpty()) {
                // The API key is compared with the stored DIGICERT_PKI_API_KEY setting, which
                // loadExternalCA copies into the form as stored. An equal value is left alone; for
                // an alias with nothing stored, or a different value, the key is recorded and
                // encoded. No length limit applies.
                ExternalAuthorityAddress obj_externalCA = a_objConsoleDAO.loadExternalCA(m_configureExternalCAForm.getCaAlias());
               String str_caAPIKey = null;
                if(obj_externalCA != null)
                {
                    Properties obj_externalCASettings = a_objConsoleDAO.getExternalAuthoritiesSettings(obj_externalCA.getId());
                    str_caAPIKey =  obj_externalCASettings.getProperty("DIGICERT_PKI_API_KEY");
                }
                if(ASC_Util.isNullOrEmpty(str_caAPIKey) || !(m_configureExternalCAForm.getApiKey().equals(str_caAPIKey))) 
                {
                    m_configureExternalCAForm.setApiKey(ASC_Util.encodeToString(HouseKeeper.record(m_configureExternalCAForm.getApiKey().getBytes())));
                }
        }

        //For EntrustCA same class variable is used for both Entrust admin operation type and entrust proxy address
        //For all CAs other than EntrustCA, operation type should be removed
        if (!m_configureExternalCAForm.getCaType().equals("EntrustCA")) {
            m_configureExternalCAForm.setOperationType("");
        }

        // Callers check only for the two error strings, so any other return value lets the save go
        // ahead.
        return "good";
    }

    public String insert() throws Exception {
        // The inherited token check runs before any database work, so a request without a valid
        // token changes nothing.
        if (!isValidToken()) {
            return "notAuthorized";
        }

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        HttpSession obj_session = request.getSession(false);
        obj_session = request.getSession(false);
        String str_method = (String) obj_session.getAttribute("value");
        try {
            // All stored aliases are compared without regard to case. Example: "CA1" is refused as
            // a duplicate of "ca1" with message 03010, and the form's method is restored from the
            // session marker.
            List list_eCAs = obj_consoleDAO.getAllRecords(ExternalAuthorityAddress.class);

            if (list_eCAs != null && list_eCAs.size() > 0) {
                for (Iterator it_CAs = list_eCAs.iterator(); it_CAs.hasNext();) {
                    ExternalAuthorityAddress obj_CA = (ExternalAuthorityAddress) it_CAs.next();
                    if (obj_CA.getId().equalsIgnoreCase(m_configureExternalCAForm.getCaAlias())) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03010");
                        m_configureExternalCAForm.setMethod(str_method);
                        return "initInsert";
                    }
                }
            }

            // Early returns inside this try still run the finally block, so the DAO is closed on
            // every path.
            String str_validationResult = resetExternalCAFields(obj_consoleDAO);

             if (str_validationResult.equalsIgnoreCase("password_invalid_length")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "adss.console.mca.externalca.password.length");
                return "initInsert";
            }
            else if (str_validationResult.equalsIgnoreCase("client_secret_invalid_length")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "adss.console.mca.externalca.clientSecret.length");
                return "initInsert";
            }
            
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            throw ex;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        }
        // The display name of the chosen profile comes from the map saved by getProfiles; an id
        // that is not in the map gives a null name.
        Map<String, String> map_profiles = (Map) obj_session.getAttribute("digiCertProfiles");
        if(map_profiles != null) m_configureExternalCAForm.setDigicertProfileName(map_profiles.get(m_configureExternalCAForm.getDigicertProfile()));
        // The inherited processUpdate records the INSERT and may leave it pending for a second
        // approver. The result decides which message is shown, and from this point the action
        // returns "insert" whatever the result.
        int result = processUpdate("ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.EXTERNAL_CAS", "INSERT", m_configureExternalCAForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "certification.service.success.update.deleted");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03011");
        }
        return "insert";
    }

    /**
     * Fills the given form from the stored entry and its settings, and returns false, changing
     * nothing, when the alias is unknown. initUpdate uses it for display, while update, delete and
     * the saved-connection test use it on a separate form as the stored state.
     */
    private boolean loadExternalCA(ASC_ConsoleDAO a_objConsoleDAO, ASC_ConfigureExternalCAForm a_configureExternalCAForm) {
        ExternalAuthorityAddress obj_externalCA = a_objConsoleDAO.loadExternalCA(a_configureExternalCAForm.getCaAlias());
        if (obj_externalCA != null) {
            a_configureExternalCAForm.setCaAlias(obj_externalCA.getId());
            a_configureExternalCAForm.setCaAddress(obj_externalCA.getAddress());
            //Copy the value of address field to proxy address for entrust ca since the same field is used to store proxy address in DB.
            if (obj_externalCA.getType().equalsIgnoreCase("EntrustCA")) {
                a_configureExternalCAForm.setEntrustProxyAddress(obj_externalCA.getAddress());
                a_configureExternalCAForm.setCaAddress("");
            }
            //ValidityPeriod field is only kept for CA types that use it
            if (!a_configureExternalCAForm.getCaType().equals("ADSSCA") && !a_configureExternalCAForm.getCaType().equals("EPKICA") && !a_configureExternalCAForm.getCaType().equals("HVCICA") && !a_configureExternalCAForm.getCaType().equals("EJBCA")) {
                a_configureExternalCAForm.setValidityPeriod("");
            }
            // Type and policy are copied from the entry; the settings that follow come from a
            // separate properties lookup.
            a_configureExternalCAForm.setCaType(obj_externalCA.getType());
            a_configureExternalCAForm.setPolicyId(obj_externalCA.getPolicyId());
            Properties obj_externalCASettings = a_objConsoleDAO.getExternalAuthoritiesSettings(obj_externalCA.getId());
            // With no settings stored, only alias, address, type and policy are filled, and
            // password, key and the other fields keep the values the form had.
            if (obj_externalCASettings.size() != 0) {

                // Each setting is copied only when present, so a missing key leaves the form's
                // current value in place.
                if (obj_externalCASettings.getProperty("USERNAME") != null) {
                    a_configureExternalCAForm.setUserName(obj_externalCASettings.getProperty("USERNAME"));
                }
               
                if (obj_externalCASettings.getProperty("CA_NAME") != null) {
                    a_configureExternalCAForm.setCaName(obj_externalCASettings.getProperty("CA_NAME"));
                }
                if (obj_externalCASettings.getProperty("END_ENTITY_PROFILE") != null) {
                    a_configureExternalCAForm.setEndEntityProfile(obj_externalCASettings.getProperty("END_ENTITY_PROFILE"));
                }
                // TLS client authentication is on only when the stored value is "TRUE" in any
                // case; a missing or other value turns it off.
                if (obj_externalCASettings.getProperty("USE_SSL_CLIENT_AUTHENTICATION") != null && obj_externalCASettings.getProperty("USE_SSL_CLIENT_AUTHENTICATION").equalsIgnoreCase("TRUE")) {
                    a_configureExternalCAForm.setUseTlsAuthenticationForSPOC(true);
                } else {
                    a_configureExternalCAForm.setUseTlsAuthenticationForSPOC(false);
                }
                if (obj_externalCASettings.getProperty("SSL_CLIENT_CERTIFICATE_ALIAS") != null) {
                    a_configureExternalCAForm.setSslCertificate(obj_externalCASettings.getProperty("SSL_CLIENT_CERTIFICATE_ALIAS"));
                }
                if (obj_externalCASettings.getProperty("PRODUCT_CODE") != null) {
                    a_configureExternalCAForm.setProductCode(obj_externalCASettings.getProperty("PRODUCT_CODE"));
                }
                if (obj_externalCASettings.getProperty("TRUSTED_AUTHORITY_ID") != null) {
                    a_configureExternalCAForm.setTrustedCACertificate(obj_externalCASettings.getProperty("TRUSTED_AUTHORITY_ID"));
                }
                // OfflineCA and QuoVadisCA always show an empty validity, whatever is stored.
                if (a_configureExternalCAForm.getCaType().equals("OfflineCA") || a_configureExternalCAForm.getCaType().equals("QuoVadisCA")) {
                    a_configureExternalCAForm.setValidityPeriod("");
                } else if (obj_externalCASettings.getProperty("VALIDITY_PERIOD") != null) {
                    a_configureExternalCAForm.setValidityPeriod(obj_externalCASettings.getProperty("VALIDITY_PERIOD"));
                }

                if (obj_externalCASettings.getProperty("VALIDITY_PERIOD_UNIT") != null) {
                    a_configureExternalCAForm.setValidityPeriodUnit(obj_externalCASettings.getProperty("VALIDITY_PERIOD_UNIT"));
                }
                if (obj_externalCASettings.getProperty("REQUEST_SIGNING_CERTIFICATE_ALIAS") != null) {
                    a_configureExternalCAForm.setRequestSigningCertificate(obj_externalCASettings.getProperty("REQUEST_SIGNING_CERTIFICATE_ALIAS"));
                }
                if (obj_externalCASettings.getProperty("ADMIN_EMAIL") != null) {
                    a_configureExternalCAForm.setAdminEmail(obj_externalCASettings.getProperty("ADMIN_EMAIL"));
                }
                if (obj_externalCASettings.getProperty("TEMPLATE_ID") != null) {
                    a_configureExternalCAForm.setTemplateID(obj_externalCASettings.getProperty("TEMPLATE_ID"));
                }
                if (obj_externalCASettings.getProperty("ACCOUNT_NAME") != null) {
                    a_configureExternalCAForm.setAccountName(obj_externalCASettings.getProperty("ACCOUNT_NAME"));
                }
                if (obj_externalCASettings.getProperty("ORGANIZATION") != null) {
                    a_configureExternalCAForm.setOrganization(obj_externalCASettings.getProperty("ORGANIZATION"));
                }
                if (obj_externalCASettings.getProperty("ORIGINATOR_ID") != null) {
                    a_configureExternalCAForm.setOriginatorID(obj_externalCASettings.getProperty("ORIGINATOR_ID"));
                }
                if (obj_externalCASettings.getProperty("CERTIFICATE_TYPE") != null) {
                    a_configureExternalCAForm.setCertificateType(obj_externalCASettings.getProperty("CERTIFICATE_TYPE"));
                }
                if (obj_externalCASettings.getProperty("CERTIFICATE_PURPOSE") != null) {
                    a_configureExternalCAForm.setCertificatePurpose(obj_externalCASettings.getProperty("CERTIFICATE_PURPOSE"));
                }
                if (obj_externalCASettings.getProperty("USER_TYPE") != null) {
                    a_configureExternalCAForm.setUserType(obj_externalCASettings.getProperty("USER_TYPE"));
                }
                if (obj_externalCASettings.getProperty("CERTIFICATE_PUBLISH_MECHANISM") != null) {
                    // This setting fills operationType, the field that EntrustCA shares with its
                    // operation type.
                    a_configureExternalCAForm.setOperationType(obj_externalCASettings.getProperty("CERTIFICATE_PUBLISH_MECHANISM"));
                }
                if (obj_externalCASettings.getProperty("ENTRUST_CA_SEARCHBASE") != null) {
                    a_configureExternalCAForm.setOperationSearchBase(obj_externalCASettings.getProperty("ENTRUST_CA_SEARCHBASE"));
                }
                if (obj_externalCASettings.getProperty("GLOBAL_SIGN_HVCI_API_VERSION") != null) {
                    a_configureExternalCAForm.setApiVersion(obj_externalCASettings.getProperty("GLOBAL_SIGN_HVCI_API_VERSION"));
                }
                if (obj_externalCASettings.getProperty("GLOBAL_SIGN_HVCI_CLIENT_KEY") != null) {
                    a_configureExternalCAForm.setClientKey(obj_externalCASettings.getProperty("GLOBAL_SIGN_HVCI_CLIENT_KEY"));
                }
                // For MicrosoftCA, EPKICA and EJBCA the form gets the recorded and encoded form of
                // the house record. resetExternalCAFields compares against this same value, so an
                // untouched password passes through unchanged. Other types get null.
                if (obj_externalCA.getType().equals("MicrosoftCA") || obj_externalCA.getType().equals("EPKICA") || obj_externalCA.getType().equals("EJBCA")) {
                    //Fetch from housekeeper record
                    if (!ASC_Util.isNullOrEmpty(HouseKeeper.getHouseRecord("EXTERNAL_CA_PASSWORD_"+a_configureExternalCAForm.getCaAlias(),"SECURE_INFO"))) 
                    {
                        a_configureExternalCAForm.setPassword(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("EXTERNAL_CA_PASSWORD_"+a_configureExternalCAForm.getCaAlias(),"SECURE_INFO").getBytes())));
                    } else {
                        a_configureExternalCAForm.setPassword(null);
                    }
                } else {
                    a_configureExternalCAForm.setPassword(null);
                }

                if (obj_externalCA.getType().equalsIgnoreCase("HVCICA")) {
                    // For HVCICA the client secret is built the same way, from the same house
                    // record key as the password.
                    a_configureExternalCAForm.setClientSecret(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("EXTERNAL_CA_PASSWORD_"+a_configureExternalCAForm.getCaAlias(),"SECURE_INFO").getBytes())));
                }
                if (obj_externalCASettings.getProperty("SPOC_COUNTRY") != null) {
                    a_configureExternalCAForm.setSpocCountry(obj_externalCASettings.getProperty("SPOC_COUNTRY"));
                }
                if (obj_externalCASettings.getProperty("DIGICERT_PROFILE") != null) {
                    a_configureExternalCAForm.setDigicertProfile(obj_externalCASettings.getProperty("DIGICERT_PROFILE"));
                }
                if (obj_externalCASettings.getProperty("DIGICERT_PKI_API_KEY") != null) {
                    // The API key is copied exactly as stored, which lets resetExternalCAFields
                    // and the test actions spot an unchanged key by plain string equality.
                    a_configureExternalCAForm.setApiKey(obj_externalCASettings.getProperty("DIGICERT_PKI_API_KEY"));
                }
                
            }
            return true;
        }

        return false;
    }

    public String initUpdate() throws Exception {
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        // The mode marker is removed here and set again only when the entry loads successfully.
        obj_session.removeAttribute("value");
        // The form's hmac value carries the result of the grid integrity check. "TAMPERED" and
        // "PKCS11_DEVICE_CONNECTION_ERROR" give different warnings, and the edit page still loads
        // in both cases.
        if(m_configureExternalCAForm.getHmac().equals("TAMPERED") )
        {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
        }
        else if(m_configureExternalCAForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }
        try {
            // The alias to edit comes from the requestId parameter, not from a bound form field.
            m_configureExternalCAForm.setCaAlias(request.getParameter("requestId"));

            // The lookups are published only for a known alias; an unknown alias reaches the edit
            // page without them.
            if (loadExternalCA(obj_consoleDAO, m_configureExternalCAForm)) {
                obj_session.setAttribute("value", "initUpdate");
                sslClientCertificateList(obj_session);
                requestSigningCertificate(obj_session);
                getTrustedCA(obj_session);
                getCaTypes(obj_session);
                List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
                if (obj_session.getAttribute("list_countries") != null) {
                    obj_session.removeAttribute("list_countries");
                }
                obj_session.setAttribute("list_countries", list_countries);
                if(m_configureExternalCAForm.getCaType().equalsIgnoreCase("DigiCertCA")) 
                    getProfiles();
            }

        } catch (Exception ex) {
            // Load failures are logged and swallowed, so the edit page is still returned.
            m_objLogManager.logException("Unable to initialise update of External CA", ex);
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        }
        m_configureExternalCAForm.setMethod("initUpdate");
        return "initUpdate";
    }

    public String update() throws Exception {

        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        if(m_configureExternalCAForm.getHmac().equals("TAMPERED") )
        {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
        }
        else if(m_configureExternalCAForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        String str_method = (String) obj_session.getAttribute("value");
        try {
            // The type is taken from the caTypeValue parameter before resetExternalCAFields runs,
            // because every step there depends on the type.
            m_configureExternalCAForm.setCaType(request.getParameter("caTypeValue"));
            String str_validationResult = resetExternalCAFields(obj_consoleDAO);
            
            if (str_validationResult.equalsIgnoreCase("password_invalid_length")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "adss.console.mca.externalca.password.length");
                m_configureExternalCAForm.setMethod("initUpdate");
                return "initUpdate";
            
            }             
            else if (str_validationResult.equalsIgnoreCase("client_secret_invalid_length")) {
                m_configureExternalCAForm.setMethod("initUpdate");
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "adss.console.mca.externalca.clientSecret.length");
                return "initUpdate";
            }
            
            Map<String, String> map_profiles = (Map) obj_session.getAttribute("digiCertProfiles");
            if(map_profiles != null) m_configureExternalCAForm.setDigicertProfileName(map_profiles.get(m_configureExternalCAForm.getDigicertProfile()));
            // The stored entry is reloaded into a separate form. It serves as the stored-state
            // record and as the reference for the type check, and an unknown alias gives message
            // 03012 and the list.
            ASC_ConfigureExternalCAForm obj_temExternalCAForm = new ASC_ConfigureExternalCAForm();
            obj_temExternalCAForm.setCaAlias(m_configureExternalCAForm.getCaAlias());
            if (!loadExternalCA(obj_consoleDAO, obj_temExternalCAForm)) {
                m_objLogManager.logError("Failed to update.CA is not registered with given alias:" + obj_temExternalCAForm.getCaAlias());
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03012");
                return list();
            }
            // The stored-state form gets its profile name from the same session map, so both forms
            // describe their profile the same way.
            if(map_profiles != null) obj_temExternalCAForm.setDigicertProfileName(map_profiles.get(obj_temExternalCAForm.getDigicertProfile()));
            // The CA type of an entry cannot be changed. Example: stored EJBCA with submitted
            // EPKICA is refused with message 03012.
            if (!obj_temExternalCAForm.getCaType().equalsIgnoreCase(m_configureExternalCAForm.getCaType())) {
                m_objLogManager.logError("Failed to update.CA is not registered with given type:" + obj_temExternalCAForm.getCaType());
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03012");
                return list();
            }
            m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_temExternalCAForm, null);
            // The UPDATE is sent with the serialised stored state; its result decides whether a
            // pending, success or error message is shown.
            int result = processUpdate("ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.EXTERNAL_CAS", "UPDATE", m_configureExternalCAForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "certification.service.success.update.deleted");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03012");
            }
            // Any warning left in the session is dropped unless the update failed.
            if(obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED )
            {
                obj_session.removeAttribute("warning_message");
            }            
        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        }
        return "update";
    }

    public String delete() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        try {
            boolean bool_exist = false;
            // Every certificate profile attribute is loaded and scanned. A value exactly equal to
            // the alias, with case counted, blocks the delete with message 03013.
            String str_Qry = "from CertificateProfileAttribute as cp";
            List list_prAtt = obj_consoleDAO.getRecordsForQuery(str_Qry);
            if (list_prAtt != null) {
                for (Iterator it_proAtt = list_prAtt.iterator(); it_proAtt.hasNext();) {
                    CertificateProfileAttribute obj_proAtt = (CertificateProfileAttribute) it_proAtt.next();
                    if (obj_proAtt.getAttributeValue().equals(m_configureExternalCAForm.getCaAlias())) {
                        bool_exist = true;
                        break;
                    }
                }
            }

            if (bool_exist) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03013");
                return "list";
            }

            try {
                ASC_ConfigureExternalCAForm obj_temExternalCAForm = new ASC_ConfigureExternalCAForm();
                obj_temExternalCAForm.setCaAlias(m_configureExternalCAForm.getCaAlias());
                // The stored entry is loaded as the stored state; an unknown alias gives message
                // 03014 and the list.
                if (!loadExternalCA(obj_consoleDAO, obj_temExternalCAForm)) {
                    m_objLogManager.logError("Failed to delete.CA is not registered with given alias:" + obj_temExternalCAForm.getCaAlias());
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03014");
                    return list();
                }
                m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_temExternalCAForm, null);
                Map parameterMap = new HashMap();
                // The trimmed alias is used to look for issued certificates, and any certificate
                // issued by this CA blocks the delete with message 30007.
                parameterMap.put("id", m_configureExternalCAForm.getCaAlias().trim());
                List list_issuedCerts = obj_consoleDAO.getRecordsForQuery(" from IssuedCertificate as ic where ic.externalAuthorityAddress.id = :id", parameterMap);

                if (list_issuedCerts != null && list_issuedCerts.size() > 0) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30007");
                    return "list";
                }
            } catch (Exception ex) {
                m_objLogManager.logException(ex.getMessage(), ex);
                throw ex;
            }
            // processUpdate records the DELETE; every outcome returns "delete", with a pending,
            // success or 03014 message.
            int result = processUpdate("ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.EXTERNAL_CAS", "DELETE", m_configureExternalCAForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
                return "delete";
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "adss.console.mca.externalca.delete.success");
                return "delete";
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03014");
            }
            return "delete";
        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        }
    }

    public String testSavedCAConnection() throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        try {
            // The test uses the saved settings loaded into a separate form, not the values in the
            // submitted form.
            ASC_ConfigureExternalCAForm temp_configureExternalCA = new ASC_ConfigureExternalCAForm();
            temp_configureExternalCA.setCaAlias(m_configureExternalCAForm.getCaAlias());
            if (!loadExternalCA(obj_consoleDAO, temp_configureExternalCA)) {
                m_objLogManager.logError("Failed to test CA.CA is not registered with given alias:" + temp_configureExternalCA.getCaAlias());
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03016");
                return list();
            }
            HttpSession obj_session = request.getSession(false);
            obj_session.removeAttribute("ServiceURL");
            obj_session.removeAttribute("service");
            // The service URL and name from the request are stored for the page that shows the
            // test result.
            obj_session.setAttribute("ServiceURL", request.getParameter("serviceUrl"));
            obj_session.setAttribute("service", request.getParameter("service"));
            String str_caAddress = temp_configureExternalCA.getCaAddress();
            String str_clientSecret= "";
            String str_password = "";
           // A stored client secret or password is decoded and passed through
           // HouseKeeper.recordNext before being handed to the test thread; when absent, an empty
           // string is passed.
           if(!ASC_Util.isNullOrEmpty(temp_configureExternalCA.getClientSecret()))
           {
            str_clientSecret= new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(temp_configureExternalCA.getClientSecret()))); 
        
           }
           if(!ASC_Util.isNullOrEmpty(temp_configureExternalCA.getPassword()))
           {
            str_password = new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(temp_configureExternalCA.getPassword()))); 

           }

            // Some types are tested at a fixed path under the base address. Example: base address
            // X becomes X/v1.1/login for HVCICA and X/enrollment/enrollmentService for
            // SymantecMPKICA.
            if ("HVCICA".equals(temp_configureExternalCA.getCaType())) {
                str_caAddress = str_caAddress + "/v1.1/login";
            }
            
            if("SymantecMPKICA".equals(temp_configureExternalCA.getCaType())) {
                str_caAddress = str_caAddress + "/enrollment/enrollmentService";
            }

            if("DigiCertCA".equals(temp_configureExternalCA.getCaType())){ 
                str_caAddress = str_caAddress + "/mpki/api/v1/hello"; 
                
                // The stored DIGICERT_PKI_API_KEY is read again and decoded through recordNext,
                // replacing the key in the temporary form before the test.
                if(temp_configureExternalCA.getApiKey() != null && !temp_configureExternalCA.getApiKey().isEmpty()){
                    ExternalAuthorityAddress obj_externalCA = obj_consoleDAO.loadExternalCA(m_configureExternalCAForm.getCaAlias());
                   
                    String str_caAPIKey = null;
                    if(obj_externalCA != null)
                    {
                        Properties obj_externalCASettings = obj_consoleDAO.getExternalAuthoritiesSettings(obj_externalCA.getId());
                        str_caAPIKey =  obj_externalCASettings.getProperty("DIGICERT_PKI_API_KEY");
                    }
                    if(!ASC_Util.isNullOrEmpty(str_caAPIKey))
                    {
                        temp_configureExternalCA.setApiKey(new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(str_caAPIKey))));
                    }
                }
                        
            } 


            // EntrustCA keeps its proxy address in the address column, so the proxy becomes both
            // the base address and the tested address.
            if (temp_configureExternalCA.getCaType().equalsIgnoreCase("EntrustCA")) {
                temp_configureExternalCA.setCaAddress(temp_configureExternalCA.getEntrustProxyAddress());
                str_caAddress = temp_configureExternalCA.getEntrustProxyAddress();
            }

            // The test runs on its own thread, which is given the session; start returns at once,
            // so the action returns "test_url" without waiting for the outcome.
            ASC_TestingCAAddressThread obj_testCAAddress =
                new ASC_TestingCAAddressThread(temp_configureExternalCA.getCaAlias(),
                                               temp_configureExternalCA.getCaAddress(),
                                               str_caAddress,
                                               temp_configureExternalCA.getCaType(),
                                               temp_configureExternalCA.getSslCertificate(),obj_session);
                                               obj_testCAAddress.setClientKey(temp_configureExternalCA.getClientKey());
                                               obj_testCAAddress.setClientSecret(str_clientSecret);
                                               obj_testCAAddress.setUsername(temp_configureExternalCA.getUserName());
                                               obj_testCAAddress.setPassword(str_password);
                                               obj_testCAAddress.setApiKey(temp_configureExternalCA.getApiKey());
           
            obj_testCAAddress.start();
        } catch (Exception e) {
            // A failure while preparing the test sets message 03016 and is rethrown, with the DAO
            // still closed by finally.
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03016");
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        }
        return "test_url";
    }

    /**
     * Tests values typed into the form but not yet saved. It takes everything from request
     * parameters and only falls back to stored data to recognise values that the form received in
     * their stored form.
     */
    public String testExternalCAAddress() throws Exception {
        HttpSession obj_session = request.getSession(false);
        obj_session.removeAttribute("ServiceURL");
        obj_session.removeAttribute("service");
        obj_session.setAttribute("ServiceURL", request.getParameter("serviceUrl"));
        obj_session.setAttribute("service", request.getParameter("service"));
        String str_caAddress = request.getParameter("caAddress");
        String str_caType = request.getParameter("caType");
        String str_sslCertificate = request.getParameter("sslCertificate");
        String str_clientId = request.getParameter("clientID");
        String str_clientSecret =  request.getParameter("clientSecret");
        String str_apiKey =  request.getParameter("apiKey");
        String str_username = request.getParameter("username");
        String str_password = request.getParameter("password");
        
        
        // A password equal to the recorded and encoded house record for the form's alias is the
        // unchanged loaded value, so recordNext is applied to get the value to send. Any other
        // password is sent as typed. This applies only to EJBCA, EPKICA and MicrosoftCA.
        if((str_caType.equals("EJBCA") || str_caType.equals("EPKICA") || str_caType.equals("MicrosoftCA")) 
                    && !ASC_Util.isNullOrEmpty(str_password) && HouseKeeper.getHouseRecord("EXTERNAL_CA_PASSWORD_"+m_configureExternalCAForm.getCaAlias(),"SECURE_INFO") != null && str_password.equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("EXTERNAL_CA_PASSWORD_"+m_configureExternalCAForm.getCaAlias(),"SECURE_INFO").getBytes())))) 
        {     
            str_password =  new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(str_password))); 
        
        }
        
        // The HVCICA client secret follows the same rule, using the same house record key.
        if(str_caType.equals("HVCICA") && !ASC_Util.isNullOrEmpty(str_clientSecret) && HouseKeeper.getHouseRecord("EXTERNAL_CA_PASSWORD_"+m_configureExternalCAForm.getCaAlias(),"SECURE_INFO") != null && str_clientSecret.equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("EXTERNAL_CA_PASSWORD_"+m_configureExternalCAForm.getCaAlias(),"SECURE_INFO").getBytes())))) 
        {        
            str_clientSecret =  new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(str_clientSecret))); 
        }
        
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        
        try {
        if(str_caType.equals("DigiCertCA"))
        {
            if(str_apiKey != null && !str_apiKey.isEmpty()){
                ExternalAuthorityAddress obj_externalCA = obj_consoleDAO.loadExternalCA(m_configureExternalCAForm.getCaAlias());
                String str_caAPIKey = null;
                if(obj_externalCA != null)
                {
                    Properties obj_externalCASettings = obj_consoleDAO.getExternalAuthoritiesSettings(obj_externalCA.getId());
                    str_caAPIKey =  obj_externalCASettings.getProperty("DIGICERT_PKI_API_KEY");
                }
                // An API key equal to the stored setting is decoded through recordNext; a
                // different key is sent as typed.
                if(str_caAPIKey != null && !ASC_Util.isNullOrEmpty(str_caAPIKey) && str_apiKey.equals(str_caAPIKey))
                {
                    str_apiKey = new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(str_caAPIKey)));
                }
            }
            // DigiCertCA is always tested at the hello path under the submitted address, whether
            // or not a key was given.
            str_caAddress = str_caAddress + "/mpki/api/v1/hello";
        }
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        }
        // Alias and base address are overridden only by non-empty parameters; otherwise the values
        // bound into the form are kept.
        if (!ASC_Util.isNullOrEmpty(request.getParameter("caAlias"))) {
            m_configureExternalCAForm.setCaAlias(request.getParameter("caAlias"));
        }

        if (!ASC_Util.isNullOrEmpty(request.getParameter("caBaseAddress"))) {
            m_configureExternalCAForm.setCaAddress(request.getParameter("caBaseAddress"));
        }
        ASC_TestingCAAddressThread obj_testCAAddress =
            new ASC_TestingCAAddressThread(m_configureExternalCAForm.getCaAlias(),
                                           m_configureExternalCAForm.getCaAddress(),
                                           str_caAddress,
                                           str_caType,
                                           str_sslCertificate,obj_session);
                                           obj_testCAAddress.setClientKey(str_clientId);
                                           obj_testCAAddress.setClientSecret(str_clientSecret);
                                           obj_testCAAddress.setUsername(str_username);
                                           obj_testCAAddress.setPassword(str_password);
                                           obj_testCAAddress.setApiKey(str_apiKey);
        obj_testCAAddress.start();
        return "test_url";
    }

    /**
     * Sets the session keys that the issued-certificate list reads. SPOC entries have no such list
     * and are sent back to the CA list with message 03120.
     */
    public String showIssuedCertificates() throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        try {
            HttpSession obj_session = request.getSession(false);
            ExternalAuthorityAddress obj_externalCA = obj_consoleDAO.loadExternalCA(m_configureExternalCAForm.getCaAlias());
            if (obj_externalCA.getType().equals("SPOC")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03120");
                return list();
            }
            obj_session.setAttribute("MODULE", "eca");
            obj_session.setAttribute("CAID", m_configureExternalCAForm.getCaAlias());
            obj_session.setAttribute("CATYPE", obj_externalCA.getType());
        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        }
        return "viewIssuedCertList";
    }

    /**
     * Shows a trusted authority's certificate by the id parameter. It uses the KEY_MANAGER console
     * DAO, and it removes "certInfo" first so that a failed load leaves no earlier certificate to
     * display.
     */
    public String viewCertificate() throws Exception {
        TrustedAuthority objTrustedAuthority;

        HttpSession m_objSession = request.getSession(false);
        m_objSession.removeAttribute("certInfo");
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        try {
            TrustedAuthority m_objCertificate = new TrustedAuthority();
            objTrustedAuthority = obj_consoleDAO.getTrustAuthority(request.getParameter("id"));
            // Only the certificate is copied into a new TrustedAuthority, which is then parsed by
            // the viewer form.
            m_objCertificate.setCertificate(objTrustedAuthority.getCertificate());
            ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
            objCertActionForm.loadCertificate(m_objCertificate.getCertificate());
            m_objSession.setAttribute("certInfo", objCertActionForm);
        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        }
        return "view_certificate";
    }

    /**
     * Does the same as viewCertificate for a service certificate chosen by id, reusing the
     * "certInfo" attribute and the same result page.
     */
    public String viewRequestSigningCertificate() throws Exception {
        HttpSession m_objSession = request.getSession(false);
        m_objSession.removeAttribute("certInfo");
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        try {
            ServiceCertificate obj_serviceCertificate = obj_consoleDAO.getServiceCertificatebyId(request.getParameter("id"));
            ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
            objCertActionForm.loadCertificate(obj_serviceCertificate.getCertificate());
            m_objSession.setAttribute("certInfo", objCertActionForm);
        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        }
        return "view_certificate";
    }

    @Override
    public void validate() {
        // The action name comes from the "method" request parameter, and errors from any earlier
        // pass are cleared before checking.
        String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
        clearErrors();
        clearActionErrors();
        if (!actionMethod.equalsIgnoreCase("list")) {
            // The list action skips form validation, since it takes no form input.
            m_configureExternalCAForm.validate(this,request.getSession(false));
        }
        if (hasErrors()) {
            // Only insert and update change the error result, to their own form. Other actions
            // keep the previous m_errorResult, which is "input" unless an earlier failure on this
            // instance changed it.
            switch (actionMethod) {
                case "insert":
                    m_configureExternalCAForm.setMethod("initInsert");
                    m_errorResult = "initInsert";
                    break;
                case "update":
                    m_configureExternalCAForm.setMethod("initUpdate");
                    m_errorResult = "initUpdate";
                    break;
            }
        }
    }
}
