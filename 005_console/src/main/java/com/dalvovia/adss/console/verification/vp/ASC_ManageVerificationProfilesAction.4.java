package com.dalvovia.adss.console.verification.vp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.verification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.VerificationProfile;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;

/**
 * <p>
 * The class <code>ASC_ManageVerificationProfilesAction</code> is used to manage (Insert, delete and update) verification profile
 * </p>
 */
public class ASC_ManageVerificationProfilesAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware {
	
    /**
     * Map containing pages names for navigation at front end
     */
    Map pageMap = new HashMap();

    /**
     * Form responsible to provide data to this action 
     */
    private ASC_ManageVerificationProfilesForm m_objManageVerificationProfilesForm;

    /**
     * In After Clicking on ManageVerificationProfile link, first page is shown to user
     * @return Page1 if the profile name is already used by another profile, otherwise the current page
     * @throws Exception
     */
    public String pageOnClick() throws Exception {
        HttpSession obj_session = request.getSession(false);
        // Either HMAC status only adds a warning; the page is still shown.
        if (m_objManageVerificationProfilesForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objManageVerificationProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }
        String[] str_arrLdapAddress = m_objManageVerificationProfilesForm.getLdapAddresses();
        // The session list is replaced only when the form holds at least one address; a null or
        // empty array leaves any earlier list in the session.
        if (str_arrLdapAddress != null && str_arrLdapAddress.length > 0) {
            List list_ldapAddress = Arrays.asList(str_arrLdapAddress);
            request.getSession(false).removeAttribute("m_sessionLdapAddress");
            list_ldapAddress = fillList(list_ldapAddress);
            request.getSession(false).setAttribute("m_sessionLdapAddress", list_ldapAddress);
        }
        String strChkMode = m_objManageVerificationProfilesForm.getChkMode();
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        try {
            // Only load mode builds the algorithm choice lists and checks that the profile name is
            // unique.
            if ((strChkMode != null) && (strChkMode.equals("load"))) {				
                List lst_hashAlgorithms_available = new ArrayList();
                // Fixed list of hash algorithm names; each entry uses the name as both label and
                // value.
                String[] strArr_hashAlgorithms = { "SHA1", "SHA224", "SHA256", "SHA384", "SHA512", "RipeMD128",
                        "RipeMD160", "RipeMD256", "MD5" };
                for (int j = 0; j < strArr_hashAlgorithms.length; j++) {
                    lst_hashAlgorithms_available.add(new ASC_LabelValueBean(strArr_hashAlgorithms[j],
                            strArr_hashAlgorithms[j]));
                }
                obj_session.removeAttribute("hash_algo_in_session_available");
                obj_session.setAttribute("hash_algo_in_session_available", lst_hashAlgorithms_available);
                List lst_keyAlgorithms_available = new ArrayList();
                String[] strArr_keyAlgorithms = { "RSA1024", "RSA2048", "RSA3072", "RSA4096", "ECDSA192", "ECDSA224",
                        "ECDSA256", "ECDSA384", "ECDSA521" };
                for (int j = 0; j < strArr_keyAlgorithms.length; j++) {
                    // Key algorithms with no label are skipped, so the offered list can be shorter
                    // than the array.
                    String str_lable = getKeyAlgorithmLabel(strArr_keyAlgorithms[j]);
                    if (str_lable == null) {
                        continue;
                    }
                    lst_keyAlgorithms_available.add(new ASC_LabelValueBean(str_lable, strArr_keyAlgorithms[j]));
                }
                obj_session.removeAttribute("key_algo_in_session_available");
                obj_session.setAttribute("key_algo_in_session_available", lst_keyAlgorithms_available);
                VerificationProfile objVerificationProfile = obj_consoleDAO.loadVerificationProfileByName(m_objManageVerificationProfilesForm.getVerificationProfileName());
                // A profile with the same name but a different id, compared ignoring case, counts
                // as a name clash; the same id means the profile being edited, which is allowed.
                if ((objVerificationProfile != null)
                        && (!objVerificationProfile.getId().equalsIgnoreCase(m_objManageVerificationProfilesForm
                                .getVerificationProfileID()))) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02029");
                    // In load mode a name clash always sends the user back to Page1, whatever page
                    // was current.
                    return "Page1";
                }
            }
        } catch (Exception e) {
            // Exceptions propagate unchanged, after the finally block releases the DAO session.
            throw e;
        } finally {
            // Runs on every exit, including the early return and a rethrown exception, so the DAO
            // session is always cleared and then closed.
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }
        return m_objManageVerificationProfilesForm.getCurrentPage();
        
    }

    /**
     * Method to navigate from one page to another of this page
     * @return next page
     * @throws Exception
     */
    public String processPage() throws Exception {
        HttpSession obj_session = request.getSession(false);
        m_objManageVerificationProfilesForm.validate(this, request.getSession(false));
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        try {
            if (m_objManageVerificationProfilesForm.getChkMode() != null) {
                if (m_objManageVerificationProfilesForm.getChkMode().equals("load")) {
                    // The HMAC warnings are repeated here only in load mode.
                    if (m_objManageVerificationProfilesForm.getHmac().equals("TAMPERED")) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE","manage.warning.hmac");
                    } else if (m_objManageVerificationProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE","manage.warning.hmac.unavailable");
                    }
                }
            }
            // The name check runs again only when moving to Page2 in load or insert mode;
            // duplicate mode skips it. Here a clash keeps the user on the current page instead of
            // Page1.
            if ((m_objManageVerificationProfilesForm.getChkMode() != null)
                    && (m_objManageVerificationProfilesForm.getChkMode().equals("load") || m_objManageVerificationProfilesForm	
                            .getChkMode().equals("insert"))
                    && (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page2"))) {

                VerificationProfile objVerificationProfile = obj_consoleDAO.loadVerificationProfileByName(m_objManageVerificationProfilesForm.getVerificationProfileName());
                if ((objVerificationProfile != null)
                        && (!objVerificationProfile.getId().equalsIgnoreCase(m_objManageVerificationProfilesForm
                                .getVerificationProfileID()))) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02029");
                    return m_objManageVerificationProfilesForm.getCurrentPage();
                }
            }
            // The current page moves to the next page only in load, insert and duplicate modes,
            // and before menuController runs; any other mode leaves it unchanged.
            if (m_objManageVerificationProfilesForm.getChkMode() != null) {
                if (m_objManageVerificationProfilesForm.getChkMode().equals("load")) {
                    m_objManageVerificationProfilesForm.setCurrentPage(m_objManageVerificationProfilesForm.getNextPage());
                } else if (m_objManageVerificationProfilesForm.getChkMode().equals("insert")) {
                    m_objManageVerificationProfilesForm.setCurrentPage(m_objManageVerificationProfilesForm.getNextPage());
                }
                else if(m_objManageVerificationProfilesForm.getChkMode().equals("duplicate")){
                	m_objManageVerificationProfilesForm.setCurrentPage(m_objManageVerificationProfilesForm.getNextPage());
                }
            }
            // The page map is read from the session and written back after menuController runs, so
            // navigation state carries over between requests. The stored value must be a HashMap
            // or the cast fails.
            pageMap = (HashMap) obj_session.getAttribute("PageMap");
            this.menuController(m_objManageVerificationProfilesForm);
            obj_session.setAttribute("PageMap", pageMap);
            // Only insert mode resets the fields of the page being entered to their defaults; load
            // and duplicate modes keep the values already on the form.
            if ((m_objManageVerificationProfilesForm.getChkMode() != null)
                    && (m_objManageVerificationProfilesForm.getChkMode().equals("insert"))
                    && (!m_objManageVerificationProfilesForm.getChkMode().equals("load"))) {
                if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page2")) {
                    // Entering Page2 clears the trust anchor choices, and new authorities start as
                    // not trusted.
                    obj_session.removeAttribute("list_availableTrustAnchors");
                    m_objManageVerificationProfilesForm.setTrustAnyNewAuthorities(false);
                    m_objManageVerificationProfilesForm.setAvailableTrustAnchors(null);
                    m_objManageVerificationProfilesForm.setSelectedTrustAnchors(null);
                } else if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page3")) {
                    // Entering Page3 clears every signature type flag, the selected signature
                    // formats and all policy OIDs.
                    obj_session.removeAttribute("m_sessionCmsPolicy");
                    obj_session.removeAttribute("m_sessionXmlPolicy");
                    m_objManageVerificationProfilesForm.setTypePdf(false);
                    m_objManageVerificationProfilesForm.setSelectedPDFSignatures(null);
                    m_objManageVerificationProfilesForm.setSelectedPadesSignatures(null);
                    m_objManageVerificationProfilesForm.setTypeCMS(false);
                    m_objManageVerificationProfilesForm.setSelected_CMS_Signatures(null);
                    m_objManageVerificationProfilesForm.setSelected_PKCS_Signatures(false);
                    m_objManageVerificationProfilesForm.setTypeXmldSig(false);
                    m_objManageVerificationProfilesForm.setSelectedXmlSig(null);
                    m_objManageVerificationProfilesForm.setTypePKCS7(false);
                    m_objManageVerificationProfilesForm.setTypeSmime(false);
                    m_objManageVerificationProfilesForm.setEpesSig(false);
                    m_objManageVerificationProfilesForm.setXmlSigEpes(false);
                    m_objManageVerificationProfilesForm.setCmsPolicyOID(null);
                    m_objManageVerificationProfilesForm.setCmsSigPolicyOIDs(null);
                    m_objManageVerificationProfilesForm.setPadesSigPolicyOIDs(null);
                    m_objManageVerificationProfilesForm.setXmlPolicyOID(null);
                    m_objManageVerificationProfilesForm.setXmlSigPolicyOIDs(null);
                    m_objManageVerificationProfilesForm.setSelected_PKCS_Signatures(false);
                    m_objManageVerificationProfilesForm.setSelectedSMIMESignatures(null);
                } else if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page4")) {
                    // Whether LDAP is configured locally is decided from the addresses still on
                    // the form, so this check must run before the addresses are cleared below;
                    // reading them afterwards would always give false.
                    String[] str_arrLdapAddress = m_objManageVerificationProfilesForm.getLdapAddresses();
                    if (str_arrLdapAddress != null && str_arrLdapAddress.length > 0) {
                        m_objManageVerificationProfilesForm.setLocallyConfiguredLDAP(true);
                    } else {
                        m_objManageVerificationProfilesForm.setLocallyConfiguredLDAP(false);
                    }
                    m_objManageVerificationProfilesForm.setLdapAddresses(null);
                    // Entering Page4 starts chain building and validation of registered CA
                    // certificates at UPTO_ROOT_CA.
                    m_objManageVerificationProfilesForm.setBuildAndValidateRegCACert("UPTO_ROOT_CA");
                } else if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page5")) {
                    String[] str_arrLdapAddress = m_objManageVerificationProfilesForm.getLdapAddresses();
                    // With no addresses the local LDAP flag keeps the value it had before.
                    if (str_arrLdapAddress != null && str_arrLdapAddress.length > 0) {
                        m_objManageVerificationProfilesForm.setLocallyConfiguredLDAP(true);
                        List list_ldapAddress = Arrays.asList(str_arrLdapAddress);
                        obj_session.removeAttribute("m_sessionLdapAddress");
                        list_ldapAddress = fillList(list_ldapAddress);
                        obj_session.setAttribute("m_sessionLdapAddress", list_ldapAddress);
                    }
                    // Clearing the target list here leaves Page6 to rebuild it.
                    obj_session.removeAttribute("m_sessionTargetAdd");
                    obj_session.removeAttribute("m_sessionCertPolicy");
                    m_objManageVerificationProfilesForm.setInhibitPolicyMapping(false);
                    m_objManageVerificationProfilesForm.setRequireExplicitPolicy(false);
                    m_objManageVerificationProfilesForm.setInhibitAnyPolicy(false);
                    m_objManageVerificationProfilesForm.setCertPolicyOID(false);
                    m_objManageVerificationProfilesForm.setPermittedSN(false);
                    m_objManageVerificationProfilesForm.setExcludedSN(false);
                    m_objManageVerificationProfilesForm.setKeyUsageExtChecks(null);
                    m_objManageVerificationProfilesForm.setOcspResponderAddress(null);
                    m_objManageVerificationProfilesForm.setAddNonceExt(false);
                    m_objManageVerificationProfilesForm.setAddServiceLocatorExt(false);
                    m_objManageVerificationProfilesForm.setSignRequest(false);
                    m_objManageVerificationProfilesForm.setSigningCertificate(null);
                    m_objManageVerificationProfilesForm.setCheckResponderRevocation(false);
                    m_objManageVerificationProfilesForm.setOcspResponderAuthCA(false);
                    // Default response timeout is 10 and default OCSP clock tolerance is 100.
                    m_objManageVerificationProfilesForm.setResponseTimeout(10);
                    m_objManageVerificationProfilesForm.setOcspClockTolerance(100);
                    m_objManageVerificationProfilesForm.setKeyUsageExt(false);
                    m_objManageVerificationProfilesForm.setBasicConstraintExt(false);
                    m_objManageVerificationProfilesForm.setCertPolicyOID(false);
                    m_objManageVerificationProfilesForm.setCertPolicyOIDs(null);
                    m_objManageVerificationProfilesForm.setCertificatePolicyExt(false);
                } else if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page6")) {
                    // Entering Page6 defaults to local validation of non-registered CAs at the
                    // current time, with grace period and all quality levels at 0.
                    m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation("LOCAL_NON_REG_CA");
                    m_objManageVerificationProfilesForm.setVerifySignatureTime("CURRENT_TIME");
                    m_objManageVerificationProfilesForm.setSignatureGracePeriod(0);
                    m_objManageVerificationProfilesForm.setMinimumCertQualityLevel(0);
                    m_objManageVerificationProfilesForm.setMinimumIndependentAssurance(0);
                    m_objManageVerificationProfilesForm.setMinimumHashQualityLevel(0);
                    m_objManageVerificationProfilesForm.setMinimumPkQualityLevel(0);
                    m_objManageVerificationProfilesForm.setAllowOverrideParameters(false);
                    m_objManageVerificationProfilesForm.setAllowHistoricalVerReq(false);
                    m_objManageVerificationProfilesForm.setAllowLongTermWithoutTST(false);
                    m_objManageVerificationProfilesForm.setAllowCurrentTimeVerification(false);
                    // Of the allow options, only use of embedded validation data at the current
                    // time starts enabled.
                    m_objManageVerificationProfilesForm.setAllowUseEmbeddedValidationDataAtCurrentTime(true);
                    // Builds the two default targets, OCSP via AIA and CRLs via CDP, in that
                    // order, and replaces the list held in the session.
                    ArrayList nonRegCAsTargetList = new ArrayList();
                    String strTargetSecAddressText = "OCSP (using AIA extension)";
                    ASC_LabelValueBean objLbTargetBean = new ASC_LabelValueBean(strTargetSecAddressText,
                            "AIA");
                    nonRegCAsTargetList.add(objLbTargetBean);
                    strTargetSecAddressText = "CRLs (using CDP extension)";
                    objLbTargetBean = new ASC_LabelValueBean(strTargetSecAddressText,
                            "CDP");
                    nonRegCAsTargetList.add(objLbTargetBean);
                    obj_session.removeAttribute("m_sessionTargetAdd");
                    request.getSession(false).setAttribute("m_sessionTargetAdd", nonRegCAsTargetList);
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            // Runs on every exit, including the early return on a name clash.
            obj_consoleDAO.closeSession();
        }
        // Returns the requested next page even when the mode is null and the current page was not
        // moved.
        return m_objManageVerificationProfilesForm.getNextPage();
    }


}
