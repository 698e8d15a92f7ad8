package com.dalvovia.adss.service.xkms.ac.vo;

/**
 * It holds the value object of ASC_XkmsAccessControlRequest for the request
 * containing info needed by access control engine to validate the identity of
 * client
 * 
 *
 */
public class ASC_XkmsAccessControlRequestVO {

	/** The m_str originator id. */
	private String m_strOriginatorId;
	
	/** The m_str service type. */
	private String m_strServiceType;
	
	/** The m_str signing certificate. */
	private String m_strSigningCertificate;
	
	/** The m_str ssl client certificate. */
	private String m_strSslClientCertificate;

	/** The m_str xkms profile. */
	private String m_strXkmsProfile;
	
	/**
	 * Gets the originator id.
	 *
	 * @return the originator id
	 */
	public String getOriginatorId() {
		return m_strOriginatorId;
	}
	
	/**
	 * Sets the originator id.
	 *
	 * @param a_strOriginatorId the new originator id
	 */
	public void setOriginatorId(String a_strOriginatorId) {
		m_strOriginatorId = a_strOriginatorId;
	}
	
	/**
	 * Gets the service type.
	 *
	 * @return the service type
	 */
	public String getServiceType() {
		return m_strServiceType;
	}
	
	/**
	 * Sets the service type.
	 *
	 * @param a_strServiceType the new service type
	 */
	public void setServiceType(String a_strServiceType) {
		m_strServiceType = a_strServiceType;
	}
	
	/**
	 * Gets the signing certificate.
	 *
	 * @return the signing certificate
	 */
	public String getSigningCertificate() {
		return m_strSigningCertificate;
	}
	
	/**
	 * Sets the signing certificate.
	 *
	 * @param a_strSigningCertificate the new signing certificate
	 */
	public void setSigningCertificate(String a_strSigningCertificate) {
		m_strSigningCertificate = a_strSigningCertificate;
	}
	
	/**
	 * Gets the ssl client certificate.
	 *
	 * @return the ssl client certificate
	 */
	public String getSslClientCertificate() {
		return m_strSslClientCertificate;
	}
	
	/**
	 * Sets the ssl client certificate.
	 *
	 * @param a_strSslClientCertificate the new ssl client certificate
	 */
	public void setSslClientCertificate(String a_strSslClientCertificate) {
		m_strSslClientCertificate = a_strSslClientCertificate;
	}
	
	/**
	 * The XKMS profile is kept like the other fields: a plain string, null until set, with no
	 * check on its value.
	 */
	public String getXkmsProfile() {
		return m_strXkmsProfile;
	}
	/**
	 * The value is stored as given. Empty strings and null are accepted, so callers that read it
	 * back must handle both.
	 */
	public void setXkmsProfile(String a_strProfile) {
		m_strXkmsProfile = a_strProfile;
	}
	
}
