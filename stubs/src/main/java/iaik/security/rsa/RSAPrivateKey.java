/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.security.rsa;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * An RSA private key read from its PKCS#8 encoding.
 */
public class RSAPrivateKey implements java.security.interfaces.RSAPrivateKey {

	private static final long serialVersionUID = 1L;

	private final java.security.interfaces.RSAPrivateKey m_objKey;

	public RSAPrivateKey(byte[] a_byteEncoded) throws InvalidKeyException {
		try {
			m_objKey = (java.security.interfaces.RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(a_byteEncoded));
		} catch (Exception e) {
			throw new InvalidKeyException("Invalid RSA private key: " + e.getMessage());
		}
	}

	public static RSAPrivateKey getPrivateKey(byte[] a_byteEncoded) throws InvalidKeyException {
		return new RSAPrivateKey(a_byteEncoded);
	}

	public BigInteger getModulus() {
		return m_objKey.getModulus();
	}

	public BigInteger getPrivateExponent() {
		return m_objKey.getPrivateExponent();
	}

	public String getAlgorithm() {
		return "RSA";
	}

	public String getFormat() {
		return "PKCS#8";
	}

	public byte[] getEncoded() {
		return m_objKey.getEncoded();
	}
}
