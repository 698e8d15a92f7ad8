package com.dalvovia.adss.common.crlmanager.stream;

import iaik.x509.RevokedCertificate;
import iaik.x509.X509Certificate;

import java.util.Hashtable;

/**
 * This class provides feasibility to process CRL in a more convenient way.
 * When a CRL is processed using an instance of this class, the constructor 
 * takes a byte[] as parameter. This byte[] has a byte code of the CRL. The
 * application has to keep the information of X509 CRL issuer <br>
 */
public abstract class ASC_X509CRLWrapper {
	
	/**
	 * Object of x509 certificate that issued this wrapped CRL
	 */
	private X509Certificate m_objIssuerCert = null;
	
	/**
	 * Byte code of the CRL
	 */
	private byte[] m_byteCRL = null;
	
	/**
	 * Constructor
	 * 
	 * @param a_byteACrl byte code of the CRL
	 * @param a_objIssuerCert CRL issuer certificate
	 */
	public ASC_X509CRLWrapper(byte[] a_byteACrl, X509Certificate a_objIssuerCert) {
		// Keeps the references given, and the handler takes its trust certificate and key from
		// here.
		m_objIssuerCert = a_objIssuerCert;
		m_byteCRL = a_byteACrl;
		return;
	}
	
	/**
	 * Issuer of encoded CRL
	 * @return Provides Certificate issuer
	 */
	public X509Certificate getCRLIssuerCertificate() {
		// Must be non-null, because ASC_X509CRLHandler reads its public key at construction.
		return m_objIssuerCert;		
	}
	
	/**
	 * gives the encoded bytecode of CRL.
	 * 
	 * @return byte code of CRL
	 */
	public byte[] getCRL() {
		// Returns the stored array itself.
		return m_byteCRL;		
	}
	
	/**
	 * This abstract method must be implemented by the app developers. This is
	 * required to handle each revoked certificate entry given in CRL.
	 * 
	 * @param a_objRevokedCertificate
	 *            Object of the each revoked certificate in CRL.
	 */
	public abstract void handleRevokedCertificate(
			RevokedCertificate a_objRevokedCertificate);
	
	/**
	 * 
	 * @return Provides all the revoked certificate entries.
	 */
	public abstract Hashtable listRevokedCertificates();
}
