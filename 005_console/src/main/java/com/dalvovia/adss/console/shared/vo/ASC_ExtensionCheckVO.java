/*
 * Holds the outcome of the extension checks on one certificate. It keeps an overall result plus a
 * result string and an item list for each of key usage, extended key usage, basic constraints and
 * certificate policies. It has no logic, and each field stays null until its setter runs.
 */
package com.dalvovia.adss.console.shared.vo;

import java.util.ArrayList;

public class ASC_ExtensionCheckVO {
	private String result;
	private String keyUsageResult;
	private String extendedKeyUsageResult;
	private String basicConstraintResult;
	private String certificatePoliciestResult;
	
	/**
	 * The item lists use a raw ArrayList, so element types are not checked. Callers holding
	 * another List type must copy it into an ArrayList before calling a setter.
	 */
	private ArrayList keyUsageItems;
	private ArrayList extendedKeyUsageItems;
	private ArrayList basicConstraintItems;
	private ArrayList certificatePoliciestItems;

	public String getResult() {
		return result;
	}

	public String getKeyUsageResult() {
		return keyUsageResult;
	}

	public String getExtendedKeyUsageResult() {
		return extendedKeyUsageResult;
	}

	public String getBasicConstraintResult() {
		return basicConstraintResult;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the result alter this
	 * object.
	 */
	public ArrayList getKeyUsageItems() {
		return keyUsageItems;
	}

	public ArrayList getExtendedKeyUsageItems() {
		return extendedKeyUsageItems;
	}

	public ArrayList getBasicConstraintItems() {
		return basicConstraintItems;
	}

	public String getCertificatePoliciestResult() {
		return certificatePoliciestResult;
	}

	public ArrayList getCertificatePoliciestItems() {
		return certificatePoliciestItems;
	}
	
	public void setResult(String result) {
		this.result = result;
	}

	public void setKeyUsageResult(String keyUsageResult) {
		this.keyUsageResult = keyUsageResult;
	}

	public void setExtendedKeyUsageResult(String extendedKeyUsageResult) {
		this.extendedKeyUsageResult = extendedKeyUsageResult;
	}

	public void setBasicConstraintResult(String basicConstraintResult) {
		this.basicConstraintResult = basicConstraintResult;
	}

	/**
	 * Keeps the passed list reference, so later edits by the caller are visible here.
	 */
	public void setKeyUsageItems(ArrayList keyUsageItems) {
		this.keyUsageItems = keyUsageItems;
	}

	public void setExtendedKeyUsageItems(ArrayList extendedKeyUsageItems) {
		this.extendedKeyUsageItems = extendedKeyUsageItems;
	}

	public void setBasicConstraintItems(ArrayList basicConstraintItems) {
		this.basicConstraintItems = basicConstraintItems;
	}

	public void setCertificatePoliciestResult(String certificatePoliciestResult) {
		this.certificatePoliciestResult = certificatePoliciestResult;
	}

	public void setCertificatePoliciestItems(ArrayList certificatePoliciestItems) {
		this.certificatePoliciestItems = certificatePoliciestItems;
	}
}
