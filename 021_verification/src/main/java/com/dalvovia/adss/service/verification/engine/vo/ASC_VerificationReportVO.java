/*
 * Holds options for building a verification report: three include flags, a binary-expansion flag
 * and a detail-level URN, each with a plain getter and setter. A new instance includes the
 * verifier, leaves certificate values, revocation values and binary expansion off, and asks for
 * all details, so callers only need to set what differs from these defaults.
 */
package com.dalvovia.adss.service.verification.engine.vo;

public class ASC_VerificationReportVO {
	
	/** include verifier in validation report */
	private boolean m_bIncludeVerifier = true;

	/** include certificate values in validation report */
	private boolean m_bIncludeCertificateValues = false;

	/** include revocation values in validation report */
	private boolean m_bIncludeRevocationValues = false;

	/** expand binary values in validation report */
	private boolean m_bExpandBinaryValues = false;

	/** report detail level */
	private String m_strReportDetailLevel = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:reportdetail:allDetails";
	
	public ASC_VerificationReportVO() {
	}

	public void setIncludeVerifier(boolean a_bIncludeVerifier) {
		m_bIncludeVerifier = a_bIncludeVerifier;
	}

	public boolean getIncludeVerifier() {
		return m_bIncludeVerifier;	
	}

	public void setIncludeCertificateValues(boolean a_bIncludeCertificateValues) {
		m_bIncludeCertificateValues = a_bIncludeCertificateValues;
	}

	public boolean getIncludeCertificateValues() {
		return m_bIncludeCertificateValues;
	}

	public void setIncludeRevocationValues(boolean a_bIncludeRevocationValues) {
		m_bIncludeRevocationValues = a_bIncludeRevocationValues;
	}

	public boolean getIncludeRevocationValues() {
		return m_bIncludeRevocationValues;
	}

	public void setExpandBinaryValues(boolean a_bExpandBinaryValues) {
		m_bExpandBinaryValues = a_bExpandBinaryValues;
	}

	public boolean getExpandBinaryValues() {
		return m_bExpandBinaryValues;
	}

	/**
	 * The value is stored as given with no check against known detail-level URNs, so null or any
	 * other string replaces the all-details default.
	 */
	public void setReportDetailLevel(String a_strReportDetailLevel) {
		this.m_strReportDetailLevel = a_strReportDetailLevel;
	}

	public String getReportDetailLevel() {
		return m_strReportDetailLevel;
	}

}
