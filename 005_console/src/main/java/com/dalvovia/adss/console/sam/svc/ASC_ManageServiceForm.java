/*
 * Holds the SAM service-manager page state: the selected service address, its status, the OTP HMAC
 * key and two logging flags. It also holds the result names, module IDs and attribute keys that
 * the action uses. reset clears every field and runs on construction. validate checks the HMAC key
 * only for the update method, and for the first rule that fails it posts a session warning and an
 * action error.
 */
package com.dalvovia.adss.console.sam.svc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

public class ASC_ManageServiceForm extends ASC_CommonForm {

	private static final long serialVersionUID = 4130458738542189654L;
	public static final String MODULE_ID = "ADSS.Module.SAM_SERVICE";
	public static final String SUB_MODULE_ID	= "ADSS.SubModule.SAM_SERVICE.SERVICE_MANAGER";
	public static final String	WEB_SERVICE_ADDRESS = "SERVICE_MANAGER_ADDRESS";
	public static final String TRUE	= "TRUE";
	public static final String FALSE = "FALSE";
	public static final String PRE_LOAD = "preload";
	public static final String SM_PAGE = "smPage";
	public static final String UPDATE = "update";
	public static final String START_WEB_SERVICE = "startWebService";
	public static final String STOP_WEB_SERVICE = "stopWebService";
	public static final String LIST_HASING_ALGORITHM = "hashingAlgoList";
	public static final String	LIST_HMAC_KEYS	= "hmacKeysList";
	public static final String CERTIFICATION_SERVICE_ADDRESSES	= "CERTIFICATION_SERVICE_ADDRESSES";
	public static final String CERTIFICATION_PROFILE = "CERTIFICATION_PROFILE";
	public static final String ORIGINATOR_ID = "ORIGINATOR_ID";
	public static final String CA_SSL_CLIENT_CERT = "CA_SSL_CLIENT_CERT";
	public static final String UPDATED_AT = "UPDATED_AT";
	public static final String UPDATED_BY = "UPDATED_BY";
	public static final String HASHING_ALGORITHM = "HASHING_ALGORITHM";
	/**
	 * Limit passed to the length check on the HMAC key in validate.
	 */
	public static final int PARAMETER_VALUE_DB_LENGTH = 500;

	private String webServiceAddress;
	/**
	 * Holds a service-manager status string, or the WSNotConnected and ALL markers that the action
	 * sets.
	 */
	private String webServiceStatus;
	private String hmacKeyForOtp;	
	private boolean logSamTransactions;
	private boolean logReadOperations;
	
	public ASC_ManageServiceForm() {		
		this.reset();
	}
	
	public void setWebServiceAddress(String webServiceAddress) {
		this.webServiceAddress = webServiceAddress;
	}

	public String getWebServiceAddress() {
		return webServiceAddress;
	}
	
	public void setWebServiceStatus(String webServiceStatus) {
		this.webServiceStatus = webServiceStatus;
	}

	public String getWebServiceStatus() {
		return webServiceStatus;
	}
	
	public String getHmacKeyForOtp() {
		return hmacKeyForOtp;
	}

	public void setHmacKeyForOtp(final String hmacKeyForOtp) {
		this.hmacKeyForOtp = hmacKeyForOtp;
	}


	public boolean isLogSamTransactions() {
		return logSamTransactions;
	}

	public void setLogSamTransactions(final boolean logSamTransactions) {
		this.logSamTransactions = logSamTransactions;
	}

	
	public boolean isLogReadOperations() {
		return logReadOperations;
	}

	public void setLogReadOperations(final boolean logReadOperations) {
		this.logReadOperations = logReadOperations;
	}

	/**
	 * Sets strings to null and flags to false, so an unset setting reads as disabled.
	 */
	@Override
	public void reset() {
		this.setWebServiceAddress(null);
		this.setWebServiceStatus(null);
		this.setHmacKeyForOtp(null);
		this.setLogSamTransactions(false);
		this.setLogReadOperations(false);
	}
	
	/**
	 * Rules run in order and stop at the first failure: a blank key, then a key that fails the
	 * length check against PARAMETER_VALUE_DB_LENGTH, then a key that is not valid for the HMAC
	 * purpose. Each failure adds an action error, which makes the calling action's hasErrors true.
	 * Any other method value skips every check.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) throws Exception {
	
		if ((getMethod().equals(ASC_ManageServiceForm.UPDATE))) {
			
			// Each branch posts the same message key twice: once as a session warning and once as
			// the action error text.
			if (ASC_Util.isNullOrEmpty(hmacKeyForOtp)) 	{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "sam.svc.hmackkey.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("sam.svc.hmackkey.required"));
			}
			else if (ASC_FormValidations.validateLength(hmacKeyForOtp, ASC_ManageServiceForm.PARAMETER_VALUE_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "sam.svc.hmackkey.length");

				a_objCommonAction.addActionError(a_objCommonAction.getText("sam.svc.hmackkey.length"));
		    } 
			else if (!ASC_Validation.isValidServiceKey(ASC_PurposeEnum.HMAC, hmacKeyForOtp)) { 
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.hmac.invalid");

				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.common.hmac.invalid"));
			}	     
		}		
	}


}
