/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper). Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11.objects;

import iaik.pkcs.pkcs11.objects.Attribute;
import iaik.pkcs.pkcs11.objects.BooleanAttribute;
import iaik.pkcs.pkcs11.objects.CharArrayAttribute;
import iaik.pkcs.pkcs11.objects.LongAttribute;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.LongFunction;

public class Object {
    static final long CKA_CLASS = 0L;
    static final long CKA_TOKEN = 1L;
    static final long CKA_PRIVATE = 2L;
    static final long CKA_LABEL = 3L;
    private final Map<Long, Attribute> m_mapAttributes = new LinkedHashMap<Long, Attribute>();
    private long m_lHandle = -1L;

    public Object() {
    }

    Object(long l) {
        this.getObjectClass().setLongValue(l);
    }

    <T extends Attribute> T attribute(long l2, LongFunction<T> longFunction) {
        return (T)this.m_mapAttributes.computeIfAbsent(l2, l -> (Attribute)longFunction.apply((long)l));
    }

    public Map<Long, Attribute> getAttributeTable() {
        this.touchAttributes();
        return this.m_mapAttributes;
    }

    void touchAttributes() {
        this.getObjectClass();
        this.getToken();
        this.getPrivate();
        this.getLabel();
    }

    public long getObjectHandle() {
        return this.m_lHandle;
    }

    public void setObjectHandle(long l) {
        this.m_lHandle = l;
    }

    public LongAttribute getObjectClass() {
        return this.attribute(0L, LongAttribute::new);
    }

    public BooleanAttribute getToken() {
        return this.attribute(1L, BooleanAttribute::new);
    }

    public BooleanAttribute getPrivate() {
        return this.attribute(2L, BooleanAttribute::new);
    }

    public CharArrayAttribute getLabel() {
        return this.attribute(3L, CharArrayAttribute::new);
    }
}
