/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.extensions.qualified.structures.etsi;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.x509.qualified.MonetaryValue;

import iaik.asn1.ObjectID;

/**
 * The ETSI QcLimitValue statement: amount * 10^exponent in the currency.
 */
public class QcEuLimitValue {

	public static final ObjectID statementID = new ObjectID("0.4.0.1862.1.2", "QcLimitValue");

	private final MonetaryValue m_obj;

	public QcEuLimitValue(ASN1Encodable a_objInfo) {
		m_obj = MonetaryValue.getInstance(a_objInfo);
	}

	/** The currency: alphabetic code (String) or numeric code (Integer). */
	public Object getCurrency() {
		return m_obj.getCurrency().isAlphabetic() ? (Object) m_obj.getCurrency().getAlphabetic()
				: (Object) Integer.valueOf(m_obj.getCurrency().getNumeric());
	}

	public int getAmount() {
		return m_obj.getAmount().intValue();
	}

	public int getExponent() {
		return m_obj.getExponent().intValue();
	}
}
