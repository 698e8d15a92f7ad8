/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.smime.ess;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import iaik.asn1.structures.AlgorithmID;
import iaik.x509.X509Certificate;
import iaik.x509.attr.IssuerSerial;

/**
 * An ESSCertID (SHA-1, RFC 2634) or ESSCertIDv2 (any hash, RFC 5035): hash of a certificate and
 * optionally its issuer and serial number.
 */
public class ESSCertID {

	private final AlgorithmID m_objHashAlgorithm;
	private final byte[] m_byteCertHash;
	private final IssuerSerial m_objIssuerSerial;
	private final boolean m_bV2;

	public ESSCertID(X509Certificate a_objCert, AlgorithmID a_objHashAlgorithm, boolean a_bIssuerSerial, boolean a_bV2)
			throws NoSuchAlgorithmException, CertificateEncodingException {
		m_objHashAlgorithm = a_objHashAlgorithm;
		m_byteCertHash = MessageDigest.getInstance(a_objHashAlgorithm.getImplementationName(), iaik.security.provider.IAIK.bc())
				.digest(a_objCert.getEncoded());
		m_objIssuerSerial = a_bIssuerSerial ? new IssuerSerial(a_objCert) : null;
		m_bV2 = a_bV2;
	}

	ESSCertID(ASN1Encodable a_obj, boolean a_bV2) {
		ASN1Sequence s = ASN1Sequence.getInstance(a_obj);
		int i = 0;
		if (a_bV2 && s.getObjectAt(0) instanceof ASN1Sequence)
			m_objHashAlgorithm = new AlgorithmID(AlgorithmIdentifier.getInstance(s.getObjectAt(i++)));
		else
			m_objHashAlgorithm = a_bV2 ? AlgorithmID.sha256 : AlgorithmID.sha1;
		m_byteCertHash = ASN1OctetString.getInstance(s.getObjectAt(i++)).getOctets();
		m_objIssuerSerial = s.size() > i ? new IssuerSerial(org.bouncycastle.asn1.x509.IssuerSerial.getInstance(s.getObjectAt(i))) : null;
		m_bV2 = a_bV2;
	}

	public AlgorithmID getHashAlgorithm() {
		return m_objHashAlgorithm;
	}

	public byte[] getCertHash() {
		return m_byteCertHash;
	}

	public IssuerSerial getIssuerSerial() {
		return m_objIssuerSerial;
	}

	/** Whether the certificate's hash is the one held. */
	public boolean isSignerCertificate(X509Certificate a_objCert) throws NoSuchAlgorithmException, CertificateEncodingException {
		return Arrays.equals(m_byteCertHash,
				MessageDigest.getInstance(m_objHashAlgorithm.getImplementationName(), iaik.security.provider.IAIK.bc()).digest(a_objCert.getEncoded()));
	}

	ASN1Encodable toBC() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		if (m_bV2 && !m_objHashAlgorithm.equals(AlgorithmID.sha256))
			v.add(new AlgorithmIdentifier(new org.bouncycastle.asn1.ASN1ObjectIdentifier(m_objHashAlgorithm.getAlgorithm().getID())));
		v.add(new DEROctetString(m_byteCertHash));
		if (m_objIssuerSerial != null)
			v.add(m_objIssuerSerial.toBC());
		return new DERSequence(v);
	}
}
