/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.ocsp;

/**
 * An OCSP response of a type that cannot be parsed.
 */
public class UnknownResponseException extends Exception {
	public UnknownResponseException(String a_strMessage) {
		super(a_strMessage);
	}
}
