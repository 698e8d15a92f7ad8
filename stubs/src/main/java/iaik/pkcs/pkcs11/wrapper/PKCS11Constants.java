/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper). Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11.wrapper;

public interface PKCS11Constants {
    public static final long CKO_CERTIFICATE = 1L;
    public static final long CKO_PUBLIC_KEY = 2L;
    public static final long CKO_PRIVATE_KEY = 3L;
    public static final long CKC_X_509 = 0L;
    public static final long CKK_RSA = 0L;
    public static final long CKK_EC = 3L;
    public static final long CKM_RSA_PKCS_KEY_PAIR_GEN = 0L;
    public static final long CKM_SHA256_RSA_PKCS = 64L;
    public static final long CKM_EC_KEY_PAIR_GEN = 4160L;
    public static final long CKM_ECDSA = 4161L;
}
