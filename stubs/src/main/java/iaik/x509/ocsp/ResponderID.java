/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.ocsp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.structures.Name;

/**
 * The responder of an OCSP response, by name or by the SHA-1 hash of its public key.
 */
public class ResponderID {

	private final Name m_objName;
	private final byte[] m_byteKeyHash;

	public ResponderID(Name a_objName) {
		m_objName = a_objName;
		m_byteKeyHash = null;
	}

	public ResponderID(byte[] a_byteKeyHash) {
		m_objName = null;
		m_byteKeyHash = a_byteKeyHash;
	}

	public ResponderID(PublicKey a_objKey) throws NoSuchAlgorithmException {
		this(MessageDigest.getInstance("SHA-1").digest(SubjectPublicKeyInfo.getInstance(a_objKey.getEncoded()).getPublicKeyData().getBytes()));
	}

	public ResponderID(ASN1Object a_obj) throws CodingException {
		this(org.bouncycastle.asn1.ocsp.ResponderID.getInstance(a_obj.toASN1Primitive()));
	}

	ResponderID(org.bouncycastle.asn1.ocsp.ResponderID a_obj) {
		m_objName = a_obj.getName() == null ? null : new Name(a_obj.getName());
		m_byteKeyHash = a_obj.getKeyHash();
	}

	public boolean byName() {
		return m_objName != null;
	}

	public boolean getByName() {
		return byName();
	}

	/** The responder name, or null when the responder is given by key hash. */
	public Name getName() {
		return m_objName;
	}

	public byte[] getKeyHash() {
		return m_byteKeyHash;
	}

	org.bouncycastle.asn1.ocsp.ResponderID toBC() {
		return m_objName != null ? new org.bouncycastle.asn1.ocsp.ResponderID(m_objName.toX500Name())
				: new org.bouncycastle.asn1.ocsp.ResponderID(new DEROctetString(m_byteKeyHash));
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(toBC());
	}

	public boolean equals(Object a_obj) {
		return a_obj instanceof ResponderID && toBC().equals(((ResponderID) a_obj).toBC());
	}

	public int hashCode() {
		return toBC().hashCode();
	}

	public String toString() {
		return m_objName != null ? m_objName.toString() : iaik.utils.Util.toString(m_byteKeyHash);
	}
}
