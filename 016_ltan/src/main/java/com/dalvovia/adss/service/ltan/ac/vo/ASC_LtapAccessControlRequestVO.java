/*
 * Carries the inputs of one access-control check as plain strings: the originator, its signing and
 * SSL client certificates, the operation asked for and the target profile. Each value is stored
 * exactly as set, with no checks or defaults, so any field reads back as null until its setter has
 * run.
 */
package com.dalvovia.adss.service.ltan.ac.vo;

public class ASC_LtapAccessControlRequestVO {

	private String m_strOriginatorId;
	private String m_strSigningCertificate;
	private String m_strSslClientCertificate;
	private String m_strLtapAllowedOperation; 
	private String m_strLtapProfile;
	
	public String getOriginatorId() {
	  return m_strOriginatorId;
	}
	public void setOriginatorId(String a_strOriginatorId) {
	  m_strOriginatorId = a_strOriginatorId;
	}
	
	public String getSigningCertificate() {
	  return m_strSigningCertificate;
	}
	public void setSigningCertificate(String a_strSigningCertificate) {
	  m_strSigningCertificate = a_strSigningCertificate;
	}
	
	public String getSslClientCertificate() {
	  return m_strSslClientCertificate;
	}
	public void setSslClientCertificate(String a_strSslClientCertificate) {
	  m_strSslClientCertificate = a_strSslClientCertificate;
	}
	
	/**
	 * The accessor pair is named Operation while the field holds the allowed operation; both refer
	 * to the one stored value.
	 */
	public String getLtapOperation() {
	  return m_strLtapAllowedOperation;
	}
	public void setLtapOperation(String a_strLtanOperation) {
	  m_strLtapAllowedOperation = a_strLtanOperation;
	}
	
	public String getLtapProfile() {
	  return m_strLtapProfile;
	}
	public void setLtapProfile(String a_strLtanProfile) {
	  m_strLtapProfile = a_strLtanProfile;
	}
}
