/*
 * Form for the authentication log screens. It adds a mobile-number filter to the shared log form
 * fields, and LOGS_LIST names the session attribute that holds the displayed list. The constructor
 * calls reset, so each new form starts with empty filters.
 */
package com.dalvovia.adss.console.authentication.logs;

import com.dalvovia.adss.console.ASC_ManageLogsCommonForm;

public class ASC_ManageLogsForm extends ASC_ManageLogsCommonForm {
	
	public static final String LOGS_LIST = "authLogsList";
	private String mobileNumber;

	public ASC_ManageLogsForm(){
		super();
		reset();		
	}

	@Override
	protected void reset() {
		setFetchDirection("");
		if(getMethod() != null && getMethod().equalsIgnoreCase("initSearch")){
			setTotalPages(0L);
			setCurrentPageNo(0L);
			setFetchDirection("");
		}
		setLogID(null);
		setRequestId(null);
		setCertificateId(null);
		setRequestType(null);
		setResponseStatus(null);
		setRequestTime(null);
		setResponseTime(null);		
		setRelyingPartyId(null);
		setRequestTimeTo(null);
		setResponseTimeTo(null);
		setRequestTimeFrom(null);
		setResponseTimeFrom(null);
		setErrorCode(null);
		mobileNumber = null;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	
	

}
