package com.dalvovia.adss.common.crlmanager.stream;

import iaik.asn1.structures.AlgorithmID;
import iaik.x509.X509Certificate;
import iaik.x509.stream.RevokedCertificatesCRLListener;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;

/**
 * CRL listener that verifies the CRL signature with the public key of the
 * given CRL issuer certificate.
 */
class ASC_X509CRLListener extends RevokedCertificatesCRLListener {

	/**
	 * Creates new custom CRL listener.
	 */
	public ASC_X509CRLListener(X509Certificate cert) {
		// Trust and verification key both come from the single certificate passed in. Revoked
		// entries are left to the base listener's own handling.
		super(new X509Certificate[] {cert},
				cert.getPublicKey());
		
		m_crlIssuerCert = cert;
	}
	
	/**
	 * Assigned in the constructor, so getSignature's null branch is reached only when the
	 * certificate argument was null.
	 */
	private X509Certificate m_crlIssuerCert;
	private AlgorithmID m_paramAlgorithmID;
	
	/**
	 * Returns the Signature object initialized with a signature
	 * algorithm that matches the one passed as argument.
	 */
	public Signature getSignature(AlgorithmID paramAlgorithmID) 
			throws InvalidKeyException, NoSuchAlgorithmException {
		
		Signature localSignature;	
		
		if (m_crlIssuerCert != null) {
			// Same provider choice as ASC_X509CRLHandler: IAIK_ECC for ECDSA keys, IAIK otherwise.
			if(m_crlIssuerCert.getPublicKey().getAlgorithm().equalsIgnoreCase("ecdsa")){
				localSignature = paramAlgorithmID.getSignatureInstance("IAIK_ECC");
			}
			else{
				localSignature = paramAlgorithmID.getSignatureInstance("IAIK");
			}		
	
			localSignature.initVerify(m_crlIssuerCert.getPublicKey());
			m_paramAlgorithmID = paramAlgorithmID;
		} else {
			localSignature = null;
		}
		
	    return localSignature;
	}

	/**
	 * Get the signature algorithm of the original CRL.
	 */
	public AlgorithmID getSignatureAlgorithm() {
		return m_paramAlgorithmID;
	}
}
