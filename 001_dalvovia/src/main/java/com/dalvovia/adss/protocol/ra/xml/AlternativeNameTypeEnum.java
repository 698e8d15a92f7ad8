package com.dalvovia.adss.protocol.ra.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AlternativeNameTypeEnum.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="AlternativeNameTypeEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="rfc822Name"/>
 *     &lt;enumeration value="dNSName"/>
 *     &lt;enumeration value="iPAddress"/>
 *     &lt;enumeration value="otherName"/>
 *     &lt;enumeration value="uniformResourceIdentifier"/>
 *     &lt;enumeration value="directoryName"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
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
    UNIFORM_RESOURCE_IDENTIFIER("uniformResourceIdentifier"),
    @XmlEnumValue("directoryName")
    DIRECTORY_NAME("directoryName");
    private final String value;

    AlternativeNameTypeEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive. "DNSName" is rejected, and null also ends in
     * IllegalArgumentException, since equals(null) is false for every constant.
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
