/*
 * Reports the state of a configuration import to the import page as JSON. The four counts are
 * ints, so a count that was never set is serialised as 0, while an unset string field is null.
 */
package com.dalvovia.adss.console.shared.gs.ie;

import com.google.gson.Gson;

/**
 * State of a configuration import returned to the import page as JSON: status, message, module and sub-module in hand and the record counts.
 */
public class ASC_ImportResponseVO
{
	private String status;
	private String message;
	private String module;
	private String subModule;
	private int recordInserted;
	private int recordUpdated;
	private int recordSkipped;
	private int recordNotLic;

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String a_status)
	{
		this.status = a_status;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String a_message)
	{
		this.message = a_message;
	}

	public String getModule()
	{
		return module;
	}

	public void setModule(String a_module)
	{
		this.module = a_module;
	}

	public String getSubModule()
	{
		return subModule;
	}

	public void setSubModule(String a_subModule)
	{
		this.subModule = a_subModule;
	}

	public int getRecordInserted()
	{
		return recordInserted;
	}

	public void setRecordInserted(int a_recordInserted)
	{
		this.recordInserted = a_recordInserted;
	}

	public int getRecordUpdated()
	{
		return recordUpdated;
	}

	public void setRecordUpdated(int a_recordUpdated)
	{
		this.recordUpdated = a_recordUpdated;
	}

	public int getRecordSkipped()
	{
		return recordSkipped;
	}

	public void setRecordSkipped(int a_recordSkipped)
	{
		this.recordSkipped = a_recordSkipped;
	}

	public int getRecordNotLic()
	{
		return recordNotLic;
	}

	public void setRecordNotLic(int a_recordNotLic)
	{
		this.recordNotLic = a_recordNotLic;
	}

	/**
	 * @return this response as JSON
	 */
	public String convertJavaToJson()
	{
		// Gson serialises the private fields under their own names, so renaming a field changes
		// the JSON key the page reads.
		return new Gson().toJson(this);
	}
}
