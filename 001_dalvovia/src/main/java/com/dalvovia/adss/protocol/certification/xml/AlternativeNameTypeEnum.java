/*
 * Maps the schema's alternative-name kinds to Java constants for JAXB, each constant carrying the
 * exact XML spelling that is read and written on the wire.
 */
package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AlternativeNameTypeEnum.
 * 
 */
@XmlType(name = "AlternativeNameTypeEnum", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
@XmlEnum
public enum AlternativeNameTypeEnum {

    @XmlEnumValue("rfc822Name")
    RFC_822_NAME("rfc822Name"),
    @XmlEnumValue("dNSName")
    D_NS_NAME("dNSName"),
    @XmlEnumValue("iPAddress")
    I_P_ADDRESS("iPAddress"),
    @XmlEnumValue("uniformResourceIdentifier")
    UNIFORM_RESOURCE_IDENTIFIER("uniformResourceIdentifier"),
    @XmlEnumValue("directoryName")
    DIRECTORY_NAME("directoryName"),
    @XmlEnumValue("otherName")
    OTHER_NAME("otherName");
    /**
     * Holds the XML spelling, which differs from the constant name; for example, D_NS_NAME stores
     * "dNSName".
     */
    private final String value;

    AlternativeNameTypeEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the six constants with a case-sensitive equals, so "dnsname" or null finds no match
     * and throws IllegalArgumentException carrying the input.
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
