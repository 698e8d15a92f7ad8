/*
 * Serves the console screens that list, search, create, edit, delete and test authentication
 * profiles. Request parameters land on one form object, which is both the page model and the input
 * for every action method. Reads and the duplicate-name checks go through short-lived
 * ASC_ConsoleDAO sessions, each cleared and closed in a finally block. Inserts, updates and
 * deletes all pass through the inherited processUpdate together with a before-state XML snapshot,
 * and its pending, completed or failed outcome becomes a session message. The domain password is
 * kept through HouseKeeper rather than as a profile attribute row, and connection tests run on
 * background threads that receive the session.
 */
package com.dalvovia.adss.console.shared.gs.uap;

import com.dalvovia.adss.common.enums.ASC_AuthenticationProfileEnum;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_TestingServiceUrlThread;
import com.dalvovia.adss.console.shared.gs.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AuthenticationProfile;
import com.dalvovia.adss.database.AuthenticationProfileAttribute;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * <p>
 * Action Class for Authentication Profiles
 * </p>
 */
public class ASC_AuthenticationProfileAction extends ASC_CommonAction implements ValidationErrorAware {

    // LOG MANAGER (LOG)
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_AuthenticationProfileAction.class);

    /**
     * The single form behind every action method of this instance; validation, loading and saving
     * all read and write this same object.
     */
    private ASC_AuthenticationProfileForm m_objAuthenticationProfileForm = null;

    // RESULT FOR VALIDATION ERRORS
    private String m_errorResult = "input";

    /**
     * The constructor for ASC_AuthenticationProfileAction
     * Creates m_objAuthenticationProfileForm
     */
    public ASC_AuthenticationProfileAction() {

        // The form is created here, so getModel never returns null.
        m_objAuthenticationProfileForm = new ASC_AuthenticationProfileForm();
    }

    /**
     * Overrides the base action's getModel with the form made in the constructor, so the page
     * reads and writes that one object.
     */
    @Override
    public ASC_AuthenticationProfileForm getModel() {

        return m_objAuthenticationProfileForm;
    }

    /**
     * Called when validation errors occur
     *
     * @param currentResultName
     * @return result to show for the validation errors
     */
    public String actionErrorOccurred(String currentResultName) {

        // Returns the result chosen in validate, or "input" when validate did not change it; XWork
        // calls this through ValidationErrorAware when validation leaves errors.
        return this.m_errorResult;
    }

    /**
     * Form Parameters Validator
     */
    public void validate() {

        // Asks the form to validate itself against the current session, then picks the page to go
        // back to from the requested "method" parameter; any exception here is only logged, so the
        // request goes on with whatever errors were recorded.
        try {
            // GET: ACTION METHOD NAME
            String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();

            // CALL: FORM VALIDATE METHOD
            this.m_objAuthenticationProfileForm.validate(this, request.getSession(false));

            // The result is only redirected when errors exist; a valid request keeps the defaults.
            if (this.hasErrors()) {

                switch (actionMethod) {
                    // A failed insert goes back to initInsert, and the form is set to that method
                    // so the page posts to the same flow again.
                    case "insert":
                        this.m_objAuthenticationProfileForm.setMethod("initInsert");
                        this.m_errorResult = "initInsert";
                        break;
                    // A failed update goes back to load, so the edit page is redrawn for the same
                    // profile.
                    case "update":
                        this.m_objAuthenticationProfileForm.setMethod("load");
                        this.m_errorResult = "load";
                        break;
                    // Any other method, such as delete or list, keeps the "input" result.
                    default:
                        break;
                }
            }
        } catch (Exception ex) {

            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /**
     * Searches and lists records on the grid view
     *
     * @return
     * @throws Exception
     */
    public String list()
            throws Exception {

        // Sort column and order are copied onto the form only when present, so a request without
        // them keeps the form's earlier sort and search builds its criteria from it.
        if (request.getParameter("sortColumn") != null) {
            this.m_objAuthenticationProfileForm.setSortedColumn(request.getParameter("sortColumn"));
        }

        if (request.getParameter("sortOrder") != null) {
            this.m_objAuthenticationProfileForm.setSortedOrder(request.getParameter("sortOrder"));
        }

        m_objLogManager.logDebug("'list()'");
        // All listing is done by search, which stores the grid rows in the session.
        return this.search();
    }

    /**
     * Load Authentication profile
     *
     * @param a_objAuthenticaionProfileForm ASC_AuthenticationProfileForm object
     * @return AuthenticationProfile object
     * @throws Exception
     */
    private AuthenticationProfile loadServiceProfile(ASC_AuthenticationProfileForm a_objAuthenticaionProfileForm)
            throws Exception {

        ASC_ConsoleDAO obj_consoleDAO = null;
        AuthenticationProfile obj_authenticationProfile = null;
        try {

            // Reads the profile by the id already on the given form, copies its header fields
            // back, then fills the attribute fields from the same DAO before the finally block
            // closes its session.
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");

            obj_authenticationProfile = obj_consoleDAO.getAuthenticationProfile(a_objAuthenticaionProfileForm.getProfileId());
            a_objAuthenticaionProfileForm.setStatus(obj_authenticationProfile.getStatus());
            a_objAuthenticaionProfileForm.setProfileId(obj_authenticationProfile.getId());
            a_objAuthenticaionProfileForm.setProfileName(obj_authenticationProfile.getName());
            a_objAuthenticaionProfileForm.setDescription(obj_authenticationProfile.getDescription());
            a_objAuthenticaionProfileForm.setUserAuthMethod(obj_authenticationProfile.getAuthenticationType());

            // Must run while the DAO session is still open, since the attributes are read through
            // it.
            this.fillProfileAttributes(a_objAuthenticaionProfileForm, obj_consoleDAO);

            // Marks the form as editing an existing record, so the page submits to update.
            a_objAuthenticaionProfileForm.setMethod("update");
        } catch (Exception e) {
            throw e;
        } finally { // CLOSE: SESSION

            // Runs on success and on failure, so the DAO session is always cleared and closed once
            // it exists.
            if (null != obj_consoleDAO) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return obj_authenticationProfile;
    }

    /**
     * Fills the attributes of authentication profiles.
     *
     * @param a_objAuthenticationProfileActionForm
     * @param a_objConsoleDAO
     */
    private void fillProfileAttributes(ASC_AuthenticationProfileForm a_objAuthenticationProfileActionForm, ASC_ConsoleDAO a_objConsoleDAO) {

        // Each attribute row is compared against every known attribute name; rows with any other
        // id are ignored, and a later row with the same id overwrites an earlier one.
        List<AuthenticationProfileAttribute> list_authenticationProfileAtt = a_objConsoleDAO.getAuthenticationProfileAttributes(a_objAuthenticationProfileActionForm.getProfileId());

        for (AuthenticationProfileAttribute obj_authenticationProfileAttribute : list_authenticationProfileAtt) {

            // AZURE_ACTIVE_DIRECTORY_CLIENT_ID
            if (obj_authenticationProfileAttribute.getComp_id().getAttributeId().equals(ASC_AuthenticationProfileEnum.AZURE_ACTIVE_DIRECTORY_CLIENT_ID.name())) {
                a_objAuthenticationProfileActionForm.setAzureClientID(obj_authenticationProfileAttribute.getAttributeValue());
            }

            // AZURE_ACTIVE_DIRECTORY_AUTH_URL
            if (obj_authenticationProfileAttribute.getComp_id().getAttributeId().equals(ASC_AuthenticationProfileEnum.AZURE_ACTIVE_DIRECTORY_AUTH_URL.name())) {
                a_objAuthenticationProfileActionForm.setAzureURL(obj_authenticationProfileAttribute.getAttributeValue());
            }

            // MS_ACTIVE_DIRECTORY_DOMAIN_HOSTNAME
            if (obj_authenticationProfileAttribute.getComp_id().getAttributeId().equals(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_HOSTNAME.name())) {
                a_objAuthenticationProfileActionForm.setDomainHostname(obj_authenticationProfileAttribute.getAttributeValue());
            }

            // MS_ACTIVE_DIRECTORY_DOMAIN_PORT
            if (obj_authenticationProfileAttribute.getComp_id().getAttributeId().equals(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_PORT.name())) {
                a_objAuthenticationProfileActionForm.setDomainPort(obj_authenticationProfileAttribute.getAttributeValue());
            }

            // MS_ACTIVE_DIRECTORY_DOMAIN_USERNAME
            if (obj_authenticationProfileAttribute.getComp_id().getAttributeId().equals(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_USERNAME.name())) {
                // The domain password is not read from the attribute rows; it is only looked up
                // when a username row exists.
                a_objAuthenticationProfileActionForm.setDomainUsername(obj_authenticationProfileAttribute.getAttributeValue());

                // MS_ACTIVE_DIRECTORY_DOMAIN_PASSWORD
                if (!ASC_Util.isNullOrEmpty(HouseKeeper.getHouseRecord(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_PASSWORD.name() + "_" + a_objAuthenticationProfileActionForm.getProfileId(), "SECURE_INFO"))) {
                    // The form gets the stored value passed through HouseKeeper.record and
                    // ASC_Util.encodeToString, never the raw stored text; update and
                    // testConnection compare against this same form to tell whether the user
                    // changed the field.
                    a_objAuthenticationProfileActionForm.setDomainPassword(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_PASSWORD.name() + "_" + m_objAuthenticationProfileForm.getProfileId(), "SECURE_INFO").getBytes())));
                } else {
                    // With no stored value the password field is cleared, so an earlier value on
                    // the form does not survive.
                    a_objAuthenticationProfileActionForm.setDomainPassword(null);
                }
            }

            // USE_TLS
            if (obj_authenticationProfileAttribute.getComp_id().getAttributeId().equals(ASC_AuthenticationProfileEnum.USE_TLS.name())) {

                // Any casing of "true" turns TLS on; every other value, including an empty one,
                // turns it off.
                if (obj_authenticationProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")) {
                    a_objAuthenticationProfileActionForm.setCommunicateOverSSL(true);
                } else {
                    a_objAuthenticationProfileActionForm.setCommunicateOverSSL(false);
                }
            }
        }
    }

    /**
     * Loads the information of the record that needs to be shown on the updatable page when row
     * in grid is clicked.
     *
     * @return Next Action name to get called
     * @throws Exception
     */
    public String load()
            throws Exception {

        ASC_ConsoleDAO obj_consoleDAO = null;
        // Shows a warning when the hmac on the form reports tampering or an unreachable PKCS11
        // device, then loads the chosen profile and returns "update" for the edit page.
        HttpSession obj_session = request.getSession(false);
        try {

            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
            // SHOW WARNING: IF RECORD IS TAMPERED
            if (this.m_objAuthenticationProfileForm.getHmac().equals("TAMPERED")) {
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
            } else if (this.m_objAuthenticationProfileForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) { // PKCS11 Exception
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
            }

            // SET PROFILE ID
            if (request.getParameter("authenticationProfileIDHidden") != null) {
                // The hidden field from the grid row takes priority over any profile id already
                // bound on the form.
                this.m_objAuthenticationProfileForm.setProfileId(request.getParameter("authenticationProfileIDHidden"));
            }

            // Fills the bound form itself, so the edit page shows the stored values.
            this.loadServiceProfile(m_objAuthenticationProfileForm);
            m_objAuthenticationProfileForm.setMethod("update");
        } catch (Exception e) {
            throw e;
        } finally { // CLOSE: SESSION

            if (null != obj_consoleDAO) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }

        return "update";
    }

    /**
     * To initialize the page and set the auto generated authentication profile ID
     *
     * @return Next Action name to get called for add new authentication profile
     * @throws Exception
     */
    public String initInsert()
            throws Exception {

        // Prepares an empty form for a new profile and fills in the next free id before the insert
        // page is shown.
        request.getSession(false);

        this.m_objAuthenticationProfileForm.setMethod("insert");
        this.m_objAuthenticationProfileForm.reset();

        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        // Ordering by length first and then by id puts the highest number first, for example
        // "...:1000" ahead of "...:999", which plain string order would rank the other way.
        String str_query = "select ap.id from AuthenticationProfile as ap order by length(ap.id) desc, ap.id desc";
        // Only the first row is used; see getAuthenticationProfileMaxID for how it is turned into
        // the next id.
        String str_newID = getAuthenticationProfileMaxID(obj_DAO.loadByQuery(str_query));

        m_objAuthenticationProfileForm.setProfileId(str_newID);

        obj_DAO.clearSession();
        // This close call passes the module name, unlike the other methods, which call
        // closeSession without arguments.
        obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");

        return "insert";
    }

    /**
     * Set all the fields of fetched record in insertion page and add it in the database
     * by calling it by the insert action method of Struts 2.
     *
     * @return Next Action name to get called
     * @throws Exception
     */
    public String insert()
            throws Exception {

        // Rejects the request with "notAuthorized" when the inherited token check fails, before
        // anything is read or written.
        if (!this.isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = null;
        AuthenticationProfile obj_authProfile = null;
        try {

            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");

            // Looks for an existing profile with the trimmed name; with no name on the form the
            // check is skipped and the insert goes ahead.
            if (m_objAuthenticationProfileForm.getProfileName() != null) {
                obj_authProfile = obj_consoleDAO.getAuthenticationProfileByName(m_objAuthenticationProfileForm.getProfileName().trim());
            }
        } catch (Exception e) {
            throw e;
        } finally { // CLOSE: SESSION

            if (null != obj_consoleDAO) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }

        // A name that already exists sends the user back to the insert page with error 24037 and
        // nothing is saved.
        if (obj_authProfile != null) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24037");
            return "insert";
        }

        this.setObjectHandler(null);
        // A typed password is replaced by its HouseKeeper.record and encoded form before
        // processUpdate, so the raw text is not what gets passed on.
        if (!ASC_Util.isNullOrEmpty(this.m_objAuthenticationProfileForm.getDomainPassword())) {
            m_objAuthenticationProfileForm.setDomainPassword(ASC_Util.encodeToString(HouseKeeper.record(m_objAuthenticationProfileForm.getDomainPassword().getBytes())));
        }

        // processUpdate receives the module, sub-module, the operation name "INSERT", the form,
        // the session user, the current time and the before-state XML, and returns one of the
        // OPERATION_ constants.
        int result = this.processUpdate("ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.AUTHENTICATION_PROFILES", "insert".toUpperCase(),
                m_objAuthenticationProfileForm, (String) obj_session.getAttribute("user"), new Date(),
                m_strBeforeStateXML, request);

        // Pending is reported separately from completed, as a dual-control message; a result
        // matching none of the three constants sets no message.
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managegs.insert.success");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24034");
        }

        // Unlike update and delete, insert returns a result name instead of calling list directly.
        return "moveToList";
    }

    /**
     * This method is used to move from authentication profile page (insert or update page) to list page
     *
     * @return
     * @throws Exception
     */
    public String moveToList()
            throws Exception {

        // Resets the form before listing, so values from the insert or edit page are not used as
        // search filters.
        m_objLogManager.logDebug("'moveToList()'");
        this.m_objAuthenticationProfileForm.reset();
        return this.list();
    }

    /**
     * Set all the fields of fetched record in update page and update it in the database by calling it by the
     * update action method of Struts 2.
     *
     * @return Next Action name to get called
     * @throws Exception
     */
    public String update()
            throws Exception {

        // Rejects the request with "notAuthorized" when the inherited token check fails.
        if (!this.isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);

        // Repeats the hmac warnings from load, so a tampered or unverifiable record is still
        // flagged while it is saved.
        if (this.m_objAuthenticationProfileForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (this.m_objAuthenticationProfileForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) { // PKCS11 Exception
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }
        // Captures the stored state before anything changes; it fills a separate form, so the
        // submitted values on the bound form are left as they are.
        loadBeforeStateXml(m_objAuthenticationProfileForm.getProfileId());

        ASC_ConsoleDAO obj_consoleDAO = null;
        AuthenticationProfile obj_authProfile = null;
        try {

            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
            // Here the name is trimmed without a null check, unlike in insert.
            obj_authProfile = obj_consoleDAO.getAuthenticationProfileByName(m_objAuthenticationProfileForm.getProfileName().trim());
        } catch (Exception e) {
            throw e;
        } finally { // CLOSE: SESSION

            if (null != obj_consoleDAO) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }

        // The match is only treated as a duplicate when it belongs to another id, compared
        // ignoring case, so saving a profile under its own name is allowed.
        if (obj_authProfile != null && !obj_authProfile.getId().equalsIgnoreCase(m_objAuthenticationProfileForm.getProfileId())) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24037");
            // Error 24037 returns the "Page1" result instead of the list.
            return "Page1"; // COME BACK TO UPDATE PAGE
        }

        this.setObjectHandler(null);
        // ENCODE NEW PASSWORD
        if (!ASC_Util.isNullOrEmpty(this.m_objAuthenticationProfileForm.getDomainPassword())) {

            // Rebuilds the value fillProfileAttributes put on the form from the stored password,
            // so the two can be compared.
            String str_password = HouseKeeper.getHouseRecord(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_PASSWORD.name() + "_" + m_objAuthenticationProfileForm.getProfileId(), "SECURE_INFO");
            String str_encodedPassword = "";

            // With no stored password the comparison value stays "", so any non-empty submitted
            // password counts as new.
            if (str_password != null) {
                str_encodedPassword = ASC_Util.encodeToString(HouseKeeper.record(str_password.getBytes()));
            }
            // If the field still equals the encoded stored value, the user did not change it and
            // it is passed on as is; otherwise the new text goes through HouseKeeper.record and
            // encoding, as in insert.
            if (!m_objAuthenticationProfileForm.getDomainPassword().equals(str_encodedPassword)) {
                m_objAuthenticationProfileForm.setDomainPassword(ASC_Util.encodeToString(HouseKeeper.record(m_objAuthenticationProfileForm.getDomainPassword().getBytes())));
            }
        }

        // Same processUpdate call as insert, with "UPDATE" and the before-state XML taken above.
        int result = this.processUpdate("ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.AUTHENTICATION_PROFILES", "update".toUpperCase(),
                m_objAuthenticationProfileForm, (String) obj_session.getAttribute("user"), new Date(),
                m_strBeforeStateXML, request);

        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managegs.update.success");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24035");
        }

        // A leftover "warning_message" is removed after any result other than failure.
        if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
            obj_session.removeAttribute("warning_message");
        }

        // Resets the paging direction before the grid is rebuilt.
        m_objAuthenticationProfileForm.setFetchDirection("default");

        // Calls list directly, so the response is the refreshed grid and not a redirect result.
        return this.list();
    }

    /**
     * Load before state XML for Authentication Profile
     *
     * @param a_strProfileID String contains Authentication Profile ID
     * @return AuthenticationProfile object
     * @throws Exception
     */
    private AuthenticationProfile loadBeforeStateXml(String a_strProfileID)
            throws Exception {

        // A new form is used so that loading the stored record does not overwrite the bound form
        // holding the user's edits.
        ASC_AuthenticationProfileForm a_objAuthenticationProfileForm = new ASC_AuthenticationProfileForm();
        a_objAuthenticationProfileForm.setProfileId(a_strProfileID);
        // This runs the full load, including the password lookup and the "update" method flag, on
        // the separate form.
        AuthenticationProfile obj_authenticationProfile = this.loadServiceProfile(a_objAuthenticationProfileForm);
        // The XML is built from the loaded form, not from the entity, and kept in the inherited
        // field that processUpdate takes as its before-state.
        m_strBeforeStateXML = ASC_BeanToXML.createXML(a_objAuthenticationProfileForm, null);

        return obj_authenticationProfile;
    }

    /**
     * Deletes record against selected record from database
     *
     * @return Next Action name to get called
     * @throws Exception
     */
    public String delete()
            throws Exception {
        // Rejects the request with "notAuthorized" when the inherited token check fails.
        if (!this.isValidToken()) {
            return "notAuthorized";
        }
        m_objLogManager.logInfo("Deleting record for id: " + this.m_objAuthenticationProfileForm.getProfileId());
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        boolean b_usedInClientManager;
        try {
            // The reference check runs in its own DAO session, which the finally block closes even
            // if the check throws.
            b_usedInClientManager = obj_DAO.isAuthenticationProfileUsedinClientManager(this.m_objAuthenticationProfileForm.getProfileId());
        } finally { // CLOSE: SESSION
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }

        // A profile still used in client manager is never passed to processUpdate; the user gets
        // error 24036, the same key used when the delete itself fails.
        if (b_usedInClientManager) {
            m_objLogManager.logInfo("Failed to delete selected Authentication profile - the record is being referenced in client manager");
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24036");
        } else {

            // The before-state snapshot is only taken when the delete goes ahead.
            loadBeforeStateXml(m_objAuthenticationProfileForm.getProfileId());

            HttpSession obj_session = request.getSession(false);

            // Same processUpdate call as insert and update, with "DELETE".
            int result = this.processUpdate("ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.AUTHENTICATION_PROFILES", "delete".toUpperCase(),
                    m_objAuthenticationProfileForm, (String) obj_session.getAttribute("user"), new Date(),
                    m_strBeforeStateXML, request);

            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "manage.delete.success");
                m_objLogManager.logInfo("Service profile deleted");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24036");
                m_objLogManager.logInfo("Failed to delete service profile");
            }
        }

        // Resets the paging direction, then lists again whether or not the delete happened.
        m_objAuthenticationProfileForm.setFetchDirection("default");

        return list();
    }

    /**
     * To initialize search page
     *
     * @return Next Action name to get called
     * @throws Exception
     */
    public String initSearch()
            throws Exception {

        // Clears the status, id and name filters before the form reset, so the search page opens
        // with no criteria.
        m_objAuthenticationProfileForm.setStatus("");
        m_objAuthenticationProfileForm.setProfileId("");
        m_objAuthenticationProfileForm.setProfileName("");
        this.m_objAuthenticationProfileForm.reset();

        return "initSearch";
    }

    /**
     * To search any record on Grid view according to user selected field and specific criteria
     * Add the searched records in session
     *
     * @return Next Action name to get called
     * @throws Exception
     */
    public String search()
            throws Exception {

        m_objLogManager.logDebug("'search()'");

        ASC_ConsoleDAO obj_consoleDAO = null;

        try {

            // The old list is removed first, so a search with no hits leaves no stale rows in the
            // session.
            HttpSession obj_session = request.getSession(false);
            obj_session.removeAttribute("authenticationProfilesList"); // REMOVE FOR NO DUPLICATES

            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
            // The criteria are built from the filters and sort fields on the form.
            Criteria obj_criteria = obj_consoleDAO.getAuthenticationProfileSearchCriteria(m_objAuthenticationProfileForm);

            // Paging is applied to the criteria before the records are fetched, so only the
            // current page is read.
            this.processPagingTraverse(m_objAuthenticationProfileForm, obj_criteria);
            List<AuthenticationProfile> list_records = this.getRecordsList(m_objAuthenticationProfileForm, obj_criteria);
            // The list attribute is only set when rows were found; an empty result leaves it
            // absent.
            if (list_records != null && list_records.size() > 0) {
                this.verifyHmacForGrid(list_records);
                // HMAC verification runs on the entities, and only then are they copied into form
                // beans, whose hmac field load later checks for "TAMPERED" and
                // "PKCS11_DEVICE_CONNECTION_ERROR".
                list_records = fillActionFromObject(list_records);
                obj_session.setAttribute("authenticationProfilesList", list_records);
            }
        } catch (Exception e) {
            throw e;
        } finally {

            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }

        return "list";
    }

    /**
     * Returns the list of records after filling ASC_AuthenticationProfileForm web form from
     * AuthenticationProfile object
     *
     * @param a_devicesList AuthenticationProfile object list
     * @return ASC_AuthenticationProfileForm object list
     */
    private List fillActionFromObject(List a_devicesList) {

        // RECORDS LIST
        List list_newList = new ArrayList();

        try {

            ASC_AuthenticationProfileForm obj_authenticationProfileActionForm;
            AuthenticationProfile obj_authProfile;
            // A null input gives an empty list; each element is cast to AuthenticationProfile, and
            // only the header fields plus hmac and authentication type are copied.
            if (a_devicesList != null) {
                for (Object obj_device : a_devicesList) {

                    obj_authProfile = (AuthenticationProfile) obj_device;
                    obj_authenticationProfileActionForm = new ASC_AuthenticationProfileForm();
                    obj_authenticationProfileActionForm.setProfileId(obj_authProfile.getId());
                    obj_authenticationProfileActionForm.setProfileName(obj_authProfile.getName());
                    obj_authenticationProfileActionForm.setDescription(obj_authProfile.getDescription());
                    obj_authenticationProfileActionForm.setStatus(obj_authProfile.getStatus());
                    obj_authenticationProfileActionForm.setHmac(obj_authProfile.getHmac());
                    obj_authenticationProfileActionForm.setUserAuthMethod(obj_authProfile.getAuthenticationType());

                    list_newList.add(obj_authenticationProfileActionForm);
                }
            }
        } catch (Exception exception) {

            // On an exception the error is logged and the list built so far is returned, so the
            // grid may show fewer rows than were fetched.
            m_objLogManager.logException("Error loading Authentication Profile list", exception);
        }
        return list_newList;
    }

    /**
     * Generate a new ID for Authentication Profile
     *
     * @param a_listProfileID
     * @return
     */
    private static String getAuthenticationProfileMaxID(List a_listProfileID) {

        String str_oldData = null;
        String str_newData = null;
        // Takes the first id, which the initInsert query orders as the highest, and adds one to
        // its number; with no rows or a null first row the result is
        // "adss:authentication:profile:001".
        if (a_listProfileID != null && a_listProfileID.size() > 0 && a_listProfileID.get(0) != null) {
            str_oldData = a_listProfileID.get(0).toString();
            // Keeps the text after the last colon; for "adss:authentication:profile:007" this is
            // "007".
            str_newData = str_oldData.substring(str_oldData.lastIndexOf(":") + 1, str_oldData.length());
            // A suffix that is not a plain integer makes parseInt throw NumberFormatException,
            // which reaches the caller.
            int i_newData = Integer.parseInt(str_newData);
            ++i_newData;
            // Numbers are padded to three digits: 7 gives 8, which becomes "...:008", and 42
            // becomes "...:042"; from 100 on no padding is added, so 999 gives "...:1000".
            if (i_newData <= 9) {
                str_newData = "adss:authentication:profile:00" + i_newData;
            } else if (i_newData <= 99) {
                str_newData = "adss:authentication:profile:0" + i_newData;
            } else {
                str_newData = "adss:authentication:profile:" + i_newData;
            }

        } else {
            str_newData = "adss:authentication:profile:001";
        }

        return str_newData;
    }

    /**
     * To test connection with the directory server
     *
     * @throws Exception
     */
    public String testConnection()
            throws Exception {

        m_objLogManager.logDebug("Testing connection with directory machine ");
        Properties obj_properties = new Properties();
        String str_domain = m_objAuthenticationProfileForm.getDomainUsername().split("@")[1];
        obj_properties.setProperty("MACHINE_NAME", m_objAuthenticationProfileForm.getDomainHostname());
        obj_properties.setProperty("PORT_NO", m_objAuthenticationProfileForm.getDomainPort());
        obj_properties.setProperty("USE_SSL", (m_objAuthenticationProfileForm.isCommunicateOverSSL() ? "TRUE" : "FALSE"));
        obj_properties.setProperty("DOMAIN_NAME", str_domain);
        obj_properties.setProperty("ADMIN_USER", m_objAuthenticationProfileForm.getDomainUsername().split("@")[0]);

        String str_pwd = "";
        // Uses the stored HouseKeeper password when one exists and the form field still equals its
        // encoded form, meaning the user has not typed a new one; otherwise the password as typed
        // on the form is used.
        if (HouseKeeper.getHouseRecord(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_PASSWORD.name() + "_" + m_objAuthenticationProfileForm.getProfileId(), "SECURE_INFO") != null
                && (HouseKeeper.getHouseRecord(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_PASSWORD.name() + "_" + m_objAuthenticationProfileForm.getProfileId(), "SECURE_INFO") == null
                || m_objAuthenticationProfileForm.getDomainPassword().equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_PASSWORD.name() + "_" + m_objAuthenticationProfileForm.getProfileId(), "SECURE_INFO").getBytes()))))) {
            str_pwd = HouseKeeper.getHouseRecord(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_PASSWORD.name() + "_" + m_objAuthenticationProfileForm.getProfileId(), "SECURE_INFO");
        } else {
            str_pwd = m_objAuthenticationProfileForm.getDomainPassword();
        }
        // The password property name carries the domain, for example
        // DIR_ADMIN_PASSWORD_corp.local, so it must match the DOMAIN_NAME set above.
        obj_properties.setProperty("DIR_ADMIN_PASSWORD_" + str_domain, str_pwd);
        // The connection test is set to one retry and a response timeout of 180.
        obj_properties.setProperty("RETRIES", "1");
        obj_properties.setProperty("RESPONSE_TIMEOUT", "180");
        HttpSession obj_session = request.getSession(false);
        obj_session.removeAttribute("ServiceURL");
        // The service URL and service name for this test are taken from request parameters and
        // replace any values left in the session.
        obj_session.setAttribute("ServiceURL", request.getParameter("serviceUrl"));

        obj_session.removeAttribute("service");
        obj_session.setAttribute("service", request.getParameter("service"));
        m_objLogManager.logInfo("Connecting to '" + m_objAuthenticationProfileForm.getDomainHostname() + "' for domain '" + str_domain + "'");
        // The test runs on a separate thread that receives the form, the properties and the
        // session; the method returns "test_url" at once and does not wait for it.
        ASC_TestingDirectoryConnectionThread obj_testingDirectoryConnectionThread = new ASC_TestingDirectoryConnectionThread(m_objAuthenticationProfileForm, obj_properties, obj_session);
        obj_testingDirectoryConnectionThread.start();

        return "test_url";
    }

    /**
     * To test the Azure service URL
     *
     * @throws Exception
     */
    public String testUrl()
            throws Exception {

        HttpSession obj_session = request.getSession(false);
        // The Azure URL is read from the request parameter and passed to the test thread.
        String str_azureURL = request.getParameter("AzureURL");
        obj_session.removeAttribute("ServiceURL");
        // Unlike testConnection, the session's ServiceURL comes from the form, not from the
        // "serviceUrl" request parameter.
        obj_session.setAttribute("ServiceURL", this.m_objAuthenticationProfileForm.getServiceURL());

        obj_session.removeAttribute("service");
        obj_session.setAttribute("service", request.getParameter("service"));

        // Like testConnection, the check runs on a started thread with the session, and the method
        // returns "test_url" without waiting for it.
        ASC_TestingServiceUrlThread objOcspTestURLThread = new ASC_TestingServiceUrlThread(m_objAuthenticationProfileForm, str_azureURL, obj_session);
        objOcspTestURLThread.start();

        return "test_url";
    }
}
