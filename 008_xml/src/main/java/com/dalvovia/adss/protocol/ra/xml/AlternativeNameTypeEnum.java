package com.dalvovia.adss.protocol.ra.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AlternativeNameTypeEnum", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
@XmlEnum
public enum AlternativeNameTypeEnum {

    @XmlEnumValue("rfc822Name")
    RFC_822_NAME("rfc822Name"),
    @XmlEnumValue("dNSName")
    D_NS_NAME("dNSName"),
    @XmlEnumValue("iPAddress")
    I_P_ADDRESS("iPAddress"),
    @XmlEnumValue("otherName")
    OTHER_NAME("otherName"),
    @XmlEnumValue("uniformResourceIdentifier")
    UNIFORM_RESOURCE_IDENTIFIER("uniformResourceIdentifier");
    private final String value;

    AlternativeNameTypeEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match on the XML value; unknown or null input throws
     * IllegalArgumentException carrying that input.
     */
    public static AlternativeNameTypeEnum fromValue(String v) {
        for (AlternativeNameTypeEnum c: AlternativeNameTypeEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
