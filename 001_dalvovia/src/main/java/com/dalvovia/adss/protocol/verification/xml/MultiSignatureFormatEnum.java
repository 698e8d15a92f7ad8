/*
 * Enumerates the multi-signature format codes A to D plus OTHER, each bound by JAXB to an
 * identical XML string, and maps strings back to constants through fromValue.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "MultiSignatureFormatEnum", namespace = "http://www.dnv.com/ict/va/xdsss/")
@XmlEnum
public enum MultiSignatureFormatEnum {

    @XmlEnumValue("A")
    A("A"),
    @XmlEnumValue("B")
    B("B"),
    @XmlEnumValue("C")
    C("C"),
    @XmlEnumValue("D")
    D("D"),
    @XmlEnumValue("OTHER")
    OTHER("OTHER");

    private final String value;

    MultiSignatureFormatEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans values() in declaration order with an exact, case-sensitive compare, so "B" gives B
     * while "b" or null matches nothing and ends in IllegalArgumentException.
     */
    public static MultiSignatureFormatEnum fromValue(String v) {
        for (MultiSignatureFormatEnum c : MultiSignatureFormatEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
