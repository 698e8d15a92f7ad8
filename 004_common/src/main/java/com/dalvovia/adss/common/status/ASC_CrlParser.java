/*
 * Parses raw CRL bytes against the issuer certificate through ASC_X509CRLWrapper, but builds no
 * revoked-certificate list, so listRevokedCertificates always returns null.
 */
package com.dalvovia.adss.common.status;

import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRLWrapper;

import iaik.x509.RevokedCertificate;
import iaik.x509.X509Certificate;

import java.util.Hashtable;

public class ASC_CrlParser extends ASC_X509CRLWrapper {
	
	public ASC_CrlParser(byte[] a_byteCRL, X509Certificate a_objCRLIssuerCert) {
		super(a_byteCRL, a_objCRLIssuerCert);
	}

	/*revoked entries are not collected by this parser*/
	@Override
	public void handleRevokedCertificate(RevokedCertificate a_revokedCert) {			
	}

	@Override
	public Hashtable listRevokedCertificates() {
		return null;
	}
	
}
