/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper). Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11.objects;

import iaik.pkcs.pkcs11.objects.BooleanAttribute;
import iaik.pkcs.pkcs11.objects.Key;

public class PublicKey
extends Key {
    public PublicKey() {
    }

    PublicKey(long l) {
        super(2L, l);
    }

    @Override
    void touchAttributes() {
        super.touchAttributes();
        this.getVerify();
    }

    public BooleanAttribute getVerify() {
        return this.attribute(266L, BooleanAttribute::new);
    }
}
