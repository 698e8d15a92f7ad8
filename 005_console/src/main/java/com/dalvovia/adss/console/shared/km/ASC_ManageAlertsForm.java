/*
 * Holds the key manager alert settings posted from the console and checks them before they are
 * used. Fields are filled and read through plain accessors. reset() clears the alert flags, the
 * assigned user list and the two expiry strings, but only when getMethod() from the base form
 * returns non-null. validate(...) reports at most one problem. It first requires the expiry period
 * to pass isValidInteger, and only then checks each assigned user name against a limit of 50. Each
 * problem is written as a warning key into the session and added as an action error on the given
 * action.
 */
package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

public class ASC_ManageAlertsForm extends ASC_CommonForm {
    /**
     * Public string constants; no method of this class reads them.
     */
    public static final String KM_ALERT_CERTIFICATE_EXPIRATION = "KM_ALERT_CERTIFICATE_EXPIRATION";
    public static final String KM_ALERT_CERTIFICATE_EXPIRATION_PERIOD = "KM_ALERT_CERTIFICATE_EXPIRATION_PERIOD";
    public static final String KM_ALERT_TARGET_SYSTEM_USERS = "KM_ALERT_TARGET_SYSTEM_USERS";
    public static final String KEYMANAGER_MODULE = "KM";
    public static final String KM = "km";
    public static final String KM_MODULE_ID = "ADSS.Module.KEY_MANAGER";
    public static final String KM_SUBMODULE_ID = "ADSS.SubModule.KEY_MANAGER.ALERTS";
    public static final String UPDATE_OPERATION = "update";
    /**
     * String form of false, which reset() stores in certExpiration and certExpPeriod instead of
     * leaving them null.
     */
    public static final String FALSE = "false";
    public static final String TRUE = "true";
    public static final String SYSTEM_USERS_LIST_KEY = "su_session_list";
    public static final String AVAIL_SYSTEM_USERS_LIST_KEY = "suaviable_session_list";
    /**
     * targetSystemUsersAssign is the array that reset() clears and validate() checks;
     * targetSystemUsers is neither reset nor validated in this class.
     */
    private String[] targetSystemUsers;
    private String[] targetSystemUsersAssign;
    private String certExpiration;
    private String certExpPeriod;
    private String moduleName;
    private String moduleId;
    private String subModuleId;
    private String serviceName;
    private boolean enableAlertCertificateRenewal;
    private boolean enableAlertCertificateRenewalError;
    private boolean internalError;
    private boolean enableHsmMonitoringAlerts;

    public ASC_ManageAlertsForm() {
        // Running reset() here applies the defaults at construction only if getMethod() already
        // returns non-null; otherwise the fields keep their Java defaults.
        reset();
    }

    public String[] getTargetSystemUsers() {
        return targetSystemUsers;
    }

    public String[] getTargetSystemUsersAssign() {
        return targetSystemUsersAssign;
    }

    public void setTargetSystemUsers(String[] targetSystemUsers) {
        this.targetSystemUsers = targetSystemUsers;
    }

    public void setTargetSystemUsersAssign(String[] targetSystemUsersAssign) {
        this.targetSystemUsersAssign = targetSystemUsersAssign;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getSubModuleId() {
        return subModuleId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getCertExpiration() {
        return certExpiration;
    }

    public String getCertExpPeriod() {
        return certExpPeriod;
    }

    public boolean isEnableAlertCertificateRenewal() {
        return enableAlertCertificateRenewal;
    }

    public boolean isEnableAlertCertificateRenewalError() {
        return enableAlertCertificateRenewalError;
    }

    public boolean isInternalError() {
        return internalError;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setSubModuleId(String subModuleId) {
        this.subModuleId = subModuleId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setCertExpiration(String certExpiration) {
        this.certExpiration = certExpiration;
    }

    public void setCertExpPeriod(String certExpPeriod) {
        this.certExpPeriod = certExpPeriod;
    }

    public void setEnableAlertCertificateRenewal(boolean enableAlertCertificateRenewal) {
        this.enableAlertCertificateRenewal = enableAlertCertificateRenewal;
    }

    public void setEnableAlertCertificateRenewalError(boolean enableAlertCertificateRenewalError) {
        this.enableAlertCertificateRenewalError = enableAlertCertificateRenewalError;
    }

    public void setInternalError(boolean internalError) {
        this.internalError = internalError;
    }

    public boolean isEnableHsmMonitoringAlerts() {
        return enableHsmMonitoringAlerts;
    }

    public void setEnableHsmMonitoringAlerts(boolean enableHsmMonitoringAlerts) {
        this.enableHsmMonitoringAlerts = enableHsmMonitoringAlerts;
    }

    @Override
    public void reset() {
        // The guard turns reset into a no-op when getMethod() returns null, and every field then
        // keeps its current value.
        if (getMethod() != null) {
            setTargetSystemUsersAssign(null);
            setCertExpiration(FALSE);
            setCertExpPeriod(FALSE);
            setInternalError(false);
            setEnableAlertCertificateRenewal(false);
            setEnableAlertCertificateRenewalError(false);
            setEnableHsmMonitoringAlerts(false);
        }
    }

    public void validate(ASC_CommonAction obj_commonAction, HttpSession session) {
        // A failed integer check ends validation here, so the assigned user names are not examined
        // until the period is valid.
        if (!ASC_FormValidations.isValidInteger(getCertExpPeriod())) {
            // Each failure records the same key twice: once as a WARNING_MESSAGE in the session,
            // and once, resolved through getText, as an action error.
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.al.certExpPeriod.format");
            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.al.certExpPeriod.format"));
        } else if ((getTargetSystemUsersAssign() != null) && (getTargetSystemUsersAssign().length > 0)) {
            // A null or empty array skips this loop; otherwise it stops at the first name for
            // which validateLength(name, 50) returns true, so only one error is added however many
            // names fail.
            for(String targetSystemUsersAssign1 : getTargetSystemUsersAssign()) {
                if (ASC_FormValidations.validateLength(targetSystemUsersAssign1, 50)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cg.operators.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cg.operators.length"));
                    break;
                }
            }
        }
    }
}
