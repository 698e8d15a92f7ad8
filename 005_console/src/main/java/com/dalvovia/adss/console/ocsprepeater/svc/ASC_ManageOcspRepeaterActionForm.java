/*
 * Holds the settings edited on the OCSP repeater service manager screen and checks them before an
 * update is applied. The bound fields carry the repeater address, request-handling mode, signer
 * and logging flags, and the optional relay responder settings. validate runs only for the update
 * method; it walks an ordered chain of checks and stops at the first failure. Each failure stores
 * a warning message in the session and adds a matching action error on the calling action. The
 * string constants name column keys, accepted values and action method names for the pages and
 * actions that use this form.
 */
package com.dalvovia.adss.console.ocsprepeater.svc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.EnumUtils;

public class ASC_ManageOcspRepeaterActionForm extends ASC_CommonForm {

	/**
	 * Used only by the catch block in validate, so failures there end up in the log rather than on
	 * the page.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	public static final String MODULE_ID = "ADSS.Module.OCSP_REPEATER";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.OCSP_REPEATER.SERVICE_MANAGER";
	 
	public static final String SERVICE_MANAGER_ADDRESS = "SERVICE_MANAGER_ADDRESS";
	public static final String ENABLE_SERVICE = "ENABLE_SERVICE";
	public static final String LOG_OCSP_TRANSACTIONS = "LOG_OCSP_TRANSACTIONS";
	public static final String VERIFY_REQUEST_SIGNER = "VERIFY_REQUEST_SIGNER";
	public static final String OCSP_REQUEST_HANDLING = "OCSP_REQUEST_HANDLING";
	public static final String UPDATED_AT = "UPDATED_AT";
	public static final String UPDATED_BY = "UPDATED_BY";
	public static final String ENABLE_OCSP_RELAY = "ENABLE_OCSP_RELAY";
	public static final String OCSP_RELAY_RESPONDER_ADDRESS = "OCSP_RELAY_RESPONDER_ADDRESS";
	public static final String ENABLE_OCSP_RELAY_LOCATOR = "ENABLE_OCSP_RELAY_LOCATOR";
	
	public static final String UNSIGNED = "UNSIGNED";
	public static final String SIGNED_UNSIGNED = "SIGNED_UNSIGNED";
	public static final String SIGNED = "SIGNED ";

	public static final String TRUE = "TRUE";
	public static final String FALSE = "FALSE";
	
	/**
	 * Action method names; validate compares getMethod() with UPDATE ignoring case, so "update",
	 * "Update" and "UPDATE" all trigger the checks.
	 */
	public static final String PRELOAD = "preload";
	public static final String UPDATE = "update";
	public static final String START_WEB_SERVICE = "startWebService";
	public static final String STOP_WEB_SERVICE = "stopWebService";
	public static final String RESTART_WEB_SERVICE = "restartWebService";
	
	/**
	 * Required on update; the length check runs against a limit of 500.
	 */
	private String ocspRepeaterAddress;
	private String ocspRepeaterManagerStatus;
	/**
	 * Must match one RequestHandling constant name exactly, case included, or the update is
	 * rejected.
	 */
	private String ocspRequestHandling;
	private boolean verifyOcspRequestSigner;
	private boolean logOcspTransactions;
	private boolean enableOcspRelay;
	/**
	 * Checked only when enableOcspRelay is true; with the relay off, any value, even empty,
	 * passes.
	 */
	private String ocspRelayResponderAddress;
	private boolean enableOcspRelayLocator;
	

	/**
	 * Clears the address, status and every boolean flag; ocspRequestHandling is not touched here
	 * and keeps its last value.
	 */
	@Override
	public void reset() {
		setOcspRepeaterAddress(null);
		setOcspRepeaterManagerStatus(null);
		setVerifyOcspRequestSigner(false);
		setLogOcspTransactions(false);
		setEnableOcspRelay(false);
		setOcspRelayResponderAddress(null);
		setEnableOcspRelayLocator(false);
	}

	public String getOcspRepeaterAddress() {
		return ocspRepeaterAddress;
	}

	public void setOcspRepeaterAddress(String ocspRepeaterAddress) {
		this.ocspRepeaterAddress = ocspRepeaterAddress;
	}

	public String getOcspRepeaterManagerStatus() {
		return ocspRepeaterManagerStatus;
	}

	public void setOcspRepeaterManagerStatus(String ocspRepeaterManagerStatus) {
		this.ocspRepeaterManagerStatus = ocspRepeaterManagerStatus;
	}

	public String getOcspRequestHandling() {
		return ocspRequestHandling;
	}

	public void setOcspRequestHandling(String ocspRequestHandling) {
		this.ocspRequestHandling = ocspRequestHandling;
	}

	public boolean isVerifyOcspRequestSigner() {
		return verifyOcspRequestSigner;
	}

	public void setVerifyOcspRequestSigner(boolean verifyOcspRequestSigner) {
		this.verifyOcspRequestSigner = verifyOcspRequestSigner;
	}

	public boolean isLogOcspTransactions() {
		return logOcspTransactions;
	}

	public void setLogOcspTransactions(boolean logOcspTransactions) {
		this.logOcspTransactions = logOcspTransactions;
	}

	public boolean isEnableOcspRelay() {
		return enableOcspRelay;
	}

	public void setEnableOcspRelay(boolean enableOcspRelay) {
		this.enableOcspRelay = enableOcspRelay;
	}

	public String getOcspRelayResponderAddress() {
		return ocspRelayResponderAddress;
	}

	public void setOcspRelayResponderAddress(String ocspResponderAddress) {
		this.ocspRelayResponderAddress = ocspResponderAddress;
	}

	public boolean isEnableOcspRelayLocator() {
		return enableOcspRelayLocator;
	}

	public void setEnableOcspRelayLocator(boolean enableOcspRelayLocator) {
		this.enableOcspRelayLocator = enableOcspRelayLocator;
	}

	/**
	 * Because the checks form one else-if chain, at most one error is reported per call, and their
	 * order sets priority: the repeater address, then the request-handling mode, then the relay
	 * responder address.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) {

		try {

			if (this.getMethod().equalsIgnoreCase(ASC_ManageOcspRepeaterActionForm.UPDATE)) {

				if (ASC_Util.isNullOrEmpty(this.getOcspRepeaterAddress())) {

					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"adss.console.ocsprepeater.svc.serverName");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsprepeater.svc.serverName"));

				} else if (ASC_FormValidations.validateLength(this.getOcspRepeaterAddress(), 500)) {

					// Reached only when the repeater address is non-empty, so the length check
					// never sees null or an empty value.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"adss.console.ocsprepeater.svc.serverName.length");
					a_objCommonAction
							.addActionError(a_objCommonAction.getText("adss.console.ocsprepeater.svc.serverName.length"));
				} else if(!validateRequestHandlingEnum()) {

					// Reached only after the address passes both checks, so a bad request-handling
					// value is reported only once the address is valid.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"adss.console.ocsprepeater.svc.ocspRequestHandling.valid");
					a_objCommonAction
							.addActionError(a_objCommonAction.getText("adss.console.ocsprepeater.svc.ocspRequestHandling.valid"));
				}
				else if (this.isEnableOcspRelay() && ASC_Util.isNullOrEmpty(this.getOcspRelayResponderAddress())) {

					// Each relay check is guarded by isEnableOcspRelay(), so with the relay
					// disabled the chain ends after the request-handling check.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"adss.console.ocsprepeater.svc.ocspRelayResponderAddress.required");
					a_objCommonAction
							.addActionError(a_objCommonAction.getText("adss.console.ocsprepeater.svc.ocspRelayResponderAddress.required"));
				}
				else if (this.isEnableOcspRelay() && ASC_FormValidations.validateLength(this.getOcspRelayResponderAddress(), 500)) {

					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"adss.console.ocsprepeater.svc.ocspRelayResponderAddress.length");
					a_objCommonAction
							.addActionError(a_objCommonAction.getText("adss.console.ocsprepeater.svc.ocspRelayResponderAddress.length"));
				} 
				else if (this.isEnableOcspRelay() && !ASC_FormValidations.validateUrl(this.getOcspRelayResponderAddress())) {

					// Runs only when the relay address is present and passed the 500 length check,
					// so validateUrl always gets a non-empty value.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"adss.console.ocsprepeater.svc.ocspRelayResponderAddress.valid");
					a_objCommonAction
							.addActionError(a_objCommonAction.getText("adss.console.ocsprepeater.svc.ocspRelayResponderAddress.valid"));
				}
				
			
			} 
		}
		catch (Exception ex) {

			// Any exception thrown by the checks is logged and swallowed; the caller gets no
			// action error for it and carries on as if validation had passed.
			m_objLogger.logException(ex.getLocalizedMessage(), ex);
		}
	}
	
	/**
	 * Its constant names are the only values accepted for ocspRequestHandling.
	 */
	public enum RequestHandling {
		UNSIGNED,
		SIGNED_UNSIGNED,
		SIGNED
	}
	
	/**
	 * EnumUtils.isValidEnum returns false for null and matches names case-sensitively, so "SIGNED"
	 * passes while "signed", "" or null fail.
	 */
	private boolean validateRequestHandlingEnum() {
		
		return EnumUtils.isValidEnum(RequestHandling.class, this.ocspRequestHandling);
	}
}
