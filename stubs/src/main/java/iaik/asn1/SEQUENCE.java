/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1;

import java.util.Enumeration;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

/**
 * ASN.1 SEQUENCE.
 */
public class SEQUENCE extends ASN1Object {

	protected Vector<ASN1Object> m_vComponents = new Vector<ASN1Object>();

	public SEQUENCE() {
	}

	public SEQUENCE(ASN1Sequence a_objSeq) {
		m_vComponents = components(a_objSeq.toArray());
	}

	public void addComponent(ASN1Object a_obj) {
		m_vComponents.add(a_obj);
	}

	public void addComponent(ASN1Object a_obj, int a_iIndex) {
		m_vComponents.add(a_iIndex, a_obj);
	}

	public int countComponents() {
		return m_vComponents.size();
	}

	public ASN1Object getComponentAt(int a_iIndex) {
		return m_vComponents.get(a_iIndex);
	}

	public Enumeration getComponents() {
		return m_vComponents.elements();
	}

	public Object getValue() {
		return m_vComponents.toArray(new ASN1Object[0]);
	}

	public ASN getAsnType() {
		return ASN.SEQUENCE;
	}

	public ASN1Primitive toASN1Primitive() {
		return new DERSequence(vector(m_vComponents));
	}
}
