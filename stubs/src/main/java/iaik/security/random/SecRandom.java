/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.security.random;

import java.security.SecureRandom;

/**
 * The default secure random source (the JDK's SecureRandom).
 */
public class SecRandom extends SecureRandom {

	private static final long serialVersionUID = 1L;

	private static SecureRandom s_objDefault;

	public static synchronized SecureRandom getDefault() {
		if (s_objDefault == null)
			s_objDefault = new SecRandom();
		return s_objDefault;
	}
}
