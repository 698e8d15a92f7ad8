/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.cms;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import iaik.asn1.structures.AlgorithmID;

/**
 * A PKCS#1 DigestInfo: digest algorithm and digest value.
 */
public class DigestInfo {

	private final AlgorithmID m_objAlgorithm;
	private final byte[] m_byteDigest;

	public DigestInfo(AlgorithmID a_objAlgorithm, byte[] a_byteDigest) {
		m_objAlgorithm = a_objAlgorithm;
		m_byteDigest = a_byteDigest;
	}

	public DigestInfo(byte[] a_byteEncoded) {
		org.bouncycastle.asn1.x509.DigestInfo d = org.bouncycastle.asn1.x509.DigestInfo.getInstance(a_byteEncoded);
		m_objAlgorithm = new AlgorithmID(d.getAlgorithmId());
		m_byteDigest = d.getDigest();
	}

	public AlgorithmID getDigestAlgorithm() {
		return m_objAlgorithm;
	}

	public byte[] getDigest() {
		return m_byteDigest;
	}

	/** The PKCS#1 encoding (RFC 8017 9.2), whose digest algorithm carries NULL parameters where it has none. */
	public byte[] toByteArray() {
		try {
			AlgorithmIdentifier obj_algorithm = m_objAlgorithm.toAlgorithmIdentifier();
			if (obj_algorithm.getParameters() == null) {
				obj_algorithm = new AlgorithmIdentifier(obj_algorithm.getAlgorithm(), DERNull.INSTANCE);
			}
			return new org.bouncycastle.asn1.x509.DigestInfo(obj_algorithm, m_byteDigest).getEncoded(ASN1Encoding.DER);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
