/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;

/**
 * ASN.1 OCTET STRING.
 */
public class OCTET_STRING extends ASN1Object {

	private final byte[] m_byteValue;

	public OCTET_STRING(byte[] a_byteValue) {
		m_byteValue = a_byteValue;
	}

	public Object getValue() {
		return m_byteValue;
	}

	/** All octets (a constructed string is joined). */
	public byte[] getWholeValue() {
		return m_byteValue;
	}

	public ASN getAsnType() {
		return ASN.OCTET_STRING;
	}

	public ASN1Primitive toASN1Primitive() {
		return new DEROctetString(m_byteValue);
	}

	public String toString() {
		return "OCTET STRING " + iaik.utils.Util.toString(m_byteValue);
	}
}
