/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERUTF8String;

/**
 * ASN.1 UTF8String.
 */
public class UTF8String extends ASN1Object {

	private final String m_strValue;

	public UTF8String(String a_strValue) {
		m_strValue = a_strValue;
	}

	public Object getValue() {
		return m_strValue;
	}

	public ASN getAsnType() {
		return ASN.UTF8String;
	}

	public ASN1Primitive toASN1Primitive() {
		return new DERUTF8String(m_strValue);
	}

	public String toString() {
		return m_strValue;
	}
}
