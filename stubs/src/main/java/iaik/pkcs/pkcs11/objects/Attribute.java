/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper). Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11.objects;

public class Attribute {
    private final long m_lType;
    private java.lang.Object m_objValue;
    private boolean m_bPresent;

    Attribute(long l) {
        this.m_lType = l;
    }

    public Long getType() {
        return this.m_lType;
    }

    public boolean isPresent() {
        return this.m_bPresent;
    }

    public java.lang.Object getValue() {
        return this.m_objValue;
    }

    public void setValue(java.lang.Object object) {
        this.m_objValue = object;
        this.m_bPresent = true;
    }

    public String toString() {
        if (this.m_objValue instanceof char[]) {
            return new String((char[])this.m_objValue);
        }
        if (this.m_objValue instanceof byte[]) {
            StringBuilder stringBuilder = new StringBuilder();
            for (byte by : (byte[])this.m_objValue) {
                stringBuilder.append(String.format("%02x", by & 0xFF));
            }
            return stringBuilder.toString();
        }
        return String.valueOf(this.m_objValue);
    }
}
