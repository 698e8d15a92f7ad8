package com.dalvovia.adss.common.cert.ca;

import com.dalvovia.adss.common.ASC_KeyStoreManager;

import iaik.x509.X509Certificate;

import java.security.PrivateKey;

/**
 * Connector to an EJBCA certification authority. EJBCA web services authenticate the caller by
 * its TLS client certificate, which is one of the ADSS service certificates.
 */
public class ASC_EjbCA {

	private PrivateKey m_objPrivateKey = null;
	private X509Certificate [] m_objSslCerts = null;

	/**
	 * Loads the TLS client key and certificate chain of the service certificate with the given
	 * alias. A null or empty alias leaves no credentials.
	 */
	public void populateSslCredentials(String a_strSslCertAlias) throws Exception {
		if (a_strSslCertAlias == null || a_strSslCertAlias.isEmpty()) {
			return;
		}
		m_objPrivateKey = ASC_KeyStoreManager.getPrivateKey(a_strSslCertAlias, 0, null);
		m_objSslCerts = ASC_KeyStoreManager.getCertificateChain(a_strSslCertAlias, 0);
	}

	public PrivateKey getPrivateKey() {
		return m_objPrivateKey;
	}

	public X509Certificate[] getSslCerts() {
		return m_objSslCerts;
	}
}
