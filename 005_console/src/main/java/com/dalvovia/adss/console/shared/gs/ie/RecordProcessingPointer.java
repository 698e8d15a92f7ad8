package com.dalvovia.adss.console.shared.gs.ie;

/**
 * The record of a configuration import being processed (module, sub-module, table and record id), and the error met on it; it is logged when the import of the record fails.
 */
public class RecordProcessingPointer
{
	private String moduleId;
	private String subModuleId;
	private String tableName;
	private String recordId;
	private String message;

	public String getModuleId()
	{
		return moduleId;
	}

	public void setModuleId(String a_moduleId)
	{
		this.moduleId = a_moduleId;
	}

	public String getSubModuleId()
	{
		return subModuleId;
	}

	public void setSubModuleId(String a_subModuleId)
	{
		this.subModuleId = a_subModuleId;
	}

	public String getTableName()
	{
		return tableName;
	}

	public void setTableName(String a_tableName)
	{
		this.tableName = a_tableName;
	}

	public String getRecordId()
	{
		return recordId;
	}

	public void setRecordId(String a_recordId)
	{
		this.recordId = a_recordId;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String a_message)
	{
		this.message = a_message;
	}

}
