package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

/**
 * This is bean class to handle the Auto Renew Certificate Settings
 */
public class ASC_AutoRenewCertificateForm extends ASC_CommonForm  {

    /**
     * KM module constant
     */
    public static final String KM_MODULE_ID             = "ADSS.Module.KEY_MANAGER";
    /**
     * Submodules of KEY_MANAGER module constant
     */
    public static final String KM_SUB_MODULE_ID         = "ADSS.SubModule.KEY_MANAGER.AUTO_RENEW_CERTIFICATES";
    /**
     * Contants to get value of CERTIFICATE_RENEWAL_THRESHOLD from database 
     */
    public static final String CERTIFICATE_RENEWAL_THRESHOLD    = "CERTIFICATE_RENEWAL_THRESHOLD"; 
    /**
     * Contants to get value of CV_CERTIFICATE_REKEY_THRESHOLD from database 
     */
    public static final String CV_CERTIFICATE_REKEY_THRESHOLD    = "CV_CERTIFICATE_REKEY_THRESHOLD"; 
    /**
     * Contants to handle 'update' action
     */
    public static final String UPDATE           = "update";
    /**
     * Contants to handle 'load' action
     */
    public static final String LOAD             = "load";
   
    /*
     * Settings member variables
     */
    private String autoRenewCertBeforeExpiry;
    private String autoRekeyCvCertBeforeExpiry;
    
    /**
     * Zero argument constructor 
     */
    public ASC_AutoRenewCertificateForm() {
        // Both thresholds start as null.
        reset();
    }
    
    /**
     * This is reset method to reset all fields to default values
     */
    @Override
    protected void reset() {
        setAutoRenewCertBeforeExpiry(null);
        setAutoRekeyCvCertBeforeExpiry(null);
    }
    
    /**
     * This is setter method to set the autoRenewCertBeforeExpiry which will set 
     * CERTIFICATE_RENEWAL_THRESHOLD value.
     * @param autoRenewCertBeforeExpiry 
     */
    public void setAutoRenewCertBeforeExpiry(final String autoRenewCertBeforeExpiry) {
        this.autoRenewCertBeforeExpiry = autoRenewCertBeforeExpiry;
    }
    
    /**
     * This is getter method to get the value of autoRenewCertBeforeExpiry 
     * @return autoRenewCertBeforeExpiry
     */
    public String getAutoRenewCertBeforeExpiry() {
        return autoRenewCertBeforeExpiry;
    }

   
    /**
     * This is getter method to get the value of autoRekeyCvCertBeforeExpiry
     * @return autoRekeyCvCertBeforeExpiry
     */
    public String getAutoRekeyCvCertBeforeExpiry() {
        return autoRekeyCvCertBeforeExpiry;
    }

    /**
     * This is setter method to set the autoRekeyCvCertBeforeExpiry which will set
     * CV_CERTIFICATE_REKEY_THRESHOLD value.
     * @param autoRekeyCvCertBeforeExpiry 
     */
    public void setAutoRekeyCvCertBeforeExpiry(final String autoRekeyCvCertBeforeExpiry) {
        this.autoRekeyCvCertBeforeExpiry = autoRekeyCvCertBeforeExpiry;
    }

    /**
     * This method validates th entire form and set the corresponding 
     * message in the session
     * @param obj_commonAction
     * @param session 
     */
    public void validate(final ASC_CommonAction obj_commonAction, final HttpSession session) {
        
        try {
            boolean b_isCVCAEnabled = ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_CVCA");
            boolean b_isDVCAEnabled = ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_DVCA");
            boolean b_isCSCAEnabled = ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_CSCA");
            boolean b_isx509Enabled = ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "X509_CERTIFICATES");
            
            // && binds tighter than ||. The renewal threshold is therefore checked when X509 is
            // licensed together with any of CVCA, DVCA or CSCA, or when none of those three is
            // licensed. For example, CSCA licensed without X509 skips this check.
            if ((b_isCVCAEnabled == true || b_isDVCAEnabled == true || b_isCSCAEnabled == true) && b_isx509Enabled == true||
                    (b_isCVCAEnabled == false && b_isDVCAEnabled == false && b_isCSCAEnabled == false)) {
                
                // Each failing check returns at once, so a request gets at most one error. The CV
                // rekey threshold is never checked while the renewal threshold fails.
                if (ASC_Util.isNullOrEmpty(getAutoRenewCertBeforeExpiry())) {
                    /* Message set in session */
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ac.autoRenewCertBeforeExpiry.required");

                    /* Message set in Action error */
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ac.autoRenewCertBeforeExpiry.required"));
                    return;
                } if (this.getAutoRenewCertBeforeExpiry().equals("0")) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ac.autoRenewCertBeforeExpiry.format");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ac.autoRenewCertBeforeExpiry.format"));
                    return;
                } else if (ASC_FormValidations.validateLength(this.getAutoRenewCertBeforeExpiry(), 3)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ac.autoRenewCertBeforeExpiry.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ac.autoRenewCertBeforeExpiry.length"));
                    return;
                }   
            }
        
            
            // This licence check is made under KEY_MANAGER, unlike the MANAGE_CAS checks above. It
            // matches the condition in the action's load().
            if (ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER","EPASSPORT_CVCA") || ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER","EPASSPORT_DVCA")) {
                // For the rekey threshold, empty and "0" share the "required" message.
                if (ASC_Util.isNullOrEmpty(getAutoRekeyCvCertBeforeExpiry()) || this.getAutoRekeyCvCertBeforeExpiry().equals("0")) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ac.autoRekeyCertBeforeExpiry.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ac.autoRekeyCertBeforeExpiry.required"));
                    return;
                } else if (ASC_FormValidations.validateLength(this.getAutoRekeyCvCertBeforeExpiry(), 3)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ac.autoRekeyCertBeforeExpiry.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ac.autoRekeyCertBeforeExpiry.length"));
                    return;
                }
            }
        } catch (Exception ex) {
            // An exception is only logged and adds no action error, so by itself it does not make
            // hasErrors() true.
            m_objLogManager.logException(ex.getLocalizedMessage(), ex);
        }
    }
}
