package com.dalvovia.adss.common;

import iaik.x509.X509Certificate;

import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;

/**
 * The keys and certificates of the Windows certificate store of the current user ("Windows-MY",
 * through the JDK's SunMSCAPI provider), which exists only on Windows.
 */
public class ASC_WindowsKeyStore {

	private KeyStore m_objKeyStore = null;

	/**
	 * Opens the Windows certificate store; fails where there is none.
	 */
	public ASC_WindowsKeyStore() throws Exception {
		m_objKeyStore = KeyStore.getInstance("Windows-MY");
		m_objKeyStore.load(null, null);
	}

	/**
	 * @return the aliases of the key entries of the store
	 */
	public String[] getKeyAliases() throws Exception {
		List<String> list_aliases = Collections.list(m_objKeyStore.aliases());
		list_aliases.removeIf(str_alias -> !isKeyEntryExist(str_alias));
		return list_aliases.toArray(new String[list_aliases.size()]);
	}

	/**
	 * Tells whether the store holds a key under the alias.
	 */
	public boolean isKeyEntryExist(String a_strAlias) {
		try {
			return m_objKeyStore.isKeyEntry(a_strAlias);
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * @return the public key of the alias, from its certificate
	 */
	public PublicKey getPublicKey(String a_strAlias) throws Exception {
		Certificate obj_cert = m_objKeyStore.getCertificate(a_strAlias);
		if (obj_cert == null) {
			throw new Exception("No certificate found for key alias '" + a_strAlias + "'");
		}
		return obj_cert.getPublicKey();
	}

	/**
	 * @return the certificate chain of the alias
	 */
	public X509Certificate[] getX509CertificateChain(String a_strAlias) throws Exception {
		Certificate[] arr_chain = m_objKeyStore.getCertificateChain(a_strAlias);
		if (arr_chain == null) {
			throw new Exception("No certificate chain found for key alias '" + a_strAlias + "'");
		}
		X509Certificate[] arr_x509Chain = new X509Certificate[arr_chain.length];
		for (int i = 0; i < arr_chain.length; i++) {
			arr_x509Chain[i] = new X509Certificate(arr_chain[i].getEncoded());
		}
		return arr_x509Chain;
	}

	/**
	 * Puts a backslash before every character of the alias other than letters, digits, space, '_'
	 * and '.', so the alias can be carried in separated lists; ASC_HsmManager.getNonEscapedString
	 * reverses it.
	 */
	public String getEscapedString(String a_strValue) {
		return a_strValue == null ? null : a_strValue.replaceAll("([^A-Za-z0-9 _.])", "\\\\$1");
	}
}
