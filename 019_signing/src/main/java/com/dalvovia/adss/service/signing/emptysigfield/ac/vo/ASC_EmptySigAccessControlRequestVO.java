/*
 * Holds six strings describing an access-control request for an empty-signature field as a plain
 * mutable bean: each private field has exactly one getter that returns it and one setter that
 * stores the given argument. No constructor is declared, so Java's default one leaves every field
 * null until its setter runs.
 */
package com.dalvovia.adss.service.signing.emptysigfield.ac.vo;

public class ASC_EmptySigAccessControlRequestVO {
	/**
	 * No setter checks its argument, so null, empty or repeated values are stored as given and
	 * later read back unchanged.
	 */
	private String m_strOriginatorId;
	private String m_strSigningCertificate;
	private String m_strSslClientCertificate;
	private String m_strEmptySigProfile;
	private String m_strCertificateAlias;
	private String m_strSigningProfile;
	
	
	public String getOriginatorId() {
		return m_strOriginatorId;
	}

	public void setOriginatorId(String a_strOriginatorId) {
		this.m_strOriginatorId = a_strOriginatorId;
	}

	public String getSigningCertificate() {
		return m_strSigningCertificate;
	}

	public void setSigningCertificate(String a_strSigningCertificate) {
		this.m_strSigningCertificate = a_strSigningCertificate;
	}

	public String getSslClientCertificate() {
		return m_strSslClientCertificate;
	}

	public void setSslClientCertificate(String a_strSslClientCertificate) {
		this.m_strSslClientCertificate = a_strSslClientCertificate;
	}

	public String getEmptySigProfile() {
		return m_strEmptySigProfile;
	}

	public void setEmptySigProfile(String a_strEmptySigProfile) {
		this.m_strEmptySigProfile = a_strEmptySigProfile;
	}

	public String getCertificateAlias() {
		return m_strCertificateAlias;
	}

	public void setCertificateAlias(String a_strCertificateAlias) {
		this.m_strCertificateAlias = a_strCertificateAlias;
	}

	public String getSigningProfile() {
		return m_strSigningProfile;
	}

	public void setSigningProfile(String a_strSigningProfile) {
		this.m_strSigningProfile = a_strSigningProfile;
	}

}
