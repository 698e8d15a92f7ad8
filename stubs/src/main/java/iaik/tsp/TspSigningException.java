/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.tsp;

/**
 * A timestamp token that cannot be signed.
 */
public class TspSigningException extends Exception {
	public TspSigningException(String a_strMessage) {
		super(a_strMessage);
	}
}
