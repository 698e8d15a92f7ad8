/*
 * Holds the outcome of checking one OCSP exchange. It keeps an overall result, a numeric id,
 * response header values and the hash-based identifiers of the queried certificate as strings. It
 * also keeps the request and response as strings, a nested signature result, and a list of
 * ASC_CertificateValidityVO for the responder's certificates. It only stores and returns values:
 * fields are null until set, and ocspId is 0.
 */
package com.dalvovia.adss.console.shared.vo;

import java.util.List;

public class ASC_OcspValidityVO {
	private String result;
	/**
	 * An int, so an unset id reads as 0 and cannot be told apart from a real id of 0.
	 */
	private int ocspId;
	private String responderId;
	private String producedAt;
	private String certificateSerialNumber;
	private String thisUpdate;
	private String nextUpdate;
	private String hashAlgorithm;
	private String issuerNameHash;
	private String issuerKeyHash;
	/**
	 * Request and response are kept as strings, so any binary form must be encoded by whoever sets
	 * them. Nothing here encodes or decodes.
	 */
	private String ocspRequest;
	private String ocspResponse;

	private ASC_SignatureCheckVO ocspResponseSignatureCheck;
	
	/**
	 * Declared with ASC_CertificateValidityVO elements, but both accessors use the raw List type,
	 * so readers cast each element. The setter keeps the caller's list without copying it.
	 */
	private List<ASC_CertificateValidityVO> ocspResponderCertificateValidity;

	public String getResponderId() {
		return responderId;
	}

	public String getProducedAt() {
		return producedAt;
	}

	public String getCertificateSerialNumber() {
		return certificateSerialNumber;
	}

	public String getThisUpdate() {
		return thisUpdate;
	}

	public String getNextUpdate() {
		return nextUpdate;
	}

	public String getHashAlgorithm() {
		return hashAlgorithm;
	}

	public String getIssuerNameHash() {
		return issuerNameHash;
	}

	public String getIssuerKeyHash() {
		return issuerKeyHash;
	}
	
	public String getOcspRequest() {
		return ocspRequest;
	}
	
	public String getOcspResponse() {
		return ocspResponse;
	}

	public ASC_SignatureCheckVO getOcspResponseSignatureCheck() {
		return ocspResponseSignatureCheck;
	}

	public String getResult() {
		return result;
	}
	
	public int getOcspId() {
		return ocspId;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this object.
	 */
	public List getOcspResponderCertificateValidity() {
		return ocspResponderCertificateValidity;
	}
	
	public void setResponderId(String responderId) {
		this.responderId = responderId;
	}

	public void setProducedAt(String producedAt) {
		this.producedAt = producedAt;
	}

	public void setCertificateSerialNumber(String certificateSerialNumber) {
		this.certificateSerialNumber = certificateSerialNumber;
	}

	public void setThisUpdate(String thisUpdate) {
		this.thisUpdate = thisUpdate;
	}

	public void setNextUpdate(String nextUpdate) {
		this.nextUpdate = nextUpdate;
	}

	public void setHashAlgorithm(String hashAlgorithm) {
		this.hashAlgorithm = hashAlgorithm;
	}

	public void setIssuerNameHash(String issuerNameHash) {
		this.issuerNameHash = issuerNameHash;
	}

	public void setIssuerKeyHash(String issuerKeyHash) {
		this.issuerKeyHash = issuerKeyHash;
	}
	
	public void setOcspRequest(String ocspRequest) {
		this.ocspRequest = ocspRequest;
	}
	
	public void setOcspResponse(String ocspResponse) {
		this.ocspResponse = ocspResponse;
	}

	public void setOcspResponseSignatureCheck(ASC_SignatureCheckVO ocspResponseSignatureCheck) {
		this.ocspResponseSignatureCheck = ocspResponseSignatureCheck;
	}

	public void setResult(String result) {
		this.result = result;
	}
	
	public void setOcspId(int ocspId) {
		this.ocspId = ocspId;
	}
	
	public void setOcspResponderCertificateValidity(List ocspResponderCertificateValidity) {
		this.ocspResponderCertificateValidity = ocspResponderCertificateValidity;
	}
}
