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
 * The AuthorityKeyIdentifier extension (2.5.29.35).
 */
public class AuthorityKeyIdentifier extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.35", "AuthorityKeyIdentifier");

	private org.bouncycastle.asn1.x509.AuthorityKeyIdentifier m_obj;

	public AuthorityKeyIdentifier() {
	}

	public AuthorityKeyIdentifier(byte[] a_byteKeyIdentifier) {
		m_obj = new org.bouncycastle.asn1.x509.AuthorityKeyIdentifier(a_byteKeyIdentifier);
	}

	public byte[] getKeyIdentifier() {
		return m_obj.getKeyIdentifier();
	}

	public GeneralNames getAuthorityCertIssuer() {
		return m_obj.getAuthorityCertIssuer() == null ? null : new GeneralNames(m_obj.getAuthorityCertIssuer());
	}

	public BigInteger getAuthorityCertSerialNumber() {
		return m_obj.getAuthorityCertSerialNumber();
	}

	public void init(ASN1Object a_objValue) {
		m_obj = org.bouncycastle.asn1.x509.AuthorityKeyIdentifier.getInstance(a_objValue.toASN1Primitive());
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(m_obj);
	}

	public String toString() {
		return m_obj.getKeyIdentifier() == null ? "" : iaik.utils.Util.toString(m_obj.getKeyIdentifier());
	}

	public ObjectID getObjectID() {
		return oid;
	}
}
