package com.dalvovia.common.api.attribute.certificate.vo;

/**
 * An extension of an attribute certificate that is shown by its OID and raw value.
 */
public class ASC_ExtensionVO
{
	private String m_strOID;
	private boolean m_bCritical;
	private String m_strValue;

	public ASC_ExtensionVO(String a_strOID, boolean a_bCritical, String a_strValue)
	{
		m_strOID = a_strOID;
		m_bCritical = a_bCritical;
		m_strValue = a_strValue;
	}

	public String getOID() { return m_strOID; }
	public boolean isCritical() { return m_bCritical; }
	/** @return the extension value in hexadecimal */
	public String getValue() { return m_strValue; }
}
