/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.ocsp;

import java.util.Date;

import iaik.x509.extensions.ReasonCode;

/**
 * The revocation time and reason of a revoked certificate.
 */
public class RevokedInfo {

	private final Date m_dtRevocationTime;
	private ReasonCode m_objReason;

	public RevokedInfo(Date a_dtRevocationTime) {
		m_dtRevocationTime = a_dtRevocationTime;
	}

	public Date getRevocationTime() {
		return m_dtRevocationTime;
	}

	public void setRevocationReason(ReasonCode a_objReason) {
		m_objReason = a_objReason;
	}

	public ReasonCode getRevocationReason() {
		return m_objReason;
	}

	public String toString() {
		return "revocationTime: " + m_dtRevocationTime + (m_objReason == null ? "" : ", revocationReason: " + m_objReason);
	}
}
