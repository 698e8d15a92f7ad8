package com.dalvovia.common.api.pkcs11;

/**
 * A secret key on an HSM that wraps other keys (a KEK) or derives KEKs (a master key).
 */
public class ASC_KeyEncryptionKeyVO
{
	private String m_strKeyAlias;
	private String m_strAlgorithm;

	public ASC_KeyEncryptionKeyVO(String a_strKeyAlias, String a_strAlgorithm)
	{
		m_strKeyAlias = a_strKeyAlias;
		m_strAlgorithm = a_strAlgorithm;
	}

	public String getKeyAlias()
	{
		return m_strKeyAlias;
	}

	public String getAlgorithm()
	{
		return m_strAlgorithm;
	}

	public String toString()
	{
		return m_strKeyAlias + " (" + m_strAlgorithm + ")";
	}
}
