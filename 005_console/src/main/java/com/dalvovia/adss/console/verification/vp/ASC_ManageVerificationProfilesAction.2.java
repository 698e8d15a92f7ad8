package com.dalvovia.adss.console.verification.vp;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.verification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.VerificationProfile;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.servlet.http.HttpSession;

/**
 * Struts 2 action that creates a verification profile from the scoped form model;
 * ValidationErrorAware lets the framework report validation failures to this action.
 */
public class ASC_ManageVerificationProfilesAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>,
        ValidationErrorAware {

    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(
            ASC_ManageVerificationProfilesAction.class);

    private ASC_ManageVerificationProfilesForm m_objManageVerificationProfilesForm;

    /**
     * Inserts the verification profile information into the database.
     * 
     * @return String result
     * @throws Exception
     *             the exception
     */
    public String insert() throws Exception
    {
        // The token is checked before any database work, so a request with a bad token never opens
        // a DAO session.
        if (!isValidToken()) {
            return "notAuthorized";
        }

        String str_query = "";
        // getSession(false) creates no new session, so the attribute reads further down rely on
        // one that already exists.
        HttpSession obj_session = request.getSession(false);
        // Created outside the try so the finally block can clear and close it on every path,
        // including the early "insert" return and rethrown exceptions.
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            // get profile id from profile configuration table and verification profile table and then check which
            // one has last id
            String str_queryVerProfile = "select max(vp.id) from VerificationProfile as vp";
            str_query = "from ProfileConfiguration pc where pc.comp_id.moduleId='ADSS.Module.VERIFICATION_SERVICE' and pc.comp_id.subModuleId='ADSS.SubModule.VERIFICATION_SERVICE.PROFILES'";
            List list = obj_DAO.loadByQuery(str_query);
            String strProfileId = getVerificationProfileMaxIDFromProfileConf(list);
            // Only the characters from index 26 onward are parsed, so an ID with "12" after its
            // first 26 characters gives 12. A shorter ID or a non-numeric tail throws, and the
            // exception is rethrown below.
            int i_verificationProfileMaxIDFromProfileConf = Integer.parseInt(strProfileId.substring(26));
            list = obj_DAO.loadByQuery(str_queryVerProfile);
            String strProfileIdFromVerProfile = getVerificationProfileMaxID(list);
            int i_profileIdFromVerProfile = Integer.parseInt(strProfileIdFromVerProfile.substring(26));

            // When both sources give the same number, the ProfileConfiguration ID wins. The whole
            // ID string is stored on the form, not the parsed number.
            if (i_verificationProfileMaxIDFromProfileConf >= i_profileIdFromVerProfile) {
                m_objManageVerificationProfilesForm.setVerificationProfileID(strProfileId);
            } else {
                m_objManageVerificationProfilesForm.setVerificationProfileID(strProfileIdFromVerProfile);
            }

            // check if this profile is already available with this name or not.
            VerificationProfile obj_profile = obj_DAO.loadVerificationProfileByName(m_objManageVerificationProfilesForm
                    .getVerificationProfileName());
            // A name that already exists stops the insert with message 02029. The ID chosen above
            // has already been set on the form by this point.
            if (obj_profile != null) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02029");

                return "insert";
            }

            // Each selected-signature array is copied into its paired field before the values are
            // logged and passed to processUpdate.
            m_objManageVerificationProfilesForm.setSelectedPDFSig(m_objManageVerificationProfilesForm
                    .getSelectedPDFSignatures());

            m_objManageVerificationProfilesForm.setSelectedPadesSig(m_objManageVerificationProfilesForm
                    .getSelectedPadesSignatures());

            m_objManageVerificationProfilesForm.setSelected_CMS_Signatures(m_objManageVerificationProfilesForm
                    .getSelected_CMS_Signatures());

            m_objManageVerificationProfilesForm.setSelectedXmlSig(m_objManageVerificationProfilesForm
                    .getSelectedXmlSignatures());

            m_objManageVerificationProfilesForm.setSelectedSMIMESig(m_objManageVerificationProfilesForm
                    .getSelectedSMIMESignatures());

            m_objLogManager
                    .logDebug("action form values before insert process start ============================================================================    ");
            // logs action values.
            m_objLogManager.logDebug("general page ****************************************************** ");
            m_objLogManager.logDebug("status  " + m_objManageVerificationProfilesForm.getStatus());
            m_objLogManager.logDebug("profile Id  " + m_objManageVerificationProfilesForm.getVerificationProfileID());
            m_objLogManager.logDebug("Configuration Id  "
                    + m_objManageVerificationProfilesForm.getConfigurationId());
            m_objLogManager.logDebug("Description  " + m_objManageVerificationProfilesForm.getDescription());
            m_objLogManager.logDebug("trust anchor ****************************************************** ");
            m_objLogManager.logDebug("available trsut anchors  "
                    + m_objManageVerificationProfilesForm.getAvailableTrustAnchors());
            m_objLogManager.logDebug("selected trsut anchors  "
                    + m_objManageVerificationProfilesForm.getSelectedTrustAnchors());
            m_objLogManager.logDebug("Trsut any new authorities  "
                    + m_objManageVerificationProfilesForm.isTrustAnyNewAuthorities());
            m_objLogManager.logDebug("signature settings ****************************************************** ");
            m_objLogManager.logDebug("Type PDF  " + m_objManageVerificationProfilesForm.isTypePdf());
            // The array getters can return null, so array lengths are logged only when the array
            // is present.
            if (m_objManageVerificationProfilesForm.getSelectedPDFSignatures() != null) {
                m_objLogManager.logDebug("total type PDF selected "
                        + m_objManageVerificationProfilesForm.getSelectedPDFSignatures().length);
            }
            if (m_objManageVerificationProfilesForm.getSelectedPadesSignatures() != null) {
                m_objLogManager.logDebug("total type PAdES selected "
                        + m_objManageVerificationProfilesForm.getSelectedPadesSignatures().length);
            }
            m_objLogManager.logDebug("PAdES epes sig  " + m_objManageVerificationProfilesForm.isPadesEpesSig());
            if (m_objManageVerificationProfilesForm.getPadesSigPolicyOIDs() != null) {
                m_objLogManager.logDebug("PAdES policy oids length  "
                        + m_objManageVerificationProfilesForm.getPadesSigPolicyOIDs().length);
            }
            m_objLogManager.logDebug("type CMS  " + m_objManageVerificationProfilesForm.isTypeCMS());
            if (m_objManageVerificationProfilesForm.getSelected_CMS_Signatures() != null) {
                m_objLogManager.logDebug("total type CMS selected  "
                        + m_objManageVerificationProfilesForm.getSelected_CMS_Signatures().length);
            }
            m_objLogManager.logDebug("CMS epes sig  " + m_objManageVerificationProfilesForm.isEpesSig());
            if (m_objManageVerificationProfilesForm.getCmsSigPolicyOIDs() != null) {
                m_objLogManager.logDebug("cms policy oids length  "
                        + m_objManageVerificationProfilesForm.getCmsSigPolicyOIDs().length);
            }

            m_objLogManager.logDebug("type xml sig  " + m_objManageVerificationProfilesForm.isTypeXmldSig());
            if (m_objManageVerificationProfilesForm.getSelectedXmlSignatures() != null) {
                m_objLogManager.logDebug("total type xml selected  "
                        + m_objManageVerificationProfilesForm.getSelectedXmlSignatures().length);
            }
            m_objLogManager.logDebug("xml sig epes  " + m_objManageVerificationProfilesForm.isXmlSigEpes());
            if (m_objManageVerificationProfilesForm.getXmlSigPolicyOIDs() != null) {
                m_objLogManager.logDebug("xml policy oids  "
                        + m_objManageVerificationProfilesForm.getXmlSigPolicyOIDs().length);
            }

            if (m_objManageVerificationProfilesForm.getSelectedSMIMESignatures() != null) {
                m_objLogManager.logDebug("s/mine  "
                        + m_objManageVerificationProfilesForm.getSelectedSMIMESignatures().length);
            }

            m_objLogManager.logDebug("certificate validation settings ******************************************************************** ");
            m_objLogManager.logDebug("build trsut CA   "
                    + m_objManageVerificationProfilesForm.getBuildAndValidateRegCACert());
            m_objLogManager.logDebug("inhibit policy  "
                    + m_objManageVerificationProfilesForm.isInhibitPolicyMapping());
            m_objLogManager.logDebug("required explicit policy  "
                    + m_objManageVerificationProfilesForm.isRequireExplicitPolicy());
            m_objLogManager.logDebug("inhibit any policy  "
                    + m_objManageVerificationProfilesForm.isInhibitAnyPolicy());
            m_objLogManager.logDebug("cert policy oids  "
                    + m_objManageVerificationProfilesForm.getCertPolicyOID());
            // Besides the count, each certificate policy OID is logged on its own line.
            if (m_objManageVerificationProfilesForm.getCertPolicyOIDs() != null) {
                m_objLogManager.logDebug("total certs cert oids  "
                        + m_objManageVerificationProfilesForm.getCertPolicyOIDs().length);

                String[] arr_certPolicyOIDs = m_objManageVerificationProfilesForm.getCertPolicyOIDs();
                for (int i = 0; i < arr_certPolicyOIDs.length; i++) {
                    m_objLogManager.logDebug("certs oids : " + arr_certPolicyOIDs[i]);
                }
            }

            m_objLogManager.logDebug("permitted DN  " + m_objManageVerificationProfilesForm.isPermittedSN());
            // Permitted subject names are logged one per line, but only when the array is not
            // null.
            if (m_objManageVerificationProfilesForm.getPermittedSubjectNames() != null) {
                m_objLogManager.logDebug("permitted DN lenght  "
                        + m_objManageVerificationProfilesForm.getPermittedSubjectNames().length);
                String[] arr_permittedSubjectNames = m_objManageVerificationProfilesForm.getPermittedSubjectNames();
                for (int i = 0; i < arr_permittedSubjectNames.length; i++) {
                    m_objLogManager.logDebug("permitted DN oids : " + arr_permittedSubjectNames[i]);
                }
            }

            m_objLogManager.logDebug("exclude SN  " + m_objManageVerificationProfilesForm.isExcludedSN());
            // Excluded subject names are logged one per line, but only when the array is not null.
            if (m_objManageVerificationProfilesForm.getExcludedSubjectNames() != null) {
                m_objLogManager.logDebug("total exclude SN  "
                        + m_objManageVerificationProfilesForm.getExcludedSubjectNames().length);

                String[] arr_excludedSubjectNames = m_objManageVerificationProfilesForm.getExcludedSubjectNames();
                for (int i = 0; i < arr_excludedSubjectNames.length; i++) {
                    m_objLogManager.logDebug("excluded DN oids : " + arr_excludedSubjectNames[i]);
                }
            }

            // Key usage checks are logged one per line, but only when the array is not null.
            if (m_objManageVerificationProfilesForm.getKeyUsageExtChecks() != null) {
                m_objLogManager.logDebug("key usage length  "
                        + m_objManageVerificationProfilesForm.getKeyUsageExtChecks().length);
                String[] arr_keyUsageExtChecks = m_objManageVerificationProfilesForm.getKeyUsageExtChecks();
                for (int i = 0; i < arr_keyUsageExtChecks.length; i++) {
                    m_objLogManager.logDebug("key usages : " + arr_keyUsageExtChecks[i]);
                }
            }

            if (m_objManageVerificationProfilesForm.getExtendedKeyUsageExtChecks() != null) {
                m_objLogManager.logDebug("totla extended key usage  "
                        + m_objManageVerificationProfilesForm.getExtendedKeyUsageExtChecks().length);
            }

            m_objLogManager.logDebug("advance settings ******************************************************************** ");
            m_objLogManager.logDebug("XkmsServer OR LocalValidation  "
                    + m_objManageVerificationProfilesForm.getXkmsServerORLocalValidation());
            m_objLogManager.logDebug("xkms provider address  "
                    + m_objManageVerificationProfilesForm.getXkmsProviderAddress());
            m_objLogManager.logDebug("sign xkms request  "
                    + m_objManageVerificationProfilesForm.isSignXKMSRequest());
            m_objLogManager.logDebug("xkms singing cert alias  "
                    + m_objManageVerificationProfilesForm.getXkmsSigningCertAlias());

            if (m_objManageVerificationProfilesForm.getTargetOcspAddress() != null) {
                m_objLogManager.logDebug("target ocsp address  "
                        + m_objManageVerificationProfilesForm.getTargetOcspAddress().length);
            }

            m_objLogManager.logDebug("ocsp address  "
                    + m_objManageVerificationProfilesForm.getOcspResponderAddress());
            m_objLogManager.logDebug("nonce   " + m_objManageVerificationProfilesForm.isAddNonceExt());
            m_objLogManager.logDebug("service locator  "
                    + m_objManageVerificationProfilesForm.isAddServiceLocatorExt());
            m_objLogManager.logDebug("request sign  " + m_objManageVerificationProfilesForm.isSignRequest());
            m_objLogManager.logDebug("singing cert alias  "
                    + m_objManageVerificationProfilesForm.getSigningCertificate());
            m_objLogManager.logDebug("responder revocation   "
                    + m_objManageVerificationProfilesForm.isCheckResponderRevocation());
            m_objLogManager.logDebug("ocsp responder authentication  "
                    + m_objManageVerificationProfilesForm.isOcspResponderAuthCA());
            m_objLogManager.logDebug("response time out  "
                    + m_objManageVerificationProfilesForm.getResponseTimeout());
            m_objLogManager.logDebug("ocsp clock tolerance  "
                    + m_objManageVerificationProfilesForm.getOcspClockTolerance());
            m_objLogManager.logDebug("min cert quality level  "
                    + m_objManageVerificationProfilesForm.getMinimumCertQualityLevel());
            m_objLogManager.logDebug("min hash quality level  "
                    + m_objManageVerificationProfilesForm.getMinimumHashQualityLevel());
            m_objLogManager.logDebug("min independent assurance  "
                    + m_objManageVerificationProfilesForm.getMinimumIndependentAssurance());
            m_objLogManager.logDebug("min public key quality  "
                    + m_objManageVerificationProfilesForm.getMinimumPkQualityLevel());
            m_objLogManager.logDebug("historical req  "
                    + m_objManageVerificationProfilesForm.isAllowHistoricalVerReq());
            m_objLogManager.logDebug("verify signature time  "
                    + m_objManageVerificationProfilesForm.getVerifySignatureTime());
            m_objLogManager
                    .logDebug("action form values ends ============================================================================    ");

            // TSA names are resolved only when signature upgrade is allowed. If it is allowed but
            // no TSA is selected, the names on the form are left unchanged.
            if (m_objManageVerificationProfilesForm.isAllowSignatureUpgrade()) {
                // put name in selected timestamp authorities.
                if (m_objManageVerificationProfilesForm.getSelectedTsas() != null
                        && m_objManageVerificationProfilesForm.getSelectedTsas().length > 0) {
                    // The session lists may be missing or empty, and either one is skipped in that
                    // case. Selected entries are added before available ones, so the combined list
                    // keeps that order for the lookup in getLables.
                    List list_selTimestampAuths = (List) obj_session.getAttribute("m_sessionSelectedTsas");
                    List list_avlTimestampAuths = (List) obj_session.getAttribute("m_sessionAvailableTsas");
                    List list_finalList = new ArrayList<>();
                    if (list_selTimestampAuths != null && list_selTimestampAuths.size() > 0) {
                        list_finalList.addAll(list_selTimestampAuths);
                    }
                    if (list_avlTimestampAuths != null && list_avlTimestampAuths.size() > 0) {
                        list_finalList.addAll(list_avlTimestampAuths);
                    }

                    // Maps the selected TSA values to their labels using the combined session
                    // list.
                    m_objManageVerificationProfilesForm.setSelectedTsasNames(getLables(list_finalList,
                            m_objManageVerificationProfilesForm.getSelectedTsas()));
                }
            } else {
                // With signature upgrade disabled, the stored TSA names are cleared so none reach
                // processUpdate.
                m_objManageVerificationProfilesForm.setSelectedTsasNames(null);
            }

            // Module and sub-module match the ProfileConfiguration query above. The operation is
            // passed as "INSERT", together with the session's "user" attribute and the current
            // time.
            int result = processUpdate("ADSS.Module.VERIFICATION_SERVICE",
                    "ADSS.SubModule.VERIFICATION_SERVICE.PROFILES", "insert".toUpperCase(),
                    m_objManageVerificationProfilesForm, (String) obj_session.getAttribute("user"), new Date(), null, request);

            // 2 means the change waits for dual-control approval, 1 means it was created, and 3
            // reports error 02017. Any other result sets no message, but the action still returns
            // "moveToList".
            if (result == 2) { 
            	ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == 1) {
            	ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
                    "verification.profile.create.success");
            } else if (result == 3) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02017");
            }
        } catch (Exception e) {
            // Rethrown unchanged; the finally block still releases the DAO session first.
            throw e;
        } finally {
            // The DAO session is cleared before it is closed, on success, on an early return and
            // on an exception.
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }

        // Every path that reaches here moves to the list, whether the result is pending, created,
        // an error or unrecognised.
        return "moveToList";
    }
}
