/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper). Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11;

public class Mechanism {
    public static final Mechanism RSA_PKCS = new Mechanism(1L);
    public static final Mechanism SHA1_RSA_PKCS = new Mechanism(6L);
    public static final Mechanism SHA256_RSA_PKCS = new Mechanism(64L);
    public static final Mechanism SHA384_RSA_PKCS = new Mechanism(65L);
    public static final Mechanism SHA512_RSA_PKCS = new Mechanism(66L);
    private final long m_lType;

    private Mechanism(long l) {
        this.m_lType = l;
    }

    public static Mechanism get(long l) {
        return new Mechanism(l);
    }

    public long getMechanismCode() {
        return this.m_lType;
    }
}
