package com.dalvovia.adss.client.api.util;

/**
 * One meta data entry of the authorisation data: the element name and its text value.
 */
public class MetaDataElement
{
	private String m_strElementName;
	private String m_strElementValue;

	public MetaDataElement(String a_strElementName, String a_strElementValue)
	{
		m_strElementName = a_strElementName;
		m_strElementValue = a_strElementValue;
	}

	public String getElementName()
	{
		return m_strElementName;
	}

	public String getElementValue()
	{
		return m_strElementValue;
	}
}
