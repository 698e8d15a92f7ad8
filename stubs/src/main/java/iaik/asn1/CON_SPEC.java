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
		if (a_obj.isExplicit())
			m_objValue = create(a_obj.getExplicitBaseObject());
		else
			m_objValue = new OCTET_STRING(ASN1OctetString.getInstance(a_obj, false).getOctets());
	}

	public boolean isImplicitlyTagged() {
		return m_bImplicit;
	}

	public int countComponents() {
		return m_objValue == null ? 0 : 1;
	}

	public ASN1Object getComponentAt(int a_iIndex) throws CodingException {
		if (a_iIndex != 0 || m_objValue == null)
			throw new CodingException("No component " + a_iIndex);
		return m_objValue;
	}

	public Enumeration getComponents() {
		Vector<ASN1Object> v = new Vector<ASN1Object>();
		if (m_objValue != null)
			v.add(m_objValue);
		return v.elements();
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
