/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1.structures;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSet;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;

/**
 * An attribute: its type and a set of values.
 */
public class Attribute {

	private final ObjectID m_objType;
	private final ASN1Object[] m_arrValues;

	public Attribute(ObjectID a_objType, ASN1Object[] a_arrValues) {
		m_objType = a_objType;
		m_arrValues = a_arrValues;
	}

	public Attribute(AttributeValue a_objValue) throws CodingException {
		this(a_objValue.getAttributeType(), new ASN1Object[] { a_objValue.toASN1Object() });
	}

	public Attribute(ASN1Object a_objAttribute) throws CodingException {
		this(org.bouncycastle.asn1.cms.Attribute.getInstance(a_objAttribute.toASN1Primitive()));
	}

	public Attribute(org.bouncycastle.asn1.cms.Attribute a_objAttribute) {
		m_objType = new ObjectID(a_objAttribute.getAttrType().getId());
		m_arrValues = new ASN1Object[a_objAttribute.getAttrValues().size()];
		for (int i = 0; i < m_arrValues.length; i++)
			m_arrValues[i] = ASN1Object.create(a_objAttribute.getAttrValues().getObjectAt(i));
	}

	public ObjectID getType() {
		return m_objType;
	}

	public ASN1Object[] getValue() {
		return m_arrValues;
	}

	/** The first value, as the class of its attribute type. */
	public AttributeValue getAttributeValue() {
		return m_arrValues.length == 0 ? null : AttributeValue.create(m_objType, m_arrValues[0]);
	}

	public AttributeValue[] getAttributeValues() {
		AttributeValue[] a = new AttributeValue[m_arrValues.length];
		for (int i = 0; i < a.length; i++)
			a[i] = AttributeValue.create(m_objType, m_arrValues[i]);
		return a;
	}

	public org.bouncycastle.asn1.cms.Attribute toBC() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		for (ASN1Object o : m_arrValues)
			v.add(o.toASN1Primitive());
		return new org.bouncycastle.asn1.cms.Attribute(new ASN1ObjectIdentifier(m_objType.getID()), new DERSet(v));
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(toBC());
	}

	public String toString() {
		return m_objType.getName();
	}
}
