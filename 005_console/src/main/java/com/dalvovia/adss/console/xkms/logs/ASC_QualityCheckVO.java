/*
 * Carries three text values, a result, a certificate quality and an independent assurance level,
 * through plain getters and setters. Nothing is checked or defaulted, so each value stays null
 * until it is set.
 */
package com.dalvovia.adss.console.xkms.logs;

public class ASC_QualityCheckVO {

	
	private String result;
	
	private String certificateQuality;
	
	private String independentAssuranceLevel;

	public String getCertificateQuality() {
		return certificateQuality;
	}

	public String getIndependentAssuranceLevel() {
		return independentAssuranceLevel;
	}

	public String getResult() {
		return result;
	}

	public void setCertificateQuality(String certificateQuality) {
		this.certificateQuality = certificateQuality;
	}
	public void setIndependentAssuranceLevel(String independentAssuranceLevel) {
		this.independentAssuranceLevel = independentAssuranceLevel;
	}

	public void setResult(String result) {
		this.result = result;
	}

	
	
	
}
