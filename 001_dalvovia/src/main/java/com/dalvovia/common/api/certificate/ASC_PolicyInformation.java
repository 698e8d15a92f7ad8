package com.dalvovia.common.api.certificate;

/**
 * One certificate policy of a certificate for display: its identifier, CPS URI and user notice.
 */
public class ASC_PolicyInformation
{
	private String m_strPolyId;
	private String m_strCPS;
	private String m_strUserNotice;

	public String getPolyId()
	{
		return m_strPolyId;
	}

	public void setPolyId(String a_strPolyId)
	{
		m_strPolyId = a_strPolyId;
	}

	public String getCPS()
	{
		return m_strCPS;
	}

	public void setCPS(String a_strCPS)
	{
		m_strCPS = a_strCPS;
	}

	public String getUserNotice()
	{
		return m_strUserNotice;
	}

	public void setUserNotice(String a_strUserNotice)
	{
		m_strUserNotice = a_strUserNotice;
	}
}
