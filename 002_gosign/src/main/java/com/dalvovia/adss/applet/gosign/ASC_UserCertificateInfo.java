/*
 * Holds a key-store alias with its X.509 certificate and, at construction, splits the subject and
 * issuer distinguished names into separate fields for common name, country, locality, state,
 * email, organization and organizational unit. The constructor calls getCertificateDetails, which
 * takes each DN's string form and calls the static getSubjectAttributeValue once per attribute,
 * passing each result to the matching setter. A field whose attribute is not found in its DN stays
 * null. The setters let callers overwrite any parsed value afterwards.
 */
package com.dalvovia.adss.applet.gosign;

import java.security.cert.X509Certificate;

/** 
 * The ASC_UserCertificateInfo class binds the X509Certificate with alias and 
 * extract various certificate attributes. 
 * 
 */
public class ASC_UserCertificateInfo 
{
	private String m_strAlias = null;
	private X509Certificate m_certUser = null;
	
	/**
	 * Signer fields hold attributes of the certificate's subject DN; each is null when the DN
	 * lacks that attribute or parsing fails.
	 */
	private String m_strSignerCN = null;
	private String m_strSignerCountry = null;
	private String m_strSignerLocation = null;
	private String m_strSignerState = null;
	private String m_strSignerEmail = null;
	private String m_strSignerOrganization =  null;
	private String m_strSignerOrgUnit = null;
	
	
	/**
	 * Issuer fields mirror the signer ones but are taken from the issuer DN.
	 */
	private String m_strIssuerCN = null;
	private String m_strIssuerCountry = null;
	private String m_strIssuerLocation = null;
	private String m_strIssuerState = null;
	private String m_strIssuerEmail = null;
	private String m_strIssuerOrganization =  null;
	private String m_strIssuerOrgUnit = null;
	private String CN = "cn";
	
	
	/**
	 * The certificate must be non-null: getCertificateDetails dereferences it at once, so a null
	 * one makes this constructor throw a NullPointerException.
	 */
	public ASC_UserCertificateInfo(String a_strAlias, X509Certificate a_certUser)
	{
		m_strAlias = a_strAlias;
		m_certUser = a_certUser;
		getCertificateDetails();		
	}

	public void setSignerOrganization(String a_strSignerOrganization)
	{
		m_strSignerOrganization = a_strSignerOrganization;
	}
	public String getSignerOrganization()
	{
		return m_strSignerOrganization;
	}
	
	public void setIssuerOrganization(String a_strIssuerOrganization)
	{
		m_strIssuerOrganization = a_strIssuerOrganization;
	}
	public String getIssuerOrganization()
	{
		return  m_strIssuerOrganization;
	}
	
	public void setIssuerOrganizationalUnit(String a_strIssuerOrgUnit)
	{
		m_strIssuerOrgUnit = a_strIssuerOrgUnit;
	}
	public String getIssuerOrganizationalUnit()
	{
		return  m_strIssuerOrgUnit;
	}
	
	public void setSignerOrganizationalUnit(String a_strSignerOrgUnit)
	{
		m_strSignerOrgUnit = a_strSignerOrgUnit;
	}
	public String getSignerOrganizationalUnit()
	{
		return  m_strSignerOrgUnit;
	}
	
	public void setSignerCommonName(String a_strSignerCN)
	{
		m_strSignerCN = a_strSignerCN;
	}
	
	public String getSignerCommonName()
	{
		return m_strSignerCN;
	}
	
	public void setSignerCountry(String a_strSignerCountry)
	{
		m_strSignerCountry = a_strSignerCountry;
	}
	
	public String getSignerCountry()
	{
		return m_strSignerCountry;
	}
	
	public void setSignerLocation(String a_strSignerLocation)
	{
		m_strSignerLocation = a_strSignerLocation;
	}
	
	public String getSignerLocation()
	{
		return m_strSignerLocation;
	}
	
	public void setSignerState(String a_strSignerState)
	{
		m_strSignerState = a_strSignerState;
	}
	
	public String getSignerState()
	{
		return m_strSignerState;
	}
	
	public void setSignerEmail(String a_strSignerEmail)
	{
		m_strSignerEmail= a_strSignerEmail;
	}
	
	public String getSignerEmail()
	{
		return m_strSignerEmail;
	}
	
	public void setIssuerCommonName(String a_strIssuerCN)
	{
		m_strIssuerCN = a_strIssuerCN;
	}
	
	public String getIssuerCommonName()
	{
		return m_strIssuerCN;
	}
	
	public void setIssuerCountry(String a_strIssuerCountry)
	{
		m_strIssuerCountry = a_strIssuerCountry;
	}
	
	public String getIssuerCountry()
	{
		return m_strIssuerCountry;
	}
	
	public void setIssuerLocation(String a_strIssuerLocation)
	{
		m_strIssuerLocation = a_strIssuerLocation;
	}
	
	public String getIssuerLocation()
	{
		return m_strIssuerLocation;
	}
	
	public void setIssuerState(String a_strIssuerState)
	{
		m_strIssuerState = a_strIssuerState;
	}
	
	public String getIssuerState()
	{
		return m_strIssuerState;
	}
	
	public void setIssuerEmail(String a_strIssuerEmail)
	{
		m_strIssuerEmail= a_strIssuerEmail;
	}
	
	public String getIssuerEmail()
	{
		return m_strIssuerEmail;
	}
	
	public void setAlias(String a_strAlias)
	{
		m_strAlias = a_strAlias;
	}
	
	/**
	 * Replaces only the certificate; the signer and issuer fields keep the values parsed from the
	 * previous one until getCertificateDetails is called again.
	 */
	public void setCertificate(X509Certificate a_certUser)
	{
		m_certUser = a_certUser;
	}
	
	public String getAlias()
	{
		return m_strAlias;
	}
	
	public X509Certificate getCertificate()
	{
		return m_certUser;
	}
	
	/**
	 * Fills all fourteen signer and issuer fields from the two DN strings, overwriting any values
	 * set earlier through the setters.
	 */
	public void getCertificateDetails()
	{
		String str_signerDN = m_certUser.getSubjectDN().toString();
		String str_issuerDN = m_certUser.getIssuerDN().toString();
		
		
		// Subject and issuer go through the same parser, and matching is case-sensitive, so each
		// key must be spelled exactly as it appears in the DN string.
		setSignerCommonName(getSubjectAttributeValue(str_signerDN, "CN"));
		setSignerCountry(getSubjectAttributeValue(str_signerDN, "C"));
		setSignerLocation(getSubjectAttributeValue(str_signerDN, "L"));
		setSignerState(getSubjectAttributeValue(str_signerDN, "S"));
		setSignerEmail(getSubjectAttributeValue(str_signerDN, "EMAILADDRESS"));
		setSignerOrganization(getSubjectAttributeValue(str_signerDN, "O"));
		setSignerOrganizationalUnit(getSubjectAttributeValue(str_signerDN, "OU"));
				
		
		setIssuerCommonName(getSubjectAttributeValue(str_issuerDN, "CN"));
		setIssuerCountry(getSubjectAttributeValue(str_issuerDN, "C"));
		setIssuerLocation(getSubjectAttributeValue(str_issuerDN, "L"));
		setIssuerState(getSubjectAttributeValue(str_issuerDN, "S"));
		setIssuerEmail(getSubjectAttributeValue(str_issuerDN, "EMAILADDRESS"));
		setIssuerOrganization(getSubjectAttributeValue(str_issuerDN, "O"));
		setIssuerOrganizationalUnit(getSubjectAttributeValue(str_issuerDN, "OU"));
		
	}
	
	/**
	 * Returns the value of the first component keyed a_strAttribute in a comma-separated DN
	 * string, or null when the key is absent or parsing throws. For "CN=Alice, O=Acme, C=US" and
	 * "O", it finds "O=" at 10, takes the rest "Acme, C=US", cuts at the next '=' to "Acme, C",
	 * then back to the last ',' giving "Acme"; for "C" the rest "US" has no '=' and is returned
	 * whole.
	 */
	public static String getSubjectAttributeValue(String a_strSubject, String a_strAttribute)
	{
		
		try
		{
			// Finds the first occurrence of NAME= that starts a component, that is at the start
			// of the text or after a ',' or ' '.
			int i_attrStartIndex = a_strSubject.indexOf(a_strAttribute+"=");
			// The separator check skips matches inside another key, such as "U=" within "OU=";
			// when no further match exists, indexOf gives -1 and the loop ends.
			while( i_attrStartIndex > 0 && a_strSubject.charAt(i_attrStartIndex - 1) != ',' && a_strSubject.charAt(i_attrStartIndex - 1) != ' ')
				i_attrStartIndex = a_strSubject.indexOf(a_strAttribute+"=", i_attrStartIndex + 1);
			if( i_attrStartIndex == -1)
				return  null;
			int i_attrEndIndex = i_attrStartIndex + a_strAttribute.length() + 1;
			String str_remSubject = a_strSubject.substring(i_attrEndIndex, a_strSubject.length());
			int tempIndex = str_remSubject.indexOf('=');
			
			// Cut off the following attribute: up to its '=', then back to the separating ','
			if( tempIndex != -1)
			{
				str_remSubject = str_remSubject.substring(0, tempIndex);
				// If the value itself contains '=' with no ',' before it, lastIndexOf gives -1 and
				// substring throws, which the catch below turns into null.
				str_remSubject = str_remSubject.substring(0, str_remSubject.lastIndexOf(','));
			}
				
			return str_remSubject;
		}
		catch(Exception ex)
		{
			// Failures are only printed, so callers see null just as for a missing attribute.
			ex.printStackTrace();
		}
		return null;
	}
	
}
