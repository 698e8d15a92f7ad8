/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.tsp;

import java.io.IOException;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.GeneralName;
import iaik.x509.X509Extensions;

/**
 * The TSTInfo of a timestamp token (RFC 3161).
 */
public class TSTInfo {

	private ObjectID m_objPolicy;
	private MessageImprint m_objMessageImprint;
	private BigInteger m_biSerialNumber;
	private Date m_dtGenTime;
	private Accuracy m_objAccuracy;
	private boolean m_bOrdering;
	private BigInteger m_biNonce;
	private GeneralName m_objTsa;
	private X509Extensions m_objExtensions;

	public TSTInfo() {
	}

	TSTInfo(byte[] a_byteEncoded) throws ParseException {
		org.bouncycastle.asn1.tsp.TSTInfo t = org.bouncycastle.asn1.tsp.TSTInfo.getInstance(a_byteEncoded);
		m_objPolicy = new ObjectID(t.getPolicy().getId());
		m_objMessageImprint = new MessageImprint(t.getMessageImprint());
		m_biSerialNumber = t.getSerialNumber().getValue();
		m_dtGenTime = t.getGenTime().getDate();
		m_objAccuracy = t.getAccuracy() == null ? null : new Accuracy(t.getAccuracy());
		m_bOrdering = t.getOrdering() != null && t.getOrdering().isTrue();
		m_biNonce = t.getNonce() == null ? null : t.getNonce().getValue();
		m_objTsa = t.getTsa() == null ? null : new GeneralName(t.getTsa());
		m_objExtensions = t.getExtensions() == null ? null : new X509Extensions(t.getExtensions());
	}

	public int getVersion() {
		return 1;
	}

	public void setTSAPolicyID(ObjectID a_objPolicy) {
		m_objPolicy = a_objPolicy;
	}

	public ObjectID getTSAPolicyID() {
		return m_objPolicy;
	}

	public void setMessageImprint(MessageImprint a_objImprint) {
		m_objMessageImprint = a_objImprint;
	}

	public MessageImprint getMessageImprint() {
		return m_objMessageImprint;
	}

	public void setSerialNumber(BigInteger a_biSerial) {
		m_biSerialNumber = a_biSerial;
	}

	public BigInteger getSerialNumber() {
		return m_biSerialNumber;
	}

	public void setGenTime(Date a_dtGenTime) {
		m_dtGenTime = a_dtGenTime;
	}

	public Date getGenTime() {
		return m_dtGenTime;
	}

	public void setAccuracy(Accuracy a_objAccuracy) {
		m_objAccuracy = a_objAccuracy;
	}

	public Accuracy getAccuracy() {
		return m_objAccuracy;
	}

	public void setOrdering(boolean a_bOrdering) {
		m_bOrdering = a_bOrdering;
	}

	public boolean getOrdering() {
		return m_bOrdering;
	}

	public void setNonce(BigInteger a_biNonce) {
		m_biNonce = a_biNonce;
	}

	public BigInteger getNonce() {
		return m_biNonce;
	}

	public void setTsa(GeneralName a_objTsa) {
		m_objTsa = a_objTsa;
	}

	public GeneralName getTsa() {
		return m_objTsa;
	}

	public X509Extensions getExtensions() {
		return m_objExtensions;
	}

	/** The DER encoding; the policy, imprint, serial number and time must be set. */
	public byte[] getEncoded() {
		try {
			return new org.bouncycastle.asn1.tsp.TSTInfo(new ASN1ObjectIdentifier(m_objPolicy.getID()), m_objMessageImprint.toBC(),
					new ASN1Integer(m_biSerialNumber), new ASN1GeneralizedTime(m_dtGenTime),
					m_objAccuracy == null ? null : m_objAccuracy.toBC(), m_bOrdering ? ASN1Boolean.TRUE : ASN1Boolean.FALSE,
					m_biNonce == null ? null : new ASN1Integer(m_biNonce), m_objTsa == null ? null : m_objTsa.toBC(),
					m_objExtensions == null ? null : m_objExtensions.toExtensions()).getEncoded(ASN1Encoding.DER);
		} catch (IOException | iaik.x509.X509ExtensionException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public String toString() {
		return "TSTInfo: policy " + m_objPolicy + ", serial " + m_biSerialNumber + ", genTime " + m_dtGenTime;
	}
}
