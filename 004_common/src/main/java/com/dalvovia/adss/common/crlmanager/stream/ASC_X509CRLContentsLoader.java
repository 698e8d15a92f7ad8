/*
 * Gathers every revoked entry reported during a CRL parse into one table keyed by serial number,
 * so the whole revocation list can be read back after parsing.
 */
package com.dalvovia.adss.common.crlmanager.stream;

import iaik.x509.RevokedCertificate;
import iaik.x509.X509Certificate;

import java.util.Hashtable;

public class ASC_X509CRLContentsLoader extends ASC_X509CRLWrapper {
	
	private Hashtable m_htRevokedCertificatesTable = new Hashtable();
	
	/**
	 * Constructor
	 */
	public ASC_X509CRLContentsLoader(byte[] a_byteCRL, X509Certificate a_objCRLIssuerCert) 
			throws Exception {		
		super(a_byteCRL, a_objCRLIssuerCert);		
		return;
	}
	
	/**
	 * Stores the revoked entry keyed by its serial number.
	 */
	public void handleRevokedCertificate(RevokedCertificate a_objRevokedCertificate) {		
		// A repeated serial number replaces the earlier entry, leaving one entry per serial.
		m_htRevokedCertificatesTable.put(
				a_objRevokedCertificate.getSerialNumber(), 
				a_objRevokedCertificate);		
		return;
	}

	/**
	 * Gives all stored revoked entries.
	 */
	public Hashtable listRevokedCertificates() {
		// Returns the live table, not a copy.
		return m_htRevokedCertificatesTable;
	}
}
