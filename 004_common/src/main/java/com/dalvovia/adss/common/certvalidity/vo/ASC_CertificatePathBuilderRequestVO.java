/*
 * Carries the inputs for building a certificate path: the target chain, trust style and purpose,
 * allowed trust-anchor DNs, revocation options, a builder mode and optional LDAP server addresses.
 * The constructor fills three string defaults, and every other field starts null or false until
 * its setter runs. LDAP addresses can be replaced as a whole with setLdapAddresses or appended one
 * at a time with addLdapAddress.
 */
package com.dalvovia.adss.common.certvalidity.vo;

import com.dalvovia.adss.common.status.ASC_NonRegisteredCaRevocationSetting;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.List;

public class ASC_CertificatePathBuilderRequestVO
{
	private X509Certificate[]					m_objTargetCertificateChain;
	private String								m_strTrustStyle;
	private String[]							m_strAllowedTaDN;
	private String 								m_strTrustPurpose;
	/**
	 * Defaults to false, so revocation checking stays off unless setEnableRevocationChecking(true)
	 * is called.
	 */
	private boolean								enableRevocationChecking;
	private ASC_NonRegisteredCaRevocationSetting m_objNonRegisteredCaRevocationSetting;
	private String								m_strPathBuilderMode;
	
	// List of LDAP server addresses
	private List<String> m_lstLdapAddresses = null;
	
	// Constructor 
	public ASC_CertificatePathBuilderRequestVO()
	{
		// A caller who sets nothing gets UPTO_ROOT_CA as trust style, CI as trust purpose and
		// BASIC as builder mode.
		m_strTrustStyle 	= "UPTO_ROOT_CA";
		m_strTrustPurpose 	= "CI";
		m_strPathBuilderMode = "BASIC";
		m_lstLdapAddresses 	= null; 
	}
	
	public String getPathBuilderMode() 
	{
		return m_strPathBuilderMode;
	}

	public void setPathBuilderMode(String a_strPathBuilderMode) 
	{
		this.m_strPathBuilderMode = a_strPathBuilderMode;
	}
	
	public void setNonRegisteredCaRevocationSetting(ASC_NonRegisteredCaRevocationSetting a_objNonRegisteredCaRevocationSetting)
	{
		m_objNonRegisteredCaRevocationSetting = a_objNonRegisteredCaRevocationSetting;
	}
	
	public ASC_NonRegisteredCaRevocationSetting getNonRegisteredCaRevocationSetting()
	{
		return m_objNonRegisteredCaRevocationSetting;
	}
	
	public boolean isEnableRevocationChecking() 
	{
		return enableRevocationChecking;
	}

	public void setEnableRevocationChecking(boolean enableRevocationChecking) 
	{
		this.enableRevocationChecking = enableRevocationChecking;
	}
	
	public void setTrustStyle(String a_strTrustStyle)
	{
		m_strTrustStyle = a_strTrustStyle;
	}
	
	public void setTrustPurpose(String a_strTrustPurpose)
	{
		m_strTrustPurpose = a_strTrustPurpose;
	}
	
	public void setAllowedTaDN(String[] a_strAllowedTaDN)
	{
		m_strAllowedTaDN = a_strAllowedTaDN;
	}
	
	public void setTargetCertificateChain(X509Certificate[] a_objTargetCertificateChain)
	{
		m_objTargetCertificateChain = a_objTargetCertificateChain;
	}
		
	public X509Certificate[] getTargetCertificateChain()
	{
		return m_objTargetCertificateChain;
	}
	
	public String[] getAllowedTaDN()
	{
		return m_strAllowedTaDN;
	}
	
	public String getTrustPurpose()
	{
		return m_strTrustPurpose;
	}
	
	public String getTrustStyle()
	{
		return m_strTrustStyle;
	}
	
	// Getter for LDAP server addresses
	public List<String> getLdapAddresses()
	{
		return m_lstLdapAddresses;
	}
	
	// Setter for LDAP server addresses
	public List<String> setLdapAddresses(List<String> a_lstLdapAddress)
	{
		// The list is kept by reference, so a later addLdapAddress appends into the caller's own
		// list and fails if that list does not support add.
		m_lstLdapAddresses = a_lstLdapAddress;
		return a_lstLdapAddress;
	}
	
	// Add LDAP address
	public void addLdapAddress(String a_strldapAddress)
	{
		// A fresh ArrayList is made only on the first add when no list has been set, so
		// getLdapAddresses returns null until an address is added or a list is set.
		if (m_lstLdapAddresses == null)
		{
			m_lstLdapAddresses = new ArrayList<String>();
		}
		
		m_lstLdapAddresses.add(a_strldapAddress);
	}
}
