/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper), and C_Initialize and C_SetPIN through JNA. Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11;

import iaik.pkcs.pkcs11.Slot;
import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.wrapper.PKCS11Exception;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Hands PKCS#11 calls on to the JDK's sun.security.pkcs11.wrapper by reflection, and sends
 * C_Initialize straight to the native library through JNA; Slot, Token and TokenInfo reach the
 * module through call() and field(). Unlike the IAIK class, getInstance already runs C_Initialize,
 * so there is no need to call initialize() before the first slot or session call. Errors from the
 * wrapper come back as this package's PKCS11Exception or TokenException.
 */
public class Module {
    private static final String WRAPPER_PACKAGE = "sun.security.pkcs11.wrapper.";
    private final Object m_objPkcs11;
    private final String m_strLibrary;

    private Module(Object object, String a_strLibrary) {
        this.m_objPkcs11 = object;
        this.m_strLibrary = a_strLibrary;
    }

    /** The module's own exported function (one the JDK's wrapper has none for), reached through JNA. */
    com.sun.jna.Function function(String a_strName) {
        return com.sun.jna.NativeLibrary.getInstance(this.m_strLibrary).getFunction(a_strName);
    }

    public static Module getInstance(String string) throws IOException {
        try {
            Class<?> clazz = Class.forName("sun.security.pkcs11.wrapper.PKCS11");
            Method method = clazz.getMethod("getInstance", String.class, String.class, Class.forName("sun.security.pkcs11.wrapper.CK_C_INITIALIZE_ARGS"), Boolean.TYPE);
            // The null init args and false for omitInitialize make the wrapper run C_Initialize
            // during this load.
            return new Module(method.invoke(null, string, "C_GetFunctionList", null, false), string);
        }
        catch (IllegalAccessException illegalAccessException) {
            throw new IOException("PKCS#11 access needs --add-exports jdk.crypto.cryptoki/sun.security.pkcs11.wrapper=ALL-UNNAMED", illegalAccessException);
        }
        catch (InvocationTargetException invocationTargetException) {
            throw new IOException("Cannot load PKCS#11 library " + string + ": " + invocationTargetException.getCause().getMessage(), invocationTargetException.getCause());
        }
        catch (ReflectiveOperationException reflectiveOperationException) {
            throw new IOException("This Java runtime has no PKCS#11 wrapper", reflectiveOperationException);
        }
    }

    /** C_Initialize of the module itself, through JNA (the JDK's wrapper keeps its own to itself and runs it once, on loading
     * the module): a module already initialized answers CKR_CRYPTOKI_ALREADY_INITIALIZED, one finalized starts again. */
    public void initialize(Object object) throws TokenException {
        long l = this.function("C_Initialize").invokeLong(new Object[] { object });
        if (l != 0L) {
            try {
                throw new PKCS11Exception(l, ((Exception) Class.forName(WRAPPER_PACKAGE + "PKCS11Exception").getConstructor(Long.TYPE, String.class).newInstance(l, null)).getMessage());
            }
            catch (ReflectiveOperationException reflectiveOperationException) {
                throw new PKCS11Exception(l, "C_Initialize: 0x" + Long.toHexString(l));
            }
        }
    }

    /** C_Finalize of the module: ends every session of it (and its logins) until it is initialized again. */
    public void finalize(Object object) throws TokenException {
        this.call("C_Finalize", object);
    }

    public Slot[] getSlotList(boolean bl) throws TokenException {
        long[] lArray = (long[])this.call("C_GetSlotList", bl);
        ArrayList<Slot> arrayList = new ArrayList<Slot>();
        for (long l : lArray) {
            arrayList.add(new Slot(this, l));
        }
        return arrayList.toArray(new Slot[0]);
    }

    Object call(String string, Object ... objectArray) throws TokenException {
        try {
            for (Method method : Class.forName("sun.security.pkcs11.wrapper.PKCS11").getMethods()) {
                if (!method.getName().equals(string) || method.getParameterCount() != objectArray.length) continue;
                return method.invoke(this.m_objPkcs11, objectArray);
            }
            throw new TokenException("PKCS#11 function " + string + " not available");
        }
        catch (InvocationTargetException invocationTargetException) {
            Throwable throwable = invocationTargetException.getCause();
            if (throwable.getClass().getName().equals("sun.security.pkcs11.wrapper.PKCS11Exception")) {
                long l = 0L;
                try {
                    l = (Long)throwable.getClass().getMethod("getErrorCode", new Class[0]).invoke(throwable, new Object[0]);
                }
                catch (ReflectiveOperationException reflectiveOperationException) {
                    // empty catch block
                }
                throw new PKCS11Exception(l, throwable.getMessage());
            }
            throw new TokenException(String.valueOf(throwable.getMessage()), throwable);
        }
        catch (IllegalAccessException illegalAccessException) {
            throw new TokenException("PKCS#11 access needs --add-exports jdk.crypto.cryptoki/sun.security.pkcs11.wrapper=ALL-UNNAMED", illegalAccessException);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new TokenException("This Java runtime has no PKCS#11 wrapper", classNotFoundException);
        }
    }

    static Object newWrapperObject(String string, long l, Object object) throws TokenException {
        try {
            Class<?> clazz = Class.forName(WRAPPER_PACKAGE + string);
            return object == null ? clazz.getConstructor(Long.TYPE).newInstance(l) : clazz.getConstructor(Long.TYPE, Object.class).newInstance(l, object);
        }
        catch (ReflectiveOperationException reflectiveOperationException) {
            throw new TokenException("Cannot build " + string, reflectiveOperationException);
        }
    }

    static Object[] newAttributeArray(int n) throws TokenException {
        try {
            return (Object[])Array.newInstance(Class.forName("sun.security.pkcs11.wrapper.CK_ATTRIBUTE"), n);
        }
        catch (ReflectiveOperationException reflectiveOperationException) {
            throw new TokenException("Cannot build CK_ATTRIBUTE[]", reflectiveOperationException);
        }
    }

    static Object field(Object object, String string) throws TokenException {
        try {
            return object.getClass().getField(string).get(object);
        }
        catch (ReflectiveOperationException reflectiveOperationException) {
            throw new TokenException("Cannot read " + string, reflectiveOperationException);
        }
    }
}
