/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.cms;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Arrays;

import javax.crypto.Cipher;

import iaik.asn1.structures.AlgorithmID;

/**
 * The cryptography the CMS classes use for signatures and digests. The installed provider may
 * be replaced (e.g. by one that signs with hardware keys).
 */
public abstract class SecurityProvider {

	private static SecurityProvider s_objProvider = new IaikProvider();

	public static synchronized SecurityProvider getSecurityProvider() {
		return s_objProvider;
	}

	public static synchronized void setSecurityProvider(SecurityProvider a_objProvider) {
		s_objProvider = a_objProvider;
	}

	/** A JCA engine: from the installed providers, else from BouncyCastle. */
	static Signature signature(String a_strName) throws NoSuchAlgorithmException {
		try {
			return Signature.getInstance(a_strName);
		} catch (NoSuchAlgorithmException e) {
			return Signature.getInstance(a_strName, iaik.security.provider.IAIK.bc());
		}
	}

	public MessageDigest getMessageDigest(AlgorithmID a_objAlgorithm) throws NoSuchAlgorithmException {
		try {
			return MessageDigest.getInstance(a_objAlgorithm.getImplementationName());
		} catch (NoSuchAlgorithmException e) {
			return MessageDigest.getInstance(a_objAlgorithm.getImplementationName(), iaik.security.provider.IAIK.bc());
		}
	}

	private static String keyType(PublicKey a_objPub, PrivateKey a_objPriv) {
		String a = (a_objPub != null ? a_objPub.getAlgorithm() : a_objPriv.getAlgorithm()).toUpperCase();
		return a.startsWith("EC") ? "ECDSA" : a.startsWith("DSA") ? "DSA" : "RSA";
	}

	/** Signs a digest: RSA PKCS#1 v1.5 over the DigestInfo, (EC)DSA over the digest itself. */
	public byte[] calculateSignatureFromHash(AlgorithmID a_objSignatureAlgorithm, AlgorithmID a_objDigestAlgorithm, PrivateKey a_objKey,
			byte[] a_byteDigest) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		String t = keyType(null, a_objKey);
		Signature s = signature("NONEwith" + t);
		s.initSign(a_objKey);
		s.update(t.equals("RSA") ? new DigestInfo(a_objDigestAlgorithm, a_byteDigest).toByteArray() : a_byteDigest);
		return s.sign();
	}

	public byte[] calculateSignatureFromSignedAttributes(AlgorithmID a_objSignatureAlgorithm, AlgorithmID a_objDigestAlgorithm,
			PrivateKey a_objKey, byte[] a_byteSignedAttributes) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		return calculateSignatureFromHash(a_objSignatureAlgorithm, a_objDigestAlgorithm, a_objKey,
				getMessageDigest(a_objDigestAlgorithm).digest(a_byteSignedAttributes));
	}

	/** Verifies a signature over a digest; for RSA the DigestInfo in the signature is compared. */
	public boolean verifySignatureFromHash(AlgorithmID a_objSignatureAlgorithm, AlgorithmID a_objDigestAlgorithm, PublicKey a_objKey,
			byte[] a_byteDigest, byte[] a_byteSignature) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		String t = keyType(a_objKey, null);
		if (t.equals("RSA")) {
			try {
				Cipher c;
				try {
					c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				} catch (NoSuchAlgorithmException e) {
					c = Cipher.getInstance("RSA/ECB/PKCS1Padding", iaik.security.provider.IAIK.bc());
				}
				c.init(Cipher.DECRYPT_MODE, a_objKey);
				DigestInfo d = new DigestInfo(c.doFinal(a_byteSignature));
				return d.getDigestAlgorithm().equals(a_objDigestAlgorithm) && Arrays.equals(d.getDigest(), a_byteDigest);
			} catch (javax.crypto.NoSuchPaddingException e) {
				throw new NoSuchAlgorithmException(e.getMessage());
			} catch (java.security.GeneralSecurityException | RuntimeException e) {
				return false;
			}
		}
		Signature s = signature("NONEwith" + t);
		s.initVerify(a_objKey);
		s.update(a_byteDigest);
		return s.verify(a_byteSignature);
	}

	public boolean verifySignatureFromSignedAttributes(AlgorithmID a_objSignatureAlgorithm, AlgorithmID a_objDigestAlgorithm,
			PublicKey a_objKey, byte[] a_byteSignedAttributes, byte[] a_byteSignature)
			throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		return verifySignatureFromHash(a_objSignatureAlgorithm, a_objDigestAlgorithm, a_objKey,
				getMessageDigest(a_objDigestAlgorithm).digest(a_byteSignedAttributes), a_byteSignature);
	}
}
