/*
 * Maps the three status strings used in XML to enum constants. JAXB uses the @XmlEnumValue
 * strings, and value() and fromValue() give program code the same mapping.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SignatureStatusEnum", namespace = "http://www.dnv.com/ict/va/xdsss/")
@XmlEnum
public enum SignatureStatusEnum {

    @XmlEnumValue("Valid")
    VALID("Valid"),
    @XmlEnumValue("Invalid")
    INVALID("Invalid"),
    @XmlEnumValue("Indeterminate")
    INDETERMINATE("Indeterminate");
    private final String value;

    SignatureStatusEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants for an exact, case-sensitive match, so 'valid' or null throws
     * IllegalArgumentException with the input as its message.
     */
    public static SignatureStatusEnum fromValue(String v) {
        for (SignatureStatusEnum c: SignatureStatusEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
