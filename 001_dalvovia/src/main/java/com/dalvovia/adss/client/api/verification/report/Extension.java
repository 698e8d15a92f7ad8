/*
 * Holds one certificate extension as a holder of plain values: its identifier, its critical flag,
 * its value, and the major, minor and message parts of its verification result. No value is
 * checked or derived here.
 */
package com.dalvovia.adss.client.api.verification.report;

public class Extension {
	
	private String m_strExtensionId;
	/**
	 * A Java boolean, so it reads false until setCritical is called, even when the extension was
	 * never marked.
	 */
	private boolean m_boolIsCritical;
	private String m_strExtensionValue;
	/**
	 * The three result fields mirror the ones in Result, but are kept here as separate strings
	 * rather than as a Result object.
	 */
	private String m_strExtensionVerificationResultMajor;
	private String m_strExtensionVerificationResultMinor;
	private String m_strExtensionVerificationResultMessage;
	
	public boolean isCritical() {
		return this.m_boolIsCritical;
	}
	
	public void setCritical(boolean a_boolIsCritical) {
		this.m_boolIsCritical = a_boolIsCritical;
	}
	
	public void setResultMinor(String a_strResultMinor) {
		this.m_strExtensionVerificationResultMinor = a_strResultMinor;
	}
	
	public void setResultMessage(String a_strResultMessage) {
		this.m_strExtensionVerificationResultMessage = a_strResultMessage;
	}
	
	public void setResultMajor(String a_strResultMajor) {
		this.m_strExtensionVerificationResultMajor = a_strResultMajor;
	}
	
	public void setExtensionValue(String a_strExtensionValue) {
		this.m_strExtensionValue = a_strExtensionValue;
	}
	
	public void setExtensionId(String a_strExtensionId) {
		this.m_strExtensionId = a_strExtensionId;
	}
	
	public String getExtensionId() {
		return m_strExtensionId;
	}
	
	public String getExtensionValue() {
		return this.m_strExtensionValue;
	}
	
	public String getResultMajor() {
		return this.m_strExtensionVerificationResultMajor;
	}
	
	public String getResultMessage() {
		return this.m_strExtensionVerificationResultMessage;
	}
	
	public String getResultMinor() {
		return this.m_strExtensionVerificationResultMinor;
	} 
}
