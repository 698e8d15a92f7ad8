/*
 * Carries the outcome of an XKMS access-control check as five strings (status, error code,
 * message, XKMS profile and originator id). Each field has a plain getter and setter with no
 * checks, so a field that is never set stays null.
 */
package com.dalvovia.adss.service.xkms.ac.vo;

public class ASC_XkmsAccessControlResponseVO {

	private String m_strStatus;
	private String m_strErrorCode;
	private String m_strMessage;
	private String m_strXkmsProfile;
	private String m_strOriginatorId;
	
	
	public String getStatus() {
		return m_strStatus;
	}
	public void setStatus(String a_strStatus) {
		m_strStatus = a_strStatus;
	}
	public String getErrorCode() {
		return m_strErrorCode;
	}
	public void setErrorCode(String a_strErrorCode) {
		m_strErrorCode = a_strErrorCode;
	}
	public String getMessage() {
		return m_strMessage;
	}
	public void setMessage(String a_strMessage) {
		m_strMessage = a_strMessage;
	}
	public String getXkmsProfile() {
		return m_strXkmsProfile;
	}
	public void setXkmsProfile(String a_strXkmsProfile) {
		m_strXkmsProfile = a_strXkmsProfile;
	}
	
	public String getOriginatorId() {
		return m_strOriginatorId;
	}
	
	public void setOriginatorId(String a_strOriginatorId) {
		m_strOriginatorId = a_strOriginatorId;
	}
}
