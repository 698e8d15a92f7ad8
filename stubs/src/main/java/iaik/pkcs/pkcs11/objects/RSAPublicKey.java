/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper). Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11.objects;

import iaik.pkcs.pkcs11.objects.ByteArrayAttribute;
import iaik.pkcs.pkcs11.objects.LongAttribute;
import iaik.pkcs.pkcs11.objects.PublicKey;

public class RSAPublicKey
extends PublicKey {
    public RSAPublicKey() {
        super(0L);
    }

    @Override
    void touchAttributes() {
        super.touchAttributes();
        this.getModulus();
        this.getPublicExponent();
    }

    public ByteArrayAttribute getModulus() {
        return this.attribute(288L, ByteArrayAttribute::new);
    }

    public LongAttribute getModulusBits() {
        return this.attribute(289L, LongAttribute::new);
    }

    public ByteArrayAttribute getPublicExponent() {
        return this.attribute(290L, ByteArrayAttribute::new);
    }
}
