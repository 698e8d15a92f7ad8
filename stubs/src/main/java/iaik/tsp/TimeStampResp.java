/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.tsp;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encoding;

import iaik.asn1.CodingException;

/**
 * A timestamp response (RFC 3161): status and, when granted, the token.
 */
public class TimeStampResp {

	private PKIStatusInfo m_objStatusInfo;
	private TimeStampToken m_objToken;

	public TimeStampResp() {
	}

	public TimeStampResp(byte[] a_byteEncoded) throws CodingException {
		org.bouncycastle.asn1.tsp.TimeStampResp r;
		try {
			r = org.bouncycastle.asn1.tsp.TimeStampResp.getInstance(a_byteEncoded);
			m_objStatusInfo = new PKIStatusInfo(r.getStatus());
		} catch (RuntimeException e) {
			throw new CodingException("Invalid timestamp response: " + e.getMessage());
		}
		if (r.getTimeStampToken() != null)
			m_objToken = new TimeStampToken(r.getTimeStampToken());
	}

	public void setPKIStatusInfo(PKIStatusInfo a_objInfo) {
		m_objStatusInfo = a_objInfo;
	}

	public PKIStatusInfo getPKIStatusInfo() {
		return m_objStatusInfo;
	}

	public void setTimeStampToken(TimeStampToken a_objToken) {
		m_objToken = a_objToken;
	}

	public TimeStampToken getTimeStampToken() {
		return m_objToken;
	}

	public byte[] getEncoded() {
		try {
			return new org.bouncycastle.asn1.tsp.TimeStampResp(m_objStatusInfo.toBC(), m_objToken == null ? null : m_objToken.toContentInfo())
					.getEncoded(ASN1Encoding.DER);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
