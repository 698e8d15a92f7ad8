/*
 * Carries the client-supplied inputs of a certification access-control check: originator ID,
 * signing and SSL client certificates, requested profile, and whether the request is CMC.
 * ASC_CertificationAccessControlManager reads it and may rewrite the originator ID.
 */
package com.dalvovia.adss.service.certification.ac.vo;

public class ASC_CertificationAccessControlRequestVO {
	
	private String m_strOriginatorId;
	private String m_strSigningCertificate;
	private String m_strSslClientCertificate;
	private String m_strCertificationProfile;
	
	/**
	 * Defaults to false, in which case the supplied originator ID is used as it is instead of
	 * being resolved from the SSL certificate.
	 */
	private boolean m_bCmcCertificationRequest = false;
	
	public boolean isCmcCertRequest() {
		return m_bCmcCertificationRequest;
	}

	public void setCmcCertRequest(boolean a_bCmcRequest) {
		this.m_bCmcCertificationRequest = a_bCmcRequest;
	}
	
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
	
	public String getCertificationProfile() {
		return m_strCertificationProfile;
	}
	
	public void setCertificationProfile(String a_strCertificationProfile) {
		this.m_strCertificationProfile = a_strCertificationProfile;
	}
}
