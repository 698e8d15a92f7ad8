package com.dalvovia.adss.console.shared.rp;
import com.dalvovia.adss.common.enums.spoc.ASC_SpocClientTypeEnum;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_TestingServiceUrlThread;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.RpAdvanceSetting;
import com.dalvovia.adss.database.RpCertificate;
import com.dalvovia.adss.database.RpCertificatePK;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import iaik.x509.X509Certificate;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;
import org.apache.commons.lang.StringUtils;

/**
 * Struts action behind the relying party console pages. Each load method opens a DAO on the module
 * name "ADSS.Module.RELYING_PARTIES_CONSOLE". It always clears and closes that DAO in finally,
 * even when the load throws.
 */
public class ASC_ManageRPAction extends ASC_CommonAction implements ValidationErrorAware {

    private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_ManageRPAction.class);
    private ASC_ManageRPForm m_objManageRPForm = null;

    /**
     * Prepares the page for entering manual details of RP (go to insert page &
     * reset all the data)
     *
     * @return
     * @throws Exception
     */
    public String preload() throws Exception {
        // Assumes a session already exists, since getSession(false) does not create one. The form
        // is reset to create mode before the licence check, so stale SSL client certificates are
        // dropped even when the check sends the user back.
        HttpSession obj_session = request.getSession(false);
        m_objManageRPForm.setRequestType("CREATE");
        obj_session.removeAttribute("ssl_client_auth_certs");
        m_objManageRPForm.setSslCertificatesString(null);
        m_objManageRPForm.setRestartRequired(false);
        // When the module licence has expired, the user is sent back to the list with message
        // 26004 instead of the insert page.
        if (ASC_LicensingManager.isModuleExpired("RELYING_PARTIES")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26004");
            return "view_rps";
        }
        return "insert_rp";
    }

    public String cancel() throws Exception {
        return list();
    }

    /**
     * Call when "View" button is clicked for an SSL or signing certificate
     * held in the session.
     *
     * @return String
     * @throws Exception
     */
    public String showcertificate() throws Exception {
        HttpSession obj_session = request.getSession(false);
        obj_session.removeAttribute("certInfo");

        ServiceCertificate m_objCertificate = new ServiceCertificate();
        // The certType parameter must be present. Only "ssl", in any case, reads the SSL
        // certificate; every other value falls through to the signing certificate.
        if (request.getParameter("certType").equalsIgnoreCase("ssl")) {
            m_objCertificate.setCertificate(((String) obj_session.getAttribute("ssl_certificate")));
        } else {
            m_objCertificate.setCertificate(((String) obj_session.getAttribute("signing_certificate")));
        }

        ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
        objCertActionForm.loadCertificate(m_objCertificate.getCertificate());

        obj_session.setAttribute("certInfo", objCertActionForm);

        return "view_certificate";
    }

    /**
     * Call when "View" button is clicked for RP certificate for RP Certificate
     * only.
     *
     * @return String
     * @throws Exception
     */
    public String showRpCertificate() throws Exception {
        HttpSession obj_session = request.getSession(false);
        obj_session.removeAttribute("certInfo");

        ServiceCertificate m_objCertificate = new ServiceCertificate();
        // Built from request parameters as a lookup key. For "ssl" it is replaced by the matching
        // entry from the session list. For "signing_certificate" its certificate is filled from
        // the session. Any other certType leaves it as constructed.
        RpCertificate obj_RpCertificate = new RpCertificate(new RpCertificatePK(request.getParameter("relyingPartyId"), request.getParameter("thumbprint")));
        if (request.getParameter("certType").equalsIgnoreCase("ssl")) {
            obj_RpCertificate = findRpCertificate((List<RpCertificate>) obj_session.getAttribute("ssl_client_auth_certs"), obj_RpCertificate);
        } else if (request.getParameter("certType").equalsIgnoreCase("signing_certificate")) {
            m_objCertificate.setCertificate(((String) obj_session.getAttribute("signing_certificate")));
            obj_RpCertificate.setCertificate(m_objCertificate.getCertificate());
        }
        // Whichever certificate was resolved above is what the viewer loads.
        m_objCertificate.setCertificate(obj_RpCertificate.getCertificate());


        ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
        objCertActionForm.loadCertificate(m_objCertificate.getCertificate());

        obj_session.setAttribute("certInfo", objCertActionForm);

        return "view_certificate";
    }

    /**
     * Loads the details of a Relying Party for update.
     *
     * @return String
     * @throws Exception
     */
    public String loadSigningServiceRpSettings() throws Exception {

        Path tempFilePath = null;
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        try {

            // Reset first so values from a previously loaded RP do not survive. Several fields
            // below are set only when the stored value is non-null and otherwise rely on this
            // reset.
            m_objManageRPForm.reset();

            HttpSession obj_session = request.getSession(false);
            m_objManageRPForm.setId(((String) obj_session.getAttribute("requestedRpId")));

            RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
            // A failed check still loads the page. It only flags hmac as "TRUE" and queues a
            // warning.
            if (!verifySigningServiceSettings(objRP)) {
                m_objManageRPForm.setHmac("TRUE");
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
            }
            // loaded signing certificate if any
            if (StringUtils.isNotEmpty(objRP.getRequestSigningCertificate())) {
                X509Certificate obj_SigningCertificate = new X509Certificate(ASC_Util.decode(objRP.getRequestSigningCertificate()));
                m_objManageRPForm.setX509SigningCertificate(obj_SigningCertificate.toString());
                m_objManageRPForm.setSigningCertValidto(obj_SigningCertificate.getNotAfter());
                // The temporary file backs the form's file fields. It is deleted only after the
                // before-state XML has been built from the form.
                tempFilePath = fetchFileWithPathFromString(objRP.getRequestSigningCertificate());
                m_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
                m_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
                m_objManageRPForm.setRemoveRequestSigningCert("false");
                m_logger.logDebug("Signing Certificate is present.");
            } else {
                m_objManageRPForm.setX509SigningCertificate(null);
            }

            // PostAuthSigningSettings
            if (objRP.getSigningCertAccess() != null) {
                // A missing access value defaults to "ALL".
                m_objManageRPForm.setUseSigningKey(objRP.getSigningCertAccess());
            } else {
                m_objManageRPForm.setUseSigningKey("ALL");
            }
            if (objRP.getAllowSigning() != null) {
                // Boolean.valueOf gives true only for "true" in any case. Any other stored text
                // disables the service, as does a null.
                m_objManageRPForm.setEnableSigningService(Boolean.valueOf(objRP.getAllowSigning()));
            } else {
                m_objManageRPForm.setEnableSigningService(false);
            }
            if (objRP.getSigningProfile() != null) {
                m_objManageRPForm.setDefaultSigningProfile(objRP.getSigningProfile().getId());
            }

            List<Object[]> list_objTemp;
            list_objTemp = objDAO.getSelectedRpCertificationProfiles(m_objManageRPForm.getId());
            if ((list_objTemp != null) && !list_objTemp.isEmpty()) {

                m_objManageRPForm.setSelectedCertificationProfiles(fillSelectedProfileValues(list_objTemp));
            }

            list_objTemp = objDAO.getSelectedRpVerificationProfiles(m_objManageRPForm.getId());
            if ((list_objTemp != null) && !list_objTemp.isEmpty()) {

                m_objManageRPForm.setSelectedVerificationProfiles(fillSelectedProfileValues(list_objTemp));
            }

            list_objTemp = objDAO.getSelectedRpSigningProfiles(m_objManageRPForm.getId());
            // With profiles already assigned, both the selected and the available lists are
            // published. With none, every signing profile goes under the "list_selSigningProfiles"
            // key and no available list is set.
            if ((list_objTemp != null) && !list_objTemp.isEmpty()) {
                Map<String, String> map_selSigningProfiles = fillProfileList(list_objTemp);
                int length = map_selSigningProfiles.values().stream().filter(str -> str.length() > 65).toArray().length;

                m_objManageRPForm.setSelectedSigningProfiles(fillSelectedProfileValues(list_objTemp));
                request.setAttribute("list_selSigningProfiles", map_selSigningProfiles);

                // availableSigningProfiles
                list_objTemp = objDAO.getSigningProfiles(m_objManageRPForm.getId());
                if (list_objTemp != null && !list_objTemp.isEmpty()) {

                    Map<String, String> map_availableSigningProfiles = fillProfileList(list_objTemp);
                    length = map_availableSigningProfiles.values().stream().filter(str -> str.length() > 65).toArray().length;
                    request.setAttribute("list_availableSigningProfiles", map_availableSigningProfiles);
                }
            } else {
                list_objTemp = objDAO.getAllSigningProfiles();
                if (list_objTemp != null && !list_objTemp.isEmpty()) {
                    Map<String, String> map_selSigningProfiles = fillProfileList(list_objTemp);
                    int length = map_selSigningProfiles.values().stream().filter(str -> str.length() > 65).toArray().length;
                    request.setAttribute("list_selSigningProfiles", map_selSigningProfiles);
                }
            }
            // Scroll flags are always set, whichever branch ran and even when the lists are empty.
            request.setAttribute("enable_scroll_selSigningProfiles", "true");
            request.setAttribute("enable_scroll_availableSigningProfiles", "true");
            List<String> list_strTemp;
            // selectedDocumentSigningCerts
            list_strTemp = objDAO.getSelectedDocumentSigningCerts(m_objManageRPForm.getId());
            // Same split as for signing profiles. The available list is the RP's document signing
            // certificates plus its group certificates.
            if (list_strTemp != null && !list_strTemp.isEmpty()) {
                Map<String, String> map_selectedDocumentSigningCerts = fillList(list_strTemp);

                m_objManageRPForm.setSelectedSigningKeys(fillSelectedValues(list_strTemp));
                request.setAttribute("list_SelectedDocumentSigningCerts", map_selectedDocumentSigningCerts);

                // availableDocumentSigningCerts
                list_strTemp = objDAO.getDocumentSigningCerts(m_objManageRPForm.getId(), ASC_PurposeEnum.DOCUMENT_SIGNING);
                List<String> listGroupCerts = objDAO.getGroupCerts(m_objManageRPForm.getId(), ASC_PurposeEnum.DOCUMENT_SIGNING);

                if (listGroupCerts != null && !listGroupCerts.isEmpty()) {
                    list_strTemp.addAll(listGroupCerts);
                }

                if (list_strTemp != null && !list_strTemp.isEmpty()) {
                    Map<String, String> map_availableDocumentSigningCerts = fillList(list_strTemp);
                    request.setAttribute("list_availableDocumentSigningCerts", map_availableDocumentSigningCerts);
                }
            } else {
                list_strTemp = objDAO.getServiceCertificatesList(ASC_PurposeEnum.DOCUMENT_SIGNING);
                // In this branch the attribute holds the raw List. In the other branch it holds a
                // Map, so the page must accept both.
                request.setAttribute("list_availableDocumentSigningCerts", list_strTemp);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            objDAO.clearSession();
            objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        }

        // Snapshot of the form as loaded, taken after all fields are filled. The page tracking
        // below is set afterwards, so it is not part of the snapshot.
        m_strBeforeStateXML = null;
        m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
        deleteFilePathIfExists(tempFilePath);
        // Initialize Current and Previous Page Values
        m_objManageRPForm.setPreviousPage(m_objManageRPForm.getCurrentPage());
        m_objManageRPForm.setCurrentPage("SIGNING_SERVICE_SETTINGS");

        return "loadSigningServiceRpSettings";

    }

    /**
     * Loads the advance details of a Relying Party for update.
     *
     * @return String
     * @throws Exception
     */
    public String loadAdvanceSettings() throws Exception {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        try {

            // Reset first, as in the other loaders, so settings from another RP do not carry over.
            m_objManageRPForm.reset();

            HttpSession obj_session = request.getSession(false);
            m_objManageRPForm.setId(((String) obj_session.getAttribute("requestedRpId")));

            RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());

            // key encryption allowed
            if (objRP.getAllowKek() != null) {
                m_objManageRPForm.setEnableDEKEncryption(Boolean.valueOf(objRP.getAllowKek()));
            } else {
                m_objManageRPForm.setEnableDEKEncryption(false);
            }

            //Advance settings
            List list_advanceSettings = objDAO.getRPAdvanceSettings(m_objManageRPForm.getId());

            // Parameter ids are matched ignoring case. If the same id appears more than once, the
            // last entry wins. A null list skips the loop.
            for (int i = 0; list_advanceSettings != null && i < list_advanceSettings.size(); i++) {
                RpAdvanceSetting obj_rpAdvanceSettings = (RpAdvanceSetting) list_advanceSettings.get(i);
                if (obj_rpAdvanceSettings.getComp_id().getParameterId() != null && (obj_rpAdvanceSettings.getComp_id().getParameterId()).equalsIgnoreCase("OAUTH_REDIRECT_URI")) {
                    m_objManageRPForm.setRedirectURI(obj_rpAdvanceSettings.getParameterValue());
                }
                if (obj_rpAdvanceSettings.getComp_id().getParameterId() != null && (obj_rpAdvanceSettings.getComp_id().getParameterId()).equalsIgnoreCase("KEY_ENCRYPTING_KEY")) {
                    m_objManageRPForm.setDefaultKek(obj_rpAdvanceSettings.getParameterValue());
                }
            }

            List<ServiceKey> list_temp;
            list_temp = objDAO.getServiceEncryptionKeys(ASC_PurposeEnum.KEY_ENCRYPTING_KEY);
            if ((list_temp != null) && !list_temp.isEmpty()) {
                // The KEK list is published only when at least one key encrypting key exists.
                Map<String, String> map_kek = fillKekList(list_temp);
                request.setAttribute("list_keyEncryptionKey", map_kek);
            }

            // SECRET KEY for OAUTH
            String clientSecret = HouseKeeper.getHouseRecord("CLIENT_SECRET_" + m_objManageRPForm.getId(), "SECURE_INFO");

            if (!ASC_Util.isNullOrEmpty(clientSecret)) {
                // The stored secret itself is never put on the form. A fixed mask only shows that
                // one exists.
                m_objManageRPForm.setClientSecret("\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022");
            }

            //Set Client Type for SPOC flow
            for (int i = 0; list_advanceSettings != null && i < list_advanceSettings.size(); i++) {
                RpAdvanceSetting obj_rpAdvanceSettings = (RpAdvanceSetting) list_advanceSettings.get(i);
                if (obj_rpAdvanceSettings.getComp_id().getParameterId() != null && (obj_rpAdvanceSettings.getComp_id().getParameterId()).equalsIgnoreCase("client_type")) {
                    m_objManageRPForm.setClientType(obj_rpAdvanceSettings.getParameterValue());
                }
            }
            // Client type options are offered in this fixed order and kept in the session for
            // later requests.
            ArrayList<String> list_client_type = new ArrayList<>();
            list_client_type.add(ASC_SpocClientTypeEnum.DOCUMENT_VERIFIER.getLabel());
            list_client_type.add(ASC_SpocClientTypeEnum.INSPECTION_SYSTEM.getLabel());
            list_client_type.add(ASC_SpocClientTypeEnum.SPOC.getLabel());
            obj_session.setAttribute("client_type_list", list_client_type);

            // Snapshot is taken before the page tracking changes below, so those values are not in
            // it.
            m_strBeforeStateXML = null;
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
            // Initialize Current and Previous Page Values
            m_objManageRPForm.setPreviousPage(m_objManageRPForm.getCurrentPage());
            m_objManageRPForm.setCurrentPage("ADVANCED_SETTINGS");


        } catch (Exception e) {

            throw e;
        } finally {
            objDAO.clearSession();
            objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        }

        return "loadAdvanceSettings";

    }

    /**
     * Starts a background thread that tests the given service URL.
     *
     * @return
     * @throws Exception
     */
    public String testUrl() throws Exception {
        HttpSession obj_session = request.getSession(false);
        // The session attributes are replaced before the thread starts so it reads this request's
        // URL and service. The thread receives the form and the session directly.
        String str_RedirectURI = request.getParameter("RedirectURI");
        obj_session.removeAttribute("ServiceURL");
        obj_session.setAttribute(("ServiceURL"), m_objManageRPForm.getServiceURL());
        obj_session.removeAttribute("service");
        obj_session.setAttribute(("service"), request.getParameter("service"));
        ASC_TestingServiceUrlThread objOcspTestURLThread = new ASC_TestingServiceUrlThread(m_objManageRPForm, str_RedirectURI, obj_session);
        // Runs in the background. The action returns at once without waiting for the test result.
        objOcspTestURLThread.start();
        return "test_url";
    }

    /**
     * Loads the details of a Relying Party for update.
     *
     * @return String
     * @throws Exception
     */
    public String loadHmacServiceRpSettings() throws Exception {

        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        try {

            // Reset first. The HMAC flag and default profile below are set only when stored values
            // exist.
            m_objManageRPForm.reset();

            HttpSession obj_session = request.getSession(false);
            m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));

            List<Object[]> list_temp = null;

            RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
            if (!verifyRpServiceSettings(objRP)) {
                m_objManageRPForm.setHmac("TRUE");
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");

            }
            // HMAC Service Settings
            if (objRP.getAllowHmac() != null) {
                m_objManageRPForm.setEnableHmacService(Boolean.valueOf(objRP.getAllowHmac()));
            }

            if (objRP.getHmacProfile() != null) {
                m_objManageRPForm.setDefaultHmacProfile(objRP.getHmacProfile().getId());
            }

            //selectedHmacProfiles
            if (objRP.getAssignedHmacProfiles() != null) {
                // Assigned HMAC profiles are stored as comma-separated ids. For example, "3,7"
                // becomes ["3", "7"]. When nothing is assigned, list_temp stays null and the else
                // branch below runs.
                list_temp = objDAO.getSelectedRpHmacProfiles(objRP.getAssignedHmacProfiles().split(","));
            }
            if (list_temp != null && !list_temp.isEmpty()) {
                Map<String, String> map_selHmacProfiles = fillProfileList(list_temp);
                // set id for selected HMAC Profiles
                if (objRP.getAssignedHmacProfiles() != null) {
                    m_objManageRPForm.setSelectedHmacProfiles(objRP.getAssignedHmacProfiles().split(","));
                }
                request.setAttribute("list_selHmacProfiles", map_selHmacProfiles);

                //availableHmacProfiles
                if (objRP.getAssignedHmacProfiles() != null) {
                    // Available profiles are looked up with the same id set as the selected ones.
                    list_temp = objDAO.getAvailableRpHmacProfiles(objRP.getAssignedHmacProfiles().split(","));
                }
                if (list_temp != null && !list_temp.isEmpty()) {

                    Map<String, String> map_availableHmacProfiles = fillProfileList(list_temp);
                    request.setAttribute("list_availableHmacProfiles", map_availableHmacProfiles);
                }
            } else {
                // With no assigned profiles, every HMAC profile is published under the
                // "list_selHmacProfiles" key.
                list_temp = objDAO.getAllHmacProfiles();
                if (list_temp != null && !list_temp.isEmpty()) {

                    Map<String, String> map_selHmacProfiles = fillProfileList(list_temp);
                    request.setAttribute("list_selHmacProfiles", map_selHmacProfiles);
                }
            }
            request.setAttribute("enable_scroll_selHmacProfiles", "true");
            request.setAttribute("enable_scroll_availableHmacProfiles", "true");
            // Initialize the beforeStateXML.
            m_strBeforeStateXML = null;
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
        } catch (Exception e) {
            throw e;
        } finally {
            objDAO.clearSession();
            objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        }

        return "loadHmacServiceRpSettings";

    }

    /**
     * Loads the details of a Relying Party for update.
     *
     * @return String
     * @throws Exception
     */
    public String loadNpkdServiceRpSettings() throws Exception {

        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        try {

            // This loader does not reset the form. Fields other than the id and the NPKD flag keep
            // whatever values the form already holds.
            HttpSession obj_session = request.getSession(false);
            m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));

            RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
            if (!verifyRpServiceSettings(objRP)) {
                m_objManageRPForm.setHmac("TRUE");
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");

            }
            //npkdserviceallowed
            if (objRP.getAllowNpkd() != null) {
                // Set only when a stored value exists. Otherwise the flag keeps its current form
                // value.
                m_objManageRPForm.setEnableNpkdService(Boolean.valueOf(objRP.getAllowNpkd()));
            }

            // Initialize the beforeStateXML.
            m_strBeforeStateXML = null;
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
        } catch (Exception e) {
            throw e;
        } finally {
            objDAO.clearSession();
            objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        }

        return "loadNpkdServiceRpSettings";

    }

    /**
     * Loads the SPOC details against corresponding RP
     * Add SPOC service and load SPOC config parameters
     *
     * @return String
     * @throws Exception
     */
    public String loadSpocServiceRpSettings() throws Exception {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        try {

            // Like the NPKD loader, this does not reset the form before filling it.
            HttpSession obj_session = request.getSession(false);

            List<Object[]> list_temp = null;

            m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));

            RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());

            if (!verifyRpServiceSettings(objRP)) {
                m_objManageRPForm.setHmac("TRUE");
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");

            }

            //spocServiceallowed
            if (objRP.getAllowSpoc() != null) {
                m_objManageRPForm.setEnableSpocService(Boolean.valueOf(objRP.getAllowSpoc()));
            }

            //default spoc profile
            if (objRP.getSpocProfile() != null) {
                m_objManageRPForm.setDefaultSpocProfile(objRP.getSpocProfile().getId());
            }


            // All SPOC profiles are published under the "list_selSpocProfiles" key, whatever is
            // assigned to this RP.
            list_temp = objDAO.getAllSpocProfiles();
            if (list_temp != null && !list_temp.isEmpty()) {

                Map<String, String> map_selSpocProfiles = fillProfileList(list_temp);
                request.setAttribute("list_selSpocProfiles", map_selSpocProfiles);
            }

            // Initialize the beforeStateXML.
            m_strBeforeStateXML = null;
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
        } catch (Exception e) {
            throw e;
        } finally {
            objDAO.clearSession();
            objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        }

        return "loadSpocServiceRpSettings";

    }

}
