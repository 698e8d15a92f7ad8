/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1.structures;

import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;

/**
 * A relative distinguished name; its string form is "TYPE=value" ("+" between the values of a
 * multi-valued RDN), the value escaped as RFC 2253 has it (e.g. "O=Example\, Inc.").
 */
public class RDN implements iaik.asn1.ASN1Type {

	private final org.bouncycastle.asn1.x500.RDN m_objRDN;

	public RDN(org.bouncycastle.asn1.x500.RDN a_objRDN) {
		m_objRDN = a_objRDN;
	}

	public RDN(ObjectID a_objType, String a_strValue) {
		org.bouncycastle.asn1.ASN1ObjectIdentifier oid = new org.bouncycastle.asn1.ASN1ObjectIdentifier(a_objType.getID());
		m_objRDN = new org.bouncycastle.asn1.x500.RDN(oid, BCStyle.INSTANCE.stringToValue(oid, a_strValue));
	}

	public RDN(ASN1Object a_objRDN) throws CodingException {
		try {
			m_objRDN = org.bouncycastle.asn1.x500.RDN.getInstance(a_objRDN.toASN1Primitive());
		} catch (IllegalArgumentException e) {
			throw new CodingException(e.getMessage());
		}
	}

	public org.bouncycastle.asn1.x500.RDN toBC() {
		return m_objRDN;
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(m_objRDN);
	}

	static String valueString(AttributeTypeAndValue a_obj) {
		if (a_obj.getValue() instanceof ASN1String)
			return ((ASN1String) a_obj.getValue()).getString();
		return IETFUtils.valueToString(a_obj.getValue());
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (AttributeTypeAndValue a : m_objRDN.getTypesAndValues()) {
			if (sb.length() > 0)
				sb.append("+");
			// the e-mail address under its short name "EMAIL" (ObjectID.emailAddress), which the callers' subject readers and the JDK's name parser read (BouncyCastle shows it as "E")
			String s = BCStyle.EmailAddress.equals(a.getType()) ? "EMAIL" : BCStyle.INSTANCE.oidToDisplayName(a.getType());
			sb.append(s == null ? a.getType().getId() : s).append("=").append(IETFUtils.valueToString(a.getValue()));
		}
		return sb.toString();
	}

	public boolean equals(Object a_obj) {
		return a_obj instanceof RDN && m_objRDN.equals(((RDN) a_obj).m_objRDN);
	}

	public int hashCode() {
		return m_objRDN.hashCode();
	}
}
