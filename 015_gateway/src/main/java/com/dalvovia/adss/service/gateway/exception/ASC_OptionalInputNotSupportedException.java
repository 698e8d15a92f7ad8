/*
 * Checked exception carrying a major result, a minor result and a message, set once in the
 * constructor and read through getters or joined by toString with " - " between them. The
 * superclass is built without a message, so getMessage() returns null and the details are held
 * only in these fields.
 */
package com.dalvovia.adss.service.gateway.exception;

public class ASC_OptionalInputNotSupportedException extends Exception {

	private String m_strResultMajor;
	private String m_strResultMinor;
	private String m_strErrorMessage;
	
	public ASC_OptionalInputNotSupportedException(String a_strResultMajor, 
							String a_strResultMinor, String a_strErrorMessage) {
		m_strResultMajor = a_strResultMajor;
		m_strResultMinor = a_strResultMinor;
		m_strErrorMessage = a_strErrorMessage;
	}
	
	public String getResultMajor() {
		return m_strResultMajor;
	}

	public String getResultMinor() {
		return m_strResultMinor;
	}

	public String getErrorMessage() {
		return m_strErrorMessage;
	}
	
	@Override
	public String toString() {
		return m_strResultMajor + " - " + m_strResultMinor + " - " + m_strErrorMessage;
	}
}
