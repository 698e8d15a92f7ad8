/*
 * Holds what a certification authority call returns: a success flag, the returned certificate
 * array, an error code and message for failures, and string fields for the order id, revocation
 * reason and SctReqResp. Fields are set one by one through plain setters, and nothing checks that
 * they agree with the flag.
 */
package com.dalvovia.adss.common.cert.ca;

import iaik.x509.X509Certificate;

/**
 * Outcome of a request sent to a certification authority (issue, renew or revoke). A failed
 * request has responseStatus false and carries the CA's error code and message.
 */
public class ASC_CertificationAuthorityVO {

	/**
	 * Starts false, so an instance that is never marked reads as failed.
	 */
	private boolean m_bResponseStatus = false;
	/**
	 * Null until set, which is also what a failed result carries.
	 */
	private X509Certificate [] m_objCertificates = null;
	/**
	 * Zero until a caller sets a CA error code.
	 */
	private int m_iErrorCode = 0;
	private String m_strErrorMessage = null;
	private String m_strSctReqResp = null;
	private String m_strOrderId = null;
	private String m_strRevocationReason = null;

	public boolean isResponseStatus() {
		return m_bResponseStatus;
	}
	public void setResponseStatus(boolean a_bResponseStatus) {
		m_bResponseStatus = a_bResponseStatus;
	}
	public X509Certificate[] getCertificates() {
		return m_objCertificates;
	}
	public void setCertificates(X509Certificate[] a_objCertificates) {
		m_objCertificates = a_objCertificates;
	}
	public int getErrorCode() {
		return m_iErrorCode;
	}
	public void setErrorCode(int a_iErrorCode) {
		m_iErrorCode = a_iErrorCode;
	}
	public String getErrorMessage() {
		return m_strErrorMessage;
	}
	public void setErrorMessage(String a_strErrorMessage) {
		m_strErrorMessage = a_strErrorMessage;
	}
	public String getSctReqResp() {
		return m_strSctReqResp;
	}
	public void setSctReqResp(String a_strSctReqResp) {
		m_strSctReqResp = a_strSctReqResp;
	}
	public String getOrderId() {
		return m_strOrderId;
	}
	public void setOrderId(String a_strOrderId) {
		m_strOrderId = a_strOrderId;
	}
	public String getRevocationReason() {
		return m_strRevocationReason;
	}
	public void setRevocationReason(String a_strRevocationReason) {
		m_strRevocationReason = a_strRevocationReason;
	}
}
