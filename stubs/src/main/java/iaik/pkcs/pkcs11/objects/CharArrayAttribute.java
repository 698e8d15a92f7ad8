/* A working replacement for the IAIK PKCS#11 class of this name, written for this project; it hands on to the JDK's PKCS#11
 * wrapper (sun.security.pkcs11.wrapper). Restored from its compiled form after its source was deleted by mistake, so the
 * comments and names of the first version are lost. */
package iaik.pkcs.pkcs11.objects;

import iaik.pkcs.pkcs11.objects.Attribute;

public class CharArrayAttribute
extends Attribute {
    public CharArrayAttribute(long l) {
        super(l);
    }

    public void setCharArrayValue(char[] cArray) {
        this.setValue(cArray);
    }

    public char[] getCharArrayValue() {
        return (char[])this.getValue();
    }
}
