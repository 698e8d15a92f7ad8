/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.cms;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encoding;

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

	public byte[] toByteArray() {
		try {
			return new org.bouncycastle.asn1.x509.DigestInfo(m_objAlgorithm.toAlgorithmIdentifier(), m_byteDigest).getEncoded(ASN1Encoding.DER);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
