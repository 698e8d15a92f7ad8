/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.security.ecc.provider;

import java.security.Security;

import iaik.security.provider.IAIK;

/**
 * The JCA provider "IAIK_ECC" for elliptic curve algorithms, handing on to BouncyCastle like
 * the IAIK provider.
 */
public class ECCProvider extends IAIK {

	private static final long serialVersionUID = 1L;

	public ECCProvider() {
		super("IAIK_ECC", "IAIK_ECC provider handing on to BouncyCastle");
	}

	public static void addAsProvider() {
		if (Security.getProvider("IAIK_ECC") == null)
			Security.addProvider(new ECCProvider());
	}
}
