/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.utils;

public class Base64Exception extends java.io.IOException {
	public Base64Exception(String a_strMessage) {
		super(a_strMessage);
	}
}
