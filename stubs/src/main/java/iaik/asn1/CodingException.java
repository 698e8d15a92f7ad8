/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1;

public class CodingException extends Exception {
	public CodingException() {
		super();
	}

	public CodingException(String a_strMessage) {
		super(a_strMessage);
	}
}
