/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509;

/**
 * An extension that is present could not be decoded.
 */
public class X509ExtensionInitException extends X509ExtensionException {
	public X509ExtensionInitException(String a_strMessage) {
		super(a_strMessage);
	}
}
