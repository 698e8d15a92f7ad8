/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper). Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11;

import iaik.pkcs.pkcs11.Module;
import iaik.pkcs.pkcs11.Token;
import iaik.pkcs.pkcs11.TokenException;

public class Slot {
    private final Module m_objModule;
    private final long m_lSlotID;

    Slot(Module module, long l) {
        this.m_objModule = module;
        this.m_lSlotID = l;
    }

    public long getSlotID() {
        return this.m_lSlotID;
    }

    Module getModule() {
        return this.m_objModule;
    }

    public Token getToken() throws TokenException {
        return new Token(this);
    }
}
