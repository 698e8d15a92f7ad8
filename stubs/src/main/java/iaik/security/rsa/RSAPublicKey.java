/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.security.rsa;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

/**
 * An RSA public key read from its X.509 (SubjectPublicKeyInfo) encoding.
 */
public class RSAPublicKey implements java.security.interfaces.RSAPublicKey {

	private static final long serialVersionUID = 1L;

	private final java.security.interfaces.RSAPublicKey m_objKey;

	public RSAPublicKey(byte[] a_byteEncoded) throws InvalidKeyException {
		try {
			m_objKey = (java.security.interfaces.RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(a_byteEncoded));
		} catch (Exception e) {
			throw new InvalidKeyException("Invalid RSA public key: " + e.getMessage());
		}
	}

	public static java.security.PublicKey getPublicKey(byte[] a_byteEncoded) throws InvalidKeyException {
		return new RSAPublicKey(a_byteEncoded);
	}

	public BigInteger getModulus() {
		return m_objKey.getModulus();
	}

	public BigInteger getPublicExponent() {
		return m_objKey.getPublicExponent();
	}

	public String getAlgorithm() {
		return "RSA";
	}

	public String getFormat() {
		return "X.509";
	}

	public byte[] getEncoded() {
		return m_objKey.getEncoded();
	}

	public boolean equals(Object a_obj) {
		return a_obj instanceof java.security.PublicKey && java.util.Arrays.equals(getEncoded(), ((java.security.PublicKey) a_obj).getEncoded());
	}

	public int hashCode() {
		return java.util.Arrays.hashCode(getEncoded());
	}
}
