/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.tsp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import iaik.asn1.structures.AlgorithmID;

/**
 * The message imprint of a timestamp: hash algorithm and hashed message.
 */
public class MessageImprint {

	private final AlgorithmID m_objHashAlgorithm;
	private final byte[] m_byteHashedMessage;

	public MessageImprint(AlgorithmID a_objHashAlgorithm, byte[] a_byteHashedMessage) {
		m_objHashAlgorithm = a_objHashAlgorithm;
		m_byteHashedMessage = a_byteHashedMessage;
	}

	MessageImprint(org.bouncycastle.asn1.tsp.MessageImprint a_obj) {
		this(new AlgorithmID(a_obj.getHashAlgorithm()), a_obj.getHashedMessage());
	}

	/** The hash of the data with the given algorithm. */
	public static byte[] calculateHash(byte[] a_byteData, AlgorithmID a_objHashAlgorithm) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance(a_objHashAlgorithm.getImplementationName(), iaik.security.provider.IAIK.bc()).digest(a_byteData);
	}

	public AlgorithmID getHashAlgorithm() {
		return m_objHashAlgorithm;
	}

	public byte[] getHashedMessage() {
		return m_byteHashedMessage;
	}

	org.bouncycastle.asn1.tsp.MessageImprint toBC() {
		return new org.bouncycastle.asn1.tsp.MessageImprint(m_objHashAlgorithm.toAlgorithmIdentifier(), m_byteHashedMessage);
	}

	public boolean equals(Object a_obj) {
		return a_obj instanceof MessageImprint && m_objHashAlgorithm.equals(((MessageImprint) a_obj).m_objHashAlgorithm)
				&& Arrays.equals(m_byteHashedMessage, ((MessageImprint) a_obj).m_byteHashedMessage);
	}

	public int hashCode() {
		return Arrays.hashCode(m_byteHashedMessage);
	}

	public String toString() {
		return m_objHashAlgorithm.getName() + ": " + iaik.utils.Util.toString(m_byteHashedMessage);
	}
}
