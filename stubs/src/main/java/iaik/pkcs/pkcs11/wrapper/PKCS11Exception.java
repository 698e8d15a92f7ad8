/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper). Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11.wrapper;

import iaik.pkcs.pkcs11.TokenException;

public class PKCS11Exception
extends TokenException {
    private static final long serialVersionUID = 1L;
    private final long m_lErrorCode;

    public PKCS11Exception(long l, String string) {
        super(string);
        this.m_lErrorCode = l;
    }

    public long getErrorCode() {
        return this.m_lErrorCode;
    }
}
