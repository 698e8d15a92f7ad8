/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.tsp;

import java.io.IOException;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;

import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.x509.X509Extensions;

/**
 * A timestamp request (RFC 3161).
 */
public class TimeStampReq {

	private int m_iVersion = 1;
	private MessageImprint m_objMessageImprint;
	private ObjectID m_objPolicy;
	private BigInteger m_biNonce;
	private boolean m_bCertReq;
	private X509Extensions m_objExtensions;

	public TimeStampReq() {
	}

	public TimeStampReq(byte[] a_byteEncoded) throws CodingException {
		try {
			org.bouncycastle.asn1.tsp.TimeStampReq r = org.bouncycastle.asn1.tsp.TimeStampReq.getInstance(a_byteEncoded);
			m_iVersion = r.getVersion().intValueExact();
			m_objMessageImprint = new MessageImprint(r.getMessageImprint());
			m_objPolicy = r.getReqPolicy() == null ? null : new ObjectID(r.getReqPolicy().getId());
			m_biNonce = r.getNonce() == null ? null : r.getNonce().getValue();
			m_bCertReq = r.getCertReq() != null && r.getCertReq().isTrue();
			m_objExtensions = r.getExtensions() == null ? null : new X509Extensions(r.getExtensions());
		} catch (RuntimeException e) {
			throw new CodingException("Invalid timestamp request: " + e.getMessage());
		}
	}

	public int getVersion() {
		return m_iVersion;
	}

	public void setMessageImprint(MessageImprint a_objImprint) {
		m_objMessageImprint = a_objImprint;
	}

	public MessageImprint getMessageImprint() {
		return m_objMessageImprint;
	}

	public void setTSAPolicyID(ObjectID a_objPolicy) {
		m_objPolicy = a_objPolicy;
	}

	public ObjectID getTSAPolicyID() {
		return m_objPolicy;
	}

	public void setNonce(BigInteger a_biNonce) {
		m_biNonce = a_biNonce;
	}

	public BigInteger getNonce() {
		return m_biNonce;
	}

	public void setCertReq(boolean a_bCertReq) {
		m_bCertReq = a_bCertReq;
	}

	public boolean getCertReq() {
		return m_bCertReq;
	}

	/** The request extensions, or null. */
	public X509Extensions getExtensions() {
		return m_objExtensions;
	}

	public byte[] getEncoded() {
		try {
			// The BouncyCastle constructor always writes version 1, so a different version read by
			// the parsing constructor, and still returned by getVersion, is not written back here.
			return new org.bouncycastle.asn1.tsp.TimeStampReq(m_objMessageImprint.toBC(),
					m_objPolicy == null ? null : new ASN1ObjectIdentifier(m_objPolicy.getID()),
					m_biNonce == null ? null : new ASN1Integer(m_biNonce), m_bCertReq ? ASN1Boolean.TRUE : null,
					m_objExtensions == null ? null : m_objExtensions.toExtensions()).getEncoded(ASN1Encoding.DER);
		} catch (IOException | iaik.x509.X509ExtensionException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
