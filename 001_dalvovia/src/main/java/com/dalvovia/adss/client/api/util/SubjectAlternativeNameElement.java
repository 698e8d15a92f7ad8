package com.dalvovia.adss.client.api.util;

/**
 * One subject alternative name of a certification or registration request: the name type (e.g. RFC_822_NAME, DNS_NAME) and its value.
 */
public class SubjectAlternativeNameElement
{
	private String m_strElementName;
	private String m_strElementValue;

	public SubjectAlternativeNameElement(String a_strElementName, String a_strElementValue)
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
