package com.dalvovia.adss.common.crlmanager.stream;

import iaik.x509.RevokedCertificate;
import iaik.x509.X509Certificate;

import java.util.Hashtable;

/**
 * Test CRL wrapper that ignores all revoked certificate entries.
 */
class ASC_X509CRLWrapperTest extends ASC_X509CRLWrapper {
	
	/**
	 * Constructor
	 * 
	 * @param a_byteACrl byte code of the CRL
	 * @param a_objIssuerCert CRL issuer certificate
	 */
	public ASC_X509CRLWrapperTest(byte[] a_byteACrl, X509Certificate a_objIssuerCert) {
		super(a_byteACrl, a_objIssuerCert);
		return;
	}
	
	/**
	 * Ignores the given revoked certificate entry.
	 * 
	 * @param a_objCert
	 *            Object of the each revoked certificate in CRL.
	 */
	public void handleRevokedCertificate(
			RevokedCertificate a_objCert) {
		// Entries are dropped on purpose; only parsing is exercised.
		return;
	}
	
	/**
	 * 
	 * @return Always null
	 */
	public Hashtable listRevokedCertificates() {
		// Null becomes the entry table of the resulting ASC_X509CRL.
		return null;
	}
}
