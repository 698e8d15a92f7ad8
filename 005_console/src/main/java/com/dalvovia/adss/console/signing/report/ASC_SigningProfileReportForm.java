package com.dalvovia.adss.console.signing.report;

public class ASC_SigningProfileReportForm extends ASC_SigningReportForm
{
	// Constructor
	public ASC_SigningProfileReportForm() 
	{
	    reset();
	}
	
	/**
	 * This function resets all the controls of this form with default values.
	 * This function is implemented in order to implement abstract function of parent.
	 */
	protected void reset() 
    {
		setFromDate(null);
		setToDate(null);
		setDoEnable("enable");
    }
}
