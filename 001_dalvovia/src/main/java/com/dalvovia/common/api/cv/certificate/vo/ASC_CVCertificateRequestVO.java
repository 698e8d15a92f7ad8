/*
 * Holds the inputs that ASC_CVCertificateManager.generateCertificateRequest reads. The request is
 * signed with the signer key when one is set, and otherwise with the key pair's private key. Its
 * authority reference is the CA reference, or the CA request reference when the CA reference is
 * null.
 */
package com.dalvovia.common.api.cv.certificate.vo;

import java.security.KeyPair;
import java.security.PrivateKey;

/**
 * Settings of a card verifiable certificate request: the key pair it is for, the key that signs
 * it (the pair's private key on a device), the algorithm (e.g. "SHA256WithECDSA") and the
 * references.
 */
public class ASC_CVCertificateRequestVO
{
	private ASC_CAReferenceVO		m_objCAReference;
	/**
	 * Used only when the CA reference is null; in that case it becomes the authority reference of
	 * the request.
	 */
	private ASC_CAReferenceVO		m_objCARequestReference;
	private ASC_HolderReferenceVO	m_objHolderReference;
	private KeyPair					m_objKeyPair;
	private PrivateKey				m_objSignerKey;
	private String					m_strSignatureAlgorithm;

	public ASC_CAReferenceVO getCAReference() { return m_objCAReference; }
	public void setCAReference(ASC_CAReferenceVO a_objReference) { m_objCAReference = a_objReference; }
	/**
	 * A null string clears the reference. Any other text must have exactly three slash-separated
	 * parts, e.g. "DE/CVCA/00001", or valueOf throws IllegalArgumentException.
	 */
	public void setCAReference(String a_strReference) { m_objCAReference = a_strReference == null ? null : ASC_CAReferenceVO.valueOf(a_strReference); }
	public ASC_CAReferenceVO getCARequestReference() { return m_objCARequestReference; }
	public void setCARequestReference(ASC_CAReferenceVO a_objReference) { m_objCARequestReference = a_objReference; }
	public void setCARequestReference(String a_strReference) { m_objCARequestReference = a_strReference == null ? null : ASC_CAReferenceVO.valueOf(a_strReference); }
	public ASC_HolderReferenceVO getCertificateHolderRef() { return m_objHolderReference; }
	public void setCertificateHolderRef(ASC_HolderReferenceVO a_objReference) { m_objHolderReference = a_objReference; }
	/**
	 * Unlike the CA setters, this one has no null check, so the text must be non-null and have the
	 * three-part form valueOf accepts.
	 */
	public void setCertificateHolderRef(String a_strReference) { m_objHolderReference = ASC_HolderReferenceVO.valueOf(a_strReference); }
	public KeyPair getKeyPair() { return m_objKeyPair; }
	public void setKeyPair(KeyPair a_objKeyPair) { m_objKeyPair = a_objKeyPair; }
	public PrivateKey getSignerKey() { return m_objSignerKey; }
	public void setSignerKey(PrivateKey a_objSignerKey) { m_objSignerKey = a_objSignerKey; }
	public String getSignatureAlgorithm() { return m_strSignatureAlgorithm; }
	public void setSignatureAlgorithm(String a_strAlgorithm) { m_strSignatureAlgorithm = a_strAlgorithm; }
}
