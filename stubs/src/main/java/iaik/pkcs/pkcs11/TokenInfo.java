/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper). Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11;

import iaik.pkcs.pkcs11.Module;
import iaik.pkcs.pkcs11.TokenException;

public class TokenInfo {
    private static final long CKF_LOGIN_REQUIRED = 4L;
    private static final long CKF_USER_PIN_FINAL_TRY = 131072L;
    private static final long CKF_USER_PIN_LOCKED = 262144L;
    private final String m_strLabel;
    private final String m_strManufacturerID;
    private final String m_strModel;
    private final String m_strSerialNumber;
    private final long m_lFlags;
    private final long m_lFreePublicMemory;
    private final long m_lFreePrivateMemory;

    TokenInfo(Object object) throws TokenException {
        this.m_strLabel = new String((char[])Module.field(object, "label"));
        this.m_strManufacturerID = new String((char[])Module.field(object, "manufacturerID"));
        this.m_strModel = new String((char[])Module.field(object, "model"));
        this.m_strSerialNumber = new String((char[])Module.field(object, "serialNumber"));
        this.m_lFlags = (Long)Module.field(object, "flags");
        this.m_lFreePublicMemory = (Long)Module.field(object, "ulFreePublicMemory");
        this.m_lFreePrivateMemory = (Long)Module.field(object, "ulFreePrivateMemory");
    }

    public String getLabel() {
        return this.m_strLabel;
    }

    public String getManufacturerID() {
        return this.m_strManufacturerID;
    }

    public String getModel() {
        return this.m_strModel;
    }

    public String getSerialNumber() {
        return this.m_strSerialNumber;
    }

    public long getFreePublicMemory() {
        return this.m_lFreePublicMemory;
    }

    public long getFreePrivateMemory() {
        return this.m_lFreePrivateMemory;
    }

    public boolean isLoginRequired() {
        return (this.m_lFlags & 4L) != 0L;
    }

    public boolean isUserPinFinalTry() {
        return (this.m_lFlags & 0x20000L) != 0L;
    }

    public boolean isUserPinLocked() {
        return (this.m_lFlags & 0x40000L) != 0L;
    }
}
