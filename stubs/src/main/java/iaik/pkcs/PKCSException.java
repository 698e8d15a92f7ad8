/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.pkcs;

public class PKCSException extends Exception {
	public PKCSException(String a_strMessage) {
		super(a_strMessage);
	}
}
