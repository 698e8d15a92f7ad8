package com.dalvovia.adss.common.certvalidity.vo;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class is used to hold the parameters to be returned from
 * CertificatePathValidator.
 * 
 */
public class ASC_CertificatePathValidatorResponseVO {

	/** Indirect CRL issuer certificates. */
	private List<X509Certificate> m_lstIndirectCrlIssuerCerts;
	/** Status of operation. */
	private boolean m_bStatus;
	/** Error Message if any. */
	private String m_strErrorMessage;
	/** Error Code if any. */
	private String m_strErrorCode;
	/** Validation Summary for Path. */
	private ASC_ResultVO m_objPathValidationSummary;
	/** Issuer Name of target certificate. */
	private String m_strTargetCertIssuerName;
	/** Serial Number of target certificate. */
	private String m_strTargetCertSerialNumber;
	/** Certificate Chain Validation Detail */
	private List<ASC_CertificateValidityVO> m_lstCertificateChainValidationDetail;

	/**
	 * Policy constraint values are kept as strings here, while the request holds the matching
	 * settings as booleans. The explicit null is the same as the default, so each of these fields
	 * reads null until its setter runs.
	 */
	private String m_strInhibitPolicyMapping = null;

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
	 * This is an empty constructor for CertificatePathValidatorResponseVO.
	 */
	public ASC_CertificatePathValidatorResponseVO() {
		// Only the permitted and excluded subject name lists start as empty lists, so their
		// getters return a non-null list unless a setter later stores null. The other list fields
		// stay null until set.
		m_lstPermittedSubjectNames = new ArrayList<ASC_SubjectDnVO>();
		m_lstExcludedSubjectNames = new ArrayList<ASC_SubjectDnVO>();
	}

	/**
	 * This method sets the indirect CRL issuer certificates.
	 * 
	 * @param a_lstIndirectCrlIssuerCert
	 *            indirect CRL issuer certificates
	 */
	public void setIndirectCrlIssuerCerts(List<X509Certificate> a_lstIndirectCrlIssuerCert) {
		// Stores the caller's list itself, so later changes made through either reference are seen
		// by both.
		this.m_lstIndirectCrlIssuerCerts = a_lstIndirectCrlIssuerCert;
	}

	/**
	 * This method returns the indirect CRL issuer certificates.
	 * 
	 * @return the indirect CRL issuer certs.
	 */
	public List<X509Certificate> getIndirectCrlIssuerCerts() {
		return m_lstIndirectCrlIssuerCerts;
	}

	/**
	 * This method gets the status of the operation
	 * 
	 * @return status of operation
	 */
	public boolean getStatus() {
		// Reads false until setStatus(true) is called.
		return m_bStatus;
	}

	/**
	 * This method sets the status of the operation
	 * 
	 * @param status
	 *            of the operation
	 */
	public void setStatus(boolean a_bStatus) {
		this.m_bStatus = a_bStatus;
	}

	/**
	 * This method sets the error message if any
	 * 
	 * @param error
	 *            message if any.
	 */
	public void setErrorMessage(String a_strErrorMessage) {
		this.m_strErrorMessage = a_strErrorMessage;
	}

	/**
	 * This method returns the error message if any
	 * 
	 * @return error message
	 */
	public String getErrorMessage() {
		return m_strErrorMessage;
	}

	/**
	 * This method returns the Serial Number of the target certificate
	 * 
	 * @return certificate serial number
	 */
	public String getTargetCertSerialNumber() {
		return this.m_strTargetCertSerialNumber;
	}

	/**
	 * This method returns the Issuer Name of the target certificate
	 * 
	 * @return certificate issuer name
	 */
	public String getTargetCertIssuerName() {
		return this.m_strTargetCertIssuerName;
	}

	/**
	 * This method sets the validation summary for Path.
	 * 
	 * @param Validation
	 *            summary for Path.
	 */
	public void setPathValidationSummary(ASC_ResultVO a_objPathValidationSummary) {
		this.m_objPathValidationSummary = a_objPathValidationSummary;
	}

	/**
	 * This method sets the Serial Number of the target certificate.
	 * 
	 * @param Serial
	 *            Number of the target certificate.
	 */
	public void setTargetCertSerialNumber(String a_strTargetCertSerialNumber) {
		this.m_strTargetCertSerialNumber = a_strTargetCertSerialNumber;
	}

	/**
	 * This method sets the Issuer Name of the target certificate.
	 * 
	 * @param Issuer
	 *            Name of the target certificate.
	 */
	public void setTargetCertIssuerName(String a_strTargetCertIssuerName) {
		this.m_strTargetCertIssuerName = a_strTargetCertIssuerName;
	}

	/**
	 * This method returns the validation summary for Path.
	 * 
	 * @return ValidationSummary
	 */
	public ASC_ResultVO getPathValidationSummary() {
		return m_objPathValidationSummary;
	}

	/**
	 * This method sets the Certificate Chain Validation Detail.
	 * 
	 * @param Certificate
	 *            Chain Validation Detail.
	 */
	public void setCertificateChainValidationDetail(List a_lstCertificateChainValidationDetail) {
		// The raw List parameter is not checked for element type. A wrong element shows up only as
		// a ClassCastException where a caller of the typed getter uses it. The list is kept by
		// reference, not copied.
		this.m_lstCertificateChainValidationDetail = a_lstCertificateChainValidationDetail;
	}

	/**
	 * This method returns the Certificate Chain Validation Detail
	 * 
	 * @return the Certificate Chain Validation Detail
	 */
	public List<ASC_CertificateValidityVO> getCertificateChainValidationDetail() {
		return m_lstCertificateChainValidationDetail;
	}

	/**
	 * This method adds a certificate validation detail to the Certificate
	 * Chain Validation Detail.
	 * 
	 * @param Certificate
	 *            Chain Validation Detail
	 */
	public void addCertificateValidationDetail(ASC_CertificateValidityVO a_objCertificateValidityVO) {
		// The list is created on the first add, so a response that never gets a detail keeps a
		// null list rather than an empty one. getCertificateChainValidationDetail may therefore
		// return null.
		if (m_lstCertificateChainValidationDetail == null) {
			m_lstCertificateChainValidationDetail = new ArrayList<ASC_CertificateValidityVO>();
		}
		// Appends to whatever list the setter last stored, so a caller's list passed in earlier
		// grows as well. If that list is unmodifiable, this throws UnsupportedOperationException.
		m_lstCertificateChainValidationDetail.add(a_objCertificateValidityVO);
	}

	/**
	 * This method sets the error code if any
	 * 
	 * @param error
	 *            code if any.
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

	public Vector<String> getAcceptableCertificatePolicies() {
		return m_vAcceptableCertificatePolicies;
	}

	public List<ASC_SubjectDnVO> getPermittedSubjectNames() {
		return m_lstPermittedSubjectNames;
	}

	public List<ASC_SubjectDnVO> getExcludedSubjectNames() {
		return m_lstExcludedSubjectNames;
	}

	public List<String> getAcceptableKeyUsages() {
		return m_listAcceptableKeyUsages;
	}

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

	public void setAcceptableCertificatePolicies(Vector<String> a_vAcceptableCertificatePolicies) {
		this.m_vAcceptableCertificatePolicies = a_vAcceptableCertificatePolicies;
	}

	/**
	 * Replaces the empty list made by the constructor; passing null makes getPermittedSubjectNames
	 * return null. setExcludedSubjectNames behaves the same way.
	 */
	public void setPermittedSubjectNames(List<ASC_SubjectDnVO> a_lstPermittedSubjectNames) {
		this.m_lstPermittedSubjectNames = a_lstPermittedSubjectNames;
	}

	public void setExcludedSubjectNames(List<ASC_SubjectDnVO> a_lstExcludedSubjectNames) {
		this.m_lstExcludedSubjectNames = a_lstExcludedSubjectNames;
	}

	public void setAcceptableKeyUsages(List<String> a_listAcceptableKeyUsages) {
		this.m_listAcceptableKeyUsages = a_listAcceptableKeyUsages;
	}

	public void setAcceptableExtendedKeyUsages(List<String> a_listAcceptableExtendedKeyUsages) {
		this.m_listAcceptableExtendedKeyUsages = a_listAcceptableExtendedKeyUsages;
	}

	public void setExplicitPolicy(String a_strRequireExplicitPolicy) {
		this.m_strExplicitPolicy = a_strRequireExplicitPolicy;
	}

	public void setInhibitPolicyMapping(String a_strInhibitPolicyMapping) {
		this.m_strInhibitPolicyMapping = a_strInhibitPolicyMapping;
	}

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
	 * @param a_listAcceptableSpecifiedKeyUsages
	 *            the acceptableSpecifiedKeyUsages to set
	 */
	public void setAcceptableSpecifiedKeyUsages(List<String> a_listAcceptableSpecifiedKeyUsages) {
		m_listAcceptableSpecifiedKeyUsages = a_listAcceptableSpecifiedKeyUsages;
	}

}
