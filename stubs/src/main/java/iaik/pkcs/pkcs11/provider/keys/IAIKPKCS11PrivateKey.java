/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper). Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11.provider.keys;

import iaik.pkcs.pkcs11.provider.TokenManager;
import java.security.PrivateKey;

public abstract class IAIKPKCS11PrivateKey
implements PrivateKey {
    private static final long serialVersionUID = 1L;

    public abstract TokenManager getTokenManager();
}
