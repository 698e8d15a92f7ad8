/*
 * Holds the data of a form for updating HMAC records: arrays of ambiguous and modified records, a
 * display string for each, a module and submodule id, and a table name, each with a plain getter
 * and setter. The constants give fixed module and submodule ids and the UPDATE_HMAC action value,
 * and reset() clears the arrays, ids and table name.
 */
package com.dalvovia.adss.console;

public class ASC_HmacFixActionForm extends ASC_CommonForm {
	public static final String MODULE_ID = "ADSS.Module.CERTIFICATION_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.CERTIFICATION_SERVICE.DIRECTORY_INTEGRATION";
	public static final String UPDATE = "UPDATE_HMAC";
	
	String[] ambiguousRecords;
	String[] modifiedRecords;
	String displayModifiedRecords;
	String displayAmbiguousRecords;
	String moduleId;
	String subModuleId;

	String tableName;

	public String getDisplayModifiedRecords() {
		return displayModifiedRecords;
	}

	public void setDisplayModifiedRecords(String displayModifiedRecords) {
		this.displayModifiedRecords = displayModifiedRecords;
	}

	public String getDisplayAmbiguousRecords() {
		return displayAmbiguousRecords;
	}

	public void setDisplayAmbiguousRecords(String displayAmbiguousRecords) {
		this.displayAmbiguousRecords = displayAmbiguousRecords;
	}

	/**
	 * Returns the stored array itself, so a caller that changes its elements changes this form's
	 * state.
	 */
	public String[] getAmbiguousRecords() {
		return ambiguousRecords;
	}

	public void setAmbiguousRecords(String[] ambiguousRecords) {
		this.ambiguousRecords = ambiguousRecords;
	}

	public String[] getModifiedRecords() {
		return modifiedRecords;
	}

	public void setModifiedRecords(String[] modifiedRecords) {
		this.modifiedRecords = modifiedRecords;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getSubModuleId() {
		return subModuleId;
	}

	public void setSubModuleId(String subModuleId) {
		this.subModuleId = subModuleId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/* (non-Javadoc)
	 * @see com.dalvovia.adss.console.ASC_CommonForm#reset()
	 */
	@Override
	public void reset() {
		// The two display strings are not cleared here, so they keep their last values across a
		// reset.
		ambiguousRecords = null;
		modifiedRecords = null;
		moduleId = null;
		subModuleId = null;
		tableName = null;
	}

}
