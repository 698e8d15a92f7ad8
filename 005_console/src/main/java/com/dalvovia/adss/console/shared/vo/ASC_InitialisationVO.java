/*
 * Holds an overall result together with a policy tree, permitted and excluded subject name lists,
 * and explicit policy, inhibit-any-policy, policy mapping and path length values. The scalar
 * values are all kept as strings. It only stores and returns values, and nothing here checks them.
 */
package com.dalvovia.adss.console.shared.vo;

import java.util.List;

public class ASC_InitialisationVO {
	private String result;
	private String validPolicyTree;
	private List<String> permittedSubjectNames;
	private List<String> excludedSubjectNames;
	private String explicitPolicy;
	private String inhibitAnyPolicy;
	private String policyMappings;
	/**
	 * Path length is held as a String, so a reader that needs a number must parse it and handle
	 * null or non-numeric text.
	 */
	private String pathLength;
	
	public String getResult() {
		return result;
	}

	/**
	 * The raw List parameter accepts any element type, although the field is declared
	 * List<String>. The caller's reference is kept without a copy.
	 */
	public void setPermittedSubjectNames(List permittedSubjectNames) {
		this.permittedSubjectNames = permittedSubjectNames;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setExcludedSubjectNames(List excludedSubjectNames) {
		this.excludedSubjectNames = excludedSubjectNames;
	}

	public List getPermittedSubjectNames() {
		return permittedSubjectNames;
	}

	public List getExcludedSubjectNames() {
		return excludedSubjectNames;
	}

	/**
	 * The parameter name is capitalised, but the value is stored in validPolicyTree as usual.
	 */
	public void setValidPolicyTree(String ValidPolicyTree) {
		this.validPolicyTree = ValidPolicyTree;
	}

	public void setPolicyMappings(String policyMappings) {
		this.policyMappings = policyMappings;
	}

	public void setPathLength(String pathLength) {
		this.pathLength = pathLength;
	}

	public void setInhibitAnyPolicy(String inhibitAnyPolicy) {
		this.inhibitAnyPolicy = inhibitAnyPolicy;
	}

	public void setExplicitPolicy(String explicitPolicy) {
		this.explicitPolicy = explicitPolicy;
	}

	public String getValidPolicyTree() {
		return validPolicyTree;
	}

	public String getPolicyMappings() {
		return policyMappings;
	}

	public String getPathLength() {
		return pathLength;
	}

	public String getInhibitAnyPolicy() {
		return inhibitAnyPolicy;
	}

	public String getExplicitPolicy() {
		return explicitPolicy;
	}
}
