/*
 * Loads, validates, saves and tests the NTP time-server settings shown on a console page, using
 * the form object as the model that carries values between the request and the page. preload reads
 * each global setting through its own DAO instance, fills the form with stored values or defaults,
 * checks the HMACs of the stored rows, puts the server list and the alert-user lists into the HTTP
 * session and then snapshots the form as XML. update passes that snapshot and the submitted form
 * to processUpdate, and validate sends a failed update back to the preload result. testNtpServer
 * only starts a background test thread and returns at once.
 */
package com.dalvovia.adss.console.shared.gs.ntp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TsaNtpServer;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

public class ASC_ManageNtpServersAction extends ASC_CommonAction implements ValidationErrorAware {

    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageNtpServersAction.class);
    /**
     * Set to the key-manager module in preload, setAlertSettings and parseSystemUsers, which loads
     * the users that can be picked for alerts.
     */
    String m_strModuleId = null;
    /**
     * Holds the user IDs split from the stored alert-user setting, only between setAlertSettings
     * and the end of parseSystemUsers, which clears it again.
     */
    String[] m_strSystemUsers = null;
    String m_strModuleName = null;

    /**
     * Created once per action instance in the constructor and returned by getModel, so every
     * method here reads and writes this same form.
     */
    private ASC_ManageNtpServersForm m_objManageNtpServersForm;

    /**
     * Result name returned when validation fails: empty by default, and set to "preload" only for
     * a failed update.
     */
    private String m_errorResult = "";

    public ASC_ManageNtpServersAction() {
        super();
        this.m_objManageNtpServersForm = new ASC_ManageNtpServersForm();

    }

    /**
     * Ignores the result it is handed and always returns m_errorResult, so the outcome of a failed
     * validation is decided in validate.
     */
    public String actionErrorOccurred(String result) {

        return this.m_errorResult;
    }

    @Override
    public void validate() {
        // The request must carry a "method" parameter; its value decides the error result at the
        // end of this method.
        String strActionMethod = ActionContext.getContext().getParameters().get("method").getValue();

        // The form checks its own fields first; the check of the chosen alert users below adds to
        // any errors it reports.
        this.m_objManageNtpServersForm.validate(this,request.getSession(false));

        ASC_ConsoleDAO obj_DAO = null;
        try{
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
            // Each chosen user ID is looked up. The first one that is not found adds one warning
            // and one error and stops the loop, so the loop reports at most one error.
            if (this.m_objManageNtpServersForm.getTargetSystemUsersAssign() != null)
                for(String str_ntpAlertSysUserAssignef : this.m_objManageNtpServersForm.getTargetSystemUsersAssign()){
                    if(obj_DAO.getSystemUser(str_ntpAlertSysUserAssignef) == null){
                        ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.selectedoperators.invalid");
                        this.addActionError(getText("adss.console.selectedoperators.invalid"));
                        break;
                    }
                }

        }catch(Exception ex)  {
            Logger.getLogger(ASC_ManageNtpServersAction.class.getName()).log(Level.SEVERE, null, ex);
            this.addActionError(getText("adss.console.selectedoperators.invalid"));
        }finally{
            // The DAO session is cleared and closed here even when a lookup failed.
            if(obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
            }
        }

        // For example, a failed "update" returns "preload" and shows the page again; for any other
        // method m_errorResult stays empty.
        if (hasErrors()) {
            switch (strActionMethod) {
                case "update":
                    this.m_errorResult = "preload";
                    break;
            }
        }
    }

    @Override
    public ASC_ManageNtpServersForm getModel() {
        return this.m_objManageNtpServersForm;
    }

    /**
     * Used when NTP is stored as disabled, so the page shows every numeric field as 0, every
     * checkbox off and no servers.
     */
    private void resetNtpSettings() {
        m_objManageNtpServersForm.setNtpUse(false);
        m_objManageNtpServersForm.setNtpCheckInterval(0L);
        m_objManageNtpServersForm.setNtpTimeout(0L);
        m_objManageNtpServersForm.setNtpAlertThresholdChkBox(false);
        m_objManageNtpServersForm.setNtpThreshold(0L);
        m_objManageNtpServersForm.setNtpServiceThresholdChkBox(false);
        m_objManageNtpServersForm.setNtpServiceThreshold(0L);
        m_objManageNtpServersForm.setNtpNoOfRetriesChkBox(false);
        m_objManageNtpServersForm.setNtpServerRetries(0L);
        m_objManageNtpServersForm.setNtpResources(null);
    }

    /**
     * Has no catch block, so a DAO failure or a stored number that Long.parseLong rejects
     * propagates to the caller; the finally block still closes the DAO session.
     */
    public String preload() throws Exception {
        TsaNtpServer obj_NtpServers = null;
        String str_ntpEnable = null;
        String str_ntpCheckInterval = null;
        String str_ntpTimeout = null;
        String str_enableNtpAlertThreshhold = null;
        String str_ntpAlertThreshold = null;
        String str_enableNtpServiceThreshold = null;
        String str_ntpServiceThreshold = null;
        String str_enableNtpServerRetries = null;
        String str_ntpServerRetries = null;

        m_objLogManager.logDebug("Loading NTP Server settings");
        ASC_ConsoleDAO obj_DAO = null;

        try{
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE"); //new instance created
            HttpSession obj_session = request.getSession(false);

            str_ntpEnable =  obj_DAO.loadGlobalSettingParamVal("ENABLE_NTP");
            // With no ENABLE_NTP row the form fields are neither loaded nor reset. "TRUE" in any
            // letter case loads the settings, and any other value resets them.
            if(str_ntpEnable != null){
                if(str_ntpEnable.equalsIgnoreCase("TRUE")){
                    m_objManageNtpServersForm.setNtpUse(true);

                    // Each missing numeric setting falls back to a default: check interval 300,
                    // response timeout 60, alert threshold 500, service threshold 2000 and server
                    // retries 3.
                    str_ntpCheckInterval =  obj_DAO.loadGlobalSettingParamVal("NTP_TIME_CHECK_INTERVAL");
                    if(str_ntpCheckInterval != null){
                        m_objManageNtpServersForm.setNtpCheckInterval(Long.parseLong(str_ntpCheckInterval));
                    }else{
                        m_objManageNtpServersForm.setNtpCheckInterval(300L);
                    }

                    str_ntpTimeout =  obj_DAO.loadGlobalSettingParamVal("NTP_RESPONSE_TIMEOUT");
                    if(str_ntpTimeout != null){
                        m_objManageNtpServersForm.setNtpTimeout(Long.parseLong(str_ntpTimeout));
                    }else{
                        m_objManageNtpServersForm.setNtpTimeout(60L);
                    }

                    // A missing checkbox setting leaves that checkbox as the form already has it,
                    // unlike the numeric settings, which always get a default.
                    str_enableNtpAlertThreshhold =  obj_DAO.loadGlobalSettingParamVal("ENABLE_NTP_ALERT_THRESHOLD");
                    if(str_enableNtpAlertThreshhold != null){
                        if(str_enableNtpAlertThreshhold.equalsIgnoreCase("TRUE")){
                            m_objManageNtpServersForm.setNtpAlertThresholdChkBox(true);
                        }else{
                            m_objManageNtpServersForm.setNtpAlertThresholdChkBox(false);
                        }
                    }

                    str_ntpAlertThreshold =  obj_DAO.loadGlobalSettingParamVal("NTP_ALERT_THRESHOLD");
                    if(str_ntpAlertThreshold != null){
                        m_objManageNtpServersForm.setNtpThreshold(Long.parseLong(str_ntpAlertThreshold));
                    }else{
                        m_objManageNtpServersForm.setNtpThreshold(500L);
                    }

                    str_enableNtpServiceThreshold =  obj_DAO.loadGlobalSettingParamVal("ENABLE_NTP_SERVICE_THRESHOLD");
                    if(str_enableNtpServiceThreshold != null){
                        if(str_enableNtpServiceThreshold.equalsIgnoreCase("TRUE")){
                            m_objManageNtpServersForm.setNtpServiceThresholdChkBox(true);
                        }else{
                            m_objManageNtpServersForm.setNtpServiceThresholdChkBox(false);
                        }
                    }

                    str_ntpServiceThreshold =  obj_DAO.loadGlobalSettingParamVal("NTP_SERVICE_THRESHOLD");
                    if(str_ntpServiceThreshold != null){
                        m_objManageNtpServersForm.setNtpServiceThreshold(Long.parseLong(str_ntpServiceThreshold));
                    }else{
                        m_objManageNtpServersForm.setNtpServiceThreshold(2000L);
                    }

                    List list_NtpServers = obj_DAO.loadAllNtpServers();
                    // The array is sized to the list, so every slot is filled with a server
                    // address in the order the DAO returned them.
                    String ntpServers[] = new String[list_NtpServers.size()];
                    int i_NtpServerCount = 0;
                    Iterator it = list_NtpServers.iterator();
                    while (it.hasNext()) {
                        obj_NtpServers = (TsaNtpServer) (it.next());
                        String str_NtpServer = obj_NtpServers.getAddress();
                        ntpServers[i_NtpServerCount] = str_NtpServer;
                        i_NtpServerCount++;
                    }

                    m_objManageNtpServersForm.setNtpResources(ntpServers);

                    str_enableNtpServerRetries =  obj_DAO.loadGlobalSettingParamVal("ENABLE_NTP_SERVER_RETRIES");
                    if(str_enableNtpServerRetries != null){
                        if(str_enableNtpServerRetries.equalsIgnoreCase("TRUE")){
                            m_objManageNtpServersForm.setNtpNoOfRetriesChkBox(true);
                        }else{
                            m_objManageNtpServersForm.setNtpNoOfRetriesChkBox(false);
                        }
                    }

                    str_ntpServerRetries =  obj_DAO.loadGlobalSettingParamVal("NTP_SERVER_RETRIES");
                    if(str_ntpServerRetries != null){
                        m_objManageNtpServersForm.setNtpServerRetries(Long.parseLong(str_ntpServerRetries));
                    }else{
                        m_objManageNtpServersForm.setNtpServerRetries(3L);
                    }

                    // The server rows are verified first, and the global settings only if that
                    // gives null or "VERIFIED". For example, "TAMPERED" from the servers is kept
                    // and the settings are not checked.
                    List list_gsParams = loadGlobaSettingsListForHMAC(obj_DAO);
                    String str_hmacVerify = verifyHmacForObjectList(list_NtpServers);

                    if(str_hmacVerify == null || str_hmacVerify.equals("VERIFIED")) {
                        str_hmacVerify = verifyHmacForObjectList(list_gsParams);
                    }
                    m_objLogManager.logDebug("Hmac verify : " + str_hmacVerify);

                    // A device connection error and tampering both set the form's hmac flag to
                    // "TRUE" but show different warnings; any other result shows nothing.
                    if(str_hmacVerify != null) {
                        if(str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                            this.m_objManageNtpServersForm.setHmac("TRUE");
                        }else if(str_hmacVerify.equals("TAMPERED")) {
                            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");    // the database entry has been tampered.
                            this.m_objManageNtpServersForm.setHmac("TRUE");
                        }
                    }
                    // The loaded server list is kept in the session for later requests; update
                    // replaces it with the submitted list.
                    obj_session.removeAttribute("m_sessionNTPServers");
                    obj_session.setAttribute("m_sessionNTPServers", ntpServers);

                }else{

                    resetNtpSettings();
                }
            }

            // Runs whether or not NTP is enabled, so the alert-user lists are always prepared
            // before the snapshot is taken.
            m_strModuleName = "KM";
            m_strModuleId = "ADSS.Module.KEY_MANAGER";
            setAlertSettings();

            // The snapshot is taken only after setAlertSettings has set the chosen alert users on
            // the form, so it matches what the page shows. update passes it to processUpdate as
            // the before state.
            m_strBeforeStateXML = null;
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageNtpServersForm, null);

        } finally {
            if(obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
            }
        }
        return "preload";
    }

    // Loads the NTP global settings whose HMAC is verified
    public List loadGlobaSettingsListForHMAC(ASC_ConsoleDAO obj_DAO){
        GlobalSetting obj_gs = null;
        List list_temp = new ArrayList();

        obj_gs = obj_DAO.loadGlobalSetting("ENABLE_NTP");
        list_temp.add(obj_gs);

        obj_gs = obj_DAO.loadGlobalSetting("NTP_TIME_CHECK_INTERVAL");
        list_temp.add(obj_gs);

        obj_gs = obj_DAO.loadGlobalSetting("NTP_RESPONSE_TIMEOUT");
        list_temp.add(obj_gs);

        obj_gs = obj_DAO.loadGlobalSetting("ENABLE_NTP_ALERT_THRESHOLD");
        list_temp.add(obj_gs);

        obj_gs = obj_DAO.loadGlobalSetting("NTP_ALERT_THRESHOLD");
        list_temp.add(obj_gs);

        obj_gs = obj_DAO.loadGlobalSetting("ENABLE_NTP_SERVICE_THRESHOLD");
        list_temp.add(obj_gs);

        obj_gs = obj_DAO.loadGlobalSetting("NTP_SERVICE_THRESHOLD");
        list_temp.add(obj_gs);

        obj_gs = obj_DAO.loadGlobalSetting("NTP_ALERT_TARGET_SYSTEM_USERS");
        list_temp.add(obj_gs);

        return list_temp;
    }

    /**
     * Method is used to process update
     */
    public String update() throws Exception {
        // A request that fails the token check gets "notAuthorized" before the session or the
        // stored settings are touched.
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);
        // The submitted server list goes into the session before processing, so the session holds
        // it whatever processUpdate returns.
        obj_session.removeAttribute("m_sessionNTPServers");
        obj_session.setAttribute("m_sessionNTPServers", m_objManageNtpServersForm.getNtpResources());
        // The operator ID comes from the session's "user" attribute. The returned code selects one
        // of three messages, and any other code shows none.
        int result = processUpdate("ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.NTP_SERVERS", "UPDATE", m_objManageNtpServersForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "adss.console.gs.ntp.update.success");
            m_objLogManager.logDebug("NTP server settings updated");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "05020");
        }
        // Always returns the result name "update", whatever the outcome.
        return "UPDATE".toLowerCase();
    }

    public String testNtpServer() throws Exception {

        // The service URL and service name from the request are kept in the session, replacing
        // values left by an earlier test.
        HttpSession obj_session = request.getSession(false);
        obj_session.removeAttribute("ServiceURL");
        obj_session.setAttribute("ServiceURL", request.getParameter("serviceURL"));

        obj_session.removeAttribute("service");
        obj_session.setAttribute("service", request.getParameter("service"));

        // A missing or non-numeric timeOut parameter makes Integer.parseInt throw before any
        // thread is started.
        int l_timeout = Integer.parseInt(request.getParameter("timeOut"));
        //network testing
        ASC_TestingNtpUrlThread objTestingOcspUrlThread = new ASC_TestingNtpUrlThread(this.m_objManageNtpServersForm,
                request.getParameter("ntpURL"), obj_session);
        objTestingOcspUrlThread.setNtpTimeout(l_timeout);
        // The thread gets the form, the NTP URL from the request and the session; this method does
        // not wait for it to finish.
        objTestingOcspUrlThread.start();

        return "test_url";
    }

    /**
     * Splits the stored comma-separated user list on bare commas. For example, "u1,u2" gives
     * ["u1","u2"], but "u1, u2" gives " u2", which matches no user ID later. A null or empty value
     * leaves m_strSystemUsers unchanged.
     */
    private void setAlertSettings() throws Exception {
        ASC_ConsoleDAO obj_DAO = null;
        try{
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE"); //new instance created
            m_strModuleId = "ADSS.Module.KEY_MANAGER";

            String str_ntpAlertSysUsers =  obj_DAO.loadGlobalSettingParamVal("NTP_ALERT_TARGET_SYSTEM_USERS");

            if(str_ntpAlertSysUsers != null && !str_ntpAlertSysUsers.equals("")){
                m_strSystemUsers = str_ntpAlertSysUsers.split(",");
            }

            m_objLogManager.logDebug("Parsing System Users " + Arrays.toString(m_strSystemUsers));

        }finally{
            // This DAO session is closed before parseSystemUsers opens its own.
            if(obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
            }
        }

        parseSystemUsers();
    }

    /**
     * Builds two maps from user ID to a label such as "u1 (status: active) (email: ...)" for users
     * of the key-manager module. IDs found in m_strSystemUsers move from the available map to the
     * selected map.
     */
    private void parseSystemUsers() throws Exception {
        ASC_ConsoleDAO obj_DAO = null;
        try{
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE"); //new instance created

            HttpSession objSession = request.getSession(false);
            Map<String, String> obj_mapSystemUsersAvailable = new HashMap<String, String>();
            Map<String, String> obj_mapSystemUsersSelected = new HashMap<String, String>();
            int i = 0, j = 0;

            SystemUser obj_systemUser = null;
            List lstSystemUsers = null;

            m_strModuleId = "ADSS.Module.KEY_MANAGER";
            lstSystemUsers = obj_DAO.loadSystemUserByModule(m_strModuleId);

            if (lstSystemUsers != null && lstSystemUsers.size() > 0) {
                for (j = 0; j < lstSystemUsers.size(); j++) {
                    obj_systemUser = (SystemUser) lstSystemUsers.get(j);

                    obj_mapSystemUsersAvailable.put(obj_systemUser.getId(), obj_systemUser.getId() + " (status: " + obj_systemUser.getStatus().toLowerCase() + ")" + " (email: " + obj_systemUser.getEmailAddress() + ")");

                    if (m_strSystemUsers != null) {
                        for (i = 0; i < m_strSystemUsers.length; i++) {
                            // Compares every stored ID with each user, so a stored ID that matches
                            // no loaded user is never added to either map.
                            if (m_strSystemUsers[i].equals(obj_systemUser.getId())) {
                                obj_mapSystemUsersSelected.put(obj_systemUser.getId(), obj_systemUser.getId() + " (status: " + obj_systemUser.getStatus().toLowerCase() + ")" + " (email: " + obj_systemUser.getEmailAddress() + ")");
                                obj_mapSystemUsersAvailable.remove(obj_systemUser.getId());
                            }
                        }
                    }
                }
            }

            // An empty map removes its session attribute, so a list left by an earlier request in
            // the same session is not shown again.
            if (obj_mapSystemUsersAvailable.size() > 0) {
                objSession.setAttribute("su_session_list", obj_mapSystemUsersAvailable);
            } else {
                objSession.removeAttribute("su_session_list");
            }

            if (obj_mapSystemUsersSelected.size() > 0) {
                objSession.setAttribute("suaviable_session_list", obj_mapSystemUsersSelected);
                // The form gets the whole stored array, including any IDs that matched no user, as
                // long as at least one ID matched.
                this.m_objManageNtpServersForm.setTargetSystemUsersAssign(m_strSystemUsers);
            } else {
                objSession.removeAttribute("suaviable_session_list");
                this.m_objManageNtpServersForm.setTargetSystemUsersAssign(null);
            }
            // Cleared so the next call to setAlertSettings starts from no stored users.
            m_strSystemUsers = null;
        }finally{
            if(obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
            }
        }
    }


}
