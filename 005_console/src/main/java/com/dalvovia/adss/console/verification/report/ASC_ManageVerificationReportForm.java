/*
 * Holds a verification report's date range, profile name and enable flag as plain strings with no
 * parsing or checks, so dates are kept in whatever format a caller sets.
 */
package com.dalvovia.adss.console.verification.report;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_ManageVerificationReportForm extends ASC_CommonForm{  

	private String fromDate;
	private String toDate;
	private String profileName;
	private String doEnable; 

	public void reset() {
		setFromDate(null);
		setToDate(null);
		setProfileName(null);
		// Unlike the dates and profile, which are cleared to null, the flag is not cleared but
		// defaults to "enable".
		setDoEnable("enable");
	}

	public void setFromDate(String  date) {
		this.fromDate = date;
	}

	public void setToDate(String  date) {
		this.toDate = date;
	}

	public void setProfileName(String name) {
		this.profileName = name;
	}

	public void setDoEnable(String doEnable) {
		this.doEnable = doEnable;
	}

	public String getFromDate() {
		return fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public String getProfileName() {
		return profileName;
	}

	public String getDoEnable() {
		return doEnable;
	}
}
