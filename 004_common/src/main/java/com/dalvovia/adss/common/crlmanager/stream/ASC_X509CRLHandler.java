package com.dalvovia.adss.common.crlmanager.stream;

import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.structures.AlgorithmID;
import iaik.x509.RevokedCertificate;
import iaik.x509.X509Certificate;
import iaik.x509.X509ExtensionException;
import iaik.x509.stream.RevokedCertificatesCRLListener;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.cert.CRLException;
import java.util.Hashtable;

/**
 * Handles X509 CRL stream of data and updates its internal data structure.
 */
class ASC_X509CRLHandler extends RevokedCertificatesCRLListener {
	ASC_X509CRLWrapper m_objCRLWrapper = null;
	
	/**
	 * Constructor
	 * @param a_objCRLWrapper wrapper that handles the revoked entries
	 */
	public ASC_X509CRLHandler(ASC_X509CRLWrapper a_objCRLWrapper) {
		// The trust array and the verification key both come from the wrapper's issuer
		// certificate, so it must be non-null here.
		super(new X509Certificate[] {a_objCRLWrapper.getCRLIssuerCertificate()},
				a_objCRLWrapper.getCRLIssuerCertificate().getPublicKey());
		
		m_objCRLWrapper = a_objCRLWrapper;
		// Set after super() because getSignature is called later, during parsing.
		m_crlIssuerCert = a_objCRLWrapper.getCRLIssuerCertificate();
	}
	
	/**
	 * Handles each revoked certificate entry
	 */

	public void revokedCertificate(byte[] a_byteData, int a_iOffset, 
			int a_iLength, int a_iUnusedD, int a_iUnusedE) 
			throws X509ExtensionException, CRLException {
		try {
			// Copies the entry out of the shared stream buffer; offset and length mark only this
			// entry's bytes.
			byte[] byteEntry = new byte[a_iLength];

			System.arraycopy(a_byteData, a_iOffset, byteEntry, 0, a_iLength);
			RevokedCertificate objRevokedCertificate = 
				new RevokedCertificate(DerCoder.decode(byteEntry));

			// Passes the decoded entry to the overload below, which hands it to the wrapper.
			revokedCertificate(objRevokedCertificate);
			return;
		} catch (CodingException codingException) {
			// Decoding failures are reported to the stream as CRLException.
			throw new CRLException("CRL entry decoding error : " + codingException);
		}
	}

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
			// The algorithm name is compared ignoring case. ECDSA keys use the IAIK_ECC provider
			// and all other keys use IAIK.
			if(m_crlIssuerCert.getPublicKey().getAlgorithm().equalsIgnoreCase("ecdsa")){
				localSignature = paramAlgorithmID.getSignatureInstance("IAIK_ECC");
			}
			else{
				localSignature = paramAlgorithmID.getSignatureInstance("IAIK");
			}		
	
			localSignature.initVerify(m_crlIssuerCert.getPublicKey());
			// Recorded only when a Signature was created, so it stays null until then.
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

	/**
	 * Uses CRL wrapper to handle each revoked certificate
	 */
	public void revokedCertificate(RevokedCertificate a_objRevokedCert) {
		m_objCRLWrapper.handleRevokedCertificate(a_objRevokedCert);
	}
	
	/**
	 * Gives all revoked certificates of given CRL
	 */
	public Hashtable getRevokedCertificates() {
		return m_objCRLWrapper.listRevokedCertificates();
	}
}
