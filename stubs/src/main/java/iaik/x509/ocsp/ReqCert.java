/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.ocsp;

/**
 * The certificate an OCSP request entry asks about; only the CertID form exists in RFC 6960.
 */
public class ReqCert {

	public static final int CERT_ID = 0;

	private final int m_iType;
	private final Object m_objReqCert;

	public ReqCert(int a_iType, Object a_objReqCert) {
		if (a_iType != CERT_ID || !(a_objReqCert instanceof CertID))
			throw new IllegalArgumentException("Only ReqCert type CERT_ID with a CertID is supported");
		m_iType = a_iType;
		m_objReqCert = a_objReqCert;
	}

	public int getType() {
		return m_iType;
	}

	/** The CertID. */
	public Object getReqCert() {
		return m_objReqCert;
	}

	CertID certID() {
		return (CertID) m_objReqCert;
	}

	public boolean equals(Object a_obj) {
		return a_obj instanceof ReqCert && m_objReqCert.equals(((ReqCert) a_obj).m_objReqCert);
	}

	public int hashCode() {
		return m_objReqCert.hashCode();
	}

	public String toString() {
		return m_objReqCert.toString();
	}
}
