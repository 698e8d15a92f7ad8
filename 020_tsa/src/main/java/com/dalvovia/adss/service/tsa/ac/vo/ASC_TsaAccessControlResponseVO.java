/*
 * Each of the three strings has a plain getter and setter and stays null until set; nothing here
 * checks that a status, error code and message agree.
 */
package com.dalvovia.adss.service.tsa.ac.vo;

/**
 * This value object stores response of access control of TSA service.
 */
public class ASC_TsaAccessControlResponseVO
{

	private String m_strStatus;
	private String m_strErrorCode;
	private String m_strMessage;


	public String getStatus()
	{
		return m_strStatus;
	}
	public void setStatus( String a_strStatus )
	{
		m_strStatus = a_strStatus;
	}
	public String getErrorCode()
	{
		return m_strErrorCode;
	}
	public void setErrorCode( String a_strErrorCode )
	{
		m_strErrorCode = a_strErrorCode;
	}
	public String getMessage()
	{
		return m_strMessage;
	}
	public void setMessage( String a_strMessage )
	{
		m_strMessage = a_strMessage;
	}
}
