package com.dalvovia.adss.common.cert.ca;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.X509Certificate;

import java.security.PrivateKey;

/**
 * Connector to a Symantec MPKI certification authority. Its SOAP services authenticate the
 * caller by a TLS client certificate, one of the ADSS service certificates.
 */
public class ASC_SymantecCA {

	private ASC_LogManager m_objLogger = null;
	private PrivateKey m_objPrivateKey = null;
	private X509Certificate [] m_objSslCerts = null;

	public ASC_SymantecCA(ASC_LogManager a_objLogger) {
		m_objLogger = a_objLogger;
	}

	/**
	 * Loads the TLS client key and certificate chain of the service certificate with the given
	 * alias. A null or empty alias leaves no credentials.
	 */
	public void populateSslCredentials(String a_strSslCertAlias) throws Exception {
		if (a_strSslCertAlias == null || a_strSslCertAlias.isEmpty()) {
			m_objLogger.logDebug("No SSL client certificate configured for Symantec MPKI CA");
			return;
		}
		m_objLogger.logDebug("Loading SSL client certificate : " + a_strSslCertAlias);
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
