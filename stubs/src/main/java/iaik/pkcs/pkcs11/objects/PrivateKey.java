/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper). Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11.objects;

import iaik.pkcs.pkcs11.objects.BooleanAttribute;
import iaik.pkcs.pkcs11.objects.ByteArrayAttribute;
import iaik.pkcs.pkcs11.objects.Key;

public class PrivateKey
extends Key {
    public PrivateKey() {
    }

    PrivateKey(long l) {
        super(3L, l);
    }

    @Override
    void touchAttributes() {
        super.touchAttributes();
        this.getSubject();
        this.getSensitive();
        this.getDecrypt();
        this.getUnwrap();
        this.getSign();
        this.getExtractable();
    }

    public ByteArrayAttribute getSubject() {
        return this.attribute(257L, ByteArrayAttribute::new);
    }

    public BooleanAttribute getSensitive() {
        return this.attribute(259L, BooleanAttribute::new);
    }

    public BooleanAttribute getDecrypt() {
        return this.attribute(261L, BooleanAttribute::new);
    }

    public BooleanAttribute getUnwrap() {
        return this.attribute(263L, BooleanAttribute::new);
    }

    public BooleanAttribute getSign() {
        return this.attribute(264L, BooleanAttribute::new);
    }

    public BooleanAttribute getExtractable() {
        return this.attribute(354L, BooleanAttribute::new);
    }
}
