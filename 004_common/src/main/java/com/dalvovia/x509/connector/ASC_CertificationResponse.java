package com.dalvovia.x509.connector;

/**
 * The answer to an ASC_CertificationRequest. On SUCCESS it holds the issued certificate chain,
 * each certificate base64 encoded, the issued certificate first.
 */
public class ASC_CertificationResponse extends ASC_SingleResponse {

	private static final long serialVersionUID = 1L;

	private String[] m_strArrCertificateChain = null;

	public ASC_CertificationResponse(ASC_SingleRequest a_objRequest, String a_strStatus, String[] a_strArrCertificateChain) {
		super(a_objRequest, a_strStatus);
		m_strArrCertificateChain = a_strArrCertificateChain;
	}

	public String[] getCertificateChain() {
		return m_strArrCertificateChain;
	}
}
