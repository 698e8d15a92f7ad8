/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.ocsp;

import java.text.ParseException;

import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.CRLReason;

import iaik.x509.extensions.ReasonCode;

/**
 * The status of a certificate in an OCSP response: good, revoked (with RevokedInfo) or unknown.
 */
public class CertStatus {

	public static final int GOOD = 0;
	public static final int REVOKED = 1;
	public static final int UNKNOWN = 2;

	private final int m_iStatus;
	private final RevokedInfo m_objRevokedInfo;

	/** Status good. */
	public CertStatus() {
		m_iStatus = GOOD;
		m_objRevokedInfo = null;
	}

	public CertStatus(RevokedInfo a_objRevokedInfo) {
		m_iStatus = REVOKED;
		m_objRevokedInfo = a_objRevokedInfo;
	}

	public CertStatus(UnknownInfo a_objUnknownInfo) {
		m_iStatus = UNKNOWN;
		m_objRevokedInfo = null;
	}

	CertStatus(org.bouncycastle.asn1.ocsp.CertStatus a_obj) throws ParseException {
		m_iStatus = a_obj.getTagNo();
		if (m_iStatus == REVOKED) {
			org.bouncycastle.asn1.ocsp.RevokedInfo r = org.bouncycastle.asn1.ocsp.RevokedInfo.getInstance(a_obj.getStatus());
			m_objRevokedInfo = new RevokedInfo(r.getRevocationTime().getDate());
			if (r.getRevocationReason() != null)
				m_objRevokedInfo.setRevocationReason(new ReasonCode(r.getRevocationReason().getValue().intValue()));
		} else {
			m_objRevokedInfo = null;
		}
	}

	public int getCertStatus() {
		return m_iStatus;
	}

	public String getCertStatusName() {
		return m_iStatus == GOOD ? "good" : m_iStatus == REVOKED ? "revoked" : "unknown";
	}

	public RevokedInfo getRevokedInfo() {
		return m_objRevokedInfo;
	}

	org.bouncycastle.asn1.ocsp.CertStatus toBC() {
		if (m_iStatus == GOOD)
			return new org.bouncycastle.asn1.ocsp.CertStatus();
		if (m_iStatus == REVOKED) {
			ReasonCode rc = m_objRevokedInfo.getRevocationReason();
			return new org.bouncycastle.asn1.ocsp.CertStatus(new org.bouncycastle.asn1.ocsp.RevokedInfo(
					new ASN1GeneralizedTime(m_objRevokedInfo.getRevocationTime()), rc == null ? null : CRLReason.lookup(rc.getReasonCode())));
		}
		return new org.bouncycastle.asn1.ocsp.CertStatus(UNKNOWN, DERNull.INSTANCE);
	}

	public String toString() {
		return m_iStatus == REVOKED ? "revoked (" + m_objRevokedInfo + ")" : getCertStatusName();
	}
}
