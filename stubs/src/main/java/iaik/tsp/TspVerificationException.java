/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.tsp;

/**
 * A timestamp token that does not verify.
 */
public class TspVerificationException extends Exception {
	public TspVerificationException(String a_strMessage) {
		super(a_strMessage);
	}
}
