/*
 * Backs the console pages that list, create, duplicate, edit, view and delete RAS profiles, using
 * one form object as the model that carries both bound request values and values loaded from the
 * database. Handlers that reach the database open their own DAO and, in a finally block, clear and
 * close its session before returning a result name for routing. Listing stores converted form rows
 * in the session under "rasProfilesList". Insert, update and delete go through the inherited
 * processUpdate, and its pending, completed or failed result picks the message put in the session.
 * load stores an XML snapshot of the form in m_strBeforeStateXML, and update and delete pass it to
 * processUpdate as the before-state.
 */
package com.dalvovia.adss.console.ras.rp;

import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ras.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.RasProfile;
import com.dalvovia.adss.database.RasProfileAttribute;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

public class ASC_ManageRasProfileAction extends ASC_CommonAction implements ValidationErrorAware {

    private ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageRasProfileAction.class);
    int intFetchRecSize;
    /**
     * Created once per action instance in the constructor and handed out by getModel, so bound
     * request values, values loaded from the database and values written back all live on this one
     * object.
     */
    private final ASC_ManageRasProfileForm m_objManageRasProfileForm;

    public ASC_ManageRasProfileAction() {
        m_objManageRasProfileForm = new ASC_ManageRasProfileForm();
    }
    /**
     * Result name returned when validation fails. validate switches it to "update" or "insert" so
     * the user lands back on the page they submitted; for any other method it stays "input".
     */
    private String m_errorResult = "input";

    /**
     * Validation hook: the message is ignored and the result name chosen earlier by validate is
     * returned.
     */
    @Override
    public String actionErrorOccurred(String message) {
        return m_errorResult;
    }

    @Override
    public void validate() {
        try {
            String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
            m_objManageRasProfileForm.validate(this, request.getSession(false));
            if (hasActionErrors()) {
                switch (actionMethod) {
                    case "update":
                        m_errorResult = "update";
                        break;
                    case "insert":
                        m_errorResult = "insert";
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    @Override
    public ASC_ManageRasProfileForm getModel() {
        return m_objManageRasProfileForm;
    }

    /**
     * Sort column and order are copied only when present, so values already on the form survive a
     * request without them.
     */
    public String list() throws Exception {
        if (request.getParameter("sortColumn") != null) {
            m_objManageRasProfileForm.setSortedColumn(request.getParameter("sortColumn"));
        }
        if (request.getParameter("sortOrder") != null) {
            m_objManageRasProfileForm.setSortedOrder(request.getParameter("sortOrder"));
        }
        // Boolean.valueOf is true only for "true" in any case, so "TRUE" gives "true", while a
        // missing or other value gives "false".
        m_objManageRasProfileForm.setAlertType(Boolean.valueOf(request.getParameter("getAlerts")).booleanValue() ? "true" : "false");
        return search();
    }

    /**
     * Search profiles
     */
    public String search() throws Exception {
        List<RasProfile> list_records;
        ASC_ConsoleDAO obj_DAO = null;
        Criteria obj_criteria;
        HttpSession obj_session;
        try {
            obj_DAO = new ASC_ConsoleDAO();
            obj_session = request.getSession(false);

            // Removed up front so a search with no hits, or one that fails, leaves no stale rows
            // from an earlier search in the session.
            obj_session.removeAttribute("rasProfilesList");
            obj_criteria = obj_DAO.getServiceProfileSearchCriteria(m_objManageRasProfileForm);
            // Paging is applied to the criteria before getRecordsList runs, so the fetched records
            // reflect the current page.
            processPagingTraverse(m_objManageRasProfileForm, obj_criteria);
            list_records = getRecordsList(m_objManageRasProfileForm, obj_criteria);

            if (list_records != null && list_records.size() > 0) {
                // Runs on the entities before conversion, since fillActionFromObject copies each
                // entity's hmac value into its row.
                verifyHmacForGrid(list_records);
                // true makes each row also load its attributes, which costs one extra attribute
                // query per profile on the page.
                list_records = fillActionFromObject(list_records, true);
                obj_session.setAttribute("rasProfilesList", list_records);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_DAO != null) {
                // The DAO session is cleared before it is closed, and this happens on both success
                // and failure.
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
        return "list";
    }

    /**
     * fill form bean from db values when search profiles
     */
    private List fillActionFromObject(List rasProfileList, boolean loadAttributes) {
        // Builds one form row per entity in its own DAO session, separate from the caller's. On
        // failure it logs and throws, so no partial list is returned; a null input gives null.
        ASC_ManageRasProfileForm obj_manageRasProfileForm;
        List list_newList = null;
        RasProfile obj_rasProfile;
        ASC_ConsoleDAO obj_DAO = null;

        try {

            obj_DAO = new ASC_ConsoleDAO();

            if (rasProfileList != null) {
                // Sized to the input list, since exactly one row is added per entity.
                list_newList = new ArrayList(rasProfileList.size());
                for (Iterator it = rasProfileList.iterator(); it.hasNext();) {
                    obj_rasProfile = (RasProfile) it.next();
                    obj_manageRasProfileForm = new ASC_ManageRasProfileForm();
                    obj_manageRasProfileForm.setRasProfileID(obj_rasProfile.getId());
                    obj_manageRasProfileForm.setRasProfileName(obj_rasProfile.getName());
                    obj_manageRasProfileForm.setStatus(obj_rasProfile.getStatus());
                    obj_manageRasProfileForm.setDescription(obj_rasProfile.getDescription());
                    obj_manageRasProfileForm.setHmac(obj_rasProfile.getHmac());

                    if (loadAttributes) {
                        fillProfileAttributes(obj_manageRasProfileForm, obj_DAO);
                    }

                    list_newList.add(obj_manageRasProfileForm);
                }
            }
        } catch (Exception exception) {
            m_objLogManager.logException("Error loading RasProfile list", exception);
            throw new RuntimeException(exception);
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
        return list_newList;
    }

    /**
     * Maps the attribute rows of one profile onto fields of the given form, choosing the field by
     * attribute ID; IDs not listed in the switch are ignored. The parameter shadows the field of
     * the same name, so the form passed in is the one filled, whether it is a list row or the
     * action's own model. Fields are only set, never cleared beforehand, so anything a row does
     * not touch keeps its earlier value.
     */
    private void fillProfileAttributes(ASC_ManageRasProfileForm m_objManageRasProfileForm, ASC_ConsoleDAO obj_DAO) {

        List list_rasProfileAtt;
        String str_query;
        RasProfileAttribute obj_rasProfileAttribute;

        // quotes are doubled so the ID cannot break out of the HQL string literal
        str_query = "from RasProfileAttribute as rpa where ProfileId='"
                + String.valueOf(m_objManageRasProfileForm.getRasProfileID()).replace("'", "''") + "'";
        // Returns the attribute rows whose ProfileId equals the form's current profile ID. Callers
        // therefore have to set that ID before calling.
        list_rasProfileAtt = obj_DAO.loadByQuery(str_query);

        for (Iterator it = list_rasProfileAtt.iterator(); it.hasNext();) {
            obj_rasProfileAttribute = (RasProfileAttribute) it.next();

            switch (obj_rasProfileAttribute.getComp_id().getAttributeId()) {
                case "SAM_PROFILE_ID":
                    m_objManageRasProfileForm.setSamProfile(obj_rasProfileAttribute.getAttributeValue());
                    break;
                case "SAM_SERVICE_ADDRESSES":
                    // Stored as one comma-separated string and split without trimming, so "a,b"
                    // gives ["a","b"] and "a, b" gives ["a"," b"].
                    m_objManageRasProfileForm.setSamServiceAddresses(obj_rasProfileAttribute.getAttributeValue().split(","));
                    break;
                case "ORIGINATOR_ID":
                    m_objManageRasProfileForm.setOriginatorId(obj_rasProfileAttribute.getAttributeValue());
                    break;
                case "CA_SSL_CLIENT_CERT":
                    // Having this attribute at all switches the SSL flag on. Without it, the flag
                    // keeps whatever value the form already had.
                    m_objManageRasProfileForm.setCommunicateOverSSL(true);
                    m_objManageRasProfileForm.setSslCertificate(obj_rasProfileAttribute.getAttributeValue());
                    break;
                case "SAML_USER_ID_LOCATION":
                    m_objManageRasProfileForm.setSamlUserIdLoc(obj_rasProfileAttribute.getAttributeValue());
                    break;
                case "SUBJECT_ID":
                    // SUBJECT_ID and SAML_ATTRIBUTE_NAME both write samlAttributeName, so if a
                    // profile has both, the one that comes later in the query result decides the
                    // value.
                    m_objManageRasProfileForm.setSamlAttributeName(null);
                    break;
                case "SAML_ATTRIBUTE_NAME":
                    m_objManageRasProfileForm.setSamlAttributeName(obj_rasProfileAttribute.getAttributeValue());
                    break;
                case "CREDENTIALS_AUTHORISATION_MODE":
                    m_objManageRasProfileForm.setCredentialsAuthSettings(obj_rasProfileAttribute.getAttributeValue());
                    break;
                case "MOBILE_USER_AUTHENTICATION_METHOD":
                    // Any value containing "OTP" is shown as method "OTP" with per-channel flags.
                    // For example "SMS_OTP,EMAIL_OTP" sets both flags, while a value without "OTP"
                    // is copied unchanged as the method.
                    if (obj_rasProfileAttribute.getAttributeValue().contains("OTP")) {
                        m_objManageRasProfileForm.setMobileUserAuthMethod("OTP");
                        if (obj_rasProfileAttribute.getAttributeValue().contains("SMS_OTP")) {
                            m_objManageRasProfileForm.setSmsOTP(true);
                        }
                        if (obj_rasProfileAttribute.getAttributeValue().contains("EMAIL_OTP")) {
                            m_objManageRasProfileForm.setEmailOTP(true);
                        }
                    } else {
                        m_objManageRasProfileForm.setMobileUserAuthMethod(obj_rasProfileAttribute.getAttributeValue());
                    }
                    break;
            }
        }
    }

    /**
     * Prepares an empty search page without touching the database. The form's method is set to
     * "list" so the page submits to the list handler.
     */
    public String initSearch() throws Exception {
        m_objManageRasProfileForm.setMethod("list");
        m_objManageRasProfileForm.reset();
        return "search";
    }

    /**
     * Clears the form, then rebuilds the listing through list(), so sort and alert parameters on
     * the current request still apply.
     */
    public String moveToList() throws Exception {
        // re-direct to list
        m_objLogManager.logDebug("'moveToList()'");
        m_objManageRasProfileForm.reset();
        return (list());
    }

    /**
     * Goes to insert JSP page.
     *
     * @return String mentioning next action.
     */
    public String initInsert() throws Exception {
        Map<String, String> map_sslClientAuthCertLabelValueBeans;

        if (ASC_LicensingManager.isSubModuleExpired("RAS_SERVICE", "PROFILES")) {
            ASC_WebUtil.setActionMessage(super.request.getSession(false), "ERROR_MESSAGE", "33021");
            return "moveToList";
        }

        HttpSession obj_session;

        m_objManageRasProfileForm.setMethod("insert");
        m_objManageRasProfileForm.reset();
        // Name and description are blanked explicitly after reset so the create page opens empty.
        m_objManageRasProfileForm.setRasProfileName(null);
        m_objManageRasProfileForm.setDescription(null);

        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();

            obj_session = request.getSession(false);

            // The old certificate map is removed first, so when the DAO returns null or an empty
            // map the page shows no choices left over from an earlier request.
            obj_session.removeAttribute("list_sslClientAuthCertificates");
            map_sslClientAuthCertLabelValueBeans = obj_DAO.getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
            if (map_sslClientAuthCertLabelValueBeans != null && !map_sslClientAuthCertLabelValueBeans.isEmpty()) {
                obj_session.setAttribute("list_sslClientAuthCertificates", map_sslClientAuthCertLabelValueBeans);
            }

            // Assigns a fresh profile ID up front so the create page already has one; insert
            // assigns another before saving.
            m_objManageRasProfileForm.setRasProfileID(getRasProfileID());

        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }

        return "insert";
    }

    /**
     * Perform duplication of a client profile
     */
    public String initDuplicateProfile() throws Exception {
        if (ASC_LicensingManager.isSubModuleExpired("RAS_SERVICE", "PROFILES")) {
            ASC_WebUtil.setActionMessage(super.request.getSession(false), "ERROR_MESSAGE", "33021");
            return "moveToList";
        }
        HttpSession obj_session = request.getSession(false);
        m_objManageRasProfileForm.reset();

        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();

            RasProfile obj_rasProfile = obj_DAO.loadProfile(m_objManageRasProfileForm.getRasProfileID());

            // Name and description are not copied, so the duplicate has to be given its own name
            // before the name check in insert will pass.
            m_objManageRasProfileForm.setRasProfileName(null);
            m_objManageRasProfileForm.setDescription(null);
            m_objManageRasProfileForm.setStatus(obj_rasProfile.getStatus());
            m_objManageRasProfileForm.setAuthType(obj_rasProfile.getAuthType());

            // Must run before the ID is replaced below, because the attribute query uses the
            // form's ID and has to hit the source profile.
            fillProfileAttributes(m_objManageRasProfileForm, obj_DAO);

            obj_session.removeAttribute("list_sslClientAuthCertificates");
            Map<String, String> map_sslClientAuthCertLabelValueBeans = obj_DAO.getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
            if (map_sslClientAuthCertLabelValueBeans != null && !map_sslClientAuthCertLabelValueBeans.isEmpty()) {
                obj_session.setAttribute("list_sslClientAuthCertificates", map_sslClientAuthCertLabelValueBeans);
            }

            // Only now is the form switched to a new ID and to insert mode, so the submit creates
            // a new profile instead of changing the source.
            m_objManageRasProfileForm.setRasProfileID(getRasProfileID());
            m_objManageRasProfileForm.setMethod("insert");
        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
        return "insert";
    }

    /**
     * Insert New Profile
     */
    public String insert() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }

        ASC_ConsoleDAO obj_DAO = null;
        HttpSession obj_session;
        int result;

        try {
            obj_DAO = new ASC_ConsoleDAO();
            obj_session = request.getSession(false);
            // A new ID is generated here, replacing the one set when the create page was prepared.
            m_objManageRasProfileForm.setRasProfileID(getRasProfileID());

            RasProfile obj_profile = null;
            // With no name on the form the name lookup is skipped and the save goes ahead, leaving
            // a missing name for processUpdate to handle.
            if (m_objManageRasProfileForm.getRasProfileName() != null) {
                obj_profile = obj_DAO.loadProfileByName(m_objManageRasProfileForm.getRasProfileName());
            }

            if (obj_profile != null) {
                // A profile with the same name already exists: message 33025 is set and the insert
                // page is shown again with the user's input still on the form.
                ASC_WebUtil.setActionMessage(super.request.getSession(false), "ERROR_MESSAGE", "33025");
                return "insert";
            } else {
                result = processUpdate("ADSS.Module.RAS_SERVICE", "ADSS.SubModule.RAS_SERVICE.RAS_PROFILES", "insert".toUpperCase(), m_objManageRasProfileForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            }
            // Each of the three known outcomes sets its own message. Any other return value sets
            // none, and the user still goes back to the list.
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(super.request.getSession(false), "ALERT_MESSAGE", "ra.profile.create.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(super.request.getSession(false), "ERROR_MESSAGE", "33022");
            }

        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }

        return "moveToList";
    }

    /**
     * view SAML certificate on profile page
     */
    public String viewSAMLCertificate() throws Exception {
        final String profileId = this.request.getParameter("profileId");
        HttpSession m_sessionViewCertificate = this.request.getSession(false);
        // Cleared before loading so a failed load does not leave a previous certificate in the
        // session for the viewer page.
        m_sessionViewCertificate.removeAttribute("certInfo");

        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();
            ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
            viewer.loadCertificate(obj_DAO.loadProfile(profileId).getSamlSigningCert());
            m_sessionViewCertificate.setAttribute("certInfo", viewer);

        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
        return "view_certificate";
    }

    /**
     * Load profile for update
     */
    public String load() throws Exception {
        ASC_ConsoleDAO obj_DAO = null;
        Map<String, String> map_sslClientAuthCertLabelValueBeans;
        try {
            obj_DAO = new ASC_ConsoleDAO();
            HttpSession obj_session = request.getSession(false);

            // An hmac of "TAMPERED" or "PKCS11_DEVICE_CONNECTION_ERROR" on the form only adds a
            // warning; loading carries on either way.
            if (m_objManageRasProfileForm.getHmac().equals("TAMPERED")) {
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
            } else if (m_objManageRasProfileForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
            }

            RasProfile obj_rasProfile = obj_DAO.loadProfile(m_objManageRasProfileForm.getRasProfileID());

            m_objManageRasProfileForm.setStatus(obj_rasProfile.getStatus());
            m_objManageRasProfileForm.setRasProfileID(obj_rasProfile.getId());
            m_objManageRasProfileForm.setRasProfileName(obj_rasProfile.getName());
            m_objManageRasProfileForm.setDescription(obj_rasProfile.getDescription());
            m_objManageRasProfileForm.setAuthType(obj_rasProfile.getAuthType());

            // A non-empty stored certificate string is decoded into bytes on the form. A null or
            // empty one clears the form's certificate, so nothing from an earlier profile remains.
            if (obj_rasProfile.getSamlSigningCert() != null && !obj_rasProfile.getSamlSigningCert().isEmpty()) {
                m_objManageRasProfileForm.setSamlSigningCertBytes(ASC_Util.decode(obj_rasProfile.getSamlSigningCert()));
            } else {
                m_objManageRasProfileForm.setSamlSigningCert(null);
            }

            // Runs after the ID has been copied from the loaded entity, so the attribute query
            // targets this profile.
            fillProfileAttributes(m_objManageRasProfileForm, obj_DAO);

            obj_session.removeAttribute("list_sslClientAuthCertificates");
            map_sslClientAuthCertLabelValueBeans = obj_DAO.getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
            if (map_sslClientAuthCertLabelValueBeans != null && !map_sslClientAuthCertLabelValueBeans.isEmpty()) {
                obj_session.setAttribute("list_sslClientAuthCertificates", map_sslClientAuthCertLabelValueBeans);
            }

            m_objManageRasProfileForm.setMethod("load");

            // Cleared before rebuilding, so a failure in createXML does not leave the previous
            // profile's snapshot in place as the before-state.
            m_strBeforeStateXML = null;

            // Taken after every field has been filled, so the snapshot reflects the stored state
            // that update and delete later pass to processUpdate.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRasProfileForm, new ASC_ObjectHandlerImpl());

        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
        return "update";
    }

    /**
     * Update profile
     */
    public String update() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        RasProfile obj_profile;
        HttpSession obj_session = request.getSession(false);
        if (m_objManageRasProfileForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
        }

        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();

            obj_profile = obj_DAO.loadProfileByName(m_objManageRasProfileForm.getRasProfileName());
            // Rejects a rename that clashes with another profile; IDs are compared ignoring case.
            // For example, renaming profile B to the name held by profile A is rejected, while B
            // keeping its own name passes because the IDs match.
            if ((obj_profile != null) && !obj_profile.getId().equalsIgnoreCase(m_objManageRasProfileForm.getRasProfileID())) {
                ASC_WebUtil.setActionMessage(super.request.getSession(false), "ERROR_MESSAGE", "33025");
                // Switching back to "load" keeps the edit page in edit mode when it is shown again
                // with message 33025.
                m_objManageRasProfileForm.setMethod("load");
                return "update";
            }

            RasProfile obj_profile_ = obj_DAO.loadProfile(m_objManageRasProfileForm.getRasProfileID());
            // For SAML auth the certificate bytes are taken from the stored profile, not from the
            // request, so processUpdate receives the stored certificate.
            if (m_objManageRasProfileForm.isSamlAuthType()) {
                if (obj_profile_.getSamlSigningCert() != null) {
                    m_objManageRasProfileForm.setSamlSigningCertBytes(ASC_Util.decode(obj_profile_.getSamlSigningCert()));
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
        // Called after the DAO has been closed, so processUpdate does not share this handler's
        // database session.
        int result = processUpdate("ADSS.Module.RAS_SERVICE", "ADSS.SubModule.RAS_SERVICE.RAS_PROFILES", "update".toUpperCase(), m_objManageRasProfileForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
        
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(super.request.getSession(false), "ALERT_MESSAGE", "ras.service.success.update.deleted");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(super.request.getSession(false), "ERROR_MESSAGE", "33023");
        }
        // A session "warning_message" is cleared unless the save failed, so a failed save still
        // shows it.
        if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
            obj_session.removeAttribute("warning_message");
        }
        return "moveToList";
    }

    /**
     * Check if a profile is configured in client manager
     */
    public boolean isProfileConfiguredInClientManager(String a_strProfileID, String a_strServiceName) throws Exception {
        com.dalvovia.adss.console.csp.dao.ASC_ConsoleDAO obj_consoleDAO = null;
        boolean b_isProfileUsedInClientManager = false;

        try {
            obj_consoleDAO = new com.dalvovia.adss.console.csp.dao.ASC_ConsoleDAO();
            b_isProfileUsedInClientManager = obj_consoleDAO.isProfileConfiguredInClientManager(a_strProfileID, a_strServiceName);
        } catch (Exception e) {
            throw e;
        } finally {

            if (null != obj_consoleDAO) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return b_isProfileUsedInClientManager;
    }

    /**
     * delete profile
     */
    public String delete() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }

        if (isProfileConfiguredInClientManager(m_objManageRasProfileForm.getRasProfileID(), "ADSS.Module.RAS_SERVICE")) {
            ASC_WebUtil.setActionMessage(super.request.getSession(false), "ERROR_MESSAGE", "33024");
        } else {

            // get HttpSession from request object
            HttpSession obj_session = request.getSession(false);
            m_objManageRasProfileForm.setMethod("delete");
            // Refills the form and snapshot from the stored profile. The result name it returns is
            // ignored, and it sets the form's method to "load", overwriting the "delete" set just
            // above.
            load();
            // The snapshot is taken again right after load, and this copy is the before-state
            // passed to processUpdate for the delete.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRasProfileForm, new ASC_ObjectHandlerImpl());
            int result = processUpdate("ADSS.Module.RAS_SERVICE", "ADSS.SubModule.RAS_SERVICE.RAS_PROFILES", "delete".toUpperCase(), m_objManageRasProfileForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(super.request.getSession(false), "SUCCESS_MESSAGE", "ras.rp.delete.success");
            } else if (result == OPERATION_FAILED) {
                // The failure message reuses key 33024, the same one used when the profile is
                // still in use.
                ASC_WebUtil.setActionMessage(super.request.getSession(false), "ERROR_MESSAGE", "33024");
            }
        }
        return "moveToList";
    }

    /**
     * Gets the maximum possible ID for a new RAS profileId in the database.
     */
    public static String getRasProfileID(String profileId) throws Exception {
        if (ASC_Util.isNullOrEmpty(profileId)) {
            ASC_ConsoleDAO obj_consoleDAO = null;
            try {
                obj_consoleDAO = new ASC_ConsoleDAO();
                profileId = obj_consoleDAO.getMaxID();
            } catch (Exception ex) {
                throw ex;
            } finally {
                if (obj_consoleDAO != null) {
                    obj_consoleDAO.clearSession();
                    obj_consoleDAO.closeSession();
                }
            }
        }
        return (getMaxID(profileId, "adss:ras:profile"));
    }

    /**
     * Gets the maximum possible ID for a new RAS profileId in the database.
     */
    public static String getRasProfileID() throws Exception {
        // Shortcut that always asks the DAO for the starting value by passing null.
        return (getRasProfileID(null));
    }

}
