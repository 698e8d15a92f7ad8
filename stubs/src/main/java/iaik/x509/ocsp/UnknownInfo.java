/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.ocsp;

/**
 * The status "unknown" of a certificate (a NULL value).
 */
public class UnknownInfo {

	public String toString() {
		return "unknown";
	}
}
