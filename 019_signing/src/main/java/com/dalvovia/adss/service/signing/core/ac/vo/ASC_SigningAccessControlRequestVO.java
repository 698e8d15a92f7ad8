/*
 * Holds the five string inputs of an access-control check for a signing request: the originator,
 * the signing certificate, the SSL client certificate, the certificate alias and the signing
 * profile. It is a plain mutable bean with no validation. Each setter stores its argument as
 * given, and each getter returns the field, which is null until it is set.
 */
package com.dalvovia.adss.service.signing.core.ac.vo;

/**
 * ValueObject for Access Control request
 */
public class ASC_SigningAccessControlRequestVO 
{
	private String 			m_strOriginatorId;
	private String 			m_strSigningCertificate;
	private String 			m_strSslClientCertificate;
	private String 			m_strCertificateAlias;
	private String 			m_strSigningProfile;
	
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
}
