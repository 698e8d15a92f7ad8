/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509;

public class X509ExtensionException extends Exception {
	public X509ExtensionException() {
		super();
	}

	public X509ExtensionException(String a_strMessage) {
		super(a_strMessage);
	}
}
