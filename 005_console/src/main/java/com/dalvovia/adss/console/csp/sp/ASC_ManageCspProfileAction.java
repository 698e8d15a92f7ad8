/*
 * Struts 2 action behind the console pages that list, create, duplicate, edit, delete and URL-test
 * CSP profiles. One form object is the model: request parameters bind into it, validate() checks
 * it and picks the page to return to on errors, and each action method either fills it from the
 * database through ASC_ConsoleDAO or passes it to processUpdate with a module, sub-module and
 * operation name. Grid rows, signing addresses and certificate maps reach the JSPs as HTTP session
 * attributes under fixed keys. Most methods open their own ASC_ConsoleDAO and clear and close it
 * in a finally block. insert, update and delete check the request token first and end by turning
 * the processUpdate result into a session message.
 */
package com.dalvovia.adss.console.csp.sp;

import com.dalvovia.adss.common.enums.csp.ASC_CspProfileEnum;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_TestingServiceUrlThread;
import com.dalvovia.adss.console.csp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CspProfile;
import com.dalvovia.adss.database.CspProfileAttribute;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * Implementing ValidationErrorAware lets the workflow interceptor ask actionErrorOccurred for the
 * result name when validation leaves action errors, instead of always using "input".
 */
public class ASC_ManageCspProfileAction extends ASC_CommonAction implements ValidationErrorAware {

    private final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageCspProfileAction.class);

    public static final String CSP_PROFILE_SESSION_KEY = "manageCspProfilesForm";

    @SuppressWarnings("rawtypes")
    Map pageMap = new HashMap();

    /**
     * Created once per action instance and returned by getModel, so bound request parameters,
     * validation and every action method work on this same object.
     */
    private final ASC_ManageCspProfileForm m_objManageCspProfileForm;

    /**
     * Result name for failed validation; it stays "input" unless validate() switches it to
     * "update" or "insert" to match the submitted method.
     */
    private String m_errorResult = "input";

    public ASC_ManageCspProfileAction() {
        m_objManageCspProfileForm = new ASC_ManageCspProfileForm();
    }

    @Override

    public ASC_ManageCspProfileForm getModel() {
        return m_objManageCspProfileForm;
    }

    /**
     * The message is ignored; only the result chosen in validate() matters.
     */
    public String actionErrorOccurred(String a_strMessage) {
        return m_errorResult;
    }

    @Override
    public void validate() {
        try {
            // The "method" request parameter names the operation the form was posted for, which
            // decides the error page below.
            String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
            // The form adds its own errors to this action; getSession(false) does not create a
            // session when none exists.
            this.m_objManageCspProfileForm.validate(this, request.getSession(false));

            // on errors, return to the page of the method that was submitted
            if (this.hasActionErrors()) {
                // For example, a posted method of "update" that fails validation returns the
                // "update" result, so the edit page reopens; any other method value keeps "input".
                switch (actionMethod) {
                    case "update":
                        this.m_errorResult = "update";
                        break;
                    case "insert":
                        this.m_errorResult = "insert";
                        break;
                }
            }

        }
            catch(Exception ex)
        {
            // Errors raised while validating are only logged, so m_errorResult keeps whatever
            // value it already had.
            this.m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /**
     * Sort column and order are copied only when sent, so a request without them keeps the form's
     * earlier sorting.
     */
    public String list() throws Exception {
        if (request.getParameter("sortColumn") != null)
            m_objManageCspProfileForm.setSortedColumn(request.getParameter("sortColumn"));
        if (request.getParameter("sortOrder") != null)
            m_objManageCspProfileForm.setSortedOrder(request.getParameter("sortOrder"));
        m_objLogManager.logDebug("'list()'");

        // Listing is a search with the form's current filters, sort and paging.
        return search();
    }

    @SuppressWarnings("unused")
	public String search() throws Exception {
        m_objLogManager.logDebug("'search()'");
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            HttpSession obj_session = request.getSession(false);

            List<CspProfile> list_records = null;
            Criteria obj_criteria;
            // The old grid is dropped first because the attribute is set again only when the new
            // query finds rows; an empty result must show an empty grid.
            obj_session.removeAttribute("cspProfilesList");

            obj_consoleDAO = new ASC_ConsoleDAO();
            // Search criteria are built from the filter values held in the model form.
            obj_criteria = obj_consoleDAO.getServiceProfileSearchCriteria(m_objManageCspProfileForm);
            // Paging is applied to the same criteria with the same form before getRecordsList runs
            // them.
            processPagingTraverse(m_objManageCspProfileForm, obj_criteria);

            list_records = (List<CspProfile>) getRecordsList(m_objManageCspProfileForm, obj_criteria);

            if (list_records != null && list_records.size() > 0) {
                // Runs on the entity list before conversion, since fillActionFromObject copies
                // each record's hmac into the row form.
                verifyHmacForGrid(list_records);
                list_records = fillActionFromObject(list_records);
                obj_session.setAttribute("cspProfilesList", list_records);
            }
        } catch (Exception e) {
            // Rethrown so the caller sees the failure while the finally block still releases the
            // DAO session.
            throw e;
        }finally {
        	if(obj_consoleDAO!=null)
        	{
        		obj_consoleDAO.clearSession();
        		obj_consoleDAO.closeSession();
        	}
        }

        return "list";
    }

    /**
     * Converts CspProfile entities into grid rows holding only id, name, description, status and
     * hmac. A null list gives an empty result; if a cast or getter fails, the error is logged and
     * the rows converted before the failure are returned, so a failure on the third entity yields
     * two rows.
     */
    private List fillActionFromObject(List a_devicesList) {
        ASC_ManageCspProfileForm obj_cspProfileActionForm;
        List list_newList = new ArrayList();
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            if (a_devicesList != null) {
                for (Object obj_device : a_devicesList) {
                    CspProfile obj_cspProfile = (CspProfile) obj_device;
                    obj_cspProfileActionForm = new ASC_ManageCspProfileForm();
                    obj_cspProfileActionForm.setCspProfileID(obj_cspProfile.getId());
                    obj_cspProfileActionForm.setCspProfileName(obj_cspProfile.getName());
                    obj_cspProfileActionForm.setDescription(obj_cspProfile.getDescription());
                    obj_cspProfileActionForm.setStatus(obj_cspProfile.getStatus());
                    obj_cspProfileActionForm.setHmac(obj_cspProfile.getHmac());

                    list_newList.add(obj_cspProfileActionForm);
                }
            }
        } catch (Exception exception) {
            m_objLogManager.logException("Error loading CspProfile list", exception);
            return list_newList;
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }

        return list_newList;
    }

    /**
     * Licence check comes first: an expired CSP profiles sub-module sets error 35013 and goes back
     * to the list without touching the form.
     */
    public String initInsert() throws Exception {
    	HttpSession obj_session = request.getSession(false);

    	if(ASC_LicensingManager.isSubModuleExpired("CSP_SERVICE", "PROFILES"))
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "35013");
            return "moveToList";
        }
    	
        m_objManageCspProfileForm.setMethod("insert");
        m_objManageCspProfileForm.reset();
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        String str_query2 = "select max(sp.id) from CspProfile as sp";
        if (pageMap != null) {
            pageMap.clear();
        }

        // The proposed id for the new profile comes from getCspProfileID(false), which starts from
        // the stored maximum id.
        m_objManageCspProfileForm.setCspProfileID(this.getCspProfileID(false));
        m_objManageCspProfileForm.setCspProfileName(null);
        m_objManageCspProfileForm.setDescription(null);
        // New profiles start with a minimum password length of 10, held as text like the other
        // form fields.
        m_objManageCspProfileForm.setMinPasswordLength("10");

        // Signing addresses left in the session by an earlier edit or duplicate are dropped so the
        // insert page starts empty.
        obj_session.removeAttribute("list_signingAddresses");
        
        // The SSL client authentication certificate map is exposed to the page only when it has
        // entries; otherwise the attribute is removed so no stale map from an earlier page
        // remains.
        Map<String, String> map_sslClientAuthCertLabelValueBeans = obj_DAO.getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
        if(map_sslClientAuthCertLabelValueBeans != null && !map_sslClientAuthCertLabelValueBeans.isEmpty()) {
        	obj_session.removeAttribute("list_sslClientAuthCertificates");
        	obj_session.setAttribute("list_sslClientAuthCertificates", map_sslClientAuthCertLabelValueBeans);
        } else {
        	obj_session.removeAttribute("list_sslClientAuthCertificates");
        }
        obj_DAO.clearSession();
        obj_DAO.closeSession();

        return "insert";
    }

    /**
     * Opens the insert page prefilled with the status and attributes of an existing profile, using
     * the same licence check as initInsert.
     */
    public String initDuplicateProfile() throws Exception {
    	HttpSession obj_session = request.getSession(false);

    	if(ASC_LicensingManager.isSubModuleExpired("CSP_SERVICE", "PROFILES"))
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "35013");
            return "moveToList";
        }
    	
    	// The source id is read before reset() and set back afterwards so loadProfile and
    	// fillProfileAttributes can find the profile being copied.
    	final String str_profileID = m_objManageCspProfileForm.getCspProfileID();
        m_objManageCspProfileForm.reset();
        m_objManageCspProfileForm.setMethod("insert");
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
        m_objManageCspProfileForm.setCspProfileID(str_profileID);
        CspProfile obj_cspProfile = obj_DAO.loadProfile(m_objManageCspProfileForm.getCspProfileID());
        // Name and description are cleared so the copy needs its own; status and attributes are
        // carried over.
        m_objManageCspProfileForm.setCspProfileName(null);
        m_objManageCspProfileForm.setDescription(null);
        m_objManageCspProfileForm.setStatus(obj_cspProfile.getStatus());

        this.fillProfileAttributes(m_objManageCspProfileForm, obj_DAO);

        // Copied signing addresses are put in the session for the insert page only when there is
        // at least one.
        if(m_objManageCspProfileForm.getSigningServiceAddresses() != null
        		&& m_objManageCspProfileForm.getSigningServiceAddresses().length > 0) {
        	obj_session.removeAttribute("list_signingAddresses");
        	obj_session.setAttribute("list_signingAddresses", m_objManageCspProfileForm.getSigningServiceAddresses());
        }
        
        String str_query2 = "select max(sp.id) from CspProfile as sp";
        if (pageMap != null) {
            pageMap.clear();
        }

        // The id is replaced by a new one only after the attributes are loaded, because
        // fillProfileAttributes queries by the form's current id.
        m_objManageCspProfileForm.setCspProfileID(this.getCspProfileID(false));
        } finally {
        obj_DAO.clearSession();
        obj_DAO.closeSession();
        }

        return "insert";
    }

    public String insert() throws Exception {
        // An invalid request token ends the action with "notAuthorized" before anything is read or
        // written.
        if (!isValidToken())
            return "notAuthorized";

        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
        HttpSession obj_session = request.getSession(false);
        CspProfile obj_profile = null;

        // The id is taken again at save time rather than trusted from the page shown by initInsert
        // or initDuplicateProfile.
        m_objManageCspProfileForm.setCspProfileID(this.getCspProfileID(false));
        // Names are compared after trimming; a null name skips the duplicate check.
        if (m_objManageCspProfileForm.getCspProfileName() != null)
            obj_profile = obj_DAO.loadProfileByName(m_objManageCspProfileForm.getCspProfileName().trim());

        // A name already in use sets error 35014 and returns to the insert page; the finally block
        // still closes the DAO.
        if (obj_profile != null) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "35014");
            return "insert";
        }

        this.setObjectHandler(null);
        // processUpdate receives the module and sub-module keys, the "INSERT" operation, the form,
        // the session user and the time, and returns a status code.
        int result = this.processUpdate(
            "ADSS.Module.CSP_SERVICE",
            "ADSS.SubModule.CSP_SERVICE.CSP_PROFILES",
            "INSERT",
            m_objManageCspProfileForm,
            (String) obj_session.getAttribute("user"),
            new Date(),
            this.m_strBeforeStateXML,
            request);

        // Pending means the change waits for dual control, completed means it was saved, failed
        // sets error 35015; any other code sets no message.
        if (result == OPERATION_PENDING)
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        else if (result == OPERATION_COMPLETED)
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ra.profile.create.success");
        else if (result == OPERATION_FAILED)
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "35015");
        } finally {
        obj_DAO.clearSession();
        obj_DAO.closeSession();
        }
        // Runs after the DAO is closed; moveToList resets the form before listing, so the list
        // does not reuse the fields just saved.
        return this.moveToList();
    }

    /**
     * Prepares the edit page; the form must already hold a non-null hmac and the id of an existing
     * profile.
     */
    public String load() throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = null;
        HttpSession obj_session = request.getSession(false);
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            // A failed HMAC check only adds a warning, and the profile is still loaded for
            // editing.
            if(m_objManageCspProfileForm.getHmac().equals("TAMPERED")){
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
            }
            else if(m_objManageCspProfileForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
            }

            // Fills the model form from the database, including signing addresses, which are then
            // shared with the page when present.
            this.loadServiceProfile(m_objManageCspProfileForm);
            if (m_objManageCspProfileForm.getSigningServiceAddresses() != null
            		&& m_objManageCspProfileForm.getSigningServiceAddresses().length > 0) {
            	obj_session.removeAttribute("list_signingAddresses");
            	obj_session.setAttribute("list_signingAddresses", m_objManageCspProfileForm.getSigningServiceAddresses());
            }
            m_objManageCspProfileForm.setMethod("update");
            
            // Same certificate map handling as initInsert, so the edit page offers the current SSL
            // client authentication certificates.
            Map<String, String> map_sslClientAuthCertLabelValueBeans = obj_consoleDAO.getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
            if(map_sslClientAuthCertLabelValueBeans != null && !map_sslClientAuthCertLabelValueBeans.isEmpty()) {
            	obj_session.removeAttribute("list_sslClientAuthCertificates");
            	obj_session.setAttribute("list_sslClientAuthCertificates", map_sslClientAuthCertLabelValueBeans);
            } else {
            	obj_session.removeAttribute("list_sslClientAuthCertificates");
            }
        } catch (Exception e) {
            throw e;
        }finally {
        	if(null != obj_consoleDAO){
        		obj_consoleDAO.clearSession();
        		obj_consoleDAO.closeSession();
        	}
        }

        return "update";
    }

    @SuppressWarnings("unused")
	public String update() throws Exception {
        // Same token check as insert; the hmac warnings below are repeated so they show on the
        // page reached after saving.
        if (!isValidToken())
            return "notAuthorized";

        HttpSession obj_session = request.getSession(false);

        if(m_objManageCspProfileForm.getHmac().equals("TAMPERED")){
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
        }
        else if(m_objManageCspProfileForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }

        // The stored state is captured as XML before anything is saved; with a non-empty form id,
        // getCspProfileID(id, true) returns that id unchanged.
        this.loadBeforeStateXml(getCspProfileID(m_objManageCspProfileForm.getCspProfileID(), true));

        ASC_ConsoleDAO obj_consoleDAO = null;
        CspProfile obj_cspProfile = null;

        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            // Looks up any profile already using the trimmed new name; the name must be non-null
            // here.
            obj_cspProfile = obj_consoleDAO.loadProfileByName(m_objManageCspProfileForm.getCspProfileName().trim());
        } catch (Exception e) {
            throw e;
        }finally {
        	if(null != obj_consoleDAO){
        		obj_consoleDAO.clearSession();
        		obj_consoleDAO.closeSession();
        	}
        }
        
        // A name match counts as a conflict only when it belongs to a different profile. Saving
        // profile adss:csp:profile:002 under its own name matches id 002 and continues; a match
        // with id 005 sets error 35014 and returns "Page1".
        if (obj_cspProfile != null && !obj_cspProfile.getId().equalsIgnoreCase(m_objManageCspProfileForm.getCspProfileID()))
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "35014");
            return "Page1";
        }

        this.setObjectHandler(null);

        int result = this.processUpdate(
            "ADSS.Module.CSP_SERVICE",
            "ADSS.SubModule.CSP_SERVICE.CSP_PROFILES",
            "UPDATE",
            m_objManageCspProfileForm,
            (String) obj_session.getAttribute("user"),
            new Date(),
            this.m_strBeforeStateXML,
            request);

        // Same status mapping as insert, with error 35016 for a failed update.
        if (result == OPERATION_PENDING)
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        else if (result == OPERATION_COMPLETED)
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "csp.service.success.update.deleted");
        else if (result == OPERATION_FAILED)
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "35016");

        // A warning left in the session is cleared after a pending or completed save and kept when
        // the update failed.
        if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED)
            obj_session.removeAttribute("warning_message");

        // Fetch direction is set to "default" before relisting.
        m_objManageCspProfileForm.setFetchDirection("default");
        
        // Signing addresses from the edit are removed so a later insert page does not show them.
        obj_session.removeAttribute("list_signingAddresses");
        
        return list();
    }

    /**
     * Loads the stored profile into a separate form so the bound model keeps the submitted values,
     * then serialises that copy into m_strBeforeStateXML for processUpdate.
     */
    private CspProfile loadBeforeStateXml(String a_strProfileID) throws Exception {
    	ASC_ManageCspProfileForm a_objManageCspProfileForm = new ASC_ManageCspProfileForm();
        a_objManageCspProfileForm.setCspProfileID(a_strProfileID);
        CspProfile obj_registeredUser = this.loadServiceProfile(a_objManageCspProfileForm);
        
        m_strBeforeStateXML = ASC_BeanToXML.createXML(a_objManageCspProfileForm, null);
        
        return obj_registeredUser;
    }

    /**
     * Fills the given form from the stored profile with the id the form holds; loadProfile must
     * find a profile, as getStatus is called on its result at once.
     */
    private CspProfile loadServiceProfile(ASC_ManageCspProfileForm a_objManageCspProfileForm) throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = null;
        CspProfile obj_cspProfile = null;

        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            obj_cspProfile = obj_consoleDAO.loadProfile(a_objManageCspProfileForm.getCspProfileID());
            a_objManageCspProfileForm.setStatus(obj_cspProfile.getStatus());

            // The id is set from the entity before fillProfileAttributes, which looks attributes
            // up by the form's id.
            a_objManageCspProfileForm.setCspProfileID(obj_cspProfile.getId());
            a_objManageCspProfileForm.setCspProfileName(obj_cspProfile.getName());
            a_objManageCspProfileForm.setDescription(obj_cspProfile.getDescription());
            
            this.fillProfileAttributes(a_objManageCspProfileForm, obj_consoleDAO);
            
            // Marks the form for update; load sets the same method on the model as well.
            a_objManageCspProfileForm.setMethod("update");
        } catch (Exception e) {
            throw e;
        } finally {
            if (null != obj_consoleDAO) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }

        return obj_cspProfile;
    }

    /**
     * Maps each stored attribute row onto the form through ASC_CspProfileEnum.valueOf, which
     * throws IllegalArgumentException for an attribute id with no enum constant; constants without
     * a case here are skipped.
     */
    private void fillProfileAttributes(ASC_ManageCspProfileForm a_objCspProfileActionForm, ASC_ConsoleDAO a_objConsoleDAO) {
        List<CspProfileAttribute> list_cspProfileAtt = a_objConsoleDAO.getCspProfileAttributes(a_objCspProfileActionForm.getCspProfileID());

        for (CspProfileAttribute obj_cspProfileAttribute : list_cspProfileAtt) {
            ASC_CspProfileEnum enum_cspProfileAttribute = ASC_CspProfileEnum.valueOf(obj_cspProfileAttribute.getComp_id().getAttributeId());
            switch (enum_cspProfileAttribute) {
                case SIGNING_SERVICE_ADDRESSES:
                    // The stored value is a comma-separated list split without trimming: "a,b"
                    // gives two addresses, "a, b" gives "a" and " b".
                    a_objCspProfileActionForm.setSigningServiceAddresses(obj_cspProfileAttribute.getAttributeValue().split(","));
                    break;

                case SIGNING_PROFILE_ID:
                    a_objCspProfileActionForm.setSigningProfile(obj_cspProfileAttribute.getAttributeValue());
                    break;

                case CLIENT_ID:
                	a_objCspProfileActionForm.setClientId(obj_cspProfileAttribute.getAttributeValue());
                    break;

                case TLS_CLIENT_CERT:
                	a_objCspProfileActionForm.setTlsCertificate(obj_cspProfileAttribute.getAttributeValue());
                	
                	/* SSL communication is enabled only when a client certificate is configured. */
                	if(obj_cspProfileAttribute.getAttributeValue() != null
                			&& !obj_cspProfileAttribute.getAttributeValue().isEmpty()) {
                		a_objCspProfileActionForm.setCommunicateOverSSL(true);
                	} else {
                		a_objCspProfileActionForm.setCommunicateOverSSL(false);
                	}
                    break;

                // Minimum password length is copied as text, unchecked.
                case MIN_PASSWORD_LENGTH:
                    a_objCspProfileActionForm.setMinPasswordLength(obj_cspProfileAttribute.getAttributeValue());
                    break;

                case UPPER_LOWER_LETTERS:
                    // Boolean.valueOf yields true only for "true" in any letter case; null or any
                    // other text yields false.
                    a_objCspProfileActionForm.setRequiredUpperAndLowerCase(Boolean.valueOf(obj_cspProfileAttribute.getAttributeValue()));
                    break;

                case DIGITS_SPECIAL_CHAR:
                    a_objCspProfileActionForm.setRequiredDigitsAndSpecialChar(Boolean.valueOf(obj_cspProfileAttribute.getAttributeValue()));
                    break;

                default:
                    break;
            }
        }
    }

    public String delete() throws Exception {
        // Same token check as insert and update.
        if (!isValidToken())
            return "notAuthorized";

        m_objLogManager.logInfo("Deleting record for id: " + m_objManageCspProfileForm.getCspProfileID());
        // A profile still referenced by the client manager for the CSP service module is not
        // deleted; error 35017 is set and the list is shown again.
        if (this.isProfileConfiguredInClientManager(m_objManageCspProfileForm.getCspProfileID()
        		, "ADSS.Module.CSP_SERVICE")) {
            m_objLogManager.logInfo("Failed to delete selected CSP profile - the record is being referenced in client manager");
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "35017");
        } else {
            // The stored state is captured before deleting so processUpdate can record what was
            // removed.
            this.loadBeforeStateXml(m_objManageCspProfileForm.getCspProfileID());

            HttpSession obj_session = request.getSession(false);

            int result = this.processUpdate(
                "ADSS.Module.CSP_SERVICE",
                "ADSS.SubModule.CSP_SERVICE.CSP_PROFILES",
                "DELETE",
                m_objManageCspProfileForm,
                (String) obj_session.getAttribute("user"),
                new Date(),
                this.m_strBeforeStateXML,
                request);

            if (result == OPERATION_PENDING)
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "csp.sp.delete.success");
                m_objLogManager.logInfo("Service profile deleted");
            }
            else if (result == OPERATION_FAILED) {
                // A failed delete reuses error 35017, the code shown for a referenced profile.
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "35017");
                m_objLogManager.logInfo("Failed to delete service profile");
            }
        }

        // Both branches end by relisting with fetch direction "default".
        m_objManageCspProfileForm.setFetchDirection("default");
        return list();
    }

    /**
     * Opens its own DAO for one lookup, so delete can call it before any other database work;
     * errors propagate after the session is closed.
     */
    public boolean isProfileConfiguredInClientManager(String a_strProfileID, String a_strServiceName) throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = null;
        boolean b_isProfileUsedInClientManager = false;

        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            b_isProfileUsedInClientManager = obj_consoleDAO.isProfileConfiguredInClientManager(a_strProfileID, a_strServiceName);
        } catch (Exception e) {
            throw e;
        }finally {
        	if(null != obj_consoleDAO){
        		obj_consoleDAO.clearSession();
        		obj_consoleDAO.closeSession();
        	}
        }

        return b_isProfileUsedInClientManager;
    }

    /**
     * Derives the next id from the first list element by reading the number after its last colon,
     * adding one and padding to three digits. "adss:csp:profile:009" gives 10 and so
     * "adss:csp:profile:010"; 999 gives "adss:csp:profile:1000" without padding. A null or empty
     * list, or a null first element, gives "adss:csp:profile:001"; a non-numeric suffix throws
     * NumberFormatException.
     */
    private static String getProfileMaxID(List a_listProfileID) {
        String str_newData;

        if (a_listProfileID != null && a_listProfileID.size() > 0 && a_listProfileID.get(0) != null) {
            String str_oldData = a_listProfileID.get(0).toString();
            str_newData = str_oldData.substring(str_oldData.lastIndexOf(":") + 1, str_oldData.length());
            int i_newData = Integer.parseInt(str_newData);
            i_newData = i_newData + 1;
            if (i_newData <= 9) {
                str_newData = "adss:csp:profile:00" + i_newData;
            } else if (i_newData > 9 && i_newData <= 99) {
                str_newData = "adss:csp:profile:0" + i_newData;
            } else {
                str_newData = "adss:csp:profile:" + i_newData;
            }
        } else {
            str_newData = "adss:csp:profile:001";
        }
        return str_newData;
    }

    /**
     * Resets the form before listing; insert uses this as its final step.
     */
    public String moveToList() throws Exception {
        m_objLogManager.logDebug("'moveToList()'");
        m_objManageCspProfileForm.reset();
        return this.list();
    }

    public String testUrl() throws Exception {
        HttpSession obj_session = request.getSession(false);
        // The target address comes from the raw request parameter, not from the form.
        String str_serviceAddress = request.getParameter("serviceAddress");

        obj_session.removeAttribute("ServiceURL");
        // The form's service URL and the requested service name are kept in the session, replacing
        // earlier values.
        obj_session.setAttribute("ServiceURL", m_objManageCspProfileForm.getServiceURL());
        obj_session.removeAttribute("service");
        obj_session.setAttribute("service", request.getParameter("service"));
        
        Map<String, String> m_objCriteria = new HashMap<>();
        
        // Only client and profile ids that are non-empty become query parameters.
        if(!ASC_Util.isNullOrEmpty(request.getParameter("clientID"))) {
        	m_objCriteria.put("client_id", request.getParameter("clientID"));
        }
        if(!ASC_Util.isNullOrEmpty(request.getParameter("profileID"))) {
        	m_objCriteria.put("profile_id", request.getParameter("profileID"));
        }
        
        // HashMap order is not fixed, so client_id and profile_id may appear in either order; the
        // first gets "?" and the next "&".
        if(!m_objCriteria.isEmpty()) {
        	int i_count = 0;
        	for(String a_strKey: m_objCriteria.keySet()) {
        		str_serviceAddress += ((i_count++ == 0) ? "?" : "&");
        		
        		// URLEncoder writes spaces as "+", which is turned into "%20"; client id "a b"
        		// becomes client_id=a%20b.
        		str_serviceAddress += a_strKey + "=" + URLEncoder.encode(m_objCriteria.get(a_strKey), "UTF-8").replaceAll("\\+", "%20");	
        	}
        }        
        
        // The test runs on its own thread with the form, the built address and the session; the
        // action returns "test_url" without waiting for it.
        ASC_TestingServiceUrlThread objOcspTestURLThread = new ASC_TestingServiceUrlThread(m_objManageCspProfileForm, str_serviceAddress, obj_session);
        objOcspTestURLThread.start();

        return "test_url";
    }

    /**
     * Clears the form and opens the search page.
     */
    public String initSearch() throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = null;

        try {
            obj_consoleDAO = new ASC_ConsoleDAO();

            m_objManageCspProfileForm.reset();

        } catch (Exception e) {
            throw e;
        }finally {
        	if(obj_consoleDAO!=null)
        	{
        		obj_consoleDAO.clearSession();
        		obj_consoleDAO.closeSession();
        	}
        }
        return "search";
    }

    /**
     * Static, so it can be called without an action instance. An empty id is replaced by the DAO's
     * getMaxID result. For updates that id is returned as is; otherwise it is passed with the
     * "adss:csp:profile" prefix to getMaxID(String, String), and that result is returned.
     */
    public static String getCspProfileID(String str_profileID, boolean b_isUpdate) throws Exception {
        if (ASC_Util.isNullOrEmpty(str_profileID)) {
            ASC_ConsoleDAO obj_consoleDAO = null;
            try {
                obj_consoleDAO = new ASC_ConsoleDAO();
                str_profileID = obj_consoleDAO.getMaxID();
            } catch (Exception ex) {
                throw ex;
            }finally {
            	if(obj_consoleDAO!=null)
            	{
            		obj_consoleDAO.clearSession();
            		obj_consoleDAO.closeSession();
            	}
            }
        }

        if (b_isUpdate)
            return str_profileID;

        return getMaxID(str_profileID, "adss:csp:profile");
    }

    /**
     * Starts from no given id, so the lookup runs through the DAO's getMaxID.
     */
    public static String getCspProfileID(boolean b_isUpdate) throws Exception {
        return getCspProfileID(null, b_isUpdate);
    }
}
