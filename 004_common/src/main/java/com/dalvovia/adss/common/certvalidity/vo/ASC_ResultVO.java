/*
 * Mutable result record of a major code, a minor code and an error message, all null until set;
 * the fields have no access modifier, so code in this package can also read and write them
 * directly.
 */
package com.dalvovia.adss.common.certvalidity.vo;

public class ASC_ResultVO
{
	String m_strResultMajor;
	String m_strResultMinor;
	String m_strErrorMessage;

	public String getErrorMessage()
	{
		return m_strErrorMessage;
	}

	public void setErrorMessage( String m_strErrorMessage )
	{
		this.m_strErrorMessage = m_strErrorMessage;
	}

	public void setResultMinor( String m_strResultMinor )
	{
		this.m_strResultMinor = m_strResultMinor;
	}

	public void setResultMajor( String m_strResultMajor )
	{
		this.m_strResultMajor = m_strResultMajor;
	}

	public String getResultMajor()
	{
		return m_strResultMajor;
	}

	public String getResultMinor()
	{
		return m_strResultMinor;
	}
}
