/*
 * Holds the same six request strings plus a status, an error code and a message, as a mutable bean
 * with one getter and one setter for each of its nine fields. Nothing here copies values from a
 * request object, so each field has to be set on its own and stays null until then.
 */
package com.dalvovia.adss.service.signing.emptysigfield.ac.vo;

public class ASC_EmptySigAccessControlResponseVO {
	
	private String m_strOriginatorId;
	private String m_strSigningCertificate;
	private String m_strSslClientCertificate;
	private String m_strEmptySigProfile;
	private String m_strCertificateAlias;
	private String m_strSigningProfile;
	/**
	 * Status, error code and message are free-form strings with no check that they agree, so a
	 * status can be set without an error code, or the reverse.
	 */
	private String m_strStatus;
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
	/**
	 * Like every setter here, it overwrites the previous value without validation, so calling it
	 * twice keeps only the last message.
	 */
	public void setMessage(String a_strMessage) {
		this.m_strMessage = a_strMessage;
	}
	

}
