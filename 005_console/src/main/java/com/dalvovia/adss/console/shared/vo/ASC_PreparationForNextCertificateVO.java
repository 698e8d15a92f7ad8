/*
 * Holds the outcome of a set of certificate checks made before moving on to the next certificate:
 * seven String results and a list of extension OIDs. It has no logic of its own; each setter
 * stores its argument as given and the matching getter returns it, so the meaning and allowed
 * values of each result string come from whatever code fills the object.
 */
package com.dalvovia.adss.console.shared.vo;

import java.util.List;

public class ASC_PreparationForNextCertificateVO {
	
	/**
	 * This value is stored independently of the six individual results; nothing here derives it
	 * from them, so a caller must set it explicitly to keep it consistent with them.
	 */
	private String overAllResult;
	private String policyMappingExtensionPresentResult;
	private String anyPolicyNotPresentSubjectIssuerDomainResult;
	private String caCertificateCheckResult;
	private String maxPathLengthCheckResult;
	private String keyCertSignSetResult;
	private String criticalAndNonCriticalExtensionsCheckResult;
	private List<String> extensionOIDs;
	
	public String getAnyPolicyNotPresentSubjectIssuerDomainResult() {
		return anyPolicyNotPresentSubjectIssuerDomainResult;
	}
	public void setAnyPolicyNotPresentSubjectIssuerDomainResult(String anyPolicyNotPresentSubjectIssuerDomainResult) {
		this.anyPolicyNotPresentSubjectIssuerDomainResult = anyPolicyNotPresentSubjectIssuerDomainResult;
	}
	public void setPolicyMappingExtensionPresentResult(String policyMappingExtensionPresentResult) {
		this.policyMappingExtensionPresentResult = policyMappingExtensionPresentResult;
	}
	public void setOverAllResult(String overAllResult) {
		this.overAllResult = overAllResult;
		
	}
	public void setMaxPathLengthCheckResult(String maxPathLengthCheckResult) {
		this.maxPathLengthCheckResult = maxPathLengthCheckResult;
		
	}
	public void setKeyCertSignSetResult(String keyCertSignSetResult) {
		this.keyCertSignSetResult = keyCertSignSetResult;
		
	}
	/**
	 * Takes a raw List and stores that same reference, so element types are not checked here and
	 * later changes the caller makes to the list show through this object.
	 */
	public void setExtensionOIDs(List extensions) {
		this.extensionOIDs = extensions;
		
	}
	public void setCriticalAndNonCriticalExtensionsCheckResult(
			String criticalAndNonCriticalExtensionsCheckResult) {
		this.criticalAndNonCriticalExtensionsCheckResult = criticalAndNonCriticalExtensionsCheckResult;
		
	}
	public void setCaCertificateCheckResult(String caCertificateCheckResult) {
		this.caCertificateCheckResult = caCertificateCheckResult;
	}
	public String getCaCertificateCheckResult() {
		return caCertificateCheckResult;
	}
	public String getCriticalAndNonCriticalExtensionsCheckResult() {
		return criticalAndNonCriticalExtensionsCheckResult;
	}
	public List getExtensionOIDs() {
		return extensionOIDs;
	}
	public String getKeyCertSignSetResult() {
		return keyCertSignSetResult;
	}
	public String getMaxPathLengthCheckResult() {
		return maxPathLengthCheckResult;
	}
	
	public String getOverAllResult() {
		return overAllResult;
	}
	public String getPolicyMappingExtensionPresentResult() {
		return policyMappingExtensionPresentResult;
	}
	

}
