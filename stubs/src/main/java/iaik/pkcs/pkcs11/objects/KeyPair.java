/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper). Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11.objects;

import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;

public class KeyPair {
    private final PublicKey m_objPublicKey;
    private final PrivateKey m_objPrivateKey;

    public KeyPair(PublicKey publicKey, PrivateKey privateKey) {
        this.m_objPublicKey = publicKey;
        this.m_objPrivateKey = privateKey;
    }

    public PublicKey getPublicKey() {
        return this.m_objPublicKey;
    }

    public PrivateKey getPrivateKey() {
        return this.m_objPrivateKey;
    }
}
