/*
 * Backs the console pages that list, add, change and delete advanced settings, grouped by setting
 * type. list() builds the type menus from licence and user checks, loads the rows of the chosen
 * type and caches them in the HTTP session. update() and delete() later read that cached list to
 * record the row's state before the change. validate() runs before the action method and picks
 * which result to show on errors, and actionErrorOccurred hands that result back. Every change
 * goes through the inherited processUpdate with a token check first, and the session-cached lists
 * and messages link one request to the next.
 */
package com.dalvovia.adss.console.shared.gs.as;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_UserManager;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AdvancedSetting;
import com.dalvovia.adss.database.AdvancedSettingPK;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpSession;

public class ASC_ManageAdvancedSettingsAction extends ASC_CommonAction
        implements ValidationErrorAware {

    private static final long serialVersionUID = 4130458738542189664L;
    private final static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageAdvancedSettingsAction.class);
    String str_afterStateXML = null;
    /**
     * Form bean exposed through getModel, so request parameters are bound onto it before
     * validate() and the action method run.
     */
    private ASC_ManageAdvancedSettingsForm m_objManageAdvanceSettings;
    /**
     * Result name returned after validation errors. It stays "input" unless validate() maps the
     * requested method to another page.
     */
    private String m_errorResult = "input";

    public ASC_ManageAdvancedSettingsAction() {

        m_objManageAdvanceSettings = new ASC_ManageAdvancedSettingsForm();
    }

    /**
     * Called when validation found errors and returns whatever validate() stored in m_errorResult
     * rather than the name it is given. For example, a failed "insert" returns "initInsert".
     */
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }

    @Override
    public ASC_ManageAdvancedSettingsForm getModel() {
        return m_objManageAdvanceSettings;
    }

    /**
     * Needs an existing HTTP session, because getSession(false) does not create one. The DAO built
     * here is not closed in this method; it is left in the session as session_objDAO.
     */
    public String list() throws Exception {

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        String str_user = (String) request.getSession(false).
                getAttribute("user");
        m_objLogManager.logInfo("List advanced settings property");
        //Setting type list
        if (m_objManageAdvanceSettings.getSettingType() == null ||
                m_objManageAdvanceSettings.getSettingType().equals("")) {
            m_objManageAdvanceSettings.setSettingType("SYSTEM");
        }
        HttpSession obj_session = request.getSession(false);
        // LinkedHashMaps keep insertion order, so the menus list types in the order they are put
        // here. Keys are stored setting-type codes and values are display labels.
        LinkedHashMap<String, String> list_systemSettingTypes = new LinkedHashMap<>();
        LinkedHashMap<String, String> list_serviceSettingTypes = new LinkedHashMap<>();
        LinkedHashMap<String, String> list_otherSettingTypes = new LinkedHashMap<>();
        list_systemSettingTypes.put("SYSTEM", "General");
        list_systemSettingTypes.put("CORE", "Core");
        list_systemSettingTypes.put("CONSOLE", "Console");
        list_systemSettingTypes.put("SERVICE", "Service");

        // Each service type is offered only when its module is licensed and the current user is
        // authorized for that module. If both checks fail for every service, the service menu is
        // an empty map, not null.
        if (ASC_LicensingManager.isModuleEnabled(
                "SIGNING_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.SIGNING_SERVICE")) {
            list_serviceSettingTypes.put(
                    "SIGNING", "Signing");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "VERIFICATION_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.VERIFICATION_SERVICE")) {
            list_serviceSettingTypes.put(
                    "VERIFICATION", "Verification");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "CERTIFICATION_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.CERTIFICATION_SERVICE")) {
            list_serviceSettingTypes.put(
                    "CERTIFICATION", "Certification");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "OCSP_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.OCSP_SERVICE")) {
            list_serviceSettingTypes.put(
                    "OCSP", "OCSP");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "OCSP_REPEATER") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.OCSP_REPEATER")) {
            list_serviceSettingTypes.put(
                    "OCSPREPEATER", "OCSP Repeater");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "TSA_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.TSA_SERVICE")) {
            list_serviceSettingTypes.put(
                    "TSA", "TSA");
        }

        if (ASC_LicensingManager.isModuleEnabled(
                "XKMS_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.XKMS_SERVICE")) {
            list_serviceSettingTypes.put(
                    "XKMS", "XKMS");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "SCVP_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.SCVP_SERVICE")) {
            list_serviceSettingTypes.put(
                    "SCVP", "SCVP");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "LTAN_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.LTAN_SERVICE")) {
            list_serviceSettingTypes.put(
                    "LTAN", "LTANS");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "DECRYPTION_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.DECRYPTION_SERVICE")) {
            list_serviceSettingTypes.put(
                    "ENCRYPTION", "Decryption");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "MSSP_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.MSS_SERVICE")) {
            list_serviceSettingTypes.put(
                    "MSSP", "MSSP");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "OCSPMONITOR_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.OCSPMONITOR_SERVICE")) {
            list_serviceSettingTypes.put(
                    "OCSPMONITOR", "OCSP Monitor");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "GOSIGN_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.GOSIGN_SERVICE")) {
            list_serviceSettingTypes.put(
                    "GOSIGN", "Go>Sign");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "RA_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.RA_SERVICE")) {
            list_serviceSettingTypes.put(
                    "RA", "RA");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "CRLMANAGER_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.CRLMANAGER_SERVICE")) {
            list_serviceSettingTypes.put(
                    "CRLMONITOR", "CRL Monitor");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "RAS_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.RAS_SERVICE")) {
            list_serviceSettingTypes.put(
                    "RAS", "RAS");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "SAM_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.SAM_SERVICE")) {
            list_serviceSettingTypes.put(
                    "SAM", "SAM");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "CSP_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.CSP_SERVICE")) {
            list_serviceSettingTypes.put(
                    "CSP", "CSP");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "HMAC_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.HMAC_SERVICE")) {
            list_serviceSettingTypes.put(
                    "HMAC", "HMAC");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "NPKD_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.NPKD_SERVICE")) {
            list_serviceSettingTypes.put(
                    "NPKD", "NPKD");
        }
        if (ASC_LicensingManager.isModuleEnabled(
                "SPOC_SERVICE") && ASC_UserManager.isModuleAuthorized(str_user,
                "ADSS.Module.SPOC_SERVICE")) {
            list_serviceSettingTypes.put(
                    "SPOC", "SPOC");
        }

        // ARCHIVING is offered without any licence or user check.
        list_otherSettingTypes.put(
                "ARCHIVING", "Archiving");

        // The three menus go into the session rather than the request, so they survive the
        // redirect that update, delete and insert return through "updateList".
        obj_session.setAttribute("list_systemSettingTypes", list_systemSettingTypes);
        obj_session.setAttribute("list_serviceSettingTypes", list_serviceSettingTypes);
        obj_session.setAttribute("list_otherSettingTypes", list_otherSettingTypes);

        //List of advanced Properties
        HashMap obj_parameters = new HashMap<>();

        // The value is bound to a "like" comparison, so any wildcard characters in the type are
        // matched as patterns, not as literal text. The types offered here are upper case and
        // the stored ones (read by ASC_AdvancedSettings.get) lower case, so case is ignored.
        obj_parameters.put("settingType", m_objManageAdvanceSettings.getSettingType());

        // Rows come back sorted by priority and then by parameter id. With priorities 1, 1 and 2
        // and ids "b", "a" and "c", the order is a, b, c.
        ArrayList<AdvancedSetting> list_advProperties
                = (ArrayList) obj_consoleDAO
                        .getRecordsForQuery(
                                "from AdvancedSetting as advS where lower(settingType) like lower(:settingType)"
                                + " order by advS.priority asc, advS.comp_id.parameterId asc ", obj_parameters);
        if (list_advProperties != null) {
            // Runs on every non-null result, including an empty list, before the list is cached.
            verifyHmacForGrid(list_advProperties);
        }
        // An empty result is stored as null rather than an empty list. update() and delete() treat
        // a null cached list as empty.
        if (list_advProperties != null
                && !list_advProperties.isEmpty()) {
            obj_session.setAttribute("list_advProperties", list_advProperties);
        } else {
            obj_session.setAttribute("list_advProperties", null);
        }
        obj_session.setAttribute("session_objDAO", obj_consoleDAO);
        return "list";
    }

    @Override
    public void validate() {
        try {
            // The "method" request parameter names the action method being called. If its value is
            // null, the switch below throws NullPointerException, and the catch logs it without
            // changing m_errorResult.
            String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();

            m_objManageAdvanceSettings.validate(this, request.getSession(false));
            if (hasErrors()) {
                // A failed insert goes back to the entry form, and a failed update or initInsert
                // goes back to the list. Any other method, for example delete, keeps the default
                // "input" result.
                switch (actionMethod) {
                    case "insert":
                        m_objManageAdvanceSettings.setMethod("initInsert");
                        m_errorResult = "initInsert";
                        break;
                    case "update":
                        m_objManageAdvanceSettings.setMethod("list");
                        m_errorResult = "list";
                        break;
                    case "initInsert":
                        m_objManageAdvanceSettings.setMethod("list");
                        m_errorResult = "list";
                        break;
                }
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /**
     * Rejects the request before any work if the request token check fails. Otherwise it records
     * the row's prior state and submits the change through processUpdate.
     */
    public String update() throws Exception {

        if (!isValidToken()) {
            return "notAuthorized";
        }

        m_objLogManager.logInfo("Updating advanced settings property");

        HttpSession obj_session = request.getSession(false);

        // Before-state form for the audit XML. If no cached row matches, it stays empty and its
        // empty state is serialized.
        ASC_ManageAdvancedSettingsForm obj_beforeStateForm = new ASC_ManageAdvancedSettingsForm();
        //get the available record in session
        ArrayList<AdvancedSetting> list_advProperties = (ArrayList) obj_session.getAttribute("list_advProperties");
        if (list_advProperties == null) {
            list_advProperties = new ArrayList<>();
        }
        for (AdvancedSetting obj_advancedSetting : list_advProperties) {

            // Matches on parameter id only, inside the setting type the cached list was loaded
            // for. If several rows share the id, the last one in the list wins.
            if (obj_advancedSetting.getComp_id().getParameterId().
                    equals(m_objManageAdvanceSettings.getParameterId())) {
                obj_beforeStateForm.setParameterId(
                        obj_advancedSetting.getComp_id().getParameterId());
                obj_beforeStateForm.setParameterValue(
                        obj_advancedSetting.getParameterValue());
                obj_beforeStateForm.setDataType(
                        obj_advancedSetting.getDataType());
                obj_beforeStateForm.setSettingType(
                        obj_advancedSetting.getComp_id().getSettingType());
                obj_beforeStateForm.setPriority(
                        obj_advancedSetting.getPriority());
            }
        }

        // Serialized before processUpdate, so the audit and dual-control records get the values as
        // they were before this change.
        m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_beforeStateForm, null);
        int result = processUpdate("ADSS.Module.GLOBAL_SETTINGS",
                "ADSS.SubModule.GLOBAL_SETTINGS.ADVANCED_SETTINGS",
                "UPDATE",
                m_objManageAdvanceSettings, (String) obj_session.getAttribute(
                        "user"),
                new Date(), m_strBeforeStateXML, request);
        // 2 = pending dual control approval, 1 = success, 3 = failure
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session,
                    "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
                    "adss.console.gs.advs.update.success");
            m_objLogManager.logInfo("Property updated");
        } else if (result == OPERATION_FAILED) {
            m_objLogManager.logInfo("Failed to update property");
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                    "24027");
        }
        // A warning left by an earlier step is cleared when the change completed or is pending,
        // and kept only when it failed.
        if (obj_session.getAttribute("warning_message") != null) {
            if (result != OPERATION_FAILED) {
                obj_session.removeAttribute("warning_message");
            }
        }
        // Returns "updateList" whatever the outcome, so the user lands back on the list and sees
        // the message set above.
        return "updateList";
    }

    /**
     * Follows the same steps as update(): a token check, a before-state taken from the
     * session-cached rows, then processUpdate with "DELETE".
     */
    public String delete() throws Exception {

        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);
        m_objLogManager.logInfo("Deleting advanced settings property");
        ASC_ManageAdvancedSettingsForm obj_beforeStateForm = new ASC_ManageAdvancedSettingsForm();
        //get the available record in session
        ArrayList<AdvancedSetting> list_advProperties = (ArrayList) obj_session.getAttribute("list_advProperties");
        if (list_advProperties == null) {
            list_advProperties = new ArrayList<>();
        }
        // Same lookup as in update(): the match is by parameter id within the cached type, and the
        // last match wins.
        for (AdvancedSetting obj_advancedSetting : list_advProperties) {

            if (obj_advancedSetting.getComp_id().getParameterId().
                    equals(m_objManageAdvanceSettings.getParameterId())) {
                obj_beforeStateForm.setParameterId(
                        obj_advancedSetting.getComp_id().getParameterId());
                obj_beforeStateForm.setParameterValue(
                        obj_advancedSetting.getParameterValue());
                obj_beforeStateForm.setDataType(
                        obj_advancedSetting.getDataType());
                obj_beforeStateForm.setSettingType(
                        obj_advancedSetting.getComp_id().getSettingType());
                obj_beforeStateForm.setPriority(
                        obj_advancedSetting.getPriority());
            }
        }

        // For a delete, this before-state is the only record of the removed row's values passed to
        // processUpdate.
        m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_beforeStateForm, null);
        int result = processUpdate("ADSS.Module.GLOBAL_SETTINGS",
                "ADSS.SubModule.GLOBAL_SETTINGS.ADVANCED_SETTINGS",
                "DELETE",
                m_objManageAdvanceSettings, (String) obj_session
                        .getAttribute("user"),
                new Date(), m_strBeforeStateXML, request);

        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session,
                    "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
                    "adss.console.gs.advs.delete.success");
            m_objLogManager.logInfo("Property deleted");
        } else if (result == OPERATION_FAILED) {
            m_objLogManager.logInfo("Failed to delete property");
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                    "24029");
        }
        // Same rule as in update(): the warning survives only a failed operation.
        if (obj_session.getAttribute("warning_message") != null) {
            if (result != OPERATION_FAILED) {
                obj_session.removeAttribute("warning_message");
            }
        }
        return "updateList";
    }

    /**
     * Clears the entry fields but keeps settingType, so a new setting defaults to the type
     * currently shown in the list. The before-state is null because no prior row exists.
     */
    public String initInsert() throws Exception {

        m_objLogManager.logDebug("Initialising insert advanced settings property");

        m_strBeforeStateXML = null;
        m_objManageAdvanceSettings.setDataType(null);
        m_objManageAdvanceSettings.setParameterId(null);
        m_objManageAdvanceSettings.setParameterValue(null);
        // The priority is reset to 0 rather than null, so the form starts with a numeric default.
        m_objManageAdvanceSettings.setPriority(0);

        return "initInsert";
    }

    /**
     * Requires a valid token. It then refuses to submit when a row with the same composite key
     * already exists, and otherwise passes the form to processUpdate with "INSERT".
     */
    public String insert() throws Exception {

        if (!isValidToken()) {
            return "notAuthorized";
        }

        m_objLogManager.logInfo("Insert advanced settings property");

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
        HttpSession obj_session = request.getSession(false);
        AdvancedSetting obj_advancedSetting = null;
        try {

            // The key is the pair of setting type and parameter id. The same parameter id may
            // therefore exist under two different types without being a duplicate.
            AdvancedSettingPK obj_advancedSettingPK = new AdvancedSettingPK(m_objManageAdvanceSettings.getSettingType(),
                    m_objManageAdvanceSettings.getParameterId());
            obj_advancedSetting = (AdvancedSetting) obj_consoleDAO.getRecordForId(
                    AdvancedSetting.class, obj_advancedSettingPK);
            if (obj_advancedSetting != null) {
                m_objLogManager.logInfo("Property already exists");
                ASC_WebUtil.setActionMessage(request.getSession(false),
                        "ERROR_MESSAGE",
                        "24030");
                // On a duplicate, this returns to the entry form with error message 24030 and
                // never calls processUpdate.
                return "initInsert";
            }

        } catch (Exception e) {
            // Rethrows unchanged, so the exception reaches the caller only after the finally block
            // has closed the DAO session.
            throw e;
        } finally {
            // Runs on the duplicate return, on an exception and on the normal path alike. The
            // session is cleared, then closed for this module.
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");

        }

        // This method never assigns m_strBeforeStateXML. It passes whatever value the field
        // already holds on this instance, which initInsert() sets to null.
        int result = processUpdate("ADSS.Module.GLOBAL_SETTINGS",
                "ADSS.SubModule.GLOBAL_SETTINGS.ADVANCED_SETTINGS",
                "INSERT",
                m_objManageAdvanceSettings, (String) obj_session.getAttribute(
                        "user"),
                new Date(), m_strBeforeStateXML, request);

        if (result == OPERATION_PENDING) {
            m_objLogManager.logDebug("Property submitted for dual control");
            ASC_WebUtil.setActionMessage(obj_session,
                    "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            m_objLogManager.logInfo("Property added");
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
                    "adss.console.gs.advs.insert.success");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                    "24028");
        }

        // As in update() and delete(), a pending or completed insert clears the warning and a
        // failed one keeps it.
        if (obj_session.getAttribute("warning_message") != null) {
            if (result != OPERATION_FAILED) {
                obj_session.removeAttribute("warning_message");
            }
        }
        return "updateList";
    }
}
