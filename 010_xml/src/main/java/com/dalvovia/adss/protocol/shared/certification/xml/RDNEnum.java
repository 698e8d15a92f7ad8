/*
 * JAXB enum whose XML text is exactly each constant's name, in both directions.
 */
package com.dalvovia.adss.protocol.shared.certification.xml;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum RDNEnum {

    C,
    CN,
    E,
    L,
    O,
    OU,
    S;

    public String value() {
        return name();
    }

    /**
     * Unmatched text throws IllegalArgumentException.
     */
    public static RDNEnum fromValue(String v) {
        return valueOf(v);
    }

}
