/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper). Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11.objects;

import iaik.pkcs.pkcs11.objects.ByteArrayAttribute;
import iaik.pkcs.pkcs11.objects.LongAttribute;
import iaik.pkcs.pkcs11.objects.Object;

public class Key
extends Object {
    public Key() {
    }

    Key(long l, long l2) {
        super(l);
        this.getKeyType().setLongValue(l2);
    }

    @Override
    void touchAttributes() {
        super.touchAttributes();
        this.getKeyType();
        this.getId();
    }

    public LongAttribute getKeyType() {
        return this.attribute(256L, LongAttribute::new);
    }

    public ByteArrayAttribute getId() {
        return this.attribute(258L, ByteArrayAttribute::new);
    }
}
