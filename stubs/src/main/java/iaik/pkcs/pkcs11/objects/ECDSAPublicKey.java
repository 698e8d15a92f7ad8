/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper). Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11.objects;

import iaik.pkcs.pkcs11.objects.ByteArrayAttribute;
import iaik.pkcs.pkcs11.objects.PublicKey;

public class ECDSAPublicKey
extends PublicKey {
    public ECDSAPublicKey() {
        super(3L);
    }

    @Override
    void touchAttributes() {
        super.touchAttributes();
        this.getEcdsaParams();
        this.getEcPoint();
    }

    public ByteArrayAttribute getEcdsaParams() {
        return this.attribute(384L, ByteArrayAttribute::new);
    }

    public ByteArrayAttribute getEcPoint() {
        return this.attribute(385L, ByteArrayAttribute::new);
    }
}
