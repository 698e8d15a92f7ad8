/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.extensions;

import java.math.BigInteger;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.bouncycastle.asn1.*;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.*;
import iaik.x509.V3Extension;
import iaik.x509.X509ExtensionException;

/**
 * The SubjectKeyIdentifier extension (2.5.29.14).
 */
public class SubjectKeyIdentifier extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.14", "SubjectKeyIdentifier");

	private byte[] m_byteKeyIdentifier;

	public SubjectKeyIdentifier() {
	}

	public SubjectKeyIdentifier(byte[] a_byteKeyIdentifier) {
		m_byteKeyIdentifier = a_byteKeyIdentifier;
	}

	/** The SHA-1 hash of the subjectPublicKey bits of the given key. */
	public SubjectKeyIdentifier(java.security.PublicKey a_objKey) {
		try {
			byte[] b = org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(a_objKey.getEncoded()).getPublicKeyData().getBytes();
			m_byteKeyIdentifier = java.security.MessageDigest.getInstance("SHA-1").digest(b);
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public byte[] get() {
		return m_byteKeyIdentifier;
	}

	public void init(ASN1Object a_objValue) {
		m_byteKeyIdentifier = ASN1OctetString.getInstance(a_objValue.toASN1Primitive()).getOctets();
	}

	public ASN1Object toASN1Object() {
		return new iaik.asn1.OCTET_STRING(m_byteKeyIdentifier);
	}

	public String toString() {
		return iaik.utils.Util.toString(m_byteKeyIdentifier);
	}

	public ObjectID getObjectID() {
		return oid;
	}
}
