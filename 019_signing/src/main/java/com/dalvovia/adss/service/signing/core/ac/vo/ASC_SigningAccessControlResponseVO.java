/*
 * Holds the outcome of an access-control check for a signing request. It carries the same five
 * identity and profile values as the request object, plus a status, an error code and a message.
 * Setters store values as given and getters return them, null until set, with no validation.
 */
package com.dalvovia.adss.service.signing.core.ac.vo;

/**
 * ValueObject for Access control response
 */
public class ASC_SigningAccessControlResponseVO 
{
	private String 			m_strOriginatorId;
	private String 			m_strSigningCertificate;
	private String 			m_strSslClientCertificate;
	private String 			m_strCertificateAlias;
	private String 			m_strSigningProfile;
	/**
	 * The facade treats the check as passed only when this equals SUCCESS, ignoring case. When
	 * authentication throws, the facade sets FAILED here itself and then copies the error code and
	 * message below into its failure response.
	 */
	private String 			m_strStatus;
	private String 			m_strErrorCode;
	private String 			m_strMessage;

	public String getOriginatorId() 
	{
		return m_strOriginatorId;
	}

	public void setOriginatorId(String a_strOriginatorId) 
	{
		this.m_strOriginatorId = a_strOriginatorId;
	}

	public String getSigningCertificate() 
	{
		return m_strSigningCertificate;
	}

	public void setSigningCertificate(String a_strSigningCertificate)
	{
		this.m_strSigningCertificate = a_strSigningCertificate;
	}

	public String getSslClientCertificate() 
	{
		return m_strSslClientCertificate;
	}

	public void setSslClientCertificate(String a_strSslClientCertificate)
	{
		this.m_strSslClientCertificate = a_strSslClientCertificate;
	}

	public String getCertificateAlias() 
	{
		return m_strCertificateAlias;
	}

	public void setCertificateAlias(String a_strCertificateAlias)
	{
		this.m_strCertificateAlias = a_strCertificateAlias;
	}

	public String getSigningProfile()
	{
		return m_strSigningProfile;
	}

	public void setSigningProfile(String a_strSigningProfile)
	{
		this.m_strSigningProfile = a_strSigningProfile;
	}

	public String getStatus()
	{
		return m_strStatus;
	}

	public void setStatus(String a_strStatus)
	{
		this.m_strStatus = a_strStatus;
	}

	public String getErrorCode()
	{
		return m_strErrorCode;
	}

	public void setErrorCode(String a_strErrorCode) 
	{
		this.m_strErrorCode = a_strErrorCode;
	}

	public String getMessage() 
	{
		return m_strMessage;
	}

	public void setMessage(String a_strMessage) 
	{
		this.m_strMessage = a_strMessage;
	}
}
