/*
 * Holds the summary of one verification transaction: signature type, overall assertion status,
 * ids, request type, response status, originator, validation time, an error message and a list of
 * per-signature details. It only stores and returns the values callers set.
 */
package com.dalvovia.adss.console.verification.logs;

import java.util.ArrayList;

public class ASC_VerificationTransactionDetailVO {

	private String signatureType;
	private String overallAssertionStatus;
	private String logId;
	private String transactionLogId;
	private String requestType ;
	/**
	 * Not tied to the detail list: setting the list does not update this count, and nothing here
	 * keeps it equal to the list's size.
	 */
	private int totalSignatures;
	private String responseStatus;
	private String orignatorId;
	/**
	 * A raw ArrayList with no element type. It stays null until set, and the setter keeps the
	 * caller's list reference, so later changes to that list show through the getter.
	 */
	private ArrayList signatureValidityDetail = null;
	private String validationTime;
	/**
	 * Like every other String field, this stays null until set; nothing fills it from the status
	 * fields.
	 */
	private String errorMessage;
	
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public String getSignatureType() {
		return signatureType;
	}
	public String getOverallAssertionStatus() {
		return overallAssertionStatus;
	}
	public ArrayList getSignatureValidityDetail() {
		return signatureValidityDetail;
	}
	public String getLogId() {
		return logId;
	}
	public String getTransactionLogId() {
		return transactionLogId;
	}
	public String getRequestType() {
		return requestType;
	}
	public int getTotalSignatures() {
		return totalSignatures;
	}
	public String getResponseStatus() {
		return responseStatus;
	}
	public String getOrignatorId() {
		return orignatorId;
	}
	public String getValidationTime() {
		return validationTime;
	}
	public void setSignatureType(String signatureType) {
		this.signatureType = signatureType;
	}
	public void setOverallAssertionStatus(String overallAssertionStatus) {
		this.overallAssertionStatus = overallAssertionStatus;
	}
	public void setSignatureValidityDetail(ArrayList signatureValidityDetail) {
		this.signatureValidityDetail = signatureValidityDetail;
	}
	public void setLogId(String logId) {
		this.logId = logId;
	}
	public void setTransactionLogId(String transactionLogId) {
		this.transactionLogId = transactionLogId;
	}
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
	public void setTotalSignatures(int totalSignatures) {
		this.totalSignatures = totalSignatures;
	}
	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}
	public void setOrignatorId(String orignatorId) {
		this.orignatorId = orignatorId;
	}
	public void setValidationTime(String validationTime) {
		this.validationTime = validationTime;
	}
	
	
	
		
	

	
}
