/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERSet;

/**
 * ASN.1 SET (OF); components are kept in their given order, DER sorts them when encoding.
 */
public class SET extends SEQUENCE {

	public SET() {
	}

	public SET(ASN1Set a_objSet) {
		m_vComponents = components(a_objSet.toArray());
	}

	public ASN getAsnType() {
		return ASN.SET;
	}

	public ASN1Primitive toASN1Primitive() {
		return new DERSet(vector(m_vComponents));
	}
}
