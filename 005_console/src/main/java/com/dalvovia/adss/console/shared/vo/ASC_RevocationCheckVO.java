/*
 * Groups the result of a revocation check: an overall result, the revocation type, a certificate
 * status string, and nested CRL and OCSP validity objects, all held by reference with no logic.
 */
package com.dalvovia.adss.console.shared.vo;

public class ASC_RevocationCheckVO {
	
	private String result;
	private String revocationType;
	private String certificateStatusCheck;
	/**
	 * Nothing ties this field or ocspValidity to revocationType, so either, both or neither may be
	 * null when read.
	 */
	private ASC_CrlValidityVO crlValidity;
	private ASC_OcspValidityVO ocspValidity;
	
	public String getResult() {
		return result;
	}
	public String getRevocationType() {
		return revocationType;
	}
	public String getCertificateStatusCheck() {
		return certificateStatusCheck;
	}
	public ASC_CrlValidityVO getCrlValidity() {
		return crlValidity;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public void setRevocationType(String revocationType) {
		this.revocationType = revocationType;
	}
	public void setCertificateStatusCheck(String certificateStatusCheck) {
		this.certificateStatusCheck = certificateStatusCheck;
	}
	public void setCrlValidity(ASC_CrlValidityVO crlValidity) {
		this.crlValidity = crlValidity;
	}
	public void setOcspValidity(ASC_OcspValidityVO ocspValidity) {
		this.ocspValidity = ocspValidity;
		
	}
	public ASC_OcspValidityVO getOcspValidity() {
		return ocspValidity;
	}

}
