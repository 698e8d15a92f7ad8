/*
 * Holds the state of the issued-CV-certificate screen: the selected certificate ID and status used
 * by the state-changing actions, and the filter values the search query is built from. It also
 * defines string constants for the session list key and the action names, and the accessors simply
 * store and return fields.
 */
package com.dalvovia.adss.console.certification.cvc;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_ManageCvCertificateForm extends ASC_CommonForm{
	
	/**
	 * Session attribute name for the current page of certificates. search removes it before each
	 * query and sets it again only when records are found.
	 */
	public static final String CV_CERTIFICATE_LIST_KEY = "cvCertificatesList";
	public static final String DELETE_PENDING_CV = "DELETE_PENDING_CV";
	public static final String ACTIVATE = "ACTIVATE";
	public static final String SUSPEND = "SUSPEND";
	
	/**
	 * A primitive long, so it reads as 0 until a value is bound.
	 */
	private long certificateID;
	/**
	 * Holds the status before activate or suspend copies it for the audit snapshot, then the
	 * target status ACTIVE or SUSPENDED that is sent for update.
	 */
	private String certStatus;
	private String searchID;
	private String searchCAName;
	private String searchClientID;
	private String searchProfileID;
	private String searchStatus;
	private String searchValidTo;
	private String searchValidFrom;

	public long getCertificateID() {
		return certificateID;
	}
	public void setCertificateID(long certificateID) {
		this.certificateID = certificateID;
	}
	/**
	 * Sets all seven filters to empty strings rather than null. The certificate ID and status are
	 * left untouched.
	 */
	public void resetSearch() {
		searchID = "";
		searchCAName = "";
		searchClientID = "";
		searchProfileID = "";
		searchStatus = "";
		searchValidTo = "";
		searchValidFrom = "";
	}
	
	public String getSearchID() {
		return searchID;
	}
	public void setSearchID(String searchID) {
		this.searchID = searchID;
	}
	public String getSearchCAName() {
		return searchCAName;
	}
	public void setSearchCAName(String searchCAName) {
		this.searchCAName = searchCAName;
	}
	public String getSearchClientID() {
		return searchClientID;
	}
	public void setSearchClientID(String searchClientID) {
		this.searchClientID = searchClientID;
	}
	public String getSearchProfileID() {
		return searchProfileID;
	}
	public void setSearchProfileID(String searchProfileID) {
		this.searchProfileID = searchProfileID;
	}
	public String getSearchStatus() {
		return searchStatus;
	}
	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}
	public String getSearchValidTo() {
		return searchValidTo;
	}
	public void setSearchValidTo(String searchValidTo) {
		this.searchValidTo = searchValidTo;
	}
	public String getSearchValidFrom() {
		return searchValidFrom;
	}
	public void setSearchValidFrom(String searchValidFrom) {
		this.searchValidFrom = searchValidFrom;
	}
	public String getCertStatus() {
		return certStatus;
	}
	public void setCertStatus(String certStatus) {
		this.certStatus = certStatus;
	}

}
