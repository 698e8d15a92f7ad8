/*
 * Holds the settings submitted on the console's HMAC service manager page and checks them before
 * an update. The constructor and reset give the address, status and OTP key null and both logging
 * flags false; callers then fill the fields through the setters. validate acts only when the form
 * method is update. It requires the OTP key to be present, within the stored length limit, and
 * equal to one of the key ids loaded from the console DAO, and it reports each failure both as a
 * session warning and as an action error.
 */
package com.dalvovia.adss.console.hmac.svc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.hmac.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

public class ASC_ManageServiceForm extends ASC_CommonForm {

	// module and sub-module identifiers
	public final static String MODULE_ID = "ADSS.Module.HMAC_SERVICE";
	public final static String SUB_MODULE_ID = "ADSS.SubModule.HMAC_SERVICE.SERVICE_MANAGER";

	public static final String WEB_SERVICE_ADDRESS = "SERVICE_MANAGER_ADDRESS";

	public static final String TRUE = "TRUE";
	public static final String FALSE = "FALSE";
	public static final String PRE_LOAD = "preload";
	public static final String SM_PAGE = "smPage";
	public static final String UPDATE = "update";
	public static final String START_WEB_SERVICE = "startWebService";
	public static final String STOP_WEB_SERVICE = "stopWebService";

	// Session Constants
	public static final String LIST_HASING_ALGORITHM = "hashingAlgoList";
	public static final String LIST_HMAC_KEYS = "hmacKeysList";
	public static final String UPDATED_AT = "UPDATED_AT";
	public static final String UPDATED_BY = "UPDATED_BY";

	// form fields
	private String webServiceAddress;
	private String webServiceStatus;
	private String hmacKeyForOtp;
	private boolean logHmacTransactions;
	private boolean logReadOperations;

	private String originatorId;
	private String clientSecret;
	
	/**
	 * Maximum length accepted for the OTP key in validate, checked through
	 * ASC_FormValidations.validateLength.
	 */
	public static final Integer PARAMETER_VALUE_DB_LENGTH = 500;

	/**
	 * Calls reset so a new form starts with the same null and false values that a reset gives.
	 */
	public ASC_ManageServiceForm() {
		reset();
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
		return this.webServiceStatus;
	}

	public String getHmacKeyForOtp() {
		return hmacKeyForOtp;
	}

	public void setHmacKeyForOtp(String hmacKeyForOtp) {
		this.hmacKeyForOtp = hmacKeyForOtp;
	}

	public boolean isLogHmacTransactions() {
		return logHmacTransactions;
	}

	public void setLogHmacTransactions(boolean logSamTransactions) {
		this.logHmacTransactions = logSamTransactions;
	}

	public String getOriginatorId() {
		return originatorId;
	}

	public void setOriginatorId(String originatorId) {
		this.originatorId = originatorId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public boolean isLogReadOperations() {
		return logReadOperations;
	}

	public void setLogReadOperations(boolean logReadOperations) {
		this.logReadOperations = logReadOperations;
	}

	/**
	 * Clears only the address, status, OTP key and the two logging flags; originatorId and
	 * clientSecret keep whatever values they held.
	 */
	public void reset() {
		setWebServiceAddress(null);
		setWebServiceStatus(null);
		setHmacKeyForOtp(null);
		setLogHmacTransactions(false);
		setLogReadOperations(false);
	}

	/**
	 * Validation failures do not throw: each one is recorded in the session and on the action, so
	 * the caller must check the action's errors. getMethod() must be non-null here, because equals
	 * is called on it.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) throws Exception {

		if (getMethod().equals(UPDATE)) {

			if (ASC_Util.isNullOrEmpty(hmacKeyForOtp)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managehmac.svc.hmackkey.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managehmac.svc.hmackkey.required"));
			} else if (ASC_FormValidations.validateLength(hmacKeyForOtp, PARAMETER_VALUE_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managehmac.svc.hmackkey.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managehmac.svc.hmackkey.length"));
			}

			// The key lookup runs even after a required or length failure; a null or empty key
			// matches no id, so it also gets the invalid message.
			ASC_ConsoleDAO obj_DAO = null;
			try {
				obj_DAO = new ASC_ConsoleDAO();
				List list_hmacKeys = obj_DAO.loadHmacKeys();
				String str_keyId = null;
				boolean hmacKeyFound = false;
				// Each element is cast to String, so loadHmacKeys must return key ids as strings;
				// the loop scans the whole list even after a match.
				for (Iterator it = list_hmacKeys.iterator(); it.hasNext();) {
					str_keyId = (String) it.next();
					if (str_keyId.equals(hmacKeyForOtp)) {
						hmacKeyFound = true;
					}
				}

				if (!hmacKeyFound) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"managehmac.svc.hmackkey.invalid");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managehmac.svc.hmackkey.invalid"));
				}
			} catch (Exception e) {
				// DAO errors propagate unchanged; the finally block still clears and closes the
				// DAO session first.
				throw e;
			} finally {
				if (obj_DAO != null) {
					obj_DAO.clearSession();
					obj_DAO.closeSession();
					obj_DAO = null;
				}
			}
		}
	}
}
