package com.dalvovia.x509.connector;

import java.util.Date;

/**
 * A single request asking the external CA to certify a PKCS#10 request (PEM text). For a
 * renewal, the validity date of the certificate being renewed can be given.
 */
public class ASC_CertificationRequest extends ASC_SingleRequest {

	private static final long serialVersionUID = 1L;

	private String m_strCertificateRequest = null;
	private Date m_dtRenewalValidityDate = null;

	public ASC_CertificationRequest(String a_strRequestId, ASC_UserInfo a_objUserInfo, String a_strRequestType,
			String a_strCertificateRequest) {
		super(a_strRequestId, a_objUserInfo, a_strRequestType);
		m_strCertificateRequest = a_strCertificateRequest;
	}

	public void setRenewalValidityDate(Date a_dtRenewalValidityDate) {
		m_dtRenewalValidityDate = a_dtRenewalValidityDate;
	}

	@Override
	public String toString() {
		return super.toString() + "\nRenewal validity date : " + m_dtRenewalValidityDate + "\nCertificate request : \n"
				+ m_strCertificateRequest;
	}
}
