/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1;

import java.util.Enumeration;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * A context specific tagged value. Explicit tagging holds the tagged value as its one component;
 * implicit tagging replaces the tag of the value.
 */
public class CON_SPEC extends ASN1Object {

	private final int m_iTag;
	private final boolean m_bImplicit;
	private ASN1Object m_objValue;
	private Vector<ASN1Object> m_vParsed;
	private ASN1TaggedObject m_objParsed;

	public CON_SPEC(int a_iTag, ASN1Object a_objValue) {
		this(a_iTag, a_objValue, false);
	}

	public CON_SPEC(int a_iTag, ASN1Object a_objValue, boolean a_bImplicit) {
		m_iTag = a_iTag;
		m_objValue = a_objValue;
		m_bImplicit = a_bImplicit;
	}

	CON_SPEC(ASN1TaggedObject a_obj) {
		m_iTag = a_obj.getTagNo();
		m_bImplicit = false;
		m_objParsed = a_obj;
		ASN1Primitive base = a_obj.getBaseObject().toASN1Primitive();
		if (a_obj.isExplicit()) {
			m_objValue = create(a_obj.getExplicitBaseObject());
		} else if (base instanceof org.bouncycastle.asn1.ASN1Sequence) {
			// implicitly tagged constructed value: its elements are the components
			m_vParsed = components(((org.bouncycastle.asn1.ASN1Sequence) base).toArray());
			m_objValue = m_vParsed.isEmpty() ? null : m_vParsed.get(0);
		} else {
			// parsed bytes keep the implicitly tagged content as octets; a value built in memory keeps its own type
			m_objValue = base instanceof ASN1OctetString ? new OCTET_STRING(((ASN1OctetString) base).getOctets()) : create(base);
		}
	}

	public boolean isImplicitlyTagged() {
		return m_bImplicit;
	}

	private Vector<ASN1Object> list() {
		if (m_vParsed != null)
			return m_vParsed;
		Vector<ASN1Object> v = new Vector<ASN1Object>();
		if (m_objValue != null)
			v.add(m_objValue);
		return v;
	}

	public int countComponents() {
		return list().size();
	}

	public ASN1Object getComponentAt(int a_iIndex) throws CodingException {
		if (a_iIndex < 0 || a_iIndex >= list().size())
			throw new CodingException("No component " + a_iIndex);
		return list().get(a_iIndex);
	}

	public Enumeration getComponents() {
		return list().elements();
	}

	public Object getValue() {
		return m_objValue;
	}

	public ASN getAsnType() {
		return new ASN(m_iTag, "CON_SPEC", ASN.CONTEXT_SPECIFIC);
	}

	public ASN1Primitive toASN1Primitive() {
		if (m_objParsed != null)
			return m_objParsed;
		return new DERTaggedObject(!m_bImplicit, m_iTag, m_objValue.toASN1Primitive());
	}
}
