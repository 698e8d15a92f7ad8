package com.dalvovia.adss.common.keyvault.azure.provider;

import java.security.PrivateKey;

/**
 * Reference to a private key held in Azure Key Vault: the key never leaves the vault, so it has
 * no encoding; signing goes through the vault (ASC_AzureKeyVault.sign) with the crypto profile
 * and key alias named here.
 */
public class ASC_AzureKeyVaultPrivateKey implements PrivateKey {

	private static final long serialVersionUID = 1L;

	private String m_strCryptoProfileId;
	private String m_strKeyAlias;
	private String m_strAlgorithm;

	public ASC_AzureKeyVaultPrivateKey(String a_strCryptoProfileId, String a_strKeyAlias, String a_strAlgorithm) {
		m_strCryptoProfileId = a_strCryptoProfileId;
		m_strKeyAlias = a_strKeyAlias;
		m_strAlgorithm = a_strAlgorithm;
	}

	public String getCryptoProfileId() {
		return m_strCryptoProfileId;
	}

	public String getKeyAlias() {
		return m_strKeyAlias;
	}

	public String getAlgorithm() {
		return m_strAlgorithm;
	}

	public String getFormat() {
		return null;
	}

	public byte[] getEncoded() {
		return null;
	}
}
