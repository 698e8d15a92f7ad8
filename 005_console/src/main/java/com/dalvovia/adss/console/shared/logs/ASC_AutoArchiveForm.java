package com.dalvovia.adss.console.shared.logs;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

/**
 * The Class ASC_AutoArchiveForm.
 * 
 */
public class ASC_AutoArchiveForm extends ASC_CommonForm {

	/** The constants. */

	public static final String SYSTEM_LOGS_MODULE_NAME = "SYSTEM_LOGS";
	/**
	 * Log-type keys, also used with the module ID to load stored settings.
	 */
	public static final String OPERATIONAL_LOGS = "OPERATIONAL_LOGS";
	public static final String EVENT_LOGS = "EVENT_LOGS";

	public static final String SYS_LOGS_MODULE_ID = "ADSS.Module.SYSTEM_LOGS";
	public static final String SYS_LOGS_SUBMODULE_ID = "ADSS.SubModule.SYSTEM_LOGS.ARCHIVING";
	public static final String SYSTEM_LOGS = "logs";
	public static final String UPDATE = "update";
	public static final String PRE_LOAD = "preload";
	/**
	 * enable and deleteArchiveRecords hold these strings rather than booleans.
	 */
	public static final String FALSE = "false";
	public static final String TRUE = "true";

	/* Archive settings */
	/** The enable flag */
	private String enable;

	/** The frequency */
	private int frequency;

	/** The time */
	private String time;

	/** The record life */
	private int recordLife;

	/** The filePath */
	private String filePath;

	/** The module name */
	private String moduleName;

	/** The log type */
	private String logType;

	/** The module id */
	private String moduleId;

	/** The submodule id */
	private String subModuleId;

	/** The service name */
	private String serviceName;

	/**
	 * "true" or "false" like enable. The action reads it with Boolean.valueOf, so any other text
	 * counts as false.
	 */
	private String deleteArchiveRecords;

	/**
	 * ASC_AutoArchiveForm Constructor
	 */
	public ASC_AutoArchiveForm() {
		// reset() changes nothing while getMethod() is null, leaving strings null and ints 0.
		reset();
	}

	/**
	 * Gets the enable flag
	 * 
	 * @return the enable flag
	 */
	public String getEnable() {
		return enable;
	}

	/**
	 * Sets the enable flag
	 * 
	 * @param enable
	 */
	public void setEnable(String enable) {
		this.enable = enable;
	}

	/**
	 * Gets the frequency number
	 * 
	 * @return the frequency number
	 */
	public int getFrequency() {
		return frequency;
	}

	/**
	 * Sets the frequency number
	 * 
	 * @param frequency
	 */
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	/**
	 * Gets the time
	 * 
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * Sets the time
	 * 
	 * @param time
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Gets the record life
	 * 
	 * @return the record life
	 */
	public int getRecordLife() {
		return recordLife;
	}

	/**
	 * Sets the record life
	 * 
	 * @param recordLife
	 */
	public void setRecordLife(int recordLife) {
		this.recordLife = recordLife;
	}

	/**
	 * Gets the filePath
	 * 
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * Sets the filePath
	 * 
	 * @param filePath
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Get the module name
	 */
	public String getModuleName() {
		return this.moduleName;
	}

	/**
	 * get the logtype
	 */
	public String getLogType() {
		return this.logType;
	}

	/**
	 * get the module id
	 */
	public String getModuleId() {
		return this.moduleId;
	}

	/**
	 * get the Submodule id
	 */
	public String getSubModuleId() {
		return this.subModuleId;
	}

	/**
	 * get the Service name
	 */
	public String getServiceName() {
		return this.serviceName;
	}

	/**
	 * get the delete archive records
	 */
	public String getDeleteArchiveRecords() {
		return this.deleteArchiveRecords;
	}

	/**
	 * 
	 * set the module name
	 *
	 * @param param
	 */
	public void setModuleName(String param) {
		this.moduleName = param;
	}

	/**
	 * 
	 * set the log type
	 *
	 * @param param
	 */
	public void setLogType(String param) {
		this.logType = param;
	}

	/**
	 * 
	 * set the module id
	 *
	 * @param param
	 */
	public void setModuleId(String param) {
		this.moduleId = param;
	}

	/**
	 * 
	 * set the submodule id
	 *
	 * @param param
	 */
	public void setSubModuleId(String param) {
		this.subModuleId = param;
	}

	/**
	 * 
	 * set the servicename
	 *
	 * @param param
	 */
	public void setServiceName(String param) {
		this.serviceName = param;
	}

	/**
	 * 
	 * set delete archive records
	 *
	 * @param param
	 */
	public void setDeleteArchiveRecords(String param) {
		this.deleteArchiveRecords = param;
	}

	/**
	 * Resets all fields of the form to default values.
	 */
	@Override
	public void reset() {
		// Runs only when a method name is set. With "preload", log type and module name are also
		// cleared.
		if (getMethod() != null) {
			this.setEnable(ASC_AutoArchiveForm.FALSE);
			this.setDeleteArchiveRecords(ASC_AutoArchiveForm.FALSE);
			if (getMethod().equals(ASC_AutoArchiveForm.PRE_LOAD)) {
				this.setLogType("");
				this.setModuleName("");
			}
		}
	}

	/**
	 * Validation for auto archive operation
	 * 
	 * @param obj_commonAction
	 * @param objSession
	 */
	public void validate(ASC_CommonAction obj_commonAction, HttpSession objSession) {
		// Each failed rule is recorded twice, as a session warning and as an action error. The
		// path is checked even when archiving is disabled. When enabled, only the first failing
		// rule among frequency, record life and time is reported.
		ASC_Validation obj_validator = new ASC_Validation();
		String strFrequency = "";

		// A true result is handled as exceeding the 500-character limit. The empty check is
		// reached only when that does not fire.
		if (ASC_FormValidations.validateLength(getFilePath(), 500)) {
			ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "arc.filePath.length.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("arc.filePath.length.validate"));
		} else if (ASC_Util.isNullOrEmpty(this.getFilePath())) {
			ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.common.arc.filePath.required");
			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.arc.filePath.required"));
		}

		if (!ASC_Util.isNullOrEmpty(this.getEnable()) && this.getEnable().equalsIgnoreCase(ASC_AutoArchiveForm.TRUE)) {
			if (!ASC_FormValidations.isValidInteger(getFrequency())) {
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE",
						"adss.console.shared.tm.frequency.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.shared.tm.frequency.invalid"));
			} else if (getFrequency() <= 0) {
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "arc.frequency.number.validate");
				obj_commonAction.addActionError(obj_commonAction.getText("arc.frequency.number.validate"));
			} else if (!ASC_FormValidations.isValidInteger(getRecordLife())) {
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE",
						"adss.console.shared.tm.recordLife.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.shared.tm.recordLife.invalid"));
			} else if (getRecordLife() <= 0) {
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "arc.recordlife.number.validate");
				obj_commonAction.addActionError(obj_commonAction.getText("arc.recordlife.number.validate"));
			} else if (ASC_Util.isNullOrEmpty(this.getTime())) {
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.common.arc.time.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.arc.time.required"));
			} else if (ASC_FormValidations.validateLength(this.getTime(), 20)) {
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "arc.archiveAt.length.validate");
				obj_commonAction.addActionError(obj_commonAction.getText("arc.archiveAt.length.validate"));
			} else if (!ASC_FormValidations.validateTwelveHourTime(this.getTime()) || this.getTime().matches("0?0:00.*")) {
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "arc.archiveAt.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("arc.archiveAt.invalid"));
			}
		}

		// Runs in addition to the block above, so an empty time or path can add a second error.
		if (enable != null && enable.equalsIgnoreCase(ASC_AutoArchiveForm.TRUE)) {
			// Verifying Frequency
			if (obj_validator.isNullOrEmpty(String.valueOf(getFrequency()))) {
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "arc.frequency.empty.error");
				obj_commonAction.addActionError(obj_commonAction.getText("arc.frequency.empty.error"));
			}
			// Verifying RecordLife
			if (obj_validator.isNullOrEmpty((String.valueOf(getRecordLife())))) {
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "arc.recordlife.empty.error");
				obj_commonAction.addActionError(obj_commonAction.getText("arc.recordlife.empty.error"));
			}
			// Verifying Time
			if (obj_validator.isNullOrEmpty(getTime())) {
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "arc.time.empty.error");
				obj_commonAction.addActionError(obj_commonAction.getText("arc.time.empty.error"));
			}
			// Verifying File Path
			if (obj_validator.isNullOrEmpty(getFilePath())) {
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "arc.filePath.empty.error");
				obj_commonAction.addActionError(obj_commonAction.getText("arc.filePath.empty.error"));
			}
		}
	}
}
