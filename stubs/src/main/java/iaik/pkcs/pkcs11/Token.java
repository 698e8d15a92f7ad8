/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper). Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11;

import iaik.pkcs.pkcs11.Session;
import iaik.pkcs.pkcs11.Slot;
import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.TokenInfo;

public class Token {
    private static final long CKF_RW_SESSION = 2L;
    private static final long CKF_SERIAL_SESSION = 4L;
    private final Slot m_objSlot;

    Token(Slot slot) {
        this.m_objSlot = slot;
    }

    Slot getSlot() {
        return this.m_objSlot;
    }

    public TokenInfo getTokenInfo() throws TokenException {
        return new TokenInfo(this.m_objSlot.getModule().call("C_GetTokenInfo", this.m_objSlot.getSlotID()));
    }

    public Session openSession(boolean bl, boolean bl2, Object object, Object object2) throws TokenException {
        long l = (bl ? 4L : 0L) | (bl2 ? 2L : 0L);
        long l2 = (Long)this.m_objSlot.getModule().call("C_OpenSession", this.m_objSlot.getSlotID(), l, null, null);
        return new Session(this, l2);
    }

    public static interface SessionReadWriteBehavior {
        public static final boolean RO_SESSION = false;
        public static final boolean RW_SESSION = true;
    }

    public static interface SessionType {
        public static final boolean SERIAL_SESSION = true;
    }
}
