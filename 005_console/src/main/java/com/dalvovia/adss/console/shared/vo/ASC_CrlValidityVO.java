/*
 * Holds the outcome of checking one CRL. It keeps an overall result, header values as strings,
 * nested expiry and signature results, and a list of ASC_CertificateValidityVO for the issuer
 * certificates. It only stores and returns values, and every field stays null until set.
 */
package com.dalvovia.adss.console.shared.vo;

import java.util.List;

public class ASC_CrlValidityVO {
	private String result;
	private String crlNumber;
	private String issuerName;
	private String thisUpdate;
	private String nextUpdate;
	private ASC_ExpiryCheckVO crlExpiryCheck;
	private ASC_SignatureCheckVO crlSignatureCheck;
	/**
	 * The field name differs from its accessors, which are getIssuerCertificateValidity and
	 * setIssuerCertificateValidity. Both use the raw List type, so readers cast each element.
	 */
	private List<ASC_CertificateValidityVO> lstIssuerCertValidity;

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}

	public String getCrlNumber() {
		return crlNumber;
	}
	
	public String getIssuerName() {
		return issuerName;
	}

	public String getThisUpdate() {
		return thisUpdate;
	}

	public String getNextUpdate() {
		return nextUpdate;
	}

	public ASC_ExpiryCheckVO getCrlExpiryCheck() {
		return crlExpiryCheck;
	}

	public ASC_SignatureCheckVO getCrlSignatureCheck() {
		return crlSignatureCheck;
	}
	
	public List getIssuerCertificateValidity() {
		return lstIssuerCertValidity;
	}

	public void setCrlNumber(String crlNumber) {
		this.crlNumber = crlNumber;
	}
	
	public void setIssuerName(String issuerName) {
		this.issuerName = issuerName;
	}

	public void setThisUpdate(String thisUpdate) {
		this.thisUpdate = thisUpdate;
	}

	public void setNextUpdate(String nextUpdate) {
		this.nextUpdate = nextUpdate;
	}

	public void setCrlExpiryCheck(ASC_ExpiryCheckVO crlExpiryCheck) {
		this.crlExpiryCheck = crlExpiryCheck;
	}

	public void setCrlSignatureCheck(ASC_SignatureCheckVO crlSignatureCheck) {
		this.crlSignatureCheck = crlSignatureCheck;
	}

	/**
	 * Stores the caller's list reference rather than a copy.
	 */
	public void setIssuerCertificateValidity(List lstIssuerCertValidity) {
		this.lstIssuerCertValidity = lstIssuerCertValidity;
	}
}
