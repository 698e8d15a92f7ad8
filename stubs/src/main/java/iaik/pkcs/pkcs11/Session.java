/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper), and C_SetPIN through JNA. Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.Module;
import iaik.pkcs.pkcs11.Token;
import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.Attribute;
import iaik.pkcs.pkcs11.objects.ECDSAPrivateKey;
import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;
import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.KeyPair;
import iaik.pkcs.pkcs11.objects.Object;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.RSAPrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;
import iaik.pkcs.pkcs11.wrapper.PKCS11Exception;
import java.util.ArrayList;

public class Session {
    private final Token m_objToken;
    private final long m_lHandle;

    Session(Token token, long l) {
        this.m_objToken = token;
        this.m_lHandle = l;
    }

    private java.lang.Object call(String string, java.lang.Object ... objectArray) throws TokenException {
        return this.getModule().call(string, objectArray);
    }

    public Token getToken() {
        return this.m_objToken;
    }

    public Module getModule() {
        return this.m_objToken.getSlot().getModule();
    }

    public void login(boolean bl, char[] cArray) throws TokenException {
        this.call("C_Login", this.m_lHandle, !bl ? 0L : 1L, cArray);
    }

    public void logout() throws TokenException {
        this.call("C_Logout", this.m_lHandle);
    }

    public void closeSession() throws TokenException {
        this.call("C_CloseSession", this.m_lHandle);
    }

    /** C_SetPIN of the module itself: the JDK's wrapper has no such function. */
    public void setPIN(char[] cArray, char[] cArray2) throws TokenException {
        byte[] byArray = new String(cArray).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] byArray2 = new String(cArray2).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        long l = this.getModule().function("C_SetPIN").invokeLong(new java.lang.Object[] { new com.sun.jna.NativeLong(this.m_lHandle),
                byArray, new com.sun.jna.NativeLong(byArray.length), byArray2, new com.sun.jna.NativeLong(byArray2.length) });
        if (l != 0L) {
            throw new PKCS11Exception(l, "C_SetPIN: 0x" + Long.toHexString(l));
        }
    }

    private static java.lang.Object template(Object object) throws TokenException {
        ArrayList<java.lang.Object> arrayList = new ArrayList<java.lang.Object>();
        for (Attribute attribute : object.getAttributeTable().values()) {
            if (!attribute.isPresent()) continue;
            arrayList.add(Module.newWrapperObject("CK_ATTRIBUTE", attribute.getType(), attribute.getValue()));
        }
        java.lang.Object[] objectArray = Module.newAttributeArray(arrayList.size());
        return arrayList.toArray(objectArray);
    }

    private java.lang.Object readAttribute(long l, long l2) throws TokenException {
        java.lang.Object[] objectArray = Module.newAttributeArray(1);
        objectArray[0] = Module.newWrapperObject("CK_ATTRIBUTE", l2, null);
        try {
            this.call("C_GetAttributeValue", this.m_lHandle, l, objectArray);
            return Module.field(objectArray[0], "pValue");
        }
        catch (PKCS11Exception pKCS11Exception) {
            return null;
        }
    }

    private Object readObject(long l) throws TokenException {
        long l2;
        java.lang.Object object = this.readAttribute(l, 0L);
        java.lang.Object object2 = this.readAttribute(l, 256L);
        long l3 = object == null ? -1L : (Long)object;
        long l4 = l2 = object2 == null ? -1L : (Long)object2;
        // Picks the class from CKA_CLASS and CKA_KEY_TYPE alone. A certificate (1) always becomes
        // X509PublicKeyCertificate, whatever its certificate type. A public (2) or private (3) key
        // becomes the RSA (0) or EC (3) subclass, or else the plain key class. Every other class,
        // secret keys included, and an unreadable CKA_CLASS (-1) give a plain Object. The IAIK
        // library instead builds many more object, key and certificate types.
        Object object3 = l3 == 1L ? new X509PublicKeyCertificate() : (l3 == 2L ? (l2 == 0L ? new RSAPublicKey() : (l2 == 3L ? new ECDSAPublicKey() : new PublicKey())) : (l3 == 3L ? (l2 == 0L ? new RSAPrivateKey() : (l2 == 3L ? new ECDSAPrivateKey() : new PrivateKey())) : new Object()));
        for (Attribute attribute : object3.getAttributeTable().values()) {
            java.lang.Object object4 = this.readAttribute(l, attribute.getType());
            if (object4 == null) continue;
            attribute.setValue(object4);
        }
        object3.setObjectHandle(l);
        return object3;
    }

    public void findObjectsInit(Object object) throws TokenException {
        this.call("C_FindObjectsInit", this.m_lHandle, Session.template(object));
    }

    public Object[] findObjects(int n) throws TokenException {
        long[] lArray = (long[])this.call("C_FindObjects", this.m_lHandle, n);
        Object[] objectArray = new Object[lArray.length];
        for (int i = 0; i < lArray.length; ++i) {
            objectArray[i] = this.readObject(lArray[i]);
        }
        return objectArray;
    }

    public void findObjectsFinal() throws TokenException {
        this.call("C_FindObjectsFinal", this.m_lHandle);
    }

    public Object createObject(Object object) throws TokenException {
        return this.readObject((Long)this.call("C_CreateObject", this.m_lHandle, Session.template(object)));
    }

    public void destroyObject(Object object) throws TokenException {
        this.call("C_DestroyObject", this.m_lHandle, object.getObjectHandle());
    }

    public KeyPair generateKeyPair(Mechanism mechanism, Object object, Object object2) throws TokenException {
        long[] lArray = (long[])this.call("C_GenerateKeyPair", this.m_lHandle, Session.mechanism(mechanism), Session.template(object), Session.template(object2));
        return new KeyPair((PublicKey)this.readObject(lArray[0]), (PrivateKey)this.readObject(lArray[1]));
    }

    public void signInit(Mechanism mechanism, Key key) throws TokenException {
        this.call("C_SignInit", this.m_lHandle, Session.mechanism(mechanism), key.getObjectHandle());
    }

    public byte[] sign(byte[] byArray) throws TokenException {
        return (byte[])this.call("C_Sign", this.m_lHandle, byArray);
    }

    private static java.lang.Object mechanism(Mechanism mechanism) throws TokenException {
        return Module.newWrapperObject("CK_MECHANISM", mechanism.getMechanismCode(), null);
    }

    public static interface UserType {
        public static final boolean SO = false;
        public static final boolean USER = true;
    }
}
