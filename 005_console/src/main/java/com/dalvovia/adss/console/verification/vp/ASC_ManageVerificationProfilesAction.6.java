package com.dalvovia.adss.console.verification.vp;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.verification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ProfileConfiguration;
import com.dalvovia.adss.database.VerificationProfile;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import javax.servlet.http.HttpSession;

public class ASC_ManageVerificationProfilesAction extends ASC_CommonAction
        implements ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware {

    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(
            ASC_ManageVerificationProfilesAction.class);

    private ASC_ManageVerificationProfilesForm m_objManageVerificationProfilesForm;

    /**
     * Opens the insert page with the subject DN fields blank so values from an earlier entry do
     * not show.
     */
    public String initInsertDNattributes() throws Exception {

        m_objManageVerificationProfilesForm.setSubjectCommonName(null);
        m_objManageVerificationProfilesForm.setSubjectCountry(null);
        m_objManageVerificationProfilesForm.setSubjectOrganisation(null);
        m_objManageVerificationProfilesForm.setSubjectOrganisationUnit(null);
        m_objManageVerificationProfilesForm.setEmailAddress(null);

        HttpSession obj_session = request.getSession(false);

        if (m_objManageVerificationProfilesForm.getHmac() != null) {
            m_objManageVerificationProfilesForm.setHmac(m_objManageVerificationProfilesForm.getHmac());
        }

        // getHmac() must not be null here, since equals is called on it directly. The two marker
        // values each map to their own warning message.
        if (m_objManageVerificationProfilesForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objManageVerificationProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                    "manage.warning.hmac.unavailable");
        }
        return "initInsertDNattributes";
    }

    /**
     * Rebuilds both DN lists from the posted arrays on every request, then appends the new entry
     * only to the list named by getAddEditAttributeIn. Both session attributes are always reset,
     * even to an empty list, so entries left from an earlier request do not carry over.
     */
    public String addDNattributes() throws Exception {

        HttpSession obj_session = request.getSession(false);

        List list_permittedSubjectNames = null;
        List list_excludedSubjectNames = null;

        String str_permittedSubjectNames[] = m_objManageVerificationProfilesForm.getPermittedSubjectNames();
        String str_excludedSubjectNames[] = m_objManageVerificationProfilesForm.getExcludedSubjectNames();

        if (str_permittedSubjectNames != null && str_permittedSubjectNames.length > 0) {

            // fillList's result is appended to below, so it must not be the fixed-size
            // Arrays.asList view.
            list_permittedSubjectNames = Arrays.asList(str_permittedSubjectNames);

            obj_session.removeAttribute("addPermitSn");

            list_permittedSubjectNames = fillList(list_permittedSubjectNames);

            if (m_objManageVerificationProfilesForm.getAddEditAttributeIn().equals("addPermitSn")) {
                list_permittedSubjectNames.add(getLabelValueObject(m_objManageVerificationProfilesForm));
            }
            obj_session.setAttribute("addPermitSn", list_permittedSubjectNames);
        } else {
            list_permittedSubjectNames = new ArrayList();
            if (m_objManageVerificationProfilesForm.getAddEditAttributeIn().equals("addPermitSn")) {
                list_permittedSubjectNames.add(getLabelValueObject(m_objManageVerificationProfilesForm));
            }
            obj_session.setAttribute("addPermitSn", list_permittedSubjectNames);
        }

        if (str_excludedSubjectNames != null && str_excludedSubjectNames.length > 0) {

            list_excludedSubjectNames = Arrays.asList(str_excludedSubjectNames);

            obj_session.removeAttribute("addExcludeSn");
            list_excludedSubjectNames = fillList(list_excludedSubjectNames);

            if (m_objManageVerificationProfilesForm.getAddEditAttributeIn().equals("addExcludeSn")) {
                list_excludedSubjectNames.add(getLabelValueObject(m_objManageVerificationProfilesForm));
            }
            obj_session.setAttribute("addExcludeSn", list_excludedSubjectNames);
        } else {
            list_excludedSubjectNames = new ArrayList();
            if (m_objManageVerificationProfilesForm.getAddEditAttributeIn().equals("addExcludeSn")) {
                list_excludedSubjectNames.add(getLabelValueObject(m_objManageVerificationProfilesForm));
            }
            obj_session.setAttribute("addExcludeSn", list_excludedSubjectNames);
        }
        // Clears the removed-items marker so the next save does not treat entries as removed.
        m_objManageVerificationProfilesForm.setRemovedItems("");
        setUpdatedData(m_objManageVerificationProfilesForm, request);

        return "Page6";
    }

    /**
     * In edit mode, fills the form's DN fields from the stored previous DN attributes so the page
     * opens with the current values.
     */
    public String initUpdateDNattributes() throws Exception {

        if (m_objManageVerificationProfilesForm.getAddEditAttributeIn().equals("editPermitSn")) {
            m_objLogManager.logDebug(
                    " ######## Previous DN Attributes " + m_objManageVerificationProfilesForm.getPreviousDNattributes());
            m_objManageVerificationProfilesForm = setDNAttributes(m_objManageVerificationProfilesForm,
                    m_objManageVerificationProfilesForm.getPreviousDNattributes());
        } else if (m_objManageVerificationProfilesForm.getAddEditAttributeIn().equals("editExcludeSn")) {
            m_objManageVerificationProfilesForm = setDNAttributes(m_objManageVerificationProfilesForm,
                    m_objManageVerificationProfilesForm.getPreviousDNattributes());
        }
        HttpSession obj_session = request.getSession(false);

        if (m_objManageVerificationProfilesForm.getHmac() != null) {
            m_objManageVerificationProfilesForm.setHmac(m_objManageVerificationProfilesForm.getHmac());
        }

        if (m_objManageVerificationProfilesForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objManageVerificationProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                    "manage.warning.hmac.unavailable");
        }

        return "initUpdateDNattributes";
    }

    public String updateDNattributes() throws Exception {

        HttpSession obj_session = request.getSession(false);

        int i_tempIndex = 0;
        List list_permitedSubjectDnAttribute = null;
        List list_excludedSubjectDnAttribute = null;

        String str_permittedSubjectNames[] = m_objManageVerificationProfilesForm.getPermittedSubjectNames();
        String str_excludedSubjectNames[] = m_objManageVerificationProfilesForm.getExcludedSubjectNames();

        if (str_permittedSubjectNames != null && str_permittedSubjectNames.length > 0) {

            // The Arrays.asList view is fixed-size, so edits below rely on fillList returning a
            // list that can grow and shrink.
            list_permitedSubjectDnAttribute = Arrays.asList(str_permittedSubjectNames);
            obj_session.removeAttribute("addPermitSn");
            list_permitedSubjectDnAttribute = fillList(list_permitedSubjectDnAttribute);
        }

        if (str_excludedSubjectNames != null && str_excludedSubjectNames.length > 0) {

            list_excludedSubjectDnAttribute = Arrays.asList(str_excludedSubjectNames);
            obj_session.removeAttribute("addExcludeSn");
            list_excludedSubjectDnAttribute = fillList(list_excludedSubjectDnAttribute);
        }

        if (m_objManageVerificationProfilesForm.getAddEditAttributeIn().equals("editPermitSn")) {
            if (list_permitedSubjectDnAttribute == null) {
                list_permitedSubjectDnAttribute = new ArrayList();
            }

            // Replaces the entry that matched the previous DN attributes in place. Remove followed
            // by add at the same index keeps the entry's position in the list shown on the page.
            i_tempIndex = getIndexofRecordFromList(m_objManageVerificationProfilesForm.getPreviousDNattributes(),
                    list_permitedSubjectDnAttribute);
            list_permitedSubjectDnAttribute.remove(i_tempIndex);
            list_permitedSubjectDnAttribute.add(i_tempIndex, getLabelValueObject(m_objManageVerificationProfilesForm));
        } else if (m_objManageVerificationProfilesForm.getAddEditAttributeIn().equals("editExcludeSn")) {
            if (list_excludedSubjectDnAttribute == null) {
                list_excludedSubjectDnAttribute = new ArrayList();
            }
            i_tempIndex = getIndexofRecordFromList(m_objManageVerificationProfilesForm.getPreviousDNattributes(),
                    list_excludedSubjectDnAttribute);

            list_excludedSubjectDnAttribute.remove(i_tempIndex);
            list_excludedSubjectDnAttribute.add(i_tempIndex, getLabelValueObject(m_objManageVerificationProfilesForm));
        }
        // Both session lists are rewritten, so a side whose posted array was empty is stored as
        // null.
        obj_session.setAttribute("addPermitSn", list_permitedSubjectDnAttribute);
        obj_session.setAttribute("addExcludeSn", list_excludedSubjectDnAttribute);

        if (m_objManageVerificationProfilesForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objManageVerificationProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                    "manage.warning.hmac.unavailable");
        }
        m_objLogManager.logDebug("Updation Done");
        return "Page6";
    }

    /**
     * Rebuilds the session lists from the posted values without adding or editing an entry. If a
     * DN array is empty, its session attribute is left as it was.
     */
    public String cancel() throws Exception {

        HttpSession obj_session = request.getSession(false);
        List list_permittedSubjectNames = null;
        List list_excludedSubjectNames = null;

        String str_permittedSubjectNames[] = m_objManageVerificationProfilesForm.getPermittedSubjectNames();
        String str_excludedSubjectNames[] = m_objManageVerificationProfilesForm.getExcludedSubjectNames();

        if (str_permittedSubjectNames != null && str_permittedSubjectNames.length > 0) {
            list_permittedSubjectNames = Arrays.asList(str_permittedSubjectNames);
            obj_session.removeAttribute("addPermitSn");
            list_permittedSubjectNames = fillList(list_permittedSubjectNames);
            obj_session.setAttribute("addPermitSn", list_permittedSubjectNames);
        }

        if (str_excludedSubjectNames != null && str_excludedSubjectNames.length > 0) {
            list_excludedSubjectNames = Arrays.asList(str_excludedSubjectNames);
            obj_session.removeAttribute("addExcludeSn");
            list_excludedSubjectNames = fillList(list_excludedSubjectNames);
            obj_session.setAttribute("addExcludeSn", list_excludedSubjectNames);
        }

        List<String> lst_certPolicyOids = new ArrayList<String>();
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        try {
            if (m_objManageVerificationProfilesForm.getCertPolicyOIDs() != null
                    && m_objManageVerificationProfilesForm.getCertPolicyOIDs().length > 0) {
                for (int i = 0; i < m_objManageVerificationProfilesForm.getCertPolicyOIDs().length; i++) {
                    lst_certPolicyOids = obj_consoleDAO
                            .getLabelValueBean(m_objManageVerificationProfilesForm.getCertPolicyOIDs());
                }
                // Accepted policy OIDs are replaced only when some were posted. The key usage
                // lists below are removed first, so they end up cleared when nothing is posted.
                obj_session.removeAttribute("acceptedCertsOids");
                obj_session.setAttribute("acceptedCertsOids", lst_certPolicyOids);

            }

            List<String> lst_keyUsage = new ArrayList<String>();
            obj_session.removeAttribute("key_usage_ext_checks_in_session");
            String[] strArr_keyUsage = m_objManageVerificationProfilesForm.getKeyUsageExtChecks();
            if (strArr_keyUsage != null && strArr_keyUsage.length > 0) {
                lst_keyUsage = obj_consoleDAO.getLabelValueBean(strArr_keyUsage);
                obj_session.setAttribute("key_usage_ext_checks_in_session", lst_keyUsage);
            }

            List<String> lst_extendedKeyUsage = new ArrayList<String>();
            obj_session.removeAttribute("ext_key_usage_ext_checks_in_session");
            String[] strArr_extendedKeyUsage = m_objManageVerificationProfilesForm.getExtendedKeyUsageExtChecks();
            if (strArr_extendedKeyUsage != null && strArr_extendedKeyUsage.length > 0) {
                lst_extendedKeyUsage = obj_consoleDAO.getLabelValueBean(strArr_extendedKeyUsage);
                obj_session.setAttribute("ext_key_usage_ext_checks_in_session", lst_extendedKeyUsage);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // The DAO session is cleared and closed whether or not a lookup threw. The exception
            // is rethrown unchanged.
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }
        return "Page6";
    }

    /**
     * Stores the action URL and the service type in the session before the XKMS URL test is
     * created. The test is handed that same session.
     */
    public String testXkmsServerURL() throws Exception {

        HttpSession obj_session = request.getSession(false);

        String str_xkmsServerAddress = request.getParameter("xkmsUrl");
        String str_actionUrl = request.getParameter("actionUrl");

        obj_session.removeAttribute("ServiceURL");
        obj_session.setAttribute("ServiceURL", str_actionUrl);

        obj_session.removeAttribute("service");
        obj_session.setAttribute("service", "XKMS");

        ASC_XkmsUrlTest objTimeStampingUrlTest = new ASC_XkmsUrlTest(str_xkmsServerAddress,
                m_objManageVerificationProfilesForm, obj_session);
        objTimeStampingUrlTest.start();
        return "test_url";
    }

    /**
     * Works like getVerificationProfileMaxID but reads each ID from the ProfileConfiguration
     * composite key. Every ID must end in ":" plus an integer, or parseInt throws
     * NumberFormatException.
     */
    private static String getVerificationProfileMaxIDFromProfileConf(List a_listProfileID) {

        String str_profileId = null;
        String str_profileNumber = null;
        int i_num = 0;

        if (a_listProfileID != null && a_listProfileID.size() > 0) {

            for (int i = 0; i < a_listProfileID.size(); i++) {
                ProfileConfiguration obj_profileConfiguration = null;
                obj_profileConfiguration = (ProfileConfiguration) a_listProfileID.get(i);
                str_profileId = obj_profileConfiguration.getComp_id().getProfileId();
                str_profileNumber = str_profileId.substring(str_profileId.lastIndexOf(":") + 1, str_profileId.length());
                if (Integer.parseInt(str_profileNumber) > i_num) {
                    i_num = Integer.parseInt(str_profileNumber);
                }
            }

            // Next ID is the highest suffix plus one, zero-padded to three digits: max 12 gives
            // "adss:verification:profile:013". Past 999 there is no padding, so 1000 gives
            // "...:1000".
            if (++i_num <= 9) {
                str_profileId = "adss:verification:profile:00" + i_num;
            } else if (i_num <= 99) {
                str_profileId = "adss:verification:profile:0" + i_num;
            } else {
                str_profileId = "adss:verification:profile:" + i_num;
            }

        } else {
            str_profileId = "adss:verification:profile:001";
        }

        return str_profileId;
    }

    /**
     * Returns the next free profile ID from a list of ID strings. A null or empty list, or one
     * whose first entry is null, yields "adss:verification:profile:001". Only the first entry is
     * null-checked, and each suffix after the last ":" must parse as an int.
     */
    private static String getVerificationProfileMaxID(List a_listProfileID) {

        String str_profileId = null;
        String str_profileNumber = null;
        int i_num = 0;

        if (a_listProfileID != null && a_listProfileID.size() > 0 && a_listProfileID.get(0) != null) {

            for (int i = 0; i < a_listProfileID.size(); i++) {

                str_profileId = (String) a_listProfileID.get(i);
                str_profileNumber = str_profileId.substring(str_profileId.lastIndexOf(":") + 1);
                if (Integer.parseInt(str_profileNumber) > i_num) {
                    i_num = Integer.parseInt(str_profileNumber);
                }
            }

            // Example: IDs ending 007 and 012 give max 12, so the result is
            // "adss:verification:profile:013".
            if (++i_num <= 9) {
                str_profileId = "adss:verification:profile:00" + i_num;
            } else if (i_num <= 99) {
                str_profileId = "adss:verification:profile:0" + i_num;
            } else {
                str_profileId = "adss:verification:profile:" + i_num;
            }

        } else {
            str_profileId = "adss:verification:profile:001";
        }

        return str_profileId;
    }

    /**
     * Elements may be VerificationProfile entities or String profile IDs; the IDs are loaded
     * through the DAO. Each profile becomes a lightweight form used for the list view. The stored
     * HMAC is copied as is, without checking it.
     */
    private List getVerificationProfilesWithFullSignatureTypes(List list_verificationProfiles) throws Exception {
        List list_newVerificationProfiles = new ArrayList();
        // This local shadows the action's form field, so building rows here never changes the form
        // bound to the request.
        ASC_ManageVerificationProfilesForm m_objManageVerificationProfilesForm = null;
        VerificationProfile obj_verificationProfile = null;
        Set set_verificatioProfileAtt = null;
        HashMap ht_SignatureTypes = getSignatureTypes();
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            for (int i = 0; i < list_verificationProfiles.size(); i++) {
                if (list_verificationProfiles.get(i) instanceof VerificationProfile) {
                    obj_verificationProfile = (VerificationProfile) list_verificationProfiles.get(i);
                } else if (list_verificationProfiles.get(i) instanceof String) {
                    obj_verificationProfile = obj_DAO.loadVerificationProfile((String) list_verificationProfiles.get(i));
                }
                set_verificatioProfileAtt = obj_verificationProfile.getVerificationProfileAttributes();

                m_objManageVerificationProfilesForm = new ASC_ManageVerificationProfilesForm();
                m_objManageVerificationProfilesForm.setVerificationProfileID(obj_verificationProfile.getId());
                m_objManageVerificationProfilesForm.setStatus(obj_verificationProfile.getStatus());

                m_objManageVerificationProfilesForm.setVerificationProfileName(obj_verificationProfile.getName());
                m_objManageVerificationProfilesForm.setSelectedSignaturesTypes(
                        getSignatureTypeString(set_verificatioProfileAtt, ht_SignatureTypes));
                m_objManageVerificationProfilesForm.setHmac(obj_verificationProfile.getHmac());

                list_newVerificationProfiles.add(m_objManageVerificationProfilesForm);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }

        return list_newVerificationProfiles;
    }

    /**
     * Every profile is loaded again by ID, so its attributes are read within this DAO's session.
     * Unlike the plain variant, the HMAC is recomputed for each profile through
     * verifyHmacForSingleObject.
     */
    private List getVerificationProfilesWithFullSignatureTypesForSearchRecords(List list_verificationProfiles)
            throws Exception {
        List list_newVerificationProfiles = new ArrayList();
        ASC_ManageVerificationProfilesForm m_objManageVerificationProfilesForm = null;
        VerificationProfile obj_verificationProfile = null;
        Set set_verificatioProfileAtt = null;
        HashMap ht_SignatureTypes = getSignatureTypes();
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();

        try {
            for (int i = 0; i < list_verificationProfiles.size(); i++) {
                VerificationProfile arr_obj = (VerificationProfile) list_verificationProfiles.get(i);
                obj_verificationProfile = obj_DAO.loadVerificationProfile(arr_obj.getId());
                set_verificatioProfileAtt = obj_verificationProfile.getVerificationProfileAttributes();

                m_objManageVerificationProfilesForm = new ASC_ManageVerificationProfilesForm();
                m_objManageVerificationProfilesForm.setVerificationProfileID(obj_verificationProfile.getId());
                m_objManageVerificationProfilesForm.setStatus(obj_verificationProfile.getStatus());

                m_objManageVerificationProfilesForm.setVerificationProfileName(obj_verificationProfile.getName());
                m_objManageVerificationProfilesForm.setSelectedSignaturesTypes(
                        getSignatureTypeString(set_verificatioProfileAtt, ht_SignatureTypes));
                m_objManageVerificationProfilesForm
                        .setHmac(verifyHmacForSingleObject(obj_verificationProfile));

                list_newVerificationProfiles.add(m_objManageVerificationProfilesForm);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // Closed in finally so the DAO session does not stay open if loading a profile throws.
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }

        return list_newVerificationProfiles;
    }
}
