/*
 * Holds the values submitted from the global settings alerts page and checks them before they are
 * saved. The values are the assigned target system users, the HMAC enable flag, key, verification
 * interval and time, the OTP timeout, and the key-encryption and data-encryption key names. reset
 * clears the checkbox, selection and OTP fields before the request rebinds them. validate does
 * anything only when the method is "update". It stops at the first failing check and reports it
 * twice: as a WARNING_MESSAGE in the session and as an action error.
 */
package com.dalvovia.adss.console.shared.gs;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

/**
 * Overrides getMethod, setMethod and reset from ASC_CommonForm, so the shared form handling reads
 * and clears this form's own method field.
 */
public class ASC_ManageAlertsForm extends ASC_CommonForm
{
	/**
	 * The logger is created per instance and named after the runtime class, so subclasses log
	 * under their own names.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	
	//Constants.
	public static final String GS_ALERT_HMAC_VERIFICATION_PERFORMED = "GS_ALERT_HMAC_VERIFICATION_PERFORMED";
	public static final String GS_ALERT_LOG_SIGNING_CERT_ERROR = "GS_ALERT_LOG_SIGNING_CERT_ERROR";
	public static final String GS_ALERT_TARGET_SYSTEM_USERS = "GS_ALERT_TARGET_SYSTEM_USERS";
	public static final String GLOBALSETTINGS_MODULE = "GS";
	public static final String GS = "gs";
	
	// Constants.
		public static final String HSM_SECURE_INFO = "HSM_SECURE_INFO";
		public static final String HMAC_ENABLE = "HMAC_ENABLE";
		public static final String HMAC_VERIFICATION_INTERVAL = "HMAC_VERIFICATION_INTERVAL";
		public static final String HMAC_VERIFICATION_TIME = "HMAC_VERIFICATION_TIME";
		public static final String HMAC_KEY = "HMAC_KEY";
		public static final String GS_MODULE_ID = "ADSS.Module.GLOBAL_SETTINGS";
		public static final String GS_SUBMODULE_ID = "ADSS.SubModule.GLOBAL_SETTINGS.ALERTS";
		/**
		 * validate compares with equalsIgnoreCase, so "UPDATE" or "Update" also trigger the full
		 * set of checks.
		 */
		public static final String UPDATE_OPERATION = "update";
		/**
		 * "UPDATEOTP" does not equal "update" even ignoring case, so a form submitted with this
		 * method passes validate with no checks.
		 */
		public static final String GENERATE_OTP_OPERATION = "UPDATEOTP";
		public static final String FALSE = "false";
		public static final String TRUE = "true";
		
		
		// Form attributes
		private String[] targetSystemUsers;
		/**
		 * The users chosen on the page; validate joins them with commas only to check the combined
		 * length.
		 */
		private String[] targetSystemUsersAssign;
		private String method;
		private String moduleName;
		private String moduleId;
		private String subModuleId;
		private String serviceName;
		private String hmacTime;
		/**
		 * When true, validate also requires a verification interval and a time; when false, those
		 * two fields are not checked at all.
		 */
		private boolean hmacEnable;
		/**
		 * Gates the length check on the assigned target users. That check is reached only after
		 * every key check has passed.
		 */
		private boolean hmacValueTamp;
		private String hmacVerificationInterval;
		private String hmacKey;
		private String prevHmacKey;
		/**
		 * Kept as a String so that empty and non-numeric input can each get its own message in
		 * validate.
		 */
		private String otpTimeout;
		private String otp;
		/**
		 * A key name that validate checks with ASC_Validation.isValidServiceKey for the
		 * KEY_ENCRYPTING_KEY purpose.
		 */
		private String keyEncryptionKey;
		/**
		 * A key name checked the same way as the key-encryption key, but for the
		 * DATA_ENCRYPTING_KEY purpose.
		 */
		private String dataEncryptionKey;

    // Getter Methods.
    public String[] getTargetSystemUsers()
    {
        return targetSystemUsers;        
    }
    
	public String[] getTargetSystemUsersAssign() {
		return targetSystemUsersAssign;
	}
    
    public void setTargetSystemUsers(String[] targetSystemUsers)
    {
        this.targetSystemUsers = targetSystemUsers;
    }

	public void setTargetSystemUsersAssign(String[] targetSystemUsersAssign) {
		this.targetSystemUsersAssign = targetSystemUsersAssign;
	}
    

    @Override
    public String getMethod()
    {
		return method;
	}


    public String getModuleName()
    {
		return moduleName;
	}


    public String getModuleId()
    {
		return moduleId;
	}


    public String getSubModuleId()
    {
		return subModuleId;
	}
    
    
    public String getServiceName()
    {
		return serviceName;
	}
    
    
    public boolean isHmacEnable()
    {
		return hmacEnable;
	}
    
	
	public boolean isHmacValueTamp() {
			return hmacValueTamp;
	}

    public String getHmacVerificationInterval()
    {
		return hmacVerificationInterval;
	}
    
    
    public String getHmacTime() 
	{
		return hmacTime;
	}
    
    
    public String getHmacKey()
	{
		return hmacKey;
	}
    
    
    public String getPrevHmacKey()
	{
		return prevHmacKey;
	}

    // Setter Methods.    
    @Override
    public void setMethod(String p_strMethod)
    {
		this.method = p_strMethod;
	}
    

    public void setModuleName(String p_moduleName)
	{
		this.moduleName = p_moduleName;
	}
    
    
    public void setModuleId(String moduleId) 
	{
		this.moduleId = moduleId;
	}
    
    
    public void setSubModuleId(String subModuleId) 
	{
		this.subModuleId = subModuleId;
	}
    
    
    public void setServiceName(String p_serviceName)
	{
		this.serviceName = p_serviceName;
	}
    
    
    public void setHmacEnable(boolean p_boolHmacEnable)
	{
		this.hmacEnable = p_boolHmacEnable;
	}
    
	
	public void setHmacValueTamp(boolean hmacValueTamp) {
			this.hmacValueTamp = hmacValueTamp;
	}

    public void setHmacVerificationInterval(String p_hmacVerificationInterval) 
	{
		this.hmacVerificationInterval = p_hmacVerificationInterval;
	}
    
    
    public void setHmacTime(String hmacTime) 
	{
		this.hmacTime = hmacTime;
	}
    
    
    public void setHmacKey(String p_hmacKey)
	{
		this.hmacKey = p_hmacKey;
	}
    
    
    public void setPrevHmacKey(String p_prevHmacKey) 
	{
		this.prevHmacKey = p_prevHmacKey;
	}


	/**
	 * @return the otpTimeout
	 */
	public String getOtpTimeout() {
		return otpTimeout;
	}


	/**
	 * @param p_otpTimeout the otpTimeout to set
	 */
	public void setOtpTimeout(String p_otpTimeout) {
		this.otpTimeout = p_otpTimeout;
	}
	
	public String getOtp() {
		return otp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}
	
	
	public String getKeyEncryptionKey() {
		return this.keyEncryptionKey;
	}
	
	public void setKeyEncryptionKey(String p_strKeyEncryptionKey) {
		this.keyEncryptionKey = p_strKeyEncryptionKey;
	}
	
	public String getDataEncryptionKey() {
		return this.dataEncryptionKey;
	}
	
	public void setDataEncryptionKey(String p_strDataEncryptionKey) {
		this.dataEncryptionKey = p_strDataEncryptionKey;
	}
	
	
	/**
	 * Browsers do not send unchecked checkboxes or empty multi-selects. Clearing these fields
	 * first makes such inputs end up false or null instead of keeping values from an earlier
	 * request.
	 */
	@Override
	public void reset()
    {
 		// The flags, assigned users and OTP fields are cleared only when a method is already set.
 		// hmacTime, below, is cleared in every case.
 		if(this.getMethod() != null)
 		{			
 			this.setTargetSystemUsersAssign(null);
 			this.setHmacEnable(false);
			this.setHmacValueTamp(false);
 			this.setOtp(null);
 			this.setOtpTimeout(null);
 		}
		this.setHmacTime(null);
    }
	
	/**
	 * Reports through both objSession and obj_commonAction. The caller can treat the form as valid
	 * only if obj_commonAction gains no action errors.
	 */
	public void validate(ASC_CommonAction obj_commonAction, HttpSession objSession)
	{		
		// getMethod() must be non-null here, because the comparison is called on it directly.
		if (this.getMethod().equalsIgnoreCase(UPDATE_OPERATION)) 
		{			
			// Checks run in a fixed order: OTP timeout present, then OTP timeout an integer, then
			// HMAC key present, then HMAC key valid for the HMAC purpose, then HMAC key length.
			// Each failure returns at once, so only one message is shown per submit.
			if(ASC_Util.isNullOrEmpty(this.getOtpTimeout())) 
			{
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE",
						"adss.console.gs.alert.otp.timeout.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.alert.otp.timeout.required"));
				return;
			} 
			else if(!ASC_FormValidations.isValidInteger(this.getOtpTimeout()))
			{
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE",
						"adss.console.gs.alert.otp.timeout.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.alert.otp.timeout.invalid"));
				return;
			} 
			else if (ASC_Util.isNullOrEmpty(this.getHmacKey())) 
			{
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE",
						"adss.console.gs.alert.hmacKey.required2");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.alert.hmacKey.required2"));
				return;
			}
			else if(!ASC_Validation.isValidServiceKey(ASC_PurposeEnum.HMAC, this.getHmacKey()))
			{
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE",
						"adss.console.gs.alert.hmacKey.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.alert.hmacKey.invalid"));
				return;
			}
			else  if (ASC_FormValidations.validateLength(this.getHmacKey(), 500))
			{	
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.alert.hmacKey.length.validate");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.alert.hmacKey.length.validate"));
				return;
			}
			// Reached only when all the OTP and HMAC key checks have passed.
			if (isHmacEnable()) 
			{				
				if (ASC_Util.isNullOrEmpty(this.getHmacVerificationInterval())) 
				{
					ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE",
							"adss.console.gs.alert.hmacVerificationInterval.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.alert.hmacVerificationInterval.required"));
					return;
				} 
				else if (!ASC_FormValidations.isValidHmacInterval(this.getHmacVerificationInterval())) 
				{
					ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE",
							"adss.console.gs.alert.hmacVerificationInterval.required.numeric");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.alert.hmacVerificationInterval.required.numeric"));
					return;
				} 
				else if (ASC_Util.isNullOrEmpty(this.getHmacTime())) 
				{
					ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE",
							"adss.console.gs.alert.hmacTime.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.alert.hmacTime.required"));
					return;
				} 
				else if (!ASC_FormValidations.validateTime(this.getHmacTime())) 
				{
					ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE",
							"adss.console.gs.alert.hmacTime.valid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.alert.hmacTime.valid"));
					return;
				}
			}
			// This chain uses else-if with no return, so at most one key error is added. Being
			// last, it has no later checks to skip except the user-length branch at its end.
			if (ASC_Util.isNullOrEmpty(this.getKeyEncryptionKey())) 
			{
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE",
						"adss.console.cm.rp.advanced.selectedKek.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.advanced.selectedKek.required"));
				
			}
			else if (!ASC_Validation.isValidServiceKey(ASC_PurposeEnum.KEY_ENCRYPTING_KEY, this.getKeyEncryptionKey())) 
			{
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE",
						"adss.console.cm.rp.advanced.selectedKek.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.advanced.selectedKek.invalid"));
				
			}
			else  if (ASC_FormValidations.validateLength(this.getKeyEncryptionKey(), 500))
			{	
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.cm.rp.advanced.selectedKek.length.validate");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.advanced.selectedKek.length.validate"));
			}
			
			else if (ASC_Util.isNullOrEmpty(this.getDataEncryptionKey())) 
			{
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE",
						"adss.console.cm.rp.advanced.selectedDek.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.advanced.selectedDek.required"));
				
			} 
			else if (!ASC_Validation.isValidServiceKey(ASC_PurposeEnum.DATA_ENCRYPTING_KEY, this.getDataEncryptionKey())) 
			{
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE",
						"adss.console.cm.rp.advanced.selectedDek.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.advanced.selectedDek.invalid"));
				
			}
			else  if (ASC_FormValidations.validateLength(this.getDataEncryptionKey(), 500))
			{	
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.cm.rp.advanced.selectedDek.length.validate");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.advanced.selectedDek.length.validate"));
			}else if (isHmacValueTamp())
			{
		        // A null or empty selection skips the length check, so no users assigned is
		        // accepted.
		        if(getTargetSystemUsersAssign() != null && getTargetSystemUsersAssign().length > 0)
		        {	
		        	String str_sysUsers = "";
		        	String[] str_arrSystemUsers = getTargetSystemUsersAssign();
		        	// Builds a comma-separated list with no trailing comma. For example,
		        	// ["u1","u2","u3"] gives "u1,u2,u3", which is 8 characters. The commas count
		        	// toward the 500 limit.
		        	for(int i = 0; i < str_arrSystemUsers.length; i++)
		        	{	
		        		// The last element is appended without a comma. With one user, ["u1"]
		        		// gives "u1".
		        		if((i+1) == str_arrSystemUsers.length)
		        		{
		        			str_sysUsers += str_arrSystemUsers[i] ;
		        		}
		        		else
		        		{
		        			str_sysUsers += str_arrSystemUsers[i] + ",";
		        		}
		        		
		        	}
		        	
		        	// The joined string is built only for this length check and is not stored on
		        	// the form.
		        	if (ASC_FormValidations.validateLength(str_sysUsers, 500))
		        	{		
		        		ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ha.targetSystemUsersAssign.length.validate");
		        		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ha.targetSystemUsersAssign.length.validate"));
		        	}
		        }
			}
		}
		
	}
}
