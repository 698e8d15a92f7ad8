/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.security.ec.common;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.X509EncodedKeySpec;

/**
 * An EC public key read from its X.509 (SubjectPublicKeyInfo) encoding; equal to any public key
 * with the same encoding.
 */
public class ECPublicKey implements java.security.interfaces.ECPublicKey {

	private static final long serialVersionUID = 1L;

	private final java.security.interfaces.ECPublicKey m_objKey;

	public ECPublicKey(byte[] a_byteEncoded) throws InvalidKeyException {
		try {
			m_objKey = (java.security.interfaces.ECPublicKey) KeyFactory.getInstance("EC", iaik.security.provider.IAIK.bc())
					.generatePublic(new X509EncodedKeySpec(a_byteEncoded));
		} catch (Exception e) {
			throw new InvalidKeyException("Invalid EC public key: " + e.getMessage());
		}
	}

	public ECPoint getW() {
		return m_objKey.getW();
	}

	public ECParameterSpec getParams() {
		return m_objKey.getParams();
	}

	public String getAlgorithm() {
		return "EC";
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
