/*
 * Holds the date range, profile names and enable flag for a certificate report, with doEnable
 * defaulting to "enable" and selectedProfileName to "Certification". Setters store values as
 * given, with no validation.
 */
package com.dalvovia.adss.console.certification.report;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_ManageCertificateReportActionForm extends ASC_CommonForm 
{
	
	private static final long serialVersionUID = 486590303952450251L;
	private String fromDate;
	private String toDate;
	/**
	 * profileName and selectedProfileName are separate fields; setting one leaves the other
	 * unchanged.
	 */
	private String profileName;
	/**
	 * attrProfileName has no default, so it reads null until set.
	 */
	private String attrProfileName;
	private String doEnable = "enable";
	private String selectedProfileName = "Certification";
	
	public void setFromDate( String a_fromDate )
	{
		this.fromDate = a_fromDate;
	}
	
	public void setToDate( String a_toDate )
	{
		this.toDate = a_toDate;
	}
	
	public void setProfileName( String a_profileName )
	{
		this.profileName = a_profileName;
	}

	public void setDoEnable( String a_doEnable )
	{
		this.doEnable = a_doEnable;
	}
	
	public String getFromDate()
	{
		return fromDate;
	}
	
	public String getToDate()
	{
		return toDate;
	}
	
	public String getProfileName()
	{
		return profileName;
	}

	public String getDoEnable()
	{
		return doEnable;
	}
	
	public String getSelectedProfileName() 
    {
		return selectedProfileName;
	}
	
	public void setSelectedProfileName(String selectedProfileName)
    {
		this.selectedProfileName = selectedProfileName;
	}
	
	public String getAttrProfileName() {
		return attrProfileName;
	}

	public void setAttrProfileName(String attrProfileName) {
		this.attrProfileName = attrProfileName;
	}
}
