/*
 * Returns the outcome of certificate path building: a success flag, an error code and message, the
 * trusted and untrusted chains, the allowed trusted authorities, the trusted CA's friendly name,
 * revocation info per certificate and indirect CRL issuer certificates. Fields start as false or
 * null, and setters and getters pass references straight through without copying.
 */
package com.dalvovia.adss.common.certvalidity.vo;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ASC_CertificatePathBuilderResponseVO
{
	/**
	 * False until setStatus(true) is called.
	 */
	private boolean m_bStatus;
	private String m_strErrorMessage;
	private String m_strErrorCode;
	
	private X509Certificate[] m_certTrustedCertificateChain;
	private X509Certificate[] m_certUntrustedCertificateChain;
	/**
	 * A raw Hashtable, so the key and value types of the allowed authorities are not fixed by this
	 * class.
	 */
	private Hashtable		  m_htAllowedTrustedAuthorities;
	private String			  m_strTrustedCaFriendlyName;
	
	// Revocation information
	private List<ASC_CertRevocationInfoVO> m_lstCertRevocationInfo;
	private List<X509Certificate>			m_lstIndirectCrlIssuerCerts;
	
	public void setIndirectCrlIssuerCerts(List<X509Certificate> a_lstIndirectCrlIssuerCert)
	{
		// Stored by reference, so the caller's list is the very one later returned by
		// getIndirectCrlIssuerCerts.
		m_lstIndirectCrlIssuerCerts =a_lstIndirectCrlIssuerCert ;
	}
	
	public List<X509Certificate> getIndirectCrlIssuerCerts()
	{
		return m_lstIndirectCrlIssuerCerts;
	}
	
	public List<ASC_CertRevocationInfoVO> getCertRevocationInfo()
	{
		// Returns null, not an empty list, when addCertRevocationInfo was never called, so callers
		// must check for null.
		return m_lstCertRevocationInfo;
	}
	
	public void addCertRevocationInfo(ASC_CertRevocationInfoVO a_objCertRevocationInfo)
	{
		// The list is created on the first add; each later add appends in call order, and
		// duplicates are not filtered.
		if (m_lstCertRevocationInfo == null)
		{
			m_lstCertRevocationInfo = new ArrayList<ASC_CertRevocationInfoVO>();
		}
		
		m_lstCertRevocationInfo.add(a_objCertRevocationInfo);
	}
		
	public boolean getStatus()
	{
		return m_bStatus;
	}
	
	public void setStatus(boolean a_bStatus)
	{
		m_bStatus = a_bStatus;
	}
	
	public void setErrorMessage(String a_strErrorMessage)
	{
		m_strErrorMessage = a_strErrorMessage;
	}
	
	public void setUntrustedCertificateChain(X509Certificate[] a_certUntrustedCertificateChain)
	{
		m_certUntrustedCertificateChain = a_certUntrustedCertificateChain;
	}
	
	public void setTrustedCertificateChain(X509Certificate[] a_certTrustedCertificateChain)
	{
		m_certTrustedCertificateChain = a_certTrustedCertificateChain;
	}
	
	public X509Certificate[] getTrustedCertificateChain()
	{
		return m_certTrustedCertificateChain;
	}
	
	public X509Certificate[] getUntrustedCertificateChain()
	{
		return m_certUntrustedCertificateChain;
	}
	
	public String  getErrorMessage()
	{
		return m_strErrorMessage;
	}
	
	public void setAllowedTrustedAuthorities(Hashtable a_htAllowedTrustedCaAuthorities)
	{
		m_htAllowedTrustedAuthorities = a_htAllowedTrustedCaAuthorities;
	}
	
	public Hashtable getAllowedTrustedAuthorities()
	{
		return m_htAllowedTrustedAuthorities;
	}
	
	public void setErrorCode(String a_strErrorCode)
	{
		m_strErrorCode = a_strErrorCode;
	}
	
	public String getErrorCode()
	{
		return m_strErrorCode;
	}
	
	public void setTrustedCaFriendlyName(String a_strTrustedCaFriendlyName)
	{
		m_strTrustedCaFriendlyName = a_strTrustedCaFriendlyName;
	}
	public String getTrustedCaFriendlyName()
	{
		return m_strTrustedCaFriendlyName;
	}
}
