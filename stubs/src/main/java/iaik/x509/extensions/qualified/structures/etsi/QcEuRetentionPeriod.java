/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.extensions.qualified.structures.etsi;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;

import iaik.asn1.ObjectID;

/**
 * The ETSI QcRetentionPeriod statement: years the registration information is kept.
 */
public class QcEuRetentionPeriod {

	public static final ObjectID statementID = new ObjectID("0.4.0.1862.1.3", "QcRetentionPeriod");

	private final int m_iYears;

	public QcEuRetentionPeriod(ASN1Encodable a_objInfo) {
		m_iYears = ASN1Integer.getInstance(a_objInfo).intValueExact();
	}

	public int getRetentionPeriod() {
		return m_iYears;
	}
}
