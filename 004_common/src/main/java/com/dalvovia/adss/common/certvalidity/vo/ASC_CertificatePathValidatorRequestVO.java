/*
 * Carries the inputs for validating a certificate chain: the target chain, an optional historical
 * time, trust anchors and trust settings, revocation handling, and policy, name and key-usage
 * constraints. Some fields start with built-in defaults (trust style UPTO_ROOT_CA, trust purpose
 * CI, validation mode ADVANCED, policy mapping inhibited, empty permitted and excluded name
 * lists), while the rest start null or false. Each setter stores the given reference without
 * copying or checking, so a value set to null stays null.
 */
package com.dalvovia.adss.common.certvalidity.vo;

import com.dalvovia.adss.common.status.ASC_NonRegisteredCaRevocationSetting;

import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ASC_CertificatePathValidatorRequestVO
{
	// Local Instance Variables
	private X509Certificate[] 					m_targetCertificateChain;
	/**
	 * Null until setHistoricalTime is called.
	 */
	private Date								m_dtHistoricalTime;
	/**
	 * A raw List, so the element type of the acceptable signature algorithms is not fixed here.
	 */
	private List								m_lstAcceptableSignatureAlgorithms;
	private ASC_NonRegisteredCaRevocationSetting m_objNonRegisteredCaRevocationSetting; 
	private Hashtable		  					m_htAllowedTrustedAuthorities;
	private String								m_strTrustStyle = "UPTO_ROOT_CA";
	private String[] 							m_strAllowedTaDN;
	private String 								m_strTrustPurpose = "CI";	
	/**
	 * False by default; setting it true does not fill the provided CRL or OCSP vectors, which must
	 * be set separately.
	 */
	private boolean								m_bUseProvidedRevocationInfo;
	
	private Vector<X509CRL> 					m_vProvidedCrls;
	/**
	 * A raw Vector, unlike the typed CRL vector, so OCSP entries of any type can be stored.
	 */
	private Vector 								m_vProvidedOcsps;
	
	// Path builder mode
	private String								m_strPathBuilderMode;
	
	/**
	 * Field initializers like this one run before any setter, so a caller who never calls
	 * setPathValidaionMode gets ADVANCED.
	 */
	private String							 	m_strPathValidationMode = "ADVANCED";
	/**
	 * Starts true, the only boolean here with a true default, while the any-policy and
	 * explicit-policy flags start false.
	 */
	private boolean							 	m_bInhibitPolicyMapping = true;
	private boolean 							m_bInhibitAnyPolicy;
	private boolean								m_bRequireExplicitPolicy;
	
	// Acceptable Set of Certificate Policy OIDs
	private Vector<String>						m_vAcceptableCertificatePolicies;
	
	// Allowed and Excluded Subject DNs list
	private List<ASC_SubjectDnVO>				m_lstPermittedSubjectNames = new ArrayList<ASC_SubjectDnVO>();
	/**
	 * Both name lists start empty rather than null, so their getters return a usable list until a
	 * setter replaces it, possibly with null.
	 */
	private List<ASC_SubjectDnVO>				m_lstExcludedSubjectNames = new ArrayList<ASC_SubjectDnVO>();
	
	// Acceptable Key Usages
	private List<String>						m_listAcceptableKeyUsages;
	/**
	 * The key-usage and extended-key-usage lists start null, so to a caller an unset list and an
	 * empty one are distinct.
	 */
	private List<String>						m_listAcceptableExtendedKeyUsages;
	
	// Acceptable Specified Key Usage values
	private List<String>						m_listAcceptableSpecifiedKeyUsages;
	
	// List of LDAP server addresses
	private List<String> m_lstLdapAddresses = null;
	
	public List<String> getLdapAddresses()
	{
		return m_lstLdapAddresses;
	}
	
	// Set the LDAP Addresses
	public List<String> setLdapAddresses(List<String> a_lstLdapAddress)
	{
		// Kept by reference and returned unchanged; this class has no per-address add, so the
		// whole list is set at once.
		m_lstLdapAddresses = a_lstLdapAddress;
		return a_lstLdapAddress;
	}
	
	/**
	 * Path Builder mode
	 */
	public String getPathBuilderMode() 
	{
		// Null unless set, since this class gives the builder mode no default.
		return m_strPathBuilderMode;
	}

	public void setPathBuilderMode( String a_strPathBuilderMode)
	{
		this.m_strPathBuilderMode = a_strPathBuilderMode;
	}
	
	public String getPathValidationMode()
	{
		return m_strPathValidationMode;
	}
	
	/**
	 * Operational mode
	 */
	public void setPathValidaionMode(String a_strPathValidationMode)
	{
		// Any string is accepted; no check limits it to a known mode.
		m_strPathValidationMode = a_strPathValidationMode;
	}
	
	public Date getHistoricalTime()
	{
		return m_dtHistoricalTime;
	}
	
	public void setHistoricalTime(Date a_dtHistoricalTime)
	{
		m_dtHistoricalTime = a_dtHistoricalTime;
	}
	
	/**
	 * Target certificate chain to validate
	 * @param X509Certificate[]
	 */
	public void setTargetCertificateChain(X509Certificate[] a_signerCertificateChain)
	{
		// The array is stored as given, so later writes into it by the caller change the chain
		// this object reports.
		m_targetCertificateChain = a_signerCertificateChain;
	}
	
	public void setNonRegisteredCaRevocationSetting(ASC_NonRegisteredCaRevocationSetting a_objNonRegisteredCaRevocationSetting)
	{
		m_objNonRegisteredCaRevocationSetting = a_objNonRegisteredCaRevocationSetting;
	}
	
	/**
	 * Signature Algorithms list
	 * @param List
	 */
	public void setAcceptableSignatureAlgorithms(List a_lstAcceptableSignatureAlgorithms)
	{
		m_lstAcceptableSignatureAlgorithms = a_lstAcceptableSignatureAlgorithms;
	}
	public List getAcceptableSignatureAlgorithms()
	{
		return m_lstAcceptableSignatureAlgorithms;
	}
	public ASC_NonRegisteredCaRevocationSetting getNonRegisteredCaRevocationSetting()
	{
		return m_objNonRegisteredCaRevocationSetting;
	}
	
	/**
	 * Target certificate chain to validate
	 * @return X509Certificate[]
	 */
	public X509Certificate[] getTargetCertificateChain()
	{
		return m_targetCertificateChain;
	}
	
	public void setAllowedTrustedAuthorities(Hashtable a_htAllowedTrustedCaAuthorities)
	{
		m_htAllowedTrustedAuthorities = a_htAllowedTrustedCaAuthorities;
	}
	
	/**
	 * Allowed for path building
	 * @return Hashtable
	 */
	public Hashtable getAllowedTrustedAuthorities()
	{
		// Returns the same Hashtable passed to setAllowedTrustedAuthorities, or null if none was
		// set.
		return m_htAllowedTrustedAuthorities;
	}
	
	/**
	 * Trust style
	 * @param String
	 */
	public void setTrustStyle(String a_strTrustStyle)
	{
		m_strTrustStyle = a_strTrustStyle;
	}
	
	/**
	 * Trust purpose
	 * @param String
	 */
	public void setTrustPurpose(String a_strTrustPurpose)
	{
		m_strTrustPurpose = a_strTrustPurpose;
	}
	
	/**
	 * Allowed TA DNs
	 * @param String[]
	 */
	public void setAllowedTaDN(String[] a_strAllowedTaDN)
	{
		m_strAllowedTaDN = a_strAllowedTaDN;
	}
	
	public String[] getAllowedTaDN()
	{
		return m_strAllowedTaDN;
	}
	
	/**
	 * Trust purpose
	 */
	public String getTrustPurpose()
	{
		return m_strTrustPurpose;
	}
	
	/**
	 * Trust style
	 */
	public String getTrustStyle()
	{
		return m_strTrustStyle;
	}
	
	// Set of Acceptable Certificate Policies
	public Vector<String> getAcceptableCertificatePolicies()
	{
		// Null until setAcceptableCertificatePolicies is called.
		return m_vAcceptableCertificatePolicies;
	}
	
	public List<ASC_SubjectDnVO> getPermittedSubjectNames()
	{
		// Returns the live list, so adding to it changes this request's permitted names directly.
		return m_lstPermittedSubjectNames;
	}
	
	public List<ASC_SubjectDnVO> getExcludedSubjectNames()
	{
		return m_lstExcludedSubjectNames;
	}
	
	public List<String> getAcceptableKeyUsages()
	{
		return m_listAcceptableKeyUsages;
	}
	
	public List<String> getAcceptableExtendedKeyUsages()
	{
		return m_listAcceptableExtendedKeyUsages;
	}
	
	public boolean isRequireExplicitPolicy()
	{
		return m_bRequireExplicitPolicy;
	}
	
	public boolean isInhibitPolicyMapping()
	{
		return m_bInhibitPolicyMapping;
	}
	
	public void setInhibitAnyPolicy(boolean a_bInhibitAnyPolicy)
	{
		m_bInhibitAnyPolicy = a_bInhibitAnyPolicy;
	}
	// Set Acceptable Certificate Policies
	public void setAcceptableCertificatePolicies(Vector<String> a_vAcceptableCertificatePolicies)
	{
		m_vAcceptableCertificatePolicies = a_vAcceptableCertificatePolicies;
	}
	// Setters
	public void setPermittedSubjectNames(List<ASC_SubjectDnVO> a_lstPermittedSubjectNames)
	{
		// Replaces the initial empty list; passing null makes getPermittedSubjectNames return
		// null.
		m_lstPermittedSubjectNames = a_lstPermittedSubjectNames;
	}
	
	public void setExcludedSubjectNames(List<ASC_SubjectDnVO> a_lstExcludedSubjectNames)
	{
		m_lstExcludedSubjectNames = a_lstExcludedSubjectNames;
	}
	
	public void setAcceptableKeyUsages(List<String> a_listAcceptableKeyUsages)
	{
		m_listAcceptableKeyUsages = a_listAcceptableKeyUsages;
	}
	
	public void setAcceptableExtendedKeyUsages(List<String> a_listAcceptableExtendedKeyUsages)
	{
		m_listAcceptableExtendedKeyUsages = a_listAcceptableExtendedKeyUsages;
	}
	
	public void setRequireExplicitPolicy(boolean a_bRequireExplicitPolicy)
	{
		m_bRequireExplicitPolicy = a_bRequireExplicitPolicy;
	}
	
	public void setInhibitPolicyMapping(boolean a_bInhibitPolicyMapping)
	{
		m_bInhibitPolicyMapping = a_bInhibitPolicyMapping;
	}
	
	public boolean isInhibitAnyPolicy()
	{
		return m_bInhibitAnyPolicy;
	}
	
	// Acceptable Specified Key Usage values
	public List<String> getAcceptableSpecifiedKeyUsages()
	{
		// Null until set, and kept separate from the plain and extended key-usage lists.
		return m_listAcceptableSpecifiedKeyUsages;
	}
	
	public void setAcceptableSpecifiedKeyUsages(List<String> a_listAcceptableSpecifiedKeyUsages)
	{
		m_listAcceptableSpecifiedKeyUsages = a_listAcceptableSpecifiedKeyUsages;
	}
	
	// Provided OCSPs 
	public Vector getProvidedOcsps()
	{
		return m_vProvidedOcsps;
	}
	
	public Vector<X509CRL> getProvidedCrls()
	{
		// Null until setProvidedCrls is called, whatever isUseProvidedRevocationInfo reports.
		return m_vProvidedCrls;
	}
	
	public void setUseProvidedRevocationInfo(boolean a_bRevocationInfoProvided)
	{
		m_bUseProvidedRevocationInfo = a_bRevocationInfoProvided;
	}
	
	public void setProvidedOcsps(Vector a_vOcsps)
	{
		m_vProvidedOcsps = a_vOcsps;
	}
	
	public void setProvidedCrls(Vector<X509CRL> a_vCrls)
	{
		m_vProvidedCrls = a_vCrls;
	}
	
	public boolean isUseProvidedRevocationInfo()
	{
		return m_bUseProvidedRevocationInfo;
	}
}
