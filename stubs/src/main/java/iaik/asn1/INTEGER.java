/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * ASN.1 INTEGER.
 */
public class INTEGER extends ASN1Object {

	private final BigInteger m_biValue;

	public INTEGER(BigInteger a_biValue) {
		m_biValue = a_biValue;
	}

	public INTEGER(int a_iValue) {
		this(BigInteger.valueOf(a_iValue));
	}

	public Object getValue() {
		return m_biValue;
	}

	public ASN getAsnType() {
		return ASN.INTEGER;
	}

	public ASN1Primitive toASN1Primitive() {
		return new ASN1Integer(m_biValue);
	}
}
