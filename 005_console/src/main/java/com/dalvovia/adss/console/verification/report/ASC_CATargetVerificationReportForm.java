/*
 * Carries a verification report's from date, to date, profile name and enable flag as plain
 * strings through getters and setters, with reset restoring the starting state.
 */
package com.dalvovia.adss.console.verification.report;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_CATargetVerificationReportForm extends ASC_CommonForm
{
	private String fromDate;
	private String toDate;
	private String profileName;
	private String doEnable;



    /**
     * Dates and profile name go to null, while doEnable is set to "enable" rather than cleared.
     */
    public void reset()
    {
        setFromDate(null);
        setToDate(null);
        setProfileName(null);
        setDoEnable("enable");
    }   

	public void setFromDate(String fromDate){
		this.fromDate = fromDate;
	}	
	public void setToDate(String toDate){
		this.toDate = toDate;
	}
	public void setProfileName(String profileName){
		this.profileName = profileName;
	}
	public void setDoEnable(String doEnable){
		this.doEnable = doEnable;
	}	
		
	public String getFromDate() {
    	return fromDate;
	}	
	public String getToDate() {
    	return toDate;
	}
    public String getProfileName(){
		return profileName;
	}
	public String getDoEnable(){
		return doEnable;
	}

}
