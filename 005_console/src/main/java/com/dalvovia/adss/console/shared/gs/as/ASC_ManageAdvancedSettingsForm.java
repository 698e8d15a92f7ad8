/*
 * Holds one advanced setting (type, id, value, data type, priority) and checks it against the
 * request method returned by getMethod(). For the insert-initialization method, validate requires
 * the setting type to be a key in one of three maps read from the session. For "update" and
 * "insert", it requires a non-empty value that matches the declared data type. Each failure stores
 * a warning key in the session, adds the localized text as an action error on the passed action,
 * and stops at that first failure.
 */
package com.dalvovia.adss.console.shared.gs.as;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.Arrays;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpSession;

public class ASC_ManageAdvancedSettingsForm extends ASC_CommonForm {

	private static final long serialVersionUID = 4130458738542189665L;

	/**
	 * Method names that validate compares with getMethod(); only INIT_INSERT is used here, since
	 * the update and insert checks use lowercase literals.
	 */
	public static final String LIST = "list";
	public static final String LIST_UPDATE = "updateList";
	public static final String INIT_INSERT = "initInsert";

	public static final String TYPE_ARCHIVING = "ARCHIVING";
	public static final String TYPE_SYSTEM = "SYSTEM";
	public static final String TYPE_ATTRIBUTE = "ATTRIBUTE";
	public static final String TYPE_POLICY = "POLICY";
	public static final String TYPE_CONSOLE = "CONSOLE";
	public static final String TYPE_CORE = "CORE";
	public static final String TYPE_SERVICE = "SERVICE";
	public static final String TYPE_CERTIFICATION = "CERTIFICATION";
	public static final String TYPE_CRLMONITOR = "CRLMONITOR";
	public static final String TYPE_ENCRYPTION = "ENCRYPTION";
	public static final String TYPE_GOSIGN = "GOSIGN";
	public static final String TYPE_LTAN = "LTAN";
	public static final String TYPE_MSSP = "MSSP";
	public static final String TYPE_OCSP = "OCSP";
	public static final String TYPE_OCSPREPEATER = "OCSPREPEATER";
	public static final String TYPE_OCSPMONITOR = "OCSPMONITOR";
	public static final String TYPE_RA = "RA";
	public static final String TYPE_SCVP = "SCVP";
	public static final String TYPE_SIGNING = "SIGNING";
	public static final String TYPE_TSA = "TSA";
	public static final String TYPE_VERIFICATION = "VERIFICATION";
	public static final String TYPE_XKMS = "XKMS";
	public static final String TYPE_RAS = "RAS";
	public static final String TYPE_SAM = "SAM";
	public static final String TYPE_CSP = "CSP";
	public static final String TYPE_HMAC = "HMAC";
	public static final String TYPE_NPKD = "NPKD";
	public static final String TYPE_SPOC = "SPOC";

	public static final String MODULE_ID = "ADSS.Module.GLOBAL_SETTINGS";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.GLOBAL_SETTINGS.ADVANCED_SETTINGS";

	public static final String UPDATE = "UPDATE";
	public static final String DELETE = "DELETE";
	public static final String INSERT = "INSERT";

	/**
	 * The only data types validate accepts; any other dataType, including null, is rejected before
	 * the per-type checks run.
	 */
	public static final String BOOLEAN = "BOOLEAN";
	public static final String INTEGER = "INTEGER";
	public static final String STRING = "STRING";
	/**
	 * Limit passed to validateLength for STRING values.
	 */
	public static final int PARAMETER_VALUE_DB_LENGTH = 500;

	private String settingType;	
	private String parameterId;
	private String parameterValue;
	private String dataType;
	private int priority;

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getParameterId() {
		return parameterId;
	}

	public void setParameterId(String parameterId) {
		this.parameterId = parameterId;
	}

	public String getParameterValue() {
		return parameterValue;
	}

	public void setParameterValue(String parameterValue) {
		this.parameterValue = parameterValue;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getSettingType() {
		return settingType;
	}

	public void setSettingType(String settingType) {
		this.settingType = settingType;
	}

	@Override
	public void reset() {
		setParameterId(null);
		setParameterValue(null);
		setDataType(null);
		setPriority(0);
	}

	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) throws Exception {
		if (getMethod().equals(INIT_INSERT)) {
			// All three maps must already be in the session under these names. containsKey is
			// called on the first map, and on the next only if the earlier one lacks the key:
			// "CORE" found in the system map passes without consulting the other two.
			LinkedHashMap<String, String> list_systemSettingTypes = (LinkedHashMap<String, String>) session.getAttribute("list_systemSettingTypes");
			LinkedHashMap<String, String> list_serviceSettingTypes = (LinkedHashMap<String, String>) session
					.getAttribute("list_serviceSettingTypes");
			LinkedHashMap<String, String> list_otherSettingTypes = (LinkedHashMap<String, String>) session.getAttribute("list_otherSettingTypes");

			if (!list_systemSettingTypes.containsKey(getSettingType()) && !list_serviceSettingTypes.containsKey(getSettingType())
					&& !list_otherSettingTypes.containsKey(getSettingType())) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gs.as.propertyType.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gs.as.propertyType.invalid"));
				return;
			}
		}

		// Only the exact lowercase strings "update" and "insert" trigger the value checks;
		// INIT_INSERT falls through with no value checks.
		if (getMethod().equals("update") || getMethod().equals("insert")) {
			// Rejecting a null or empty value here means the type checks below never see null.
			if (ASC_Util.isNullOrEmpty(parameterValue)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gs.as.parameterValue.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gs.as.parameterValue.required"));
				return;
			}

			// Because this check returns on failure, dataType is one of the three constants in the
			// equals calls below.
			if (!Arrays.asList(BOOLEAN, STRING, INTEGER).contains(dataType)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gs.as.dataType.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gs.as.dataType.invalid"));
				return;
			}

			if (dataType.equals(BOOLEAN) && !ASC_FormValidations.isBoolean(parameterValue)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gs.as.parameterValue.required.valid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gs.as.parameterValue.required.valid"));
				return;
			} else if (dataType.equals(STRING) && ASC_FormValidations.validateLength(parameterValue, PARAMETER_VALUE_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gs.as.parameterValue.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gs.as.parameterValue.length"));
				return;
			} else if (dataType.equals(INTEGER) && !ASC_FormValidations.isValidInteger(parameterValue)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gs.as.parameterValue.integer.valid");
				// Last check, so no return is needed after it.
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gs.as.parameterValue.integer.valid"));
			}
		}
	}
}
