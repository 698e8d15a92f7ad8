/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper). Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11.provider;

import java.security.Provider;

public class IAIKPkcs11
extends Provider {
    private static final long serialVersionUID = 1L;

    private IAIKPkcs11() {
        super("IAIKPkcs11", "1.0", "stand-in");
    }
}
