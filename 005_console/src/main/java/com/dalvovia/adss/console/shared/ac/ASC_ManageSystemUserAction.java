/*
 * Struts action behind the console's system-user screens. It prepares the create, edit and search
 * pages, checks and submits create, update and delete requests, and lists users with paging,
 * sorting and certificate-expiry alerts. Every action reads and writes the single form returned by
 * getModel. Most actions open a console DAO for the access-control console module and clear and
 * close it in a finally block. Entry pages store "value" in the HTTP session, and validate uses it
 * to send a failed submit back to the right page. Submits check the request token, apply their
 * guard rules, pass the form and a before-state XML snapshot to the inherited processUpdate, then
 * end in list and search.
 */
package com.dalvovia.adss.console.shared.ac;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.common.ASC_AccessControlVO;
import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.Role;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.x509.X509Certificate;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;

public class ASC_ManageSystemUserAction extends ASC_CommonAction implements ValidationErrorAware {

    private static final long serialVersionUID = 4130458738542189660L;
    /**
     * Shared by all instances; every debug and exception log line in the class goes through it.
     */
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageSystemUserAction.class);
    /**
     * Created once per action instance in the constructor and returned by getModel, so loaders,
     * guards and processUpdate all act on this same object.
     */
    private ASC_ManageSystemUserForm m_objManageSystemUserForm = null;
    /**
     * Result name returned by actionErrorOccurred; it stays "input" unless validate finds errors
     * on an UPDATE or INSERT call.
     */
    private String m_errorResult = "input";
    String str_afterStateXML = null;
    String str_information = null;
    String str_exception = null;
    /**
     * Both strings are cleared by list when the fetch direction is showAll or both sort parameters
     * are present, and are exposed through the accessors below.
     */
    String str_pagingQry = "";
    String str_criteriaQry = "";
    int intFetchRecSize;

    public ASC_ManageSystemUserAction() {
        m_objManageSystemUserForm = new ASC_ManageSystemUserForm();
    }

    /**
     * Returns the form built in the constructor, not a new one, so values set by the loaders stay
     * visible to later steps and to the views.
     */
    @Override
    public ASC_ManageSystemUserForm getModel() {
        return m_objManageSystemUserForm;
    }

    /**
     * Called after validation errors; the value chosen in validate picks the page, e.g. a failed
     * UPDATE yields "initUpdate" so the edit page is shown again.
     */
    @Override
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }

    @Override
    public void validate() {
        // The "method" request parameter is upper-cased so that "update" and "UPDATE" both match
        // the switch below.
        String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
        actionMethod = actionMethod.toUpperCase();
        // The form runs the field checks and records its errors on this action, which is why
        // hasErrors reflects them.
        m_objManageSystemUserForm.validate(this, super.request.getSession(false));
        if (this.hasErrors()) {
            // Restores the form's method from the "value" session attribute written by initInsert
            // or initUpdate, so the redisplayed page submits to the same action again.
            m_objManageSystemUserForm.setMethod((String) super.request.getSession(false).getAttribute("value"));
            // Only UPDATE and INSERT change the error result; any other method keeps "input".
            switch (actionMethod) {
                case "UPDATE":
                    m_errorResult = "initUpdate";
                    break;
                case "INSERT":
                    m_errorResult = "initInsert";
            }
        }
    }

    /**
     * Prepares the create page: it marks the session with "initInsert" for validate, returns
     * "list" with an error message when the licensing manager reports the access-control module
     * expired, and otherwise stores the registered roles under "rolesList".
     */
    public String initInsert() throws Exception 
    {
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");
        HttpSession obj_session = super.request.getSession(false);
        // Removed first so that a roles list left by an earlier page does not survive when no
        // roles are found.
        obj_session.removeAttribute("rolesList");
        obj_session.removeAttribute("value");
        obj_session.setAttribute("value", "initInsert");
        try {
            if (ASC_LicensingManager.isModuleExpired("ACCESS_CONTROL")) {
                ASC_WebUtil.setActionMessage(obj_session,"ERROR_MESSAGE", "25005");
                return "list";
            }

            List<Role> list_operatorRoles = obj_consoleDAO.loadRoles();
            if (list_operatorRoles != null && !list_operatorRoles.isEmpty()) {
                m_objLogManager.logDebug("No of Roles Registered : " + list_operatorRoles.size());
                obj_session.setAttribute("rolesList", list_operatorRoles);
            }
        } catch (Exception ex) {
            // A failure to load roles is only logged; the create page still opens, without a roles
            // list.
            m_objLogManager.logException(ex.getMessage(), ex);
            return "initInsert";
        } finally {
            // Runs on every path, including the early license return.
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.ACCESS_CONTROL_CONSOLE");
        }
        return "initInsert";
    }

    /**
     * Fills a fresh form from the stored user and serialises it into the inherited
     * m_strBeforeStateXML, which processUpdate later receives as the before state; the submitted
     * form is left untouched. Returns the entity, or null when loadSystemUser finds no user for
     * the ID.
     */
    private SystemUser loadBeforeStateXmlForSystemUser(String a_strSystemUserID) throws Exception {
        ASC_ManageSystemUserForm a_objManageSystemUserForm = new ASC_ManageSystemUserForm();
        a_objManageSystemUserForm.setOperatorID(a_strSystemUserID);
        SystemUser obj_registeredUser = loadSystemUser(a_objManageSystemUserForm);
        m_strBeforeStateXML = ASC_BeanToXML.createXML(a_objManageSystemUserForm, null);
        return obj_registeredUser;
    }

    /**
     * Copies the stored user's fields into the given form and returns the entity. When the DAO
     * finds no user for the form's operator ID it returns null and the form keeps its values.
     * Exceptions are rethrown after cleanup.
     */
    private SystemUser loadSystemUser(ASC_ManageSystemUserForm a_objManageSystemUserForm) throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = null;
        SystemUser obj_systemUser = null;
        Path tempFilePath = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");
            obj_systemUser = obj_consoleDAO.loadSystemUser(a_objManageSystemUserForm.getOperatorID());
            if (obj_systemUser != null) {
                a_objManageSystemUserForm.setFirstName(obj_systemUser.getFirstName());
                a_objManageSystemUserForm.setLastName(obj_systemUser.getLastName());
                a_objManageSystemUserForm.setOperatorID(obj_systemUser.getId());
                a_objManageSystemUserForm.setStatus(obj_systemUser.getStatus());
                a_objManageSystemUserForm.setEmailAddress(obj_systemUser.getEmailAddress());
                a_objManageSystemUserForm.setMobileNo(obj_systemUser.getMobileNo());
                // The user's role must be non-null here; its name fills both roleName and, further
                // down, selectedRole.
                a_objManageSystemUserForm.setRoleName(obj_systemUser.getRole().getName());
                // A stored certificate string is turned into a file path, so the form carries the
                // file, its name and the encoded string; certificateStatus "exist" marks this for
                // the page, and an empty status means no certificate.
                if (StringUtils.isNotEmpty(obj_systemUser.getCertificate())) 
                {
                	tempFilePath = fetchFileWithPathFromString(obj_systemUser.getCertificate());
                    a_objManageSystemUserForm.setCertificate(tempFilePath.toFile());
                    a_objManageSystemUserForm.setCertificateFileName(tempFilePath.getFileName().toString());
                    a_objManageSystemUserForm.setOperatorCertificate(obj_systemUser.getCertificate());
                    a_objManageSystemUserForm.setCertificateStatus("exist");
                } else {
                    a_objManageSystemUserForm.setCertificateStatus("");
                }
                a_objManageSystemUserForm.setSelectedRole(obj_systemUser.getRole().getName());
            }
        } catch (Exception e) {
            throw e;
        } finally 
        {
        	
        	// Deletes the path made above whether loading succeeded or failed; tempFilePath stays
        	// null when the user has no certificate.
        	deleteFilePathIfExists(tempFilePath);
        	if(null != obj_consoleDAO){
			  obj_consoleDAO.clearSession();
			  // This method closes the session with the no-argument overload, unlike the rest of
			  // the class.
			  obj_consoleDAO.closeSession();
            }
        }
        return obj_systemUser;
    }

    /**
     * Opens the edit page for the user whose ID comes from the "requestId" parameter: it shows an
     * HMAC warning when needed, fills the form from the stored user and stores the roles list in
     * the session.
     */
    public String initUpdate() throws Exception {
        HttpSession obj_session = super.request.getSession(false);
        // Both HMAC status values only add a warning; the edit page still opens.
        if (m_objManageSystemUserForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(super.request.getSession(false),"WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objManageSystemUserForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(super.request.getSession(false),"WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }
        obj_session.removeAttribute("value");
        // Tells validate that failed submits from this page return to "initUpdate".
        obj_session.setAttribute("value", "initUpdate");
        m_objManageSystemUserForm.setOperatorID(super.request.getParameter("requestId"));
        // Runs outside the try, so exceptions from loading the user propagate before the roles DAO
        // is created.
        loadSystemUser(m_objManageSystemUserForm);
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");
        try {
            List<Role> list_operatorRoles = obj_consoleDAO.loadRoles();
            if (list_operatorRoles != null && !list_operatorRoles.isEmpty()) {
                m_objLogManager.logDebug("No of Roles Registered : " + list_operatorRoles.size());
                obj_session.setAttribute("rolesList", list_operatorRoles);
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return "initUpdate";
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.ACCESS_CONTROL_CONSOLE");
        }
        return "initUpdate";
    }

    /**
     * Creates a user. After the token check, an uploaded certificate must pass checkCertValidity,
     * and the trimmed operator ID must not match any stored user, ignoring case. The selected
     * role's name is then copied to the form, and processUpdate runs the INSERT.
     */
    public String insert() throws Exception 
    {
        if (isValidToken() == false) {
            return "notAuthorized";
        }
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");
        try 
        {
            byte[] bytes_fileCertificate = null;
            HttpSession obj_session = super.request.getSession(false);
            // Without an upload all certificate checks are skipped and the user is created without
            // a certificate.
            if (null != m_objManageSystemUserForm.getCertificate()) 
            {
            	bytes_fileCertificate = Files.readAllBytes(m_objManageSystemUserForm.getCertificate().toPath());
                // An empty file is neither checked nor stored.
                if (bytes_fileCertificate.length > 0) {
                    int i_certValid = 0;
                    m_objLogManager.logDebug("Checking certificate Expiry");
                    i_certValid = checkCertValidity(bytes_fileCertificate, obj_consoleDAO);
                    // Each non-zero code sets its own error key. Code 4 sets its message and
                    // leaves through the shared return below, so codes 1 to 4 all reopen the
                    // create page.
                    if (i_certValid != 0) {
                        m_objManageSystemUserForm.setMethod("initInsert");
                        if (i_certValid == 1) {
                            m_objLogManager.logDebug("Certificate is expired");
                            ASC_WebUtil.setActionMessage(super.request.getSession(false),"ERROR_MESSAGE", "25006");
                            return "initInsert";
                        } else if (i_certValid == 2) {
                            m_objLogManager.logDebug("Issuer Certificate is not trusted");
                            ASC_WebUtil.setActionMessage(super.request.getSession(false),"ERROR_MESSAGE", "25017");
                            return "initInsert";
                        } else if (i_certValid == 3) {
                            m_objLogManager.logDebug("Issuer Certificate is expired");
                            ASC_WebUtil.setActionMessage(super.request.getSession(false),"ERROR_MESSAGE", "25018");
                            return "initInsert";
                        } else if (i_certValid == 4) {
                            m_objLogManager.logDebug("Issuer Certificate is registered but verifying SSL client certificates bit is off");
                            ASC_WebUtil.setActionMessage(super.request.getSession(false),"ERROR_MESSAGE", "25020");
                        }
                        return "initInsert";
                    }
                    // Only a certificate that passed every check is stored, in the form produced
                    // by ASC_Util.encode.
                    m_objManageSystemUserForm.setOperatorCertificate(ASC_Util.encode(bytes_fileCertificate, false));
                }
            }
            try {
                List<SystemUser> list_users = obj_consoleDAO.loadSystemUsers();

                if (list_users != null && !list_users.isEmpty()) {
                    for (SystemUser obj_user : list_users) {
                        // The match ignores case and trims only the entered ID, so an entered "
                        // Alice " clashes with a stored "alice".
                        if (obj_user.getId().equalsIgnoreCase(m_objManageSystemUserForm.getOperatorID().trim())) {
                            // A clash with a DELETED user gets a different error key from a clash
                            // with a live one, but both block creation.
                            if(obj_user.getStatus().equals("DELETED")){
                                ASC_WebUtil.setActionMessage(obj_session,"ERROR_MESSAGE", "25019");   
                            }else {
                                ASC_WebUtil.setActionMessage(obj_session,"ERROR_MESSAGE", "25007");
                            }
                            m_objManageSystemUserForm.setMethod("initInsert");
                            return "initInsert";
                        }
                    }

                }
            } catch (Exception ex) {
                // A failure to load users is only logged, and creation goes on without the
                // duplicate check.
                m_objLogManager.logException(ex.getMessage(), ex);
            }
            try {
                String i_roleId = m_objManageSystemUserForm.getSelectedRole();
                // The selected role value is looked up by loadRole; when no role comes back,
                // roleName keeps whatever the form already held.
                Role obj_role = obj_consoleDAO.loadRole(i_roleId);
                if (obj_role != null) {
                    m_objManageSystemUserForm.setRoleName(obj_role.getName());
                }
            } catch (Exception ex) {
                m_objLogManager.logException("Unable to load selected role", ex);
            }
            // The acting user's name comes from the "user" session attribute. m_strBeforeStateXML
            // is passed as the field currently holds it, since insert builds no before state.
            int result = processUpdate("ADSS.Module.ACCESS_CONTROL", "ADSS.SubModule.ACCESS_CONTROL.SYSTEM_USERS", "INSERT", m_objManageSystemUserForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, super.request);
            // Each of the three inherited result constants selects its own session message; any
            // other value sets none.
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session,"PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(super.request.getSession(false),"SUCCESS_MESSAGE", "system.user.create.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(super.request.getSession(false),"ERROR_MESSAGE", "25008");
            }
        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.ACCESS_CONTROL_CONSOLE");
            // Resetting to "default" keeps list from clearing the paging and criteria strings
            // unless both sort parameters are present.
            m_objManageSystemUserForm.setFetchDirection("default");
        }
        // Reached only after a normal finish, so the next page is the refreshed user list produced
        // by search.
        return list();
    }

    /**
     * Applies edits to an existing user. The guards run in this order: token, deactivating the
     * last user, editing a deleted user under an expired license, losing the last active Security
     * Officer, the uploaded certificate's validity, and a certificate reset of a logged-in user.
     * processUpdate then runs the UPDATE with a before-state snapshot.
     */
    public String update() throws Exception {
        if (isValidToken() == false) {
            return "notAuthorized";
        }
        Path tempFilePath = null;
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");
        try {
            byte[] bytes_fileCertificate = null;
            HttpSession obj_session = super.request.getSession(false);

            // As in initUpdate, the HMAC status only adds a warning; the update continues.
            if (m_objManageSystemUserForm.getHmac().equals("TAMPERED")) {
                ASC_WebUtil.setActionMessage(super.request.getSession(false),"WARNING_MESSAGE", "manage.warning.hmac");
            } else if (m_objManageSystemUserForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                ASC_WebUtil.setActionMessage(super.request.getSession(false),"WARNING_MESSAGE", "manage.warning.hmac.unavailable");
            }

            // Deactivation is refused when the table holds at most one user of any status; with a
            // count of 1 the only user would become inactive.
            if (m_objManageSystemUserForm.getStatus().equalsIgnoreCase("INACTIVE")) {
                List<Long> list_temp = obj_consoleDAO.getRecordsForQuery("select count(*) from SystemUser as su");
                if (list_temp.get(0) <= 1) {
                    m_objManageSystemUserForm.setMethod("initUpdate");
                    ASC_WebUtil.setActionMessage(super.request.getSession(false),"ERROR_MESSAGE", "25014");
                    return "initUpdate";
                }
            }

            // Builds the before-state XML from the stored record, independent of the submitted
            // form, before processUpdate needs it.
            loadBeforeStateXmlForSystemUser(m_objManageSystemUserForm.getOperatorID());
            // Precondition: the operator ID names a stored user, since its status and role are
            // read straight away.
            SystemUser obj_user = (SystemUser) obj_consoleDAO.getRecordForId(SystemUser.class, m_objManageSystemUserForm.getOperatorID());

            // A DELETED user can be edited only while the access-control module license is not
            // reported expired.
            if (obj_user.getStatus().equals("DELETED") && ASC_LicensingManager.isModuleExpired("ACCESS_CONTROL")) {
                ASC_WebUtil.setActionMessage(obj_session,"ERROR_MESSAGE", "25005");
                return "initUpdate";
            }

            // Applies only when the stored role name is "Security Officer" (any case), some role
            // has dual control enabled, and the edit deactivates the user or picks another role.
            // Example: two active officers and one set INACTIVE gives a count of 2 and is allowed;
            // a single active officer gives 1 and is refused.
            if (obj_user.getRole().getName().equalsIgnoreCase("Security Officer") && isDualControlEnable() && (m_objManageSystemUserForm.getStatus().equalsIgnoreCase("INACTIVE") || !m_objManageSystemUserForm.getSelectedRole().equalsIgnoreCase(obj_user.getRole().getName()))) {
                HashMap parameterMap = new HashMap();
                parameterMap.put("userName", obj_user.getRole().getName());
                // Counts ACTIVE users in the stored role, including the user being edited.
                List<SystemUser> list_records = obj_consoleDAO.getRecordsForQuery("from SystemUser su where su.role.name= :userName and su.status='ACTIVE' ", parameterMap);
                if (list_records.size() <= 1) {
                    m_objManageSystemUserForm.setMethod("initUpdate");
                    ASC_WebUtil.setActionMessage(super.request.getSession(false),"ERROR_MESSAGE", "25009");
                    return "initUpdate";
                }
            }

            // Uses the same validity codes as insert; here codes 1 to 4 all reopen the edit page,
            // code 4 through the shared return.
            if (null != m_objManageSystemUserForm.getCertificate()) {
                bytes_fileCertificate = Files.readAllBytes(m_objManageSystemUserForm.getCertificate().toPath());
                if (null != bytes_fileCertificate && bytes_fileCertificate.length > 0) {
                    int i_certValid = 0;
                    m_objLogManager.logDebug("Checking the certificate Expiry");
                    i_certValid = checkCertValidity(bytes_fileCertificate, obj_consoleDAO);
                    if (i_certValid != 0) {
                        m_objManageSystemUserForm.setMethod("initUpdate");
                        if (i_certValid == 1) {
                            m_objLogManager.logDebug("Certificate is expired");
                            ASC_WebUtil.setActionMessage(super.request.getSession(false),"ERROR_MESSAGE", "25006");
                            return "initUpdate";
                        } else if (i_certValid == 2) {
                            m_objLogManager.logDebug("Issuer Certificate is not trusted");
                            ASC_WebUtil.setActionMessage(super.request.getSession(false),"ERROR_MESSAGE", "25017");
                            return "initUpdate";
                        } else if (i_certValid == 3) {
                            m_objLogManager.logDebug("Issuer Certificate is expired");
                            ASC_WebUtil.setActionMessage(super.request.getSession(false),"ERROR_MESSAGE", "25018");
                            return "initUpdate";
                        } else if (i_certValid == 4) {
                            m_objLogManager.logDebug("Issuer Certificate is registered but verifying SSL client certificates bit is off");
                            ASC_WebUtil.setActionMessage(super.request.getSession(false),"ERROR_MESSAGE", "25020");
                        }
                        return "initUpdate";
                    }
                }
                m_objManageSystemUserForm.setOperatorCertificate(ASC_Util.encode(bytes_fileCertificate, false));
            }

            try {
                String i_roleId = m_objManageSystemUserForm.getSelectedRole();
                Role obj_role = obj_consoleDAO.loadRole(i_roleId);
                if (obj_role != null) {
                    m_objManageSystemUserForm.setRoleName(obj_role.getName());
                }
            } catch (Exception ex) {
                m_objLogManager.logException("Unable to load selected role", ex);
            }

            // When no new certificate bytes were supplied and the stored user has a certificate,
            // it is carried into the form so the update keeps it; a non-null path also restores
            // the file and its name.
            if ((null == bytes_fileCertificate || bytes_fileCertificate.length == 0) && obj_user.getCertificate() != null) 
            {
            	tempFilePath = fetchFileWithPathFromString(obj_user.getCertificate());
            	if (tempFilePath != null)
            	{
            		m_objManageSystemUserForm.setCertificate(tempFilePath.toFile());
                    m_objManageSystemUserForm.setCertificateFileName(tempFilePath.getFileName().toString());
            	}
                m_objManageSystemUserForm.setOperatorCertificate(obj_user.getCertificate());
            }

            // A reset is refused for the "admin" ID, for the current session user, and for any ID
            // present as a servlet context attribute. Otherwise both the file and the encoded
            // certificate are cleared, which overrides the carry-over above.
            if (m_objManageSystemUserForm.getResetCertificate().equalsIgnoreCase("TRUE")) {
                Object obj = obj_session.getServletContext().getAttribute(m_objManageSystemUserForm.getOperatorID());
                String str_user = (String) obj_session.getAttribute("user");
                if (m_objManageSystemUserForm.getOperatorID().equalsIgnoreCase("admin") || obj != null || str_user.equalsIgnoreCase(m_objManageSystemUserForm.getOperatorID())) {
                    m_objLogManager.logDebug("Logged In User certificate can not be reset");
                    ASC_WebUtil.setActionMessage(super.request.getSession(false),"ERROR_MESSAGE", "25022");
                    // This refusal returns "list" directly, without the list refresh.
                    return "list";
                }
                m_objManageSystemUserForm.setCertificate(null);
                m_objManageSystemUserForm.setOperatorCertificate(null);
            }
            int result = processUpdate("ADSS.Module.ACCESS_CONTROL", "ADSS.SubModule.ACCESS_CONTROL.SYSTEM_USERS", "UPDATE", m_objManageSystemUserForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, super.request);
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session,"PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                // A completed update uses ALERT_MESSAGE, where insert and delete use
                // SUCCESS_MESSAGE.
                ASC_WebUtil.setActionMessage(super.request.getSession(false),"ALERT_MESSAGE", "system.user.update.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(super.request.getSession(false),"ERROR_MESSAGE", "25010");
            }
            // Any leftover "warning_message" attribute is dropped once the update has been
            // submitted.
            if (obj_session.getAttribute("warning_message") != null) {
                obj_session.removeAttribute("warning_message");
            }
        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.ACCESS_CONTROL_CONSOLE");
        }
        
        // Runs only after the try block completes without returning or throwing.
        deleteFilePathIfExists(tempFilePath);
        m_objManageSystemUserForm.setFetchDirection("default");
        return list();
    }

    /**
     * Removes a user. It refuses logged-in users. When the user's role grants the approval manager
     * module and dual control is enabled, it also refuses unless manageUserDeletion finds another
     * qualifying member among the roles that grant that module.
     */
    public String delete() throws Exception 
    {
        if (isValidToken() == false) 
        {
            return "notAuthorized";
        }
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");
        try 
        {
            HttpSession obj_session = super.request.getSession(false);
            String str_user = (String) obj_session.getAttribute("user");
            SystemUser obj_user = new SystemUser();
            Role obj_role = new Role();
            boolean b_SORole = false;
            boolean b_userExist = false;
            loadBeforeStateXmlForSystemUser(m_objManageSystemUserForm.getOperatorID());
            Object obj = obj_session.getServletContext().getAttribute(m_objManageSystemUserForm.getOperatorID());
            // Same logged-in test as the certificate reset: "admin", the session's own user, or an
            // ID held as a servlet context attribute.
            if (m_objManageSystemUserForm.getOperatorID().equalsIgnoreCase("admin") || obj != null || str_user.equalsIgnoreCase(m_objManageSystemUserForm.getOperatorID())) {
                m_objLogManager.logDebug("Logged In User can not be deleted");
                ASC_WebUtil.setActionMessage(super.request.getSession(false),"ERROR_MESSAGE", "25011");
                return "list";
            }

            try {
                obj_user = obj_consoleDAO.loadSystemUser(m_objManageSystemUserForm.getOperatorID());
                obj_role = obj_consoleDAO.loadRole(obj_user.getRole().getName());
                // The role's module list is decoded and parsed by ASC_AccessControl; holding the
                // approval manager module is what marks the role here, whatever the role is
                // called.
                ASC_AccessControl obj_accessControl = new ASC_AccessControl(ASC_Util.decode(obj_role.getRoleModules()));
                if (obj_accessControl.getModuleById("ADSS.Module.APPROVAL_MANAGER") != null) {
                    m_objLogManager.logDebug("APPROVAL MANAGER MODULE ASSIGNED");
                    b_SORole = true;
                }
            } catch (Exception ex) {
                // If loading fails the error is logged and deletion continues with b_SORole false,
                // so the officer check is skipped.
                m_objLogManager.logException("Unable to load system user role", ex);
            }

            if (b_SORole && isDualControlEnable()) {
                // Collects every role that grants the approval manager module; if none does,
                // b_userExist stays false and the delete is refused.
                List<Role> list_roles = obj_consoleDAO.getAllRecords(Role.class);
                List<Role> list_result = null;
                if (list_roles != null && !list_roles.isEmpty()) {
                    list_result = new ArrayList<Role>();
                    for (Role obj_tempRole : list_roles) {
                        ASC_AccessControl obj_tempAccessControl = new ASC_AccessControl(ASC_Util.decode(obj_tempRole.getRoleModules()));
                        if (obj_tempAccessControl.getModuleById("ADSS.Module.APPROVAL_MANAGER") != null) {
                            list_result.add(obj_tempRole);
                        }
                    }
                }
                if (list_result != null && list_result.size() > 0) {
                    b_userExist = manageUserDeletion(list_result, obj_consoleDAO, obj_user);
                }
                if (!b_userExist) {
                    ASC_WebUtil.setActionMessage(super.request.getSession(false),"ERROR_MESSAGE", "25012");
                    return "list";
                }
            }
            loadBeforeStateXmlForSystemUser(m_objManageSystemUserForm.getOperatorID());
            // OPERATION_FAILED returns "list" at once; the other outcomes fall through to the
            // fetch-direction reset and the list refresh.
            int result = processUpdate("ADSS.Module.ACCESS_CONTROL", "ADSS.SubModule.ACCESS_CONTROL.SYSTEM_USERS", "DELETE", m_objManageSystemUserForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, super.request);
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session,"PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(super.request.getSession(false),"SUCCESS_MESSAGE", "system.user.delete.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(super.request.getSession(false),"ERROR_MESSAGE", "25013");
                return "list";
            }
        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.ACCESS_CONTROL_CONSOLE");
        }
        m_objManageSystemUserForm.setFetchDirection("default");
        return list();
    }

    /**
     * Scans every role's decoded module tree and returns true at the first dual-control flag, or
     * false if no role sets one. A module with submodules is judged only by its submodules' flags,
     * and a module without submodules by its own flag. Example: a flagged module whose submodules
     * are all unflagged does not count.
     */
    private boolean isDualControlEnable() throws Exception 
    {
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");
        try 
        {
            // The role list is iterated directly, so the DAO must return a list, even an empty
            // one, for this to return false.
            List<Role> list_roles = obj_consoleDAO.getAllRecords(Role.class);
            for (Role obj_role : list_roles) 
            {
                ASC_AccessControl obj_accessControl = new ASC_AccessControl(ASC_Util.decode(obj_role.getRoleModules()));
                if (obj_accessControl.getUserModules() != null && !obj_accessControl.getUserModules().isEmpty()) 
                {
                    for (int j = 0; j < obj_accessControl.getUserModules().size(); j++) 
                    {
                        ASC_AccessControlVO obj_moduleAccessControl = obj_accessControl.getUserModules().get(j);
                        if (obj_moduleAccessControl.getSubModules() != null && !obj_moduleAccessControl.getSubModules().isEmpty()) 
                        {
                            for (int k = 0; k < obj_moduleAccessControl.getSubModules().size(); k++) 
                            {
                                ASC_AccessControlVO obj_subModuleAccessControl = obj_moduleAccessControl.getSubModules().get(k);
                                if (obj_subModuleAccessControl.isDualControlEnable()) 
                                {
                                    return true;
                                }
                            }
                        } else 
                        {
                            if (obj_moduleAccessControl.isDualControlEnable()) 
                            {
                                return true;
                            }
                        }
                    }

                }
            }
            return false;
        } catch (Exception e) 
        {
            throw e;
        } finally
        {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.ACCESS_CONTROL_CONSOLE");
        }
    }

    /**
     * Loads the certificate stored under the "alias" request parameter into a certificate viewer
     * form, kept in the session as "certInfo"; success and failure both return the view page.
     */
    public String viewCertificate() throws Exception {
        String str_certificate;
        String str_alias = super.request.getParameter("alias");
        m_objLogManager.logDebug("System User Certificate :" + str_alias);
        HttpSession m_sessionViewCertificate = super.request.getSession(false);
        // Cleared first so that a failed load does not show a certificate from an earlier request.
        m_sessionViewCertificate.removeAttribute("certInfo");
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");
        ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
        try {
            str_certificate = obj_consoleDAO.getCertificate(str_alias);
            viewer.loadCertificate(str_certificate);
            m_sessionViewCertificate.setAttribute("certInfo", viewer);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return "view_certificate";
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.ACCESS_CONTROL_CONSOLE");
        }
        return "view_certificate";
    }

    /**
     * Resets the form and stores the registered roles in the session for the search page; load
     * errors are logged and the page still opens.
     */
    public String initSearch() throws Exception 
    {
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");
        HttpSession obj_session = super.request.getSession(false);
        m_objManageSystemUserForm.reset();
        try 
        {
            List<Role> list_operatorRoles = obj_consoleDAO.loadRoles();
            if (list_operatorRoles != null && !list_operatorRoles.isEmpty()) 
            {
                m_objLogManager.logDebug("Registered Roles Size : " + list_operatorRoles.size());
                obj_session.setAttribute("rolesList", list_operatorRoles);
            }
        } catch (Exception ex) 
        {
            m_objLogManager.logException("Unable to initialise search page", ex);
            return "initSearch";
        } 
        finally 
        {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.ACCESS_CONTROL_CONSOLE");
        }
        return "initSearch";
    }

    /**
     * Returns true as soon as a member of the given roles, other than the user being deleted,
     * holds a valid certificate whose issuer DN is found by loadTrustedAuthority with a valid
     * certificate of its own. It returns false at once when the deleted user's own role has
     * exactly one member, whatever the other roles hold.
     */
    private boolean manageUserDeletion(List<Role> a_listRoles, ASC_ConsoleDAO a_objConsoleDAO, SystemUser a_objUser) {
        boolean b_CertificateExist = true;
        boolean b_certValid = false;

        for (Role obj_role : a_listRoles) {
            m_objLogManager.logDebug("ITERATING ROLES");
            if (obj_role.getName().equals(a_objUser.getRole().getName())) {
                if (obj_role.getSystemUsers().size() == 1) {
                    m_objLogManager.logDebug("ONLY ONE USER FOR SECURITY OFFICER ROLE");
                    return false;
                }
            }
            // The set is untyped, so each member is cast to SystemUser below.
            Set set_systemUsers = obj_role.getSystemUsers();
            for (Object systemUser : set_systemUsers) 
            {
                SystemUser obj_systemUser = (SystemUser) systemUser;
                m_objLogManager.logDebug("USER NAME : " + obj_systemUser.getEmailAddress());
                if (obj_systemUser.getCertificate() != null) 
                {
                    m_objLogManager.logDebug("CERTIFICATE LENGTH : " + obj_systemUser.getCertificate().length());
                }
                // The user being deleted is skipped, matched by ID ignoring case.
                if (obj_systemUser.getId().equalsIgnoreCase(a_objUser.getId())) {
                    continue;
                }
                // A member counts only if its certificate is valid and its issuer is a valid
                // trusted authority; an empty certificate string disqualifies it at once.
                if (obj_systemUser.getCertificate() != null && obj_systemUser.getCertificate().length() == 0) 
                {
                    b_CertificateExist = false;
                } 
                else 
                {
                    X509Certificate obj_cert = null;
                    X509Certificate obj_issuerCert = null;
                    // Reset for each member; a null certificate also takes this branch and is
                    // judged by the parse below.
                    b_certValid = false;
                    try {
                        obj_cert = new X509Certificate(ASC_Util.decode(obj_systemUser.getCertificate()));
                        obj_cert.checkValidity();
                        b_certValid = true;
                    } catch (Exception ex) {
                        m_objLogManager.logException("Exception occurred while generating system user certificate or Certificate expired ", ex);
                    }

                    if (b_certValid) {
                        b_certValid = false;
                        // The issuer is looked up by the member certificate's issuer DN; an empty
                        // result leaves the flag false.
                        String str_issuerCertificate = a_objConsoleDAO.loadTrustedAuthority(obj_cert.getIssuerDN().toString());
                        if (!str_issuerCertificate.equals("")) {
                            try {
                                m_objLogManager.logDebug("GENERATE ISSUER CERTIFICATE");
                                obj_issuerCert = new X509Certificate(ASC_Util.decode(str_issuerCertificate));
                                obj_issuerCert.checkValidity();
                                b_certValid = true;
                            } catch (Exception ex) {
                                m_objLogManager.logException("Exception occurred while generating Issuer Certificate or certificate expired", ex);
                            }
                        }
                    }
                    // Every member sets the flag from its own checks, so a result never carries
                    // over from an earlier member.
                    b_CertificateExist = b_certValid;
                }
                if (b_CertificateExist) {
                    m_objLogManager.logDebug("Another system User exists that can behave as a Security officer");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns 0 when the certificate parses and is within its validity period, its issuer DN
     * matches a trusted authority whose trust type contains "TSU", and that authority's
     * certificate also parses and is within validity. The checks run in order: 1 for a parse or
     * validity failure, 2 for no matching authority, 4 for a trust type lacking "TSU", and 3 for a
     * failing authority certificate.
     */
    private int checkCertValidity(byte[] a_fileData, ASC_ConsoleDAO a_objConsoleDAO) 
    {
        X509Certificate obj_cert = null;
        try 
        {
            obj_cert = new X509Certificate(a_fileData);
            obj_cert.checkValidity();
        } catch (Exception exp) 
        {
            m_objLogManager.logDebug("User Certificate is not valid Valid");
            return 1;
        }
        m_objLogManager.logDebug("User Certificate is Valid");
        String str_issuerCert = null;
        // Doubles each single quote in the issuer DN before the lookup, e.g. O=A'B becomes O=A''B.
        TrustedAuthority obj_trustAuthority = a_objConsoleDAO.getTrustedAuthority(obj_cert.getIssuerDN().toString().replaceAll("'", "''"));
        if (obj_trustAuthority != null) 
        {
            if (obj_trustAuthority.getTrustType().contains("TSU")) 
            {
                str_issuerCert = obj_trustAuthority.getCertificate();
                m_objLogManager.logDebug("Issuer : " + str_issuerCert);
                try 
                {
                    X509Certificate obj_issuerCert = new X509Certificate(ASC_Util.decode(str_issuerCert));
                    obj_issuerCert.checkValidity();
                    m_objLogManager.logDebug("Issuer Certificate is Valid");
                    return 0;
                } catch (Exception exp2) 
                {
                    m_objLogManager.logDebug("Issuer Certificate is not Valid");
                    return 3;
                }
            }
            m_objLogManager.logDebug("Issuer Certificate exist but verifying SSL client certificates bit is off");
            return 4;
        }
        m_objLogManager.logDebug("Issuer Certificate does not exist");
        return 2;

    }

    private List<SystemUser> checkCertsValidity(List<SystemUser> a_listCerts) throws Exception 
    {
        SystemUser obj_systemUser;
        List<SystemUser> list_expiredCertsUser = new ArrayList<SystemUser>();
        java.security.cert.X509Certificate obj_x509Certificate;
        for (Object object : a_listCerts) 
        {
            obj_systemUser = (SystemUser) object;
            obj_x509Certificate = ASC_Util.decodeCertificate(obj_systemUser.getCertificate());
            try 
            {
                obj_x509Certificate.checkValidity();
            } catch (Exception ex) 
            {
                list_expiredCertsUser.add(obj_systemUser);

            }
        }
        return list_expiredCertsUser;
    }

    private String getExpiredCertsUserId(List<SystemUser> a_expiredCertsList) 
    {
        String str_userIds = "";
        if (a_expiredCertsList != null && !a_expiredCertsList.isEmpty()) 
        {
            for (SystemUser obj_systemUser : a_expiredCertsList) 
            {
                str_userIds += "'" + obj_systemUser.getId() + "',";
            }
            str_userIds = str_userIds.substring(0, (str_userIds.length() - 1));
            return str_userIds;
        }
        return null;
    }

    public String getStrPagingQry() {
        return str_pagingQry;
    }

    public void setStrPagingQry(String a_strPagingQry) {
        this.str_pagingQry = a_strPagingQry;
    }

    public String getStrCriteriaQry() {
        return str_criteriaQry;
    }

    public void setStrCriteriaQry(String a_strCriteriaQry) {
        this.str_criteriaQry = a_strCriteriaQry;
    }

    /**
     * Stores the current page of users matching the form's criteria in "systemUsersList" and
     * returns "list"; an empty result leaves the attribute absent. Exceptions are rethrown after
     * the DAO is closed.
     */
    public String search() throws Exception 
    {
        m_objLogManager.logDebug("'search()'");
        ASC_ConsoleDAO obj_consoleDAO = null;
        try 
        {
            HttpSession obj_session = super.request.getSession(false);
            // Removed first so that a search with no results does not show the previous page.
            obj_session.removeAttribute("systemUsersList");
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");

            //Check system user operator certificates validity
            addAlertBasedOnOperatorCertValidity(m_objManageSystemUserForm.getAlertType(), obj_consoleDAO);

            Criteria obj_criteria = obj_consoleDAO.getSystemUserSearchCriteria(m_objManageSystemUserForm);
            // The inherited paging helper adjusts the criteria from the form before the records
            // are fetched.
            processPagingTraverse(m_objManageSystemUserForm, obj_criteria);
            List<SystemUser> list_records = getRecordsList(m_objManageSystemUserForm, obj_criteria);
            if (list_records != null && list_records.size() > 0) 
            {
                // The HMAC of each grid row is checked before the rows are stored for the page.
                verifyHmacForGrid(list_records);
                obj_session.setAttribute("systemUsersList", list_records);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.ACCESS_CONTROL_CONSOLE");
            }
        }
        return "list";
    }

    /**
     * Runs only when the form has no alert type, so a request carrying getAlerts skips it. It
     * fetches every ACTIVE user through a separate form and sets at most one warning key: the
     * combined key when both lists are non-empty, otherwise the about-to-expire key, otherwise the
     * expired key. Example: one expired certificate and none near expiry gives the expired key.
     */
    private void addAlertBasedOnOperatorCertValidity(String a_strAlertType, ASC_ConsoleDAO obj_consoleDAO) throws Exception {

        if (ASC_Util.isNullOrEmpty(a_strAlertType)) {

            HttpSession obj_session = super.request.getSession(false);
            ASC_ManageSystemUserForm obj_manageSystemUserForm = new ASC_ManageSystemUserForm();
            obj_manageSystemUserForm.setSearchStatus("ACTIVE");
            Criteria obj_criteria = obj_consoleDAO.getSystemUserSearchCriteria(obj_manageSystemUserForm);
            List<SystemUser> ls_systemUsers = (List<SystemUser>) getRecordsList(obj_criteria);

            String str_alertMessage = null;
            //Retrieve expired certificates
            List list_userWithExpiredCerts = ASC_CommonUtil.getExpiredCertificates(ls_systemUsers, "ADSS.SubModule.ACCESS_CONTROL.SYSTEM_USERS");

            //Get Threshold for alert
            String str_certValidityThreshold = ASC_AdvancedSettings.get("console").getProperty("ALERT_CERTIFICATE_VALIDITY_THRESHOLD");
            // The threshold is read from the console advanced settings and passed on as a string,
            // unparsed.
            List list_usersWithCertsGoingToBeExpired = ASC_CommonUtil.getTotalSystemUsersAboutToExpire(ls_systemUsers, str_certValidityThreshold);

            if (!ASC_Util.isNullorEmpty(list_userWithExpiredCerts) && !ASC_Util.isNullorEmpty(list_usersWithCertsGoingToBeExpired)) {
                str_alertMessage = "adss.console.ac.certificate.expired.tobeexpired";
            } else if (!ASC_Util.isNullorEmpty(list_usersWithCertsGoingToBeExpired)) {
                str_alertMessage = "adss.console.ac.certificate.tobeexpired";
            } else if (!ASC_Util.isNullorEmpty(list_userWithExpiredCerts)) {
                str_alertMessage = "adss.console.ac.certificate.expired";
            }

            if (!ASC_Util.isNullOrEmpty(str_alertMessage)) {
                ASC_WebUtil.setActionMessage(obj_session,"WARNING_MESSAGE", str_alertMessage);
            }
        }
    }

    /**
     * Resetting the form first drops earlier search criteria, so the list starts fresh.
     */
    public String moveToList() throws Exception {
        m_objLogManager.logDebug("'moveToList()'");
        m_objManageSystemUserForm.reset();
        return list();
    }

    /**
     * Every submit and page move ends here. It applies sort and alert request parameters to the
     * form and then runs search.
     */
    public String list() throws Exception {
        m_objLogManager.logDebug("'list()'");

        // A single sort parameter still updates the form below, but the stored paging and criteria
        // strings are cleared only when both are present or the fetch is showAll.
        if ("showAll".equalsIgnoreCase(m_objManageSystemUserForm.getFetchDirection())
                || (super.request.getParameter("sortColumn") != null && super.request.getParameter("sortOrder") != null)) {
            this.str_pagingQry = "";
            this.str_criteriaQry = "";
        }
        if (super.request.getParameter("sortColumn") != null) {
            m_objManageSystemUserForm.setSortedColumn(super.request.getParameter("sortColumn"));
        }

        if (super.request.getParameter("sortOrder") != null) {
            m_objManageSystemUserForm.setSortedOrder(super.request.getParameter("sortOrder"));
        }
        
        /*
         * An alert type passed with the request suppresses the certificate validity alert during search.
         */
        String str_alerts = super.request.getParameter("getAlerts");
        // The alert type stays on the form, where addAlertBasedOnOperatorCertValidity reads it
        // during search.
        if(str_alerts != null){
        	//Get alert at the time when alert link is hit.
        	m_objManageSystemUserForm.setAlertType(str_alerts);
        }
        return search();
    }
}
