/*
 * Holds one certificate reference as four strings: the digest algorithm, the digest value, the
 * serial number and the issuer name. IndividualReport.getSignerCertChainReferences fills it,
 * storing the digest value as the output of Util.encode and the serial number as the decimal text
 * of a BigInteger.
 */
package com.dalvovia.adss.client.api.verification.report;

/**
 * Has no constructor, so every field starts null until its setter is called.
 */
public class CertID {

	private String m_strDigestMethod;
	private String m_strDigestValue;
	private String m_strSerialNumber;
	private String m_strIssuerName;
	
	public String getDigestMethod() {
		return this.m_strDigestMethod;
	}
	
	public void setDigestMethod(String a_strDigestMethod) {
		this.m_strDigestMethod = a_strDigestMethod;
	}
	
	public void setSerialNumber(String a_strSerialNumber) {
		this.m_strSerialNumber = a_strSerialNumber;
	}
	
	public void setIssuerName(String a_strIssuerName) {
		this.m_strIssuerName = a_strIssuerName;
	}
	
	public void setDigestValue(String a_strDigestValue) {
		this.m_strDigestValue = a_strDigestValue;
	}
	
	public String getDigestValue() {
		return this.m_strDigestValue;
	}
	
	public String getIssuerName() {
		return this.m_strIssuerName;
	}
	
	public String getSerialNumber() {
		return this.m_strSerialNumber;
	}  
}
