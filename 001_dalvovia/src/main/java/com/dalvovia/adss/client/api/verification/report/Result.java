/*
 * Holds the major result, minor result and message text taken from one verification result.
 * IndividualReport and CertificatePathValidity fill it, copying the message only when the source
 * has one.
 */
package com.dalvovia.adss.client.api.verification.report;

public class Result {

	private String m_strResultMajor;
	private String m_strResultMinor;
	/**
	 * Stays null when the source verification result had no message element.
	 */
	private String m_strResultMessage;
	
	public void setResultMajor(String a_strResultMajor) {
		this.m_strResultMajor = a_strResultMajor;
	}
	
	public String getResultMajor() {
		return this.m_strResultMajor;
	}
	
	public void setResultMinor(String a_strResultMinor) {
		this.m_strResultMinor = a_strResultMinor;
	}
	
	public String getResultMinor() {
		return this.m_strResultMinor;
	}
	
	public void setResultMessage(String a_strResultMessage) {
		this.m_strResultMessage = a_strResultMessage;
	}
	
	public String getResultMessage() {
		return this.m_strResultMessage;
	}
}
