/*
 * Holds the filter values and selection state for the operational log screens, exposing each value
 * through plain getters and setters so a caller can read and fill them by property name. The
 * constructor calls reset. Every reset clears the fetch direction, the chosen log ID and the
 * m_rdLogs value. The operation, performer, date range and module filters are cleared only when
 * the current method is searchViewOperationalLogs. The static strings fix the module and
 * sub-module identifiers and a set of key names for lists and objects kept alongside this form.
 */
package com.dalvovia.adss.console.shared.logs;

import com.dalvovia.adss.console.ASC_CommonForm;

@SuppressWarnings("serial")
public class ASC_OperationalLogsForm extends ASC_CommonForm {

	public final static String MODULE_ID = "ADSS.Module.SYSTEM_LOGS";
	public final static String SUB_MODULE_ID = "ADSS.SubModule.SYSTEM_LOGS.OPERATIONAL_LOGS";

	/**
	 * Key names only: this class stores nothing under them, so any code that puts and gets these
	 * lists must use the same constants for the two sides to meet.
	 */
	public static final String OPS_LOGS_LIST_KEY = "m_sessionListOpLogs";
	public static final String SYS_USERS_LIST_KEY = "m_sessionOpLogsSystemUsers";
	
	public static final String SUB_MODULES_LIST_KEY = "m_sessionSubModules";
	public static final String MODULES_LIST_KEY = "m_sessionModules";
	
	public static final String OPS_LOG_KEY = "obj_dc";
	public static final String DUAL_CONTROL_FORM_LIST_KEY = "obj_formbean";

	private String logID;
	private String m_rdLogs;
	private String rdRequestID;
	private String moduleId;
	private String operationId;
	private String performedFrom;
	private String performedTo;
	private String performedBy;
	private String module;
	/**
	 * Not touched by reset, so it keeps its last value, or 0 on a new form, across resets. The
	 * same holds for the request ID, module, module name, sub-module ID, search query, back-button
	 * flag and last-update fields.
	 */
	private int pendingOperation;
	private String lastUpdate;
	private String moduleName;
	private String subModuleId;
	private String searchQuery;
	private boolean enableBackButton;

	public ASC_OperationalLogsForm() {
		reset();
	}

	public void reset() {
		setFetchDirection("");
		setM_rdLogs(null);
        	setLogID(null);
        	
		// getMethod is checked for null first because equals is then called on its result; with a
		// null method every filter keeps its value.
		if (getMethod() != null) {
			if (getMethod().equals("searchViewOperationalLogs")) {
				setOperationId("");
				setPerformedBy("");
				setPerformedFrom("");
				setPerformedTo("");
				// The module filter goes back to null, not to the empty string the other filters
				// get, so a test for "no module chosen" must check for null here.
				setModuleId(null);
			}
			// For list only the fetch direction is cleared, which the first line of reset has
			// already done.
			if (getMethod().equals("list")) {
				setFetchDirection("");
			}
		}
	}

	public void setLogID(String logID) {
		this.logID = logID;
	}

	public void setM_rdLogs(String m_rdLogs) {
		this.m_rdLogs = m_rdLogs;
	}

	public void setRdRequestID(String rdRequestID) {
		this.rdRequestID = rdRequestID;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}

	public void setPerformedFrom(String performedFrom) {
		this.performedFrom = performedFrom;
	}

	public void setPerformedTo(String performedTo) {
		this.performedTo = performedTo;
	}

	public void setPerformedBy(String performedBy) {
		this.performedBy = performedBy;
	}

	public void setSearchQuery(String searchQuery) {
		this.searchQuery = searchQuery;
	}

	public void setEnableBackButton(boolean enableBackButton) {
		this.enableBackButton = enableBackButton;
	}
	
	public void setModule(String module) {
		this.module = module;
	}

	public void setPendingOperation(int pendingOperation) {
		this.pendingOperation = pendingOperation;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setSubModuleId(String subModuleId) {
		this.subModuleId = subModuleId;
	}

	public String getLogID() {
		return logID;
	}

	public String getM_rdLogs() {
		return m_rdLogs;
	}

	public String getRdRequestID() {
		return rdRequestID;
	}

	public String getModuleId() {
		return moduleId;
	}

	public String getOperationId() {
		return operationId;
	}

	public String getPerformedFrom() {
		return performedFrom;
	}

	public String getPerformedTo() {
		return performedTo;
	}

	public String getPerformedBy() {
		return performedBy;
	}

	public String getSearchQuery() {
		return searchQuery;
	}

	public boolean isEnableBackButton() {
		return enableBackButton;
	}

	public String getModule() {
		return module;
	}

	public int getPendingOperation() {
		return pendingOperation;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getSubModuleId() {
		return subModuleId;
	}
}
