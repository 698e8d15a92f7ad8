/*
 * Carries the details shown for one validated certificate: subject, serial number, issuer,
 * validity dates, overall status, validation time, an error message and a list of path validation
 * details. All values are set and read through plain accessors, with no checks or conversions.
 */
package com.dalvovia.adss.console.xkms.logs;

import java.util.ArrayList;

public class ASC_XkmsTransactionDetailVO {
	private String subjectName;
	private String serialNumber;
	private String issuerName;
	/**
	 * Validity dates are kept as text; nothing here orders or compares them.
	 */
	private String validFrom;
	private String validTo;
	private String overallStatus;
	private String validationTime;
	/**
	 * A raw ArrayList, so element types are not checked. It is null until set, and the setter
	 * keeps the caller's list itself, so later changes to that list show through the getter.
	 */
	private ArrayList certificatePathValidatityDetail = null;
	/**
	 * Stays null unless a caller sets it; nothing in this class links it to overallStatus.
	 */
	private String errorMessage;
	
	
	/**
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * @param errorMessage the errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getSubjectName() {
		return subjectName;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public String getIssuerName() {
		return issuerName;
	}
	public String getValidFrom() {
		return validFrom;
	}
	public String getOverallStatus() {
		return overallStatus;
	}
	public String getValidTo() {
		return validTo;
	}
	public ArrayList getCertificatePathValidatityDetail() {
		return certificatePathValidatityDetail;
	}

	public String getValidationTime() {
		return validationTime;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public void setIssuerName(String issuerName) {
		this.issuerName = issuerName;
	}
	public void setValidFrom(String validFrom) {
		this.validFrom = validFrom;
	}
	public void setOverallStatus(String overallStatus) {
		this.overallStatus = overallStatus;
	}
	
	public void setValidTo(String validTo) {
		this.validTo = validTo;
	}
	public void setCertificatePathValidatityDetail(
			ArrayList certificatePathValidatityDetail) {
		this.certificatePathValidatityDetail = certificatePathValidatityDetail;
	}

	public void setValidationTime(String validationTime) {
		this.validationTime = validationTime;
	}
	
	
	
	
}
