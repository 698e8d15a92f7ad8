/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.ocsp;

import iaik.x509.X509Certificate;

/**
 * The answer of an OCSP response about one certificate.
 */
public class CertificateResponse {

	private final X509Certificate m_objTarget;
	private final SingleResponse m_objSingleResponse;

	CertificateResponse(X509Certificate a_objTarget, SingleResponse a_objSingleResponse) {
		m_objTarget = a_objTarget;
		m_objSingleResponse = a_objSingleResponse;
	}

	public X509Certificate getTargetCertificate() {
		return m_objTarget;
	}

	public SingleResponse getSingleResponse() {
		return m_objSingleResponse;
	}

	public CertStatus getCertStatus() {
		return m_objSingleResponse.getCertStatus();
	}

	public String toString() {
		return m_objSingleResponse.toString();
	}
}
