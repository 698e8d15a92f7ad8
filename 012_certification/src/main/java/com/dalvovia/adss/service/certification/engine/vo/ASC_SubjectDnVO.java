/*
 * Holds the parts of a subject distinguished name as separate strings, each null until set.
 * isValid reports whether at least one naming component is present.
 */
package com.dalvovia.adss.service.certification.engine.vo;

public class ASC_SubjectDnVO
{
	private String m_strCN;
	private String m_strOU;
	private String m_strO;
	private String m_strL;
	private String m_strC;
	private String m_strE;
	private String m_strS;
	private String m_strSerialNumber;

	public ASC_SubjectDnVO()
	{
		super();
	}

	/**
	 * Seven of the fields count toward validity, and the serial number does not. An object with
	 * only a serial number set returns false, and one with only the country set returns true. An
	 * empty string counts as set, because only null is tested.
	 */
	public boolean isValid()
	{
		if (m_strCN == null && m_strOU == null && m_strO == null && m_strL == null &&
			m_strC == null && m_strE == null && m_strS == null)
		{
			return false;
		}

		return true;
	}

	public String getCN() {
		return m_strCN;
	}

	public void setCN(String a_strCN)
	{
		m_strCN = a_strCN;
	}

	public String getOU() {
		return m_strOU;
	}

	public void setOU(String a_strOU)
	{
		m_strOU = a_strOU;
	}

	public String getOrignization() {
		return m_strO;
	}

	public void setOrignization(String a_strO)
	{
		m_strO = a_strO;
	}

	public String getLocation() {
		return m_strL;
	}

	public void setLocation(String a_strL)
	{
		m_strL = a_strL;
	}

	public String getCountry() {
		return m_strC;
	}

	public void setCountry(String a_strC)
	{
		m_strC = a_strC;
	}

	public String getEmail() {
		return m_strE;
	}

	public void setEmail(String a_strE)
	{
		m_strE = a_strE;
	}

	public String getState() {
		return m_strS;
	}

	public void setState(String a_strS)
	{
		m_strS = a_strS;
	}

	public String getSerialNumber() {
		return m_strSerialNumber;
	}

	public void setSerialNumber(String a_strSerialNumber)
	{
		m_strSerialNumber = a_strSerialNumber;
	}
}
