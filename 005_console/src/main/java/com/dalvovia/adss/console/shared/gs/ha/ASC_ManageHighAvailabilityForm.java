/*
 * Holds the values submitted on the high availability settings screen and checks them before an
 * update is applied. Values arrive through the setters as strings and string arrays and are read
 * back through the getters, and reset() clears them all. validate() runs only for the UPDATE_HA
 * method. It checks, in a fixed order, the core interval, count and host list, then the console
 * interval, count and host list, then the joined alert target users. It stops at the first
 * failure, recording it both as a session warning message key and as a localized action error on
 * the supplied action.
 */
package com.dalvovia.adss.console.shared.gs.ha;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

public class ASC_ManageHighAvailabilityForm extends ASC_CommonForm {

    /**
     * Fixed serialization id for this form; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 4130458738542189667L;
    public static final String MODULE_ID = "ADSS.Module.GLOBAL_SETTINGS";
    public static final String HA_SUB_MODULE_ID = "ADSS.SubModule.GLOBAL_SETTINGS.HA";
    /**
     * Only UPDATE_HA is read within this class, by validate(); the other constants are public
     * names and keys that this class itself never reads.
     */
    public static final String UPDATE_HA = "updateHA";
    public static final String LOAD = "load";
    public static final String LOAD_HA = "loadHA";
    public static final String MOVE_TO_LOAD_HA="moveToLoadHA";
    public static final String CORE_SLAVE_INTERVAL = "CORE_SLAVE_INTERVAL";
    public static final String CORE_SLAVE_COUNT = "CORE_SLAVE_COUNT";
    public static final String CORE_MASTER_LIVE_TIME = "CORE_MASTER_LIVE_TIME";
    public static final String CORE_INSTANCE = "CORE";
    public static final String CORE_HA_HOSTS = "coreHaHosts";
    public static final String CONSOLE_HA_HOSTS = "consoleHaHosts";
    public static final String CONSOLE_SLAVE_INTERVAL = "CONSOLE_SLAVE_INTERVAL";
    public static final String CONSOLE_SLAVE_COUNT = "CONSOLE_SLAVE_COUNT";
    public static final String CONSOLE_MASTER_LIVE_TIME = "CONSOLE_MASTER_LIVE_TIME";
    public static final String CONSOLE_INSTANCE = "CONSOLE";
    public static final String HA_ENABLE_ALERT_TARGET_SYSTEM_USERS = "HA_ENABLE_ALERT_TARGET_SYSTEM_USERS";
    public static final String HA_ALERT_TARGET_SYSTEM_USERS = "HA_ALERT_TARGET_SYSTEM_USERS";
    public static final String HA_ALERT_HMAC_VERIFICATION_PERFORMED = "HA_ALERT_HMAC_VERIFICATION_PERFORMED";

    /**
     * The count and interval values are kept as raw strings so that validate() can report an empty
     * or non-numeric entry instead of failing during binding.
     */
    private String coreSlaveInterval;
    private String coreSlaveCount;
    /**
     * Each host entry is a single string with four fields separated by "#", which validate()
     * splits and length-checks.
     */
    private String[] coreHaHost; 
    private String consoleSlaveInterval;
    private String consoleSlaveCount;
    private String[] consoleHaHost;
    /**
     * The priority is stored and returned but is not checked by validate().
     */
    private String priority;
    
    private boolean enableHAAlert;
    /**
     * The selectable users list is not checked by validate(); only targetSystemUsersAssign is
     * length-checked, and only when enableHAAlert is true.
     */
    private String targetSystemUsers[];
    private String[] targetSystemUsersAssign;
    
    @Override
    public void reset() {
            setCoreHaHost(null);
            setCoreSlaveCount(null);
            setCoreSlaveInterval(null);
            setConsoleHaHost(null);
            setConsoleSlaveCount(null);
            setConsoleSlaveInterval(null);
            setPriority(null);
            setTargetSystemUsers(null);
            setTargetSystemUsersAssign(null);
            setEnableHAAlert(false);
    }
    
    /**
     * Stores the caller's array reference directly, so later changes to that array are visible
     * through getCoreHaHost(); the same holds for the other array setters.
     */
    public void setCoreHaHost(String[] supportedHost){
        this.coreHaHost = supportedHost;
    }

    public void setCoreSlaveCount(String str_coreSlaveCount){
        this.coreSlaveCount = str_coreSlaveCount;
    }

    public void setCoreSlaveInterval(String str_coreSlaveInterval){
        this.coreSlaveInterval = str_coreSlaveInterval;
    }
    
    public void setConsoleHaHost(String[] supportedHost){
        this.consoleHaHost = supportedHost;
    }

    public void setConsoleSlaveCount(String str_consoleSlaveCount){
        this.consoleSlaveCount = str_consoleSlaveCount;
    }

    public void setConsoleSlaveInterval(String str_consoleSlaveInterval){
        this.consoleSlaveInterval = str_consoleSlaveInterval;
    }
    
    public void setPriority(String priority){
        this.priority=priority;
    }    

    public void setTargetSystemUsers(String targetSystemUsers[]){
        this.targetSystemUsers=targetSystemUsers;
    }
    
    public void setTargetSystemUsersAssign(String[] targetSystemUsersAssign){
        this.targetSystemUsersAssign=targetSystemUsersAssign;
    }

    public void setEnableHAAlert(boolean enableHAAlert){
        this.enableHAAlert=enableHAAlert;
    }
    
    public String[] getCoreHaHost(){
        return this.coreHaHost;
    }

    public String getCoreSlaveCount(){
        return this.coreSlaveCount;
    }

    public String getCoreSlaveInterval(){
        return this.coreSlaveInterval;
    }
    
    public String[] getConsoleHaHost(){
        return this.consoleHaHost;
    }

    public String getConsoleSlaveCount(){
        return this.consoleSlaveCount;
    }

    public String getConsoleSlaveInterval(){
        return this.consoleSlaveInterval;
    }
    
    public String getPriority(){
        return this.priority;
    }

    public String[] getTargetSystemUsers(){
        return this.targetSystemUsers;
    }

    public String[] getTargetSystemUsersAssign(){
        return this.targetSystemUsersAssign;
    }    
    
    public boolean isEnableHAAlert(){
        return this.enableHAAlert;
    }    
    
    public void validate(ASC_CommonAction obj_commonAction, HttpSession objSession) {
            // The method name comes from the base form; validation below runs only when it equals
            // UPDATE_HA ignoring case, and any other method passes with nothing checked.
            String str_method = getMethod();

            if (str_method.equalsIgnoreCase(UPDATE_HA)) {
                // Each numeric field goes through the same three steps: empty, not an integer
                // string, then a second integer check on the parsed value combined with a length
                // limit of 500. The first two steps share the "required" message key, so a
                // non-numeric entry is reported as missing.
                if(ASC_Util.isNullOrEmpty(this.getCoreSlaveInterval())){
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.coreSlaveInterval.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.coreSlaveInterval.required"));
                    return;
                } 
                else if (!ASC_FormValidations.isValidInteger(this.getCoreSlaveInterval())){
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.coreSlaveInterval.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.coreSlaveInterval.required"));
                    return;
                }else if(!ASC_FormValidations.isValidInteger(Integer.parseInt(this.getCoreSlaveInterval())) || ASC_FormValidations.validateLength(this.getCoreSlaveInterval(), 500)){
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.coreslaveinterval.length.validate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.coreslaveinterval.length.validate"));
                    return;
                }
                
                // The core count follows the same three-step pattern as the interval, with its own
                // message keys; the interval must pass first because each failure returns at once.
                if(ASC_Util.isNullOrEmpty(this.getCoreSlaveCount())){
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.coreSlaveCount.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.coreSlaveCount.required"));
                    return;
                } 
                else if (!ASC_FormValidations.isValidInteger(this.getCoreSlaveCount())){
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.coreSlaveCount.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.coreSlaveCount.required"));
                    return;
                }else if(!ASC_FormValidations.isValidInteger(Integer.parseInt(this.getCoreSlaveCount())) || ASC_FormValidations.validateLength(this.getCoreSlaveCount(), 500)){
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.coreslavecount.length.validate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.coreslavecount.length.validate"));
                    return;
                }
                // An empty or null host list is rejected before the loop, so the loop always has
                // at least one entry to check.
                if (ASC_Util.isNullOrEmpty(this.getCoreHaHost())){
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.coreHaHost.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.coreHaHost.required"));
                    return;
                }else {
                    for(int i=0; i< this.getCoreHaHost().length; i++) {
                        // String.split drops trailing empty strings, so "a#b#c#d" gives four parts
                        // and passes the count check. "a#b#c#" gives only three and is rejected.
                        // "#b#c#d" keeps its leading empty part and still counts as four.
                        String[] serviceHostSplited =  this.getCoreHaHost()[i].split("#");
                        // The exact count of four guards the index accesses below; part 0 is never
                        // length-checked.
                        if(!(serviceHostSplited.length == 4)){
                           ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE",  "adss.console.gs.ha.coreHaHost.invalid");
                           obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.coreHaHost.invalid"));
                           return;
                        }
                        // Parts 1, 2 and 3 are checked against limits of 100, 500 and 20. All
                        // three failures share one length message key, so the message does not say
                        // which part was too long.
                        if(ASC_FormValidations.validateLength(serviceHostSplited[1], 100)){
                            ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.coreHaHost.length.validate");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.coreHaHost.length.validate"));
                            return;
                        }
                        if(ASC_FormValidations.validateLength(serviceHostSplited[2], 500)){
                            ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.coreHaHost.length.validate");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.coreHaHost.length.validate"));
                            return;
                        }
                        if(ASC_FormValidations.validateLength(serviceHostSplited[3], 20)){
                            ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.coreHaHost.length.validate");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.coreHaHost.length.validate"));
                            return;
                        }
                    }
                }
                
                // The console settings repeat the core checks with console-specific message keys
                // and the same limits, and they are reached only when every core value has passed.
                if(ASC_Util.isNullOrEmpty(this.getConsoleSlaveInterval())){
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.consoleSlaveInterval.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.consoleSlaveInterval.required"));
                    return;
                } 
                else if (!ASC_FormValidations.isValidInteger(this.getConsoleSlaveInterval())){
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.consoleSlaveInterval.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.consoleSlaveInterval.required"));
                    return;
                }else if(!ASC_FormValidations.isValidInteger(Integer.parseInt(this.getConsoleSlaveInterval())) || ASC_FormValidations.validateLength(this.getConsoleSlaveInterval(), 500)){
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.consoleslaveinterval.length.validate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.consoleslaveinterval.length.validate"));
                    return;
                }
                
                if(ASC_Util.isNullOrEmpty(this.getConsoleSlaveCount())){
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.consoleSlaveCount.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.consoleSlaveCount.required"));
                    return;
                } 
                else if (!ASC_FormValidations.isValidInteger(this.getConsoleSlaveCount())){
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.consoleSlaveCount.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.consoleSlaveCount.required"));
                    return;
                }else if(!ASC_FormValidations.isValidInteger(Integer.parseInt(this.getConsoleSlaveCount())) || ASC_FormValidations.validateLength(this.getConsoleSlaveCount(), 500)){
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.consoleslavecount.length.validate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.consoleslavecount.length.validate"));
                    return;
                }
                if (ASC_Util.isNullOrEmpty(this.getConsoleHaHost())){
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.consoleHaHost.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.consoleHaHost.required"));
                    return;
                }else {
                    for(int i=0; i< this.getConsoleHaHost().length; i++) {
                        // Each console host entry must also split into exactly four "#"-separated
                        // parts, with the same trailing-empty behaviour of split as for core
                        // hosts.
                        String[] serviceHostSplited =  this.getConsoleHaHost()[i].split("#");
                        if(!(serviceHostSplited.length == 4)){
                           ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE",  "adss.console.gs.ha.consoleHaHost.invalid");
                           obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.consoleHaHost.invalid"));
                           return;
                        }
                        if(ASC_FormValidations.validateLength(serviceHostSplited[1], 100)){
                            ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.consoleHaHost.length.validate");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.consoleHaHost.length.validate"));
                            return;
                        }
                        if(ASC_FormValidations.validateLength(serviceHostSplited[2], 500)){
                            ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.consoleHaHost.length.validate");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.consoleHaHost.length.validate"));
                            return;
                        }
                        if(ASC_FormValidations.validateLength(serviceHostSplited[3], 20)){
                            ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.consoleHaHost.length.validate");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.consoleHaHost.length.validate"));
                            return;
                        }
                    }
                }                
                // Alert users are checked only when alerts are enabled; with alerts off, or with a
                // null or empty assigned list, nothing further is checked.
                if(this.isEnableHAAlert()){
                    if(this.getTargetSystemUsersAssign() != null && this.getTargetSystemUsersAssign().length > 0){
                        // The assigned users are joined with commas and no trailing separator, for
                        // example {"u1","u2","u3"} becomes "u1,u2,u3". The commas count toward the
                        // 500 limit, so three 166-character names give 498 + 2 = 500 characters.
                        String str_sysUsers = "";
                        String[] str_arrSystemUsers = this.getTargetSystemUsersAssign();
                        for(int i=0; i<str_arrSystemUsers.length; i++){
                            if(i+1 == str_arrSystemUsers.length){
                                str_sysUsers += str_arrSystemUsers[i];
                            }else{
                                str_sysUsers += str_arrSystemUsers[i] +",";
                            }
                        }
                        // Unlike the earlier checks, this failure does not return, but it is the
                        // last step, so the effect is the same.
                        if(ASC_FormValidations.validateLength(str_sysUsers, 500)){
                            ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.targetSystemUsersAssign.length.validate");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.targetSystemUsersAssign.length.validate"));
                        }
                    }
                }
            }
    }


}
