/*
 * Holds the inputs of the usage verification report page: a date range, display switches, two
 * top-N counts, usage and method ids, and a client IP. Each field is a plain string or int with a
 * matching getter and setter, and no method checks or converts a value. reset() is the only method
 * that sets defaults.
 */
package com.dalvovia.adss.console.verification.report;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_UsageVerificationReportForm extends ASC_CommonForm{	

	public static final String VIEW_REQUEST_RESPONSE = "view_request_response";
	public static final String HTTP_REQUEST_RESPONSE = "http_request_response";
	private String fromDate;
	private String toDate;
	private String showSignature;
	private String doEnable; 	
	/**
	 * Both top counts stay 0 until reset() or a setter assigns them.
	 */
	private int topCertCount;
	private int topClientCount;
	
	private String usageId;
	private String methodId;
	private String showTransaction;
	private String showCert;
	// the client whose transactions viewDetail lists, as the page posts it
	private String clientIP;

	/**
	 * Restores the page defaults: dates, signature and transaction switches and usageId become
	 * null, doEnable becomes "disable", both top counts become 20 and methodId becomes "preload".
	 * showCert and clientIP keep whatever values they already hold.
	 */
	public void reset() {		
		setFromDate(null);
		setToDate(null);
		setShowSignature(null);
		setShowTransaction(null);
		setDoEnable("disable");
		setTopCertCount(20);
		setTopClientCount(20);
		setUsageId(null);
		setMethodId("preload");
	}

	public void setFromDate(String  date) {
		this.fromDate = date;
	}

	public void setToDate(String  date) {
		this.toDate = date;
	}

	public void setShowSignature(String str) {
		this.showSignature = str;
	}


	public void setDoEnable(String doEnable) {
		this.doEnable = doEnable;
	}

	public void setTopCertCount(int value) {
		topCertCount = value;
	}
	public void setTopClientCount(int value) {
		topClientCount = value;
	}

	public void setUsageId(String value) {
		usageId = value;
	}

	public void setMethodId(String value) {
		methodId = value;
	}
	
	public void setShowTransaction(String value) {
		showTransaction = value;
	}
	
	public void setShowCert(String value) {
		showCert = value;
	}

	public String getFromDate() {
		return fromDate;
	}

	public String getToDate() {
		return toDate;
	}
	
	public String getShowSignature() {
		return showSignature;
	}

	public String getDoEnable() {
		return doEnable;
	}
	
	public int getTopCertCount() {
		return topCertCount;
	}
	
	public int getTopClientCount() {
		return topClientCount;
	}
	
	public String getUsageId() {
		return usageId;
	}
	
	public String getMethodId() {
		return methodId;
	}
	
	public String getShowTransaction() {
		return showTransaction;
	}
	
	public String getShowCert() {
		return showCert;
	}

	public String getClientIP() {
		return clientIP;
	}

	public void setClientIP(String value) {
		this.clientIP = value;
	}
}
