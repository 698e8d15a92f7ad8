package com.dalvovia.adss.common.certvalidity.vo;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Holds the result of certificate validation: status, error details, trusted and untrusted chains,
 * per-certificate detail, the validation time and the policy constraint values as strings. Every
 * field is set only through its setter; nothing is derived or checked.
 */
public class ASC_CertificateValidatorResponseVO {

	/** Indirect CRL issuer certificates */
	private List<X509Certificate> m_lstIndirectCrlIssuerCerts;
	/** Status of operation */
	private boolean m_bStatus;
	/** Error Message if any */
	private String m_strErrorMessage;	
	/** Error Code if any */
	private String m_strErrorCode;
	/** Friendly Name of the trusted CA */
	private String m_strTrustedCaFriendlyName;
	/** Trusted Certificate chain */
	private X509Certificate[] m_certTrustedCertificateChain;
	/** Un-Trusted Certificate chain */
	private X509Certificate[] m_certUntrustedCertificateChain;
	/** Certificate Path Validation Detail */
	private List<ASC_CertificateValidityVO> m_lstCertPathValidationDetail;
	/** Validation Summary for Path */
	private ASC_ResultVO m_objPathValidationSummary;
	/** Issuer Name of target certificate */
	private String m_strTargetCertIssuerName;
	/** Serial Number of target certificate */
	private String m_strTargetCertSerialNumber;
	/** Certificate Validation Time */
	private Date m_dtCertificateValidationTime;
	
	/**
	 * These policy constraint fields are strings, unlike the boolean settings of the request, and
	 * all of them start null.
	 */
	private String m_strInhibitPolicyMapping;
	
	private String m_strInhibitAnyPolicy;
	
	private String m_strExplicitPolicy;
	
	private String m_strMaxPathLength;

	private Vector<String> m_vAcceptableCertificatePolicies;

	private List<ASC_SubjectDnVO> m_lstPermittedSubjectNames;

	private List<ASC_SubjectDnVO> m_lstExcludedSubjectNames;

	private List<String> m_listAcceptableKeyUsages;

	private List<String> m_listAcceptableExtendedKeyUsages;

	private List<String> m_listAcceptableSpecifiedKeyUsages;
	
	/**
	 * This is an empty constructor; it initialises the permitted and excluded
	 * subject name lists.
	 */
	public ASC_CertificateValidatorResponseVO() {
		// Only the subject name lists start as empty lists. Getters for the other lists and for
		// the certificate arrays return null until set.
		m_lstPermittedSubjectNames = new ArrayList<ASC_SubjectDnVO>() ;
		m_lstExcludedSubjectNames = new ArrayList<ASC_SubjectDnVO>();
	}
	
	/**
	 * This method sets the indirect CRL issuer certificates.
	 * 
	 * @param a_lstIndirectCrlIssuerCert
	 */
	public void setIndirectCrlIssuerCerts(List<X509Certificate> a_lstIndirectCrlIssuerCert) {
		// Stored as given, so a list that was never set reads back as null, not empty.
		this.m_lstIndirectCrlIssuerCerts = a_lstIndirectCrlIssuerCert;
	}

	/**
	 * This method returns the Indirect CRL Issuer Certificates.
	 * 
	 * @return IndirectCrlIssuerCerts
	 */
	public List<X509Certificate> getIndirectCrlIssuerCerts() {
		return m_lstIndirectCrlIssuerCerts;
	}
	
	/**
	 * This method gets the status of the operation.
	 * 
	 * @return status of operation
	 */
	public boolean getStatus() {
		// Reads false until setStatus(true) is called.
		return m_bStatus;
	}

	/**
	 * This method sets the status of the operation.
	 * 
	 * @param status of the operation
	 */
	public void setStatus(boolean a_bStatus) {
		this.m_bStatus = a_bStatus;
	}

	/**
	 * This method sets the error message if any.
	 * 
	 * @param error message if any.
	 */
	public void setErrorMessage(String a_strErrorMessage) {
		this.m_strErrorMessage = a_strErrorMessage;
	}

	/**
	 * This method returns the error message if any.
	 * 
	 * @return error message
	 */
	public String getErrorMessage() {
		return m_strErrorMessage;
	}
	
	/**
	 * This method sets the Un-Trusted Certificate Chain
	 * @param Un-Trusted Certificate Chain 
	 */
	public void setUntrustedCertificateChain(X509Certificate[] a_certUntrustedCertificateChain) {
		// The array reference is kept, not copied, so changes a caller later makes to its elements
		// show through getUntrustedCertificateChain. The trusted chain setter behaves the same
		// way.
		this.m_certUntrustedCertificateChain = a_certUntrustedCertificateChain;
	}

	/**
	 * This method sets the Trusted Certificate Chain 
	 * @param Trusted Certificate Chain 
	 */
	public void setTrustedCertificateChain(X509Certificate[] a_certTrustedCertificateChain) {
		this.m_certTrustedCertificateChain = a_certTrustedCertificateChain;
	}
	
	/**
	 * This method returns the Trusted Certificate Chain.
	 * @return Trusted Certificate Chain.
	 */
	public X509Certificate[] getTrustedCertificateChain() {
		return m_certTrustedCertificateChain;
	}
	
	/**
	 * This method returns the Un-Trusted Certificate Chain.
	 * @return Un-Trusted Certificate Chain.
	 */
	public X509Certificate[] getUntrustedCertificateChain() {
		return m_certUntrustedCertificateChain;
	}
	
	/**
	 * This method sets the Certificate Path Validation Detail.
	 * 
	 * @param Certificate Path Validation Detail.
	 */
	public void setCertPathValidationDetail(List a_lstCertPathValidationDetail) {
		// This is a raw list with no element check. getCertPathValidationDetail also returns a raw
		// List, so callers cast each element themselves, and a wrong type shows up only as a
		// ClassCastException at that cast. Unlike the path validator response, this class has no
		// add method, so the list must be complete before it is set; passing null leaves the
		// getter returning null.
		this.m_lstCertPathValidationDetail = a_lstCertPathValidationDetail;
	}

	/**
	 * This method returns the Certificate Path Validation Detail.
	 * 
	 * @return Certificate Path Validation Detail
	 */
	public List getCertPathValidationDetail() {
		return m_lstCertPathValidationDetail;
	}
	
	/**
	 * This method sets the Validation Summary for Path.
	 * 
	 * @param Validation Summary for Path.
	 */
	public void setPathValidationSummary(ASC_ResultVO a_objPathValidationSummary) {
		this.m_objPathValidationSummary = a_objPathValidationSummary;
	}

	/**
	 * This method returns the Validation Summary for Path.
	 * 
	 * @return ValidationSummary
	 */
	public ASC_ResultVO getPathValidationSummary() {
		return m_objPathValidationSummary;
	}
	
	/**
	 * This method returns the Serial Number of the target certificate.
	 * 
	 * @return certificate serial number
	 */
	public String getTargetCertSerialNumber() {
		return this.m_strTargetCertSerialNumber;
	}

	/**
	 * This method returns the Issuer Name of the target certificate.
	 * 
	 * @return certificate issuer name
	 */
	public String getTargetCertIssuerName() {
		return this.m_strTargetCertIssuerName;
	}

	/**
	 * This method sets the Serial Number of the target certificate.
	 * 
	 * @param Serial Number of the target certificate.
	 */
	public void setTargetCertSerialNumber(String a_strTargetCertSerialNumber) {
		this.m_strTargetCertSerialNumber = a_strTargetCertSerialNumber;
	}

	/**
	 * This method sets the Issuer Name of the target certificate.
	 * 
	 * @param Issuer Name of the target certificate.
	 */
	public void setTargetCertIssuerName(String a_strTargetCertIssuerName) {
		this.m_strTargetCertIssuerName = a_strTargetCertIssuerName;
	}

	/**
	 * This method sets the Certificate Validation Time.
	 * @param a_dtCertificateValidationTime the certificate validation time
	 */
	public void setCertificateValidationTime(Date a_dtCertificateValidationTime) {
		// Date is mutable and is kept by reference, so changing it after this call changes the
		// value getCertificateValidationTime returns. It is null until set.
		this.m_dtCertificateValidationTime =  a_dtCertificateValidationTime;
	}

	/**
	 * This method returns the Certificate Validation Time.
	 * @return the certificate validation time
	 */
	public Date getCertificateValidationTime() {
		return m_dtCertificateValidationTime;
	}
	
	/**
	 * This method sets the error code if any
	 * 
	 * @param error code if any.
	 */
	public void setErrorCode(String a_strErrorCode) {
		this.m_strErrorCode = a_strErrorCode;
	}

	/**
	 * This method returns the error code if any
	 * 
	 * @return error code
	 */
	public String getErrorCode() {
		return m_strErrorCode;
	}
	
	/**
	 * This method sets the Trusted CA Friendly Name.
	 * 
	 * @param Trusted CA Friendly Name.
	 */
	public void setTrustedCaFriendlyName(String a_strTrustedCaFriendlyName) {
		this.m_strTrustedCaFriendlyName = a_strTrustedCaFriendlyName;
	}
	
	/**
	 * This method returns the Trusted CA Friendly Name
	 * 
	 * @return TrustedCaFriendlyName
	 */
	public String getTrustedCaFriendlyName() {
		return m_strTrustedCaFriendlyName;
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

	public String getExplicitPolicy() {
		return m_strExplicitPolicy;
	}

	public String getInhibitPolicyMapping() {
		return m_strInhibitPolicyMapping;
	}

	public void setInhibitAnyPolicy(String a_strInhibitAnyPolicy) {
		this.m_strInhibitAnyPolicy = a_strInhibitAnyPolicy;
	}
	/**
	 * @param a_vAcceptableCertificatePolicies the acceptableCertificatePolicies to set
	 */
	public void setAcceptableCertificatePolicies(Vector<String> a_vAcceptableCertificatePolicies) {
		this.m_vAcceptableCertificatePolicies = a_vAcceptableCertificatePolicies;
	}

	/**
	 * @param a_lstPermittedSubjectNames the permittedSubjectNames to set
	 */
	public void setPermittedSubjectNames(List<ASC_SubjectDnVO> a_lstPermittedSubjectNames) {
		// Replaces the empty list made by the constructor; passing null makes
		// getPermittedSubjectNames return null. setExcludedSubjectNames behaves the same way.
		this.m_lstPermittedSubjectNames = a_lstPermittedSubjectNames;
	}

	/**
	 * @param a_lstExcludedSubjectNames the excludedSubjectNames to set
	 */
	public void setExcludedSubjectNames(List<ASC_SubjectDnVO> a_lstExcludedSubjectNames) {
		this.m_lstExcludedSubjectNames = a_lstExcludedSubjectNames;
	}

	/**
	 * @param a_listAcceptableKeyUsages the acceptableKeyUsages to set
	 */
	public void setAcceptableKeyUsages(List<String> a_listAcceptableKeyUsages) {
		this.m_listAcceptableKeyUsages = a_listAcceptableKeyUsages;
	}

	/**
	 * @param a_listAcceptableExtendedKeyUsages the acceptableExtendedKeyUsages to set
	 */
	public void setAcceptableExtendedKeyUsages(List<String> a_listAcceptableExtendedKeyUsages) {
		this.m_listAcceptableExtendedKeyUsages = a_listAcceptableExtendedKeyUsages;
	}

	/**
	 * @param a_strRequireExplicitPolicy the explicitPolicy to set
	 */
	public void setExplicitPolicy(String a_strRequireExplicitPolicy) {
		this.m_strExplicitPolicy = a_strRequireExplicitPolicy;
	}

	/**
	 * @param a_strInhibitPolicyMapping the inhibitPolicyMapping to set
	 */
	public void setInhibitPolicyMapping(String a_strInhibitPolicyMapping) {
		this.m_strInhibitPolicyMapping = a_strInhibitPolicyMapping;
	}

	/**
	 * @return the inhibitAnyPolicy
	 */
	public String getInhibitAnyPolicy() {
		return m_strInhibitAnyPolicy;
	}

	public void setMaxPathLength(String a_strMaxPathLength) {
		m_strMaxPathLength = a_strMaxPathLength;
	}

	public String getMaxPathLength() {
		return m_strMaxPathLength;
	}

	/**
	 * @return the acceptableSpecifiedKeyUsages
	 */
	public List<String> getAcceptableSpecifiedKeyUsages() {
		return m_listAcceptableSpecifiedKeyUsages;
	}

	/**
	 * @param a_listAcceptableSpecifiedKeyUsages the acceptableSpecifiedKeyUsages to set
	 */
	public void setAcceptableSpecifiedKeyUsages(List<String> a_listAcceptableSpecifiedKeyUsages) {
		m_listAcceptableSpecifiedKeyUsages = a_listAcceptableSpecifiedKeyUsages;
	}
	
}
