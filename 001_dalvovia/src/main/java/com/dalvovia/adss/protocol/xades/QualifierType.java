/*
 * Maps the two XML qualifier strings to enum constants and back, with value() giving the XML text
 * for a constant.
 */
package com.dalvovia.adss.protocol.xades;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "QualifierType", namespace = "http://uri.etsi.org/01903/v1.3.2#")
@XmlEnum
public enum QualifierType {

    @XmlEnumValue("OIDAsURI")
    OID_AS_URI("OIDAsURI"),
    @XmlEnumValue("OIDAsURN")
    OID_AS_URN("OIDAsURN");

    private final String value;

    QualifierType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants and compares exactly, so fromValue("OIDAsURN") returns OID_AS_URN, while
     * "oidasurn" or null throws IllegalArgumentException.
     */
    public static QualifierType fromValue(String v) {
        for (QualifierType c : QualifierType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
