package com.dalvovia.common.api.cv.certificate.vo;

import org.ejbca.cvc.CAReferenceField;

/**
 * The certification authority reference (CAR) of a card verifiable certificate: country code, mnemonic and sequence number. Its text
 * form is "country/mnemonic/sequence", e.g. "DE/CVCA/00001".
 */
public class ASC_CAReferenceVO
{
	private String m_strCountry;
	private String m_strMnemonic;
	private String m_strSequenceNumber;

	public ASC_CAReferenceVO(String a_strCountry, String a_strMnemonic, String a_strSequenceNumber)
	{
		m_strCountry = a_strCountry;
		m_strMnemonic = a_strMnemonic;
		m_strSequenceNumber = a_strSequenceNumber;
	}

	/**
	 * Reads the text form "country/mnemonic/sequence".
	 */
	public static ASC_CAReferenceVO valueOf(String a_strReference)
	{
		String[] arr_parts = a_strReference.split("/");
		if (arr_parts.length != 3)
		{
			throw new IllegalArgumentException("Reference is not country/mnemonic/sequence: " + a_strReference);
		}
		return new ASC_CAReferenceVO(arr_parts[0], arr_parts[1], arr_parts[2]);
	}

	public String getCountry()
	{
		return m_strCountry;
	}

	public String getMnemonic()
	{
		return m_strMnemonic;
	}

	/**
	 * The mnemonic, the name part of the reference.
	 */
	public String getName()
	{
		return m_strMnemonic;
	}

	public String getSequenceNumber()
	{
		return m_strSequenceNumber;
	}

	public String getSequence()
	{
		return m_strSequenceNumber;
	}

	public CAReferenceField toField()
	{
		return new CAReferenceField(m_strCountry, m_strMnemonic, m_strSequenceNumber);
	}

	public String toString()
	{
		return m_strCountry + "/" + m_strMnemonic + "/" + m_strSequenceNumber;
	}
}
