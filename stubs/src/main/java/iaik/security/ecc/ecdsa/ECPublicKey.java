/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.security.ecc.ecdsa;

import java.security.InvalidKeyException;
import java.security.PublicKey;

/**
 * Reads an ECDSA public key from its X.509 (SubjectPublicKeyInfo) encoding.
 */
public class ECPublicKey extends iaik.security.ec.common.ECPublicKey {

	private static final long serialVersionUID = 1L;

	public ECPublicKey(byte[] a_byteEncoded) throws InvalidKeyException {
		super(a_byteEncoded);
	}

	public static PublicKey getPublicKey(byte[] a_byteEncoded) throws InvalidKeyException {
		return new ECPublicKey(a_byteEncoded);
	}
}
