/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.ocsp.extensions;

import java.util.Date;

import org.bouncycastle.asn1.*;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.Name;
import iaik.x509.V3Extension;
import iaik.x509.X509ExtensionException;
import iaik.x509.extensions.AuthorityInfoAccess;

/**
 * The OCSP nonce extension (1.3.6.1.5.5.7.48.1.2); its value is an OCTET STRING, or the bare nonce
 * bytes as the SDK's OcspRequest sends them, which are echoed the same way.
 */
public class Nonce extends V3Extension {

	public static final ObjectID oid = new ObjectID("1.3.6.1.5.5.7.48.1.2", "Nonce");

	private byte[] m_byteValue;
	private boolean m_bBare;

	public Nonce() {
	}

	public Nonce(byte[] a_byteValue) {
		m_byteValue = a_byteValue;
	}

	/** A nonce whose extension value is the bare bytes given (not an OCTET STRING). */
	public static Nonce bare(byte[] a_byteValue) {
		Nonce n = new Nonce(a_byteValue);
		n.m_bBare = true;
		return n;
	}

	public byte[] getValueEncoded() throws X509ExtensionException {
		return m_bBare ? m_byteValue : super.getValueEncoded();
	}

	public byte[] getValue() {
		return m_byteValue;
	}

	public ObjectID getObjectID() {
		return oid;
	}

	public void init(ASN1Object a_objValue) {
		m_byteValue = ASN1OctetString.getInstance(a_objValue.toASN1Primitive()).getOctets();
	}

	public ASN1Object toASN1Object() {
		return new iaik.asn1.OCTET_STRING(m_byteValue);
	}

	public String toString() {
		return iaik.utils.Util.toString(m_byteValue);
	}
}
