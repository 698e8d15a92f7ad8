/*
 * Carries the outcome of checking one certificate as plain fields that are set and read through
 * accessors, with no logic of its own. Each check keeps a String result, either directly or inside
 * a nested value object for expiry, extensions, signature and revocation. The subject name, key
 * usage and policy lists sit beside those results. ASC_CrlValidityVO and ASC_OcspValidityVO each
 * hold a list of this type, so one record can nest inside another. Setters can be called in any
 * order, and any field never set stays null, except certificateId, which stays 0.
 */
package com.dalvovia.adss.console.shared.vo;

import java.util.List;

public class ASC_CertificateValidityVO {
	/**
	 * Overall outcome is free text. No set of allowed values is fixed here, so readers must
	 * compare it against whatever strings the producer writes.
	 */
	private String result;
	private String subjectName;
	private String certificate;
	/**
	 * A primitive int, so an object that is never given an id reports 0 rather than null. Readers
	 * cannot tell an unset id from a real id of 0.
	 */
	private int certificateId;
	/**
	 * The nested check objects are null until their setters run, so readers must null-check them
	 * before reaching into their fields.
	 */
	private ASC_ExpiryCheckVO certificateExpiryCheck;
	private ASC_ExtensionCheckVO extensionCheck;
	private ASC_SignatureCheckVO certificateSignatureCheck;
	private ASC_RevocationCheckVO revocationCheck;
	/**
	 * These lists are declared with String elements, but only certificatePolicies keeps
	 * List<String> in its accessors. The others take and return a raw List, so element types are
	 * not checked at their call sites.
	 */
	private List<String> permittedSubjectNames;
	private List<String> excludedSubjectNames;
	private List<String> keyUsage;
	private List<String> extendedKeyUsage;
	private List<String> specifiedKeyUsage;
	private List<String> certificatePolicies;

	/**
	 * The field name starts with a capital letter. Tools that map by field name see that form,
	 * while bean tools see it through the get and set accessors.
	 */
	private String ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull;
	/**
	 * These per-check results sit next to the lists above. They pair with them only by name, since
	 * no code here links a result to its list.
	 */
	private String permittedNamesCheckResult;
	private String excludedNamesCheckResult;
	private String selfSignedResult;
	private String keyUsageResult;
	private String extKeyUsageResult;
	private String specifiedKeyUsageResult;

	private String basicCertProcessingResult;
	private String certificatePolicyCheckResult;

	private ASC_PreparationForNextCertificateVO preparationForNextCertificate;

	public String getResult() {
		return result;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public ASC_ExpiryCheckVO getCertificateExpiryCheck() {
		return certificateExpiryCheck;
	}

	public ASC_ExtensionCheckVO getExtensionCheck() {
		return extensionCheck;
	}

	public ASC_SignatureCheckVO getCertificateSignatureCheck() {
		return certificateSignatureCheck;
	}

	public ASC_RevocationCheckVO getRevocationCheck() {
		return revocationCheck;
	}

	public String getCertificate() {
		return certificate;
	}

	public int getCertificateId() {
		return certificateId;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so edits made through the returned reference
	 * change this object. Because the return type is raw, callers cast the elements to String
	 * themselves.
	 */
	public List getPermittedSubjectNames() {
		return permittedSubjectNames;
	}

	public List getKeyUsage() {
		return keyUsage;
	}

	public List getExtendedKeyUsage() {
		return extendedKeyUsage;
	}

	public List getExcludedSubjectNames() {
		return excludedSubjectNames;
	}

	public ASC_PreparationForNextCertificateVO getPreparationForNextCertificate() {
		return preparationForNextCertificate;
	}

	public String getExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull() {
		return ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull;
	}

	public String getSelfSignedResult() {
		return selfSignedResult;
	}

	public String getPermittedNamesCheckResult() {
		return permittedNamesCheckResult;
	}

	public String getExcludedNamesCheckResult() {
		return excludedNamesCheckResult;
	}

	public String getKeyUsageResult() {
		return keyUsageResult;
	}

	public String getExtKeyUsageResult() {
		return extKeyUsageResult;
	}

	public String getBasicCertProcessingResult() {
		return basicCertProcessingResult;
	}

	public String getSpecifiedKeyUsageResult() {
		return specifiedKeyUsageResult;
	}

	public List getSpecifiedKeyUsage() {
		return specifiedKeyUsage;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setCertificateExpiryCheck(ASC_ExpiryCheckVO certificateExpiryCheck) {
		this.certificateExpiryCheck = certificateExpiryCheck;
	}

	public void setExtensionCheck(ASC_ExtensionCheckVO extensionCheck) {
		this.extensionCheck = extensionCheck;
	}

	public void setCertificateSignatureCheck(ASC_SignatureCheckVO certificateSignatureCheck) {
		this.certificateSignatureCheck = certificateSignatureCheck;
	}

	public void setRevocationCheck(ASC_RevocationCheckVO revocationCheck) {
		this.revocationCheck = revocationCheck;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public void setCertificateId(int certificateId) {
		this.certificateId = certificateId;
	}
	
	/**
	 * Keeps the caller's list reference without copying it, so later changes the caller makes to
	 * that list show up here. The raw parameter type accepts a List of any element type.
	 */
	public void setPermittedSubjectNames(List permittedSubjectNames) {
		this.permittedSubjectNames = permittedSubjectNames;
	}

	public void setKeyUsage(List keyUsage) {
		this.keyUsage = keyUsage;
	}

	public void setExtendedKeyUsage(List extendedKeyUsage) {
		this.extendedKeyUsage = extendedKeyUsage;
	}

	public void setExcludedSubjectNames(List excludedSubjectNames) {
		this.excludedSubjectNames = excludedSubjectNames;
	}

	public void setPreparationForNextCertificate(ASC_PreparationForNextCertificateVO preparationForNextCertificate) {
		this.preparationForNextCertificate = preparationForNextCertificate;
	}

	public void setExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull(
			String ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull) {
		this.ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull = ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull;
	}

	public void setSelfSignedResult(String selfSignedResult) {
		this.selfSignedResult = selfSignedResult;
	}

	public void setPermittedNamesCheckResult(String permittedNamesCheckResult) {
		this.permittedNamesCheckResult = permittedNamesCheckResult;
	}

	public void setExcludedNamesCheckResult(String excludedNamesCheckResult) {
		this.excludedNamesCheckResult = excludedNamesCheckResult;
	}

	public void setKeyUsageResult(String keyUsageResult) {
		this.keyUsageResult = keyUsageResult;
	}

	public void setExtKeyUsageResult(String extKeyUsageResult) {
		this.extKeyUsageResult = extKeyUsageResult;
	}

	public void setBasicCertProcessingResult(String basicCertProcessingResult) {
		this.basicCertProcessingResult = basicCertProcessingResult;
	}

	public void setSpecifiedKeyUsageResult(String specifiedKeyUsageResult) {
		this.specifiedKeyUsageResult = specifiedKeyUsageResult;
	}

	public void setSpecifiedKeyUsage(List specifiedKeyUsage) {
		this.specifiedKeyUsage = specifiedKeyUsage;
	}

	/**
	 * This pair keeps List<String>, so the compiler checks the element type here, unlike the other
	 * list accessors.
	 */
	public List<String> getCertificatePolicies() {
		return certificatePolicies;
	}

	public void setCertificatePolicies(List<String> certificatePolicies) {
		this.certificatePolicies = certificatePolicies;
	}

	public String getCertificatePolicyCheckResult() {
		return certificatePolicyCheckResult;
	}

	public void setCertificatePolicyCheckResult(String certificatePolicyCheckResult) {
		this.certificatePolicyCheckResult = certificatePolicyCheckResult;
	}
}
