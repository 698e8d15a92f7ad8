/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.extensions.qualified.structures.etsi;

import iaik.asn1.ObjectID;

/**
 * The ETSI QcCompliance statement; it has no information.
 */
public class QcEuCompliance {

	public static final ObjectID statementID = new ObjectID("0.4.0.1862.1.1", "QcCompliance");
}
