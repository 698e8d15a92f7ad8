package com.dalvovia.adss.console.signing.report;

import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * Base class for the signing report forms. It holds the date range and an enable flag, all as
 * strings.
 */
public abstract class ASC_SigningReportForm extends ASC_CommonForm
{
	public static final String PROFILE_LIST_KEY = "profileList";
	
	protected String fromDate;
	protected String toDate;
	/**
	 * Holds "enable" or "disable" as set by the reset implementations.
	 */
	protected String doEnable;
	
	/**
	 * This function is implemented in order to implement abstract function of parent.
	 * This function will be implemented by child classes of this class. The objective
	 * of this function to reset all the controls of this form. The default values will
	 * be assigned by the implementations of this function.
	 */
	protected abstract void reset();
	
	//  setters
	public void setFromDate(String fromDate)
	{
		this.fromDate = fromDate;
	}
	
	public void setToDate(String toDate)
	{
		this.toDate = toDate;
	}
	
	public void setDoEnable(String doEnable)
	{
		this.doEnable = doEnable;
	}
	
	// getters
	public String getFromDate() 
	{
		return (fromDate);
	}
	
	public String getToDate() 
	{
		return (toDate);
	}
	
	public String getDoEnable() 
	{
		return (doEnable);
	}
}
