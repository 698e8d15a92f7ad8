/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1.structures;

import java.io.IOException;
import java.io.Serializable;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;

/**
 * An X.500 distinguished name. RDNs are kept in encoding order (the first added is the first
 * encoded); the string form lists them the other way round, most specific first
 * ("CN=...,O=...,C=...").
 */
public class Name implements Principal, Serializable {

	private final List<RDN> m_listRDNs = new ArrayList<RDN>();

	/** BouncyCastle's names, and "EMAIL", the e-mail address's short name that toString writes */
	private static final BCStyle STYLE = new BCStyle() {{ defaultLookUp.put("email", EmailAddress); }};

	public Name() {
	}

	public Name(ASN1Object a_objName) throws CodingException {
		this(X500Name.getInstance(a_objName.toASN1Primitive()));
	}

	public Name(byte[] a_byteEncoded) throws CodingException {
		this(ASN1Object.decode(a_byteEncoded));
	}

	public Name(X500Name a_objName) {
		for (org.bouncycastle.asn1.x500.RDN r : a_objName.getRDNs())
			m_listRDNs.add(new RDN(r));
	}

	/** Parses the string form ("CN=...,O=...,C=..." most specific first). */
	public Name(String a_strName) {
		this(reverse(new X500Name(STYLE, a_strName)));
	}

	private static X500Name reverse(X500Name a_obj) {
		org.bouncycastle.asn1.x500.RDN[] r = a_obj.getRDNs();
		org.bouncycastle.asn1.x500.RDN[] n = new org.bouncycastle.asn1.x500.RDN[r.length];
		for (int i = 0; i < r.length; i++)
			n[i] = r[r.length - 1 - i];
		return new X500Name(BCStyle.INSTANCE, n);
	}

	public void addRDN(ObjectID a_objType, String a_strValue) {
		ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier(a_objType.getID());
		ASN1Encodable v = BCStyle.INSTANCE.stringToValue(oid, a_strValue);
		m_listRDNs.add(new RDN(new org.bouncycastle.asn1.x500.RDN(oid, v)));
	}

	public void addRDN(RDN a_objRDN) {
		m_listRDNs.add(a_objRDN);
	}

	public RDN[] getRDNs() {
		return m_listRDNs.toArray(new RDN[0]);
	}

	/** The value of the first attribute of the given type, or null. */
	public String getRDN(ObjectID a_objType) {
		for (RDN r : m_listRDNs)
			for (AttributeTypeAndValue a : r.toBC().getTypesAndValues())
				if (a.getType().getId().equals(a_objType.getID()))
					return RDN.valueString(a);
		return null;
	}

	public X500Name toX500Name() {
		org.bouncycastle.asn1.x500.RDN[] r = new org.bouncycastle.asn1.x500.RDN[m_listRDNs.size()];
		for (int i = 0; i < r.length; i++)
			r[i] = m_listRDNs.get(i).toBC();
		return new X500Name(BCStyle.INSTANCE, r);
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(toX500Name());
	}

	public byte[] getEncoded() {
		try {
			return toX500Name().getEncoded();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Serialized as its DER encoding. */
	private Object writeReplace() {
		return new Serial(getEncoded());
	}

	private static class Serial implements Serializable {
		private static final long serialVersionUID = 1L;
		private final byte[] m_byteEncoded;

		Serial(byte[] a_byteEncoded) {
			m_byteEncoded = a_byteEncoded;
		}

		private Object readResolve() {
			return new Name(X500Name.getInstance(m_byteEncoded));
		}
	}

	public String getName() {
		return toString();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = m_listRDNs.size() - 1; i >= 0; i--) {
			sb.append(m_listRDNs.get(i).toString());
			if (i > 0)
				sb.append(",");
		}
		return sb.toString();
	}

	public boolean equals(Object a_obj) {
		return a_obj instanceof Name && toX500Name().equals(((Name) a_obj).toX500Name());
	}

	public int hashCode() {
		return toX500Name().hashCode();
	}
}
