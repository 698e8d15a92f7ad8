/*
 * Carries a major result, a minor result and an error message as a checked exception, with a
 * getter for each and toString joining all three.
 */
package com.dalvovia.adss.service.verification.exception;

public class ASC_OptionalInputNotSupportedException extends Exception 
{
	private String m_strResultMajor;
	private String m_strResultMinor;
	private String m_strErrorMessage;
	
	public ASC_OptionalInputNotSupportedException(String a_strResultMajor, String a_strResultMinor ,String a_strErrorMessage)
	{
		m_strResultMajor 	= a_strResultMajor;
		m_strResultMinor	= a_strResultMinor;
		m_strErrorMessage	= a_strErrorMessage;
	}
	
	public String getResultMajor()
	{
		return m_strResultMajor;
	}
	
	public String getResultMinor()
	{
		return m_strResultMinor;
	}
	
	public String getErrorMessage()
	{
		return m_strErrorMessage;
	}
	
	/**
	 * Joins the three values with " - ", so any null field shows up as the text null.
	 */
	public String toString()
	{
		return m_strResultMajor + " - " + m_strResultMinor + " - " + m_strErrorMessage;
	}
	
}
