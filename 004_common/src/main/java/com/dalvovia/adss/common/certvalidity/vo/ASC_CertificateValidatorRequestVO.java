package com.dalvovia.adss.common.certvalidity.vo;

import com.dalvovia.adss.common.status.ASC_NonRegisteredCaRevocationSetting;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * This class is used to hold the parameters to be passed to the certificate
 * validator.
 * 
 */
public class ASC_CertificateValidatorRequestVO {

	/** Type of Truststyle on which path will be validated. */
	private String m_strTrustStyle = "UPTO_ROOT_CA";
	/** Allowed trust anchor DNs. */
	private String[] m_strAllowedTaDN;
	/** Purpose for which the certificate is validated. */
	private String m_strTrustPurpose = "CI";
	/** Historical time on which you want to validate a certificate. */
	private Date m_dtHistoricalTime;
	/** Acceptable Signature Algorithms */
	private List m_lstAcceptableSignatureAlgorithms;
	/** NonRegisteredCaRevocationSetting */
	private ASC_NonRegisteredCaRevocationSetting m_objNonRegisteredCaRevocationSetting;

	/**
	 * These defaults apply when the setter is never called: path building "BASIC", path validation
	 * "ADVANCED", trust style "UPTO_ROOT_CA" and purpose "CI". Passing null to a setter replaces
	 * the default with null; it does not restore the default.
	 */
	private String m_strPathBuilderMode = "BASIC";

	private String m_strPathValidationMode = "ADVANCED";

	private List<String> m_lstLdapAddresses;

	/**
	 * Inhibit policy mapping alone starts true, while inhibit any policy and require explicit
	 * policy start false. A caller that wants mapping allowed must call
	 * setInhibitPolicyMapping(false).
	 */
	private boolean m_bInhibitPolicyMapping = true;

	private boolean m_bInhibitAnyPolicy;

	private boolean m_bRequireExplicitPolicy;

	private Vector<String> m_vAcceptableCertificatePolicies;

	private List<ASC_SubjectDnVO> m_lstPermittedSubjectNames;

	private List<ASC_SubjectDnVO> m_lstExcludedSubjectNames;

	private List<String> m_listAcceptableKeyUsages;

	private List<String> m_listAcceptableExtendedKeyUsages;

	private List<String> m_listAcceptableSpecifiedKeyUsages;

	/** Piece of certificate chain of target certificate. */
	private X509Certificate[] m_objTargetCertificateChain;

	/**
	 * This is an empty constructor; it initialises the permitted and excluded
	 * subject name lists.
	 */
	public ASC_CertificateValidatorRequestVO() {

		// The subject name lists start empty and non-null, unlike the key usage, certificate
		// policy, LDAP address and signature algorithm lists, which stay null until set.
		m_lstPermittedSubjectNames = new ArrayList<ASC_SubjectDnVO>();
		m_lstExcludedSubjectNames = new ArrayList<ASC_SubjectDnVO>();
	}

	/**
	 * This method sets the Truststyle.
	 * 
	 * @param Truststyle.
	 */
	public void setTrustStyle(String a_strTrustStyle) {
		this.m_strTrustStyle = a_strTrustStyle;
	}

	/**
	 * This method sets the trust purposes.
	 * 
	 * @param Trust
	 *            purposes.
	 */
	public void setTrustPurpose(String a_strTrustPurpose) {
		this.m_strTrustPurpose = a_strTrustPurpose;
	}

	/**
	 * This method sets the allowed TA DNs.
	 * 
	 * @param Allowed
	 *            TA DNs.
	 */
	public void setAllowedTaDN(String[] a_strAllowedTaDN) {
		this.m_strAllowedTaDN = a_strAllowedTaDN;
	}

	/**
	 * This method sets the partial target certificate chain.
	 * 
	 * @param Partial
	 *            target certificate chain.
	 */
	public void setTargetCertificateChain(X509Certificate[] a_objTargetCertificateChain) {
		// The array is stored, not copied, so changing its elements afterwards changes what
		// getTargetCertificateChain returns. setAllowedTaDN keeps its array the same way.
		this.m_objTargetCertificateChain = a_objTargetCertificateChain;
	}

	/**
	 * This method returns the Partial target certificate chain.
	 * 
	 * @return Partial target certificate chain
	 */
	public X509Certificate[] getTargetCertificateChain() {
		return m_objTargetCertificateChain;
	}

	/**
	 * This method returns the Allowed TA DNs.
	 * 
	 * @return Allowed TA DNs
	 */
	public String[] getAllowedTaDN() {
		return m_strAllowedTaDN;
	}

	/**
	 * This method returns the trust purpose.
	 * 
	 * @return Trust purpose
	 */
	public String getTrustPurpose() {
		return m_strTrustPurpose;
	}

	/**
	 * This method returns the trust style.
	 * 
	 * @return Trust style
	 */
	public String getTrustStyle() {
		return m_strTrustStyle;
	}

	/**
	 * This method returns the historical time on which you want to validate the
	 * certificate.
	 * 
	 * @return Historical time
	 */
	public Date getHistoricalTime() {
		return m_dtHistoricalTime;
	}

	/**
	 * This method sets the historical time on which you want to validate the
	 * certificate.
	 * 
	 * @param historical
	 *            time.
	 */
	public void setHistoricalTime(Date a_dtHistoricalTime) {
		// The Date is held by reference, so mutating it after this call changes the time read
		// back. It is null until set.
		this.m_dtHistoricalTime = a_dtHistoricalTime;
	}

	/**
	 * This method sets the NonRegisteredCaRevocationSetting object.
	 * 
	 * @param NonRegisteredCaRevocationSetting
	 *            object.
	 */
	public void setNonRegisteredCaRevocationSetting(ASC_NonRegisteredCaRevocationSetting a_objNonRegisteredCaRevocationSetting) {
		this.m_objNonRegisteredCaRevocationSetting = a_objNonRegisteredCaRevocationSetting;
	}

	/**
	 * This method sets the AcceptableSignatureAlgorithms.
	 * 
	 * @param List
	 */
	public void setAcceptableSignatureAlgorithms(List a_lstAcceptableSignatureAlgorithms) {
		// This is a raw List, so the element type is not checked here or by the getter.
		this.m_lstAcceptableSignatureAlgorithms = a_lstAcceptableSignatureAlgorithms;
	}

	/**
	 * This method gets the AcceptableSignatureAlgorithms.
	 * 
	 * @return List
	 */
	public List getAcceptableSignatureAlgorithms() {
		return m_lstAcceptableSignatureAlgorithms;
	}

	/**
	 * This method gets the NonRegisteredCaRevocationSetting.
	 * 
	 * @return NonRegisteredCaRevocationSetting
	 */
	public ASC_NonRegisteredCaRevocationSetting getNonRegisteredCaRevocationSetting() {
		return this.m_objNonRegisteredCaRevocationSetting;
	}

	/**
	 * @return the acceptableCertificatePolicies
	 */
	public Vector<String> getAcceptableCertificatePolicies() {
		return m_vAcceptableCertificatePolicies;
	}

	/**
	 * @return the permittedSubjectNames
	 */
	public List<ASC_SubjectDnVO> getPermittedSubjectNames() {
		return m_lstPermittedSubjectNames;
	}

	/**
	 * @return the excludedSubjectNames
	 */
	public List<ASC_SubjectDnVO> getExcludedSubjectNames() {
		return m_lstExcludedSubjectNames;
	}

	/**
	 * @return the acceptableKeyUsages
	 */
	public List<String> getAcceptableKeyUsages() {
		return m_listAcceptableKeyUsages;
	}

	/**
	 * @return the acceptableExtendedKeyUsages
	 */
	public List<String> getAcceptableExtendedKeyUsages() {
		return m_listAcceptableExtendedKeyUsages;
	}

	/**
	 * @return the requireExplicitPolicy
	 */
	public boolean isRequireExplicitPolicy() {
		return m_bRequireExplicitPolicy;
	}

	/**
	 * @return the inhibitPolicyMapping
	 */
	public boolean isInhibitPolicyMapping() {
		return m_bInhibitPolicyMapping;
	}

	/**
	 * @param a_bInhibitAnyPolicy
	 *            the inhibitAnyPolicy to set
	 */
	public void setInhibitAnyPolicy(boolean a_bInhibitAnyPolicy) {
		this.m_bInhibitAnyPolicy = a_bInhibitAnyPolicy;
	}

	/**
	 * @param a_vAcceptableCertificatePolicies
	 *            the acceptableCertificatePolicies to set
	 */
	public void setAcceptableCertificatePolicies(Vector<String> a_vAcceptableCertificatePolicies) {
		this.m_vAcceptableCertificatePolicies = a_vAcceptableCertificatePolicies;
	}

	/**
	 * @param a_lstPermittedSubjectNames
	 *            the permittedSubjectNames to set
	 */
	public void setPermittedSubjectNames(List<ASC_SubjectDnVO> a_lstPermittedSubjectNames) {
		this.m_lstPermittedSubjectNames = a_lstPermittedSubjectNames;
	}

	/**
	 * @param a_lstExcludedSubjectNames
	 *            the excludedSubjectNames to set
	 */
	public void setExcludedSubjectNames(List<ASC_SubjectDnVO> a_lstExcludedSubjectNames) {
		this.m_lstExcludedSubjectNames = a_lstExcludedSubjectNames;
	}

	/**
	 * @param a_listAcceptableKeyUsages
	 *            the acceptableKeyUsages to set
	 */
	public void setAcceptableKeyUsages(List<String> a_listAcceptableKeyUsages) {
		this.m_listAcceptableKeyUsages = a_listAcceptableKeyUsages;
	}

	/**
	 * @param a_listAcceptableExtendedKeyUsages
	 *            the acceptableExtendedKeyUsages to set
	 */
	public void setAcceptableExtendedKeyUsages(List<String> a_listAcceptableExtendedKeyUsages) {
		this.m_listAcceptableExtendedKeyUsages = a_listAcceptableExtendedKeyUsages;
	}

	/**
	 * @param a_bRequireExplicitPolicy
	 *            the requireExplicitPolicy to set
	 */
	public void setRequireExplicitPolicy(boolean a_bRequireExplicitPolicy) {
		this.m_bRequireExplicitPolicy = a_bRequireExplicitPolicy;
	}

	/**
	 * @param a_bInhibitPolicyMapping
	 *            the inhibitPolicyMapping to set
	 */
	public void setInhibitPolicyMapping(boolean a_bInhibitPolicyMapping) {
		this.m_bInhibitPolicyMapping = a_bInhibitPolicyMapping;
	}

	/**
	 * @return the inhibitAnyPolicy
	 */
	public boolean isInhibitAnyPolicy() {
		return m_bInhibitAnyPolicy;
	}

	/**
	 * @return the acceptableSpecifiedKeyUsages
	 */
	public List<String> getAcceptableSpecifiedKeyUsages() {
		return m_listAcceptableSpecifiedKeyUsages;
	}

	/**
	 * @param a_listAcceptableSpecifiedKeyUsages
	 *            the acceptableSpecifiedKeyUsages to set
	 */
	public void setAcceptableSpecifiedKeyUsages(List<String> a_listAcceptableSpecifiedKeyUsages) {
		m_listAcceptableSpecifiedKeyUsages = a_listAcceptableSpecifiedKeyUsages;
	}

	/**
	 * @return the PathBuilderMode
	 */
	public String getPathBuilderMode() {
		return m_strPathBuilderMode;
	}

	/**
	 * @param a_strPathBuilderMode
	 *            the PathBuilderMode to set
	 */
	public void setPathBuilderMode(String a_strPathBuilderMode) {
		m_strPathBuilderMode = a_strPathBuilderMode;
	}

	/**
	 * @return the PathValidationMode
	 */
	public String getPathValidationMode() {
		return m_strPathValidationMode;
	}

	/**
	 * @param a_strPathValidationMode
	 *            the PathValidationMode to set
	 */
	public void setPathValidationMode(String a_strPathValidationMode) {
		m_strPathValidationMode = a_strPathValidationMode;
	}

	public List<String> getLdapAddresses() {
		return m_lstLdapAddresses;
	}

	/**
	 * Returns the same list it was given, so a caller can assign and keep using it in one
	 * expression. The list is kept by reference, so addresses added later through addLdapAddress
	 * also appear in the caller's list.
	 */
	public List<String> setLdapAddresses(List<String> a_lstLdapAddress) {
		m_lstLdapAddresses = a_lstLdapAddress;
		
		return a_lstLdapAddress;
	}

	public void addLdapAddress(String a_strldapAddress) {
		// The list is created on the first add, so getLdapAddresses returns null, not an empty
		// list, until an address is added or a list is set.
		if (m_lstLdapAddresses == null) {
			m_lstLdapAddresses = new ArrayList<String>();
		}
		// There is no duplicate or null check, so the same address added twice is held twice. This
		// throws UnsupportedOperationException if the list given to setLdapAddresses is
		// unmodifiable.
		m_lstLdapAddresses.add(a_strldapAddress);
	}

}
