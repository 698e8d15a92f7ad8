package com.dalvovia.common.api.cv.certificate.vo;

import java.security.PrivateKey;

/**
 * Settings of an authenticated card verifiable certificate request: the inner request (Base64),
 * the key that makes the outer signature, its algorithm and the reference of that key's
 * certificate.
 */
public class ASC_CVAuthenticationRequestVO
{
	private ASC_CAReferenceVO		m_objCAReference;
	private ASC_HolderReferenceVO	m_objHolderReference;
	private String					m_strCertificateRequest;
	private PrivateKey				m_objSignerKey;
	private String					m_strSignatureAlgorithm;

	public ASC_CAReferenceVO getCAReference() { return m_objCAReference; }
	public void setCAReference(ASC_CAReferenceVO a_objReference) { m_objCAReference = a_objReference; }
	public ASC_HolderReferenceVO getCertificateHolderRef() { return m_objHolderReference; }
	public void setCertificateHolderRef(ASC_HolderReferenceVO a_objReference) { m_objHolderReference = a_objReference; }
	public String getCertificateRequest() { return m_strCertificateRequest; }
	public void setCertificateRequest(String a_strCertificateRequest) { m_strCertificateRequest = a_strCertificateRequest; }
	public PrivateKey getSignerKey() { return m_objSignerKey; }
	public void setSignerKey(PrivateKey a_objSignerKey) { m_objSignerKey = a_objSignerKey; }
	public String getSignatureAlgorithm() { return m_strSignatureAlgorithm; }
	public void setSignatureAlgorithm(String a_strAlgorithm) { m_strSignatureAlgorithm = a_strAlgorithm; }
}
