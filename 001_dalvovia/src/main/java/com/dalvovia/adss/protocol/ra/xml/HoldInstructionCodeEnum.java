/*
 * Maps lowercase hyphenated XML tokens to constants through @XmlEnumValue and keeps each token in
 * value for conversion by hand.
 */
package com.dalvovia.adss.protocol.ra.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "HoldInstructionCodeEnum", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
@XmlEnum
public enum HoldInstructionCodeEnum {

    @XmlEnumValue("id-holdinstruction-none")
    ID_HOLDINSTRUCTION_NONE("id-holdinstruction-none"),
    @XmlEnumValue("id-holdinstruction-callissuer")
    ID_HOLDINSTRUCTION_CALLISSUER("id-holdinstruction-callissuer"),
    @XmlEnumValue("id-holdinstruction-reject")
    ID_HOLDINSTRUCTION_REJECT("id-holdinstruction-reject");
    private final String value;

    HoldInstructionCodeEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear, case-sensitive scan: "id-holdinstruction-reject" returns ID_HOLDINSTRUCTION_REJECT,
     * while the constant name itself or null matches nothing and throws IllegalArgumentException
     * carrying the input.
     */
    public static HoldInstructionCodeEnum fromValue(String v) {
        for (HoldInstructionCodeEnum c : HoldInstructionCodeEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
