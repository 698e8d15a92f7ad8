package com.dalvovia.common.api.ldap;

import java.security.cert.X509Certificate;

import javax.naming.ldap.Rdn;

/**
 * A certification authority entry to publish with {@link ASC_LDAPManager}: its RDN (e.g.
 * "cn=Issuing CA"), the DN of the directory node it sits under and its certificates.
 */
public class ASC_CertificationAuthority
{
	private String m_strCommonName;
	private String m_strCertificateAuthorityDN;
	private X509Certificate[] m_arrCertificates = new X509Certificate[0];
	
	/**
	 * @param a_strCommonName	the RDN of the entry, e.g. "cn=Issuing CA"; a bare name gets "cn="
	 */
	public ASC_CertificationAuthority( String a_strCommonName )
	{
		m_strCommonName = a_strCommonName;
	}
	
	public void setCertificateAuthorityDN( String a_strCertificateAuthorityDN )
	{
		m_strCertificateAuthorityDN = a_strCertificateAuthorityDN;
	}
	
	public void setCertificates( X509Certificate[] a_arrCertificates )
	{
		m_arrCertificates = a_arrCertificates;
	}
	
	public X509Certificate[] getCertificates()
	{
		return m_arrCertificates;
	}
	
	public String getCommonName()
	{
		String str_value = m_strCommonName.trim();
		return str_value.toLowerCase().startsWith( "cn=" ) ? str_value.substring( 3 ).trim() : str_value;
	}
	
	/**
	 * @return the DN of the entry: cn=name followed by the certificate authority DN
	 */
	public String getDistinguishedName()
	{
		String str_rdn = "cn=" + Rdn.escapeValue( Rdn.unescapeValue( getCommonName() ) );
		return m_strCertificateAuthorityDN == null || m_strCertificateAuthorityDN.trim().isEmpty() ? str_rdn 
				: str_rdn + "," + m_strCertificateAuthorityDN.trim();
	}
}
