/*
 * Records a signature check result together with the algorithm and key length it was judged on,
 * all stored as plain strings.
 */
package com.dalvovia.adss.console.shared.vo;

public class ASC_SignatureCheckVO {
	
	private String result;
	private String signatureAlgorithm;
	/**
	 * Kept as text, so callers comparing key sizes must parse it first.
	 */
	private String keyLength;
	public String getSignatureAlgorithm() {
		return signatureAlgorithm;
	}
	public String getKeyLength() {
		return keyLength;
	}
	public String getResult() {
		return result;
	}
	public void setSignatureAlgorithm(String signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}
	public void setKeyLength(String keyLength) {
		this.keyLength = keyLength;
	}
	public void setResult(String result) {
		this.result = result;
	}
	
	

}
