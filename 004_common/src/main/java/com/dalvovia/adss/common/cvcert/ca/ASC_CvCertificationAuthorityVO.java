package com.dalvovia.adss.common.cvcert.ca;

import com.dalvovia.common.api.cv.certificate.ASC_CVAuthenticatedRequest;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;

import java.util.List;

/**
 * Outcome of a card verifiable certificate request to a local CVCA: the issued certificate and
 * its chain (ASC_CVCertificate, issued certificate first), or the authenticated request made, or
 * the error when responseStatus is false.
 */
public class ASC_CvCertificationAuthorityVO {

	private boolean m_bResponseStatus = false;
	private ASC_CVCertificate m_objCertificate = null;
	private List m_listCertificateChain = null;
	private ASC_CVAuthenticatedRequest m_objAuthenticatedRequest = null;
	private String m_strErrorMessage = null;

	public boolean isResponseStatus() {
		return m_bResponseStatus;
	}
	public void setResponseStatus(boolean a_bResponseStatus) {
		m_bResponseStatus = a_bResponseStatus;
	}
	public ASC_CVCertificate getCertificate() {
		return m_objCertificate;
	}
	public void setCertificate(ASC_CVCertificate a_objCertificate) {
		m_objCertificate = a_objCertificate;
	}
	public List getCertificateChain() {
		return m_listCertificateChain;
	}
	public void setCertificateChain(List a_listCertificateChain) {
		m_listCertificateChain = a_listCertificateChain;
	}
	public ASC_CVAuthenticatedRequest getAuthenticatedRequest() {
		return m_objAuthenticatedRequest;
	}
	public void setAuthenticatedRequest(ASC_CVAuthenticatedRequest a_objAuthenticatedRequest) {
		m_objAuthenticatedRequest = a_objAuthenticatedRequest;
	}
	public String getErrorMessage() {
		return m_strErrorMessage;
	}
	public void setErrorMessage(String a_strErrorMessage) {
		m_strErrorMessage = a_strErrorMessage;
	}
}
