/*
 * Holds the request values for the service manager console screens and checks them for two of its
 * methods. The action layer fills the fields through the setters, then calls validate with its
 * action object, the HTTP session and the restart sub-action. validate reads the inherited
 * getMethod() to choose which checks run. Each failure adds an action error to that action object
 * and, in all but one branch, also stores a warning message in the session. Validation stops at
 * the first failure it reports.
 */
package com.dalvovia.adss.console.shared.sm;

import com.dalvovia.adss.common.ASC_HealthStatsFormBean;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.Date;

import javax.servlet.http.HttpSession;

public class ASC_ManageSMForm extends ASC_CommonForm {

    /**
     * Only validate writes to this logger, and only for exceptions that escape its checks.
     */
    ASC_LogManager m_logger = new ASC_LogManager(this.getClass());

    //Actions...
    public static final String LOAD = "load";
    public static final String HEALTH = "health";
    public static final String UPDATED_LIST = "updatedList";
    public static final String UPDATED_CONF = "updatedConf";
    public static final String INIT_INSERT_NEW_SERVER = "initInsertNewServer";
    public static final String LOAD_SERVER_CONFIGURATION = "loadServerConf";
    public static final String SERVER_ADDRESS_LIST = "ADSS_SERVERS_LIST";
    public static final String CONNECTED = "Connected";
    public static final String NOT_CONNECTED = "NotConnected";
    public static final String SERVER_ADDRESS = "http://------:8777/adss/service/manager";
    public static final String SERVICE_MANAGER_PORT = "SERVICE_MANAGER_PORT";
    /**
     * The action ids are plain strings, and validate reads none of them; it branches on the
     * getMethod() values 'scheduleRestart' and 'editServer' instead.
     */
    public static final String RELOAD = "RELOAD";
    public static final String INSERT = "INSERT";
    public static final String UPDATE = "UPDATE";
    public static final String EDIT = "EDIT";
    public static final String UPDATE_SCHEDULE_RESTART = "UPDATE_SCHEDULE_RESTART";
    public static final String ENABLE = "ENABLE_UPDATE";
    public static final String DISABLE = "DISABLE_UPDATE";
    //Fields
    private String serverName;
    private String status;
    private Date startedAt;
    private String intanceId;
    private String selectedServer;
    private String actionToPerform;
    private String serviceName;
    private String actionPath;
    private String startUpTime;
    private String actionPerformed;
    private String deleteInstance;
    private String newInstanceName;
    private long serverPriority;
    private String scheduledRestart;
    private String userId;
    private String scheduledRestartMethod;
    private ASC_HealthStatsFormBean healthStatsBean;
    /**
     * Limit passed to validateLength together with newInstanceName in the editServer check.
     */
    public static final int INSTANCE_NAME_DB_LENGTH = 500;

    /**
     * Sets the service manager module id and an empty sub-module on the inherited fields, then
     * runs the inherited reset().
     */
    public ASC_ManageSMForm() {
        this.m_strModule = "ADSS.Module.SERVICE_MANAGER";
        this.m_strSubModule = "";
        reset();
    }

    public ASC_HealthStatsFormBean getHealthStatsBean() {
        return healthStatsBean;
    }

    public void setHealthStatsBean(ASC_HealthStatsFormBean healthStatsBean) {
        this.healthStatsBean = healthStatsBean;
    }

    public String getScheduledRestart() {
        return scheduledRestart;
    }

    public void setScheduledRestart(String scheduledRestart) {
        this.scheduledRestart = scheduledRestart;
    }

    public long getServerPriority() {
        return serverPriority;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setServerPriority(long serverPriority) {
        this.serverPriority = serverPriority;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStartedAt(Date startedAt) {
        this.startedAt = startedAt;
    }

    public void setSelectedServer(String selectedServer) {
        this.selectedServer = selectedServer;
    }

    public void setActionToPerform(String actionToPerform) {
        this.actionToPerform = actionToPerform;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setActionPath(String actionPath) {
        this.actionPath = actionPath;
    }

    public void setStartUpTime(String startUpTime) {
        this.startUpTime = startUpTime;
    }

    public void setActionPerformed(String actionPerformed) {
        this.actionPerformed = actionPerformed;
    }

    public void setIntanceId(String intanceId) {
        this.intanceId = intanceId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getStatus() {
        return status;
    }

    public Date getStartedAt() {
        return startedAt;
    }

    public String getSelectedServer() {
        return selectedServer;
    }

    public String getActionToPerform() {
        return actionToPerform;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getActionPath() {
        return actionPath;
    }

    public String getStartUpTime() {
        return startUpTime;
    }

    public String getActionPerformed() {
        return actionPerformed;
    }

    public String getIntanceId() {
        return intanceId;
    }

    public String getDeleteInstance() {
        return deleteInstance;
    }

    public String getNewInstanceName() {
        return newInstanceName;
    }

    public void setNewInstanceName(String newInstanceName) {
        this.newInstanceName = newInstanceName;
    }

    public void setDeleteInstance(String deleteInstance) {
        this.deleteInstance = deleteInstance;
    }

    /**
     * The restart sub-action ('clear' or 'save') comes from the str_scheduledRestartMethod
     * parameter, not from the scheduledRestartMethod field. The method returns nothing, so its
     * outcome shows only as errors on obj_commonAction and warning messages in the session.
     */
    public void validate(ASC_CommonAction obj_commonAction, HttpSession session, String str_scheduledRestartMethod) {
        ASC_Validation obj_val = new ASC_Validation();
        try {
            // The scheduled restart text goes through the inherited validateInjection before
            // either branch runs, whichever method is active.
            this.validateInjection(obj_commonAction, new String[]{this.getScheduledRestart()});
            // The literal 'Select Date/Time' marks that no time has been chosen, and every check
            // below compares against it exactly.
            if (this.getMethod().equals("scheduleRestart")) { //To Check For Schedule Restart Time: 
                try {
                    // Clearing while the field still holds the marker adds the required error.
                    // Unlike the other branches, it puts no warning message in the session.
                    if (!ASC_Util.isNullOrEmpty(str_scheduledRestartMethod) && str_scheduledRestartMethod.equals("clear") && scheduledRestart.equals("Select Date/Time")) {
                        obj_commonAction.addActionError(obj_commonAction.getText("managesm.scheduleRestart.valid.required"));
                        return;
                    } else if (!ASC_Util.isNullOrEmpty(str_scheduledRestartMethod) && str_scheduledRestartMethod.equals("clear") && !scheduledRestart.equals("Select Date/Time")) {
                        // Clearing a real time resets the field to the marker. The date check
                        // below is then skipped and validation passes.
                        scheduledRestart = "Select Date/Time";
                    }
                    // Saving while the marker is still in place is rejected as a missing time.
                    if (!ASC_Util.isNullOrEmpty(str_scheduledRestartMethod) && str_scheduledRestartMethod.equals("save") && scheduledRestart.equals("Select Date/Time")) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesm.scheduleRestart.valid.required");
                        obj_commonAction.addActionError(obj_commonAction.getText("managesm.scheduleRestart.valid.required"));
                        return;
                    } // End Condition for Time check
                    // Any other non-empty value is parsed by composeDateToIsoFormat and must pass
                    // validateScheduleRestart, or the date/time error is reported. When no
                    // sub-action is given, a null or empty value falls through with no error.
                    if (!ASC_Util.isNullOrEmpty(scheduledRestart) && !scheduledRestart.equals("Select Date/Time")) {
                        Date obj_scheduleRestart = ASC_Util.composeDateToIsoFormat(scheduledRestart);
                        if (!ASC_FormValidations.validateScheduleRestart(obj_scheduleRestart)) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesm.scheduleRestart.dateTime.error");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesm.scheduleRestart.dateTime.error"));
                            return;
                        }
                    }

                } catch (Exception e) {
                    // Any exception in this block, such as a parse failure, is reported as the
                    // required-time error. A null scheduledRestart combined with a non-empty
                    // sub-action ends up here too.
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesm.scheduleRestart.valid.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("managesm.scheduleRestart.valid.required"));
                    return;
                }
            }
            if (this.getMethod().equals("editServer")) {

                // A null or empty new instance name is reported as required before the length or
                // address checks run.
                if (ASC_Util.isNullOrEmpty(newInstanceName)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesm.instancename.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("managesm.instancename.required"));
                    return;
                }
                // When validateLength returns true for the name against the 500 limit, the length
                // error is reported.
                if (ASC_FormValidations.validateLength(newInstanceName, INSTANCE_NAME_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesm.instancename.required.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("managesm.instancename.required.length"));
                    return;
                }
                String[] obj_instanceNameSplited = newInstanceName.split("/");
                if (obj_instanceNameSplited.length == 2) {
                    String str_ipAddress = obj_instanceNameSplited[1];
                    if (!ASC_FormValidations.validateIPv4(str_ipAddress) && !ASC_FormValidations.validateIPv6(str_ipAddress)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesm.instancename.required.valid");
                        obj_commonAction.addActionError(obj_commonAction.getText("managesm.instancename.required.valid"));
                    }
                    return;
                }

            }

        } catch (Exception ex) {
            // Exceptions outside the restart block, such as getMethod() returning null, are only
            // logged, so validation ends without adding any error.
            m_logger.logException(ex.getLocalizedMessage(), ex);
        }

    }

    public String getScheduledRestartMethod() {
        return scheduledRestartMethod;
    }

    public void setScheduledRestartMethod(String scheduledRestartMethod) {
        this.scheduledRestartMethod = scheduledRestartMethod;
    }
}
