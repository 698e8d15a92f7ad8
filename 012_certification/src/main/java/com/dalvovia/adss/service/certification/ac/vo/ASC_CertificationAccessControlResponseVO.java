/*
 * Holds the outcome of a certification access-control check as built by
 * ASC_CertificationAccessControlManager. On success that manager fills in status SUCCESS, the
 * originator ID and the chosen certification profile. On failure it fills in status FAILED, an
 * error code and a message, and leaves the profile and originator unset.
 */
package com.dalvovia.adss.service.certification.ac.vo;

public class ASC_CertificationAccessControlResponseVO {

	private String m_strOriginatorId;
	private String m_strSigningCertificate;
	private String m_strSslClientCertificate;
	private String m_strCertificationProfile;
	private String m_strStatus;
	/**
	 * Set only on failure; usually a message key such as 43009 that is also passed to
	 * ASC_ErrorMessage, or the code carried by an access-control exception.
	 */
	private String m_strErrorCode;
	private String m_strMessage;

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

	public String getStatus() {
		return m_strStatus;
	}

	public void setStatus(String a_strStatus) {
		this.m_strStatus = a_strStatus;
	}

	public String getErrorCode() {
		return m_strErrorCode;
	}

	public void setErrorCode(String a_strErrorCode) {
		this.m_strErrorCode = a_strErrorCode;
	}

	public String getMessage() {
		return m_strMessage;
	}

	public void setMessage(String a_strMessage) {
		this.m_strMessage = a_strMessage;
	}
}
