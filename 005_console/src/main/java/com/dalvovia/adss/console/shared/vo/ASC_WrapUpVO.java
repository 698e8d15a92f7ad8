/*
 * Holds the final wrap-up verdict and one sub-result as strings, with no logic.
 */
package com.dalvovia.adss.console.shared.vo;

public class ASC_WrapUpVO {
	private String result;
	/**
	 * Set on its own; it is not computed here from any policy count or tree, and result does not
	 * depend on it.
	 */
	private String resultExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull;
	public String getResultExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull() {
		return resultExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull;
	}
	public void setResult(String result) {
		this.result=result;
		
	}
	public void setResultExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull(
			String resultExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull) {
		this.resultExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull = resultExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull;
		
	}
	public String getResult() {
		return result;
	}

}
