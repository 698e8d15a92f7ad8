/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper). Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11.objects;

import iaik.pkcs.pkcs11.objects.ByteArrayAttribute;
import iaik.pkcs.pkcs11.objects.LongAttribute;
import iaik.pkcs.pkcs11.objects.Object;

public class X509PublicKeyCertificate
extends Object {
    public X509PublicKeyCertificate() {
        super(1L);
        this.getCertificateType().setLongValue(0L);
    }

    @Override
    void touchAttributes() {
        super.touchAttributes();
        this.getCertificateType();
        this.getSubject();
        this.getId();
        this.getIssuer();
        this.getSerialNumber();
        this.getValue();
    }

    public LongAttribute getCertificateType() {
        return this.attribute(128L, LongAttribute::new);
    }

    public ByteArrayAttribute getValue() {
        return this.attribute(17L, ByteArrayAttribute::new);
    }

    public ByteArrayAttribute getIssuer() {
        return this.attribute(129L, ByteArrayAttribute::new);
    }

    public ByteArrayAttribute getSerialNumber() {
        return this.attribute(130L, ByteArrayAttribute::new);
    }

    public ByteArrayAttribute getSubject() {
        return this.attribute(257L, ByteArrayAttribute::new);
    }

    public ByteArrayAttribute getId() {
        return this.attribute(258L, ByteArrayAttribute::new);
    }
}
