/*
 * Carries the inputs and outcomes of a signature quality check as plain mutable fields: the
 * profile ID, signer certificate chain, hash and key algorithm OIDs and key length, and the
 * quality ratings for hash algorithm, key algorithm, certificate and independent assurance, plus a
 * signature type. Each setter stores its argument and each getter returns it, with no checks or
 * conversions, so every field stays null until set and callers decide the order of filling.
 */
package com.dalvovia.adss.service.verification.engine.vo;

import iaik.x509.X509Certificate;

public class ASC_QualityManagerVO {
	
	private String m_strProfileID;
    /**
     * The array reference is kept as passed, so later changes to the caller's array show through
     * the getter, and changes to the getter's result alter this object's chain.
     */
    private X509Certificate m_objSignerCertChain[];
	private String m_strHashAlgoOid;
	private String m_strKeyAlgoOid;
	/**
	 * Key length is held as text, so any numeric parsing or comparison is left to callers.
	 */
	private String m_strKeyLength;
	private String m_strHashAlgoQuality;
	private String m_strKeyAlgoQuality;
	private String m_strCertQuality;
	private String m_strIndependentAssuranceLevel;
	private String m_strSignatureType;
	
	public ASC_QualityManagerVO(){
	
	}
		
	public void setProfileID(String a_strProfileID){
		m_strProfileID = a_strProfileID;
	}
	
	public String getProfileID(){
		return m_strProfileID;
	}

	public void setSignerCertificateChain(X509Certificate a_objSignerCertChain[]){
		m_objSignerCertChain = a_objSignerCertChain;
	}
	
	public X509Certificate[] getSignerCertificateChain(){
		return m_objSignerCertChain;
	}

	public void setHashAlgoOID(String a_strHashAlgoOID){
		m_strHashAlgoOid = a_strHashAlgoOID;
	}
	
	public String getHashAlgoOID(){
		return m_strHashAlgoOid;
	}
	
	public void setKeyAlgoOID(String a_strKeyAlgoOID){
		m_strKeyAlgoOid = a_strKeyAlgoOID;
	}
	
	public String getKeyAlgoOID(){
		return m_strKeyAlgoOid;
	}
	
	public void setKeyLength(String a_strKeyLength){
		m_strKeyLength = a_strKeyLength;
	}
	
	public String getKeyLength(){
		return m_strKeyLength;
	}
	
	public void setHashAlgoQuality(String a_strHashAlgoQuality){
		m_strHashAlgoQuality = a_strHashAlgoQuality;
	}
	
	public String getHashAlgoQuality(){
		return m_strHashAlgoQuality;
	}
	
	public void setKeyAlgoQuality(String a_strKeyAlgoQuality){
		m_strKeyAlgoQuality = a_strKeyAlgoQuality;
	}
	
	public String getKeyAlgoQuality(){
		return m_strKeyAlgoQuality;
	}
	
	public void setCertQuality(String a_strCertQuality){
		m_strCertQuality = a_strCertQuality;
	}
	
	public String getCertQuality(){
		return m_strCertQuality;
	}
	
	public void setIndependentAssuranceLevel(String a_strIndependentAssuranceLevel){
		m_strIndependentAssuranceLevel = a_strIndependentAssuranceLevel;
	}
	
	public String getIndependentAssuranceLevel(){
		return m_strIndependentAssuranceLevel;
	}

	public void setSignatureType(String a_strSignatureType){
		m_strSignatureType = a_strSignatureType;
	}
	
	public String getSignatureType(){
		return m_strSignatureType;
	}

}
