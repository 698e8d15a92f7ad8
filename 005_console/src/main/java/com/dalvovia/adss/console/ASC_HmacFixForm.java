/*
 * Holds the data of a form for updating HMAC records: arrays of ambiguous and modified records, a
 * display string for each, module and submodule ids and a table name, each with a plain getter and
 * setter. The constants fix the module and submodule ids and the UPDATE_HMAC action value, and the
 * constructor calls reset() so the arrays, ids and table name start out null.
 */
package com.dalvovia.adss.console;

public class ASC_HmacFixForm extends ASC_CommonForm {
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

	public ASC_HmacFixForm() {
		// reset() runs only after super() returns, so the five fields it clears are null when
		// construction ends.
		super();
		reset();
	}

	public String getDisplayModifiedRecords() {
		return this.displayModifiedRecords;
	}

	public void setDisplayModifiedRecords(String a_sModifiedRecords) {
		this.displayModifiedRecords = a_sModifiedRecords;
	}

	public String getDisplayAmbiguousRecords() {
		return this.displayAmbiguousRecords;
	}

	public void setDisplayAmbiguousRecords(String a_sAmbiguousRecords) {
		this.displayAmbiguousRecords = a_sAmbiguousRecords;
	}

	public String[] getAmbiguousRecords() {
		return ambiguousRecords;
	}

	/**
	 * Keeps the caller's array reference rather than a copy, so later changes to that array show
	 * through the getter.
	 */
	public void setAmbiguousRecords(String[] m_ambiguousRecords) {
		ambiguousRecords = m_ambiguousRecords;
	}

	public String[] getModifiedRecords() {
		return modifiedRecords;
	}

	public void setModifiedRecords(String[] m_modifiedRecords) {
		modifiedRecords = m_modifiedRecords;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String m_moduleId) {
		this.moduleId = m_moduleId;
	}

	public String getSubModuleId() {
		return subModuleId;
	}

	public void setSubModuleId(String m_subModuleId) {
		this.subModuleId = m_subModuleId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String m_tableName) {
		this.tableName = m_tableName;
	}


	@Override
	protected void reset() {
		// Only the arrays, ids and table name are cleared; both display strings keep their values.
		ambiguousRecords = null;
		modifiedRecords = null;
		moduleId = null;
		subModuleId = null;
		tableName = null;
	}

}
