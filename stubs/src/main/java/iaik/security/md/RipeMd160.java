/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.security.md;

import java.security.MessageDigest;

/**
 * The RIPEMD160 message digest.
 */
public class RipeMd160 extends MessageDigest implements Cloneable {

	private final MessageDigest m_objDigest;

	public RipeMd160() {
		super("RIPEMD160");
		try {
			m_objDigest = MessageDigest.getInstance("RIPEMD160", iaik.security.provider.IAIK.bc());
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	protected void engineUpdate(byte a_byte) {
		m_objDigest.update(a_byte);
	}

	protected void engineUpdate(byte[] a_byteArr, int a_iOffset, int a_iLen) {
		m_objDigest.update(a_byteArr, a_iOffset, a_iLen);
	}

	protected byte[] engineDigest() {
		return m_objDigest.digest();
	}

	protected void engineReset() {
		m_objDigest.reset();
	}

	protected int engineGetDigestLength() {
		return m_objDigest.getDigestLength();
	}
}
