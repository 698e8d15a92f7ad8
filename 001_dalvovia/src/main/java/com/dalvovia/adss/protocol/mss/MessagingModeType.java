/*
 * Maps the three messaging-mode strings of the TS 102 204 schema to enum constants, so JAXB reads
 * and writes the XML text while code works with the constants.
 */
package com.dalvovia.adss.protocol.mss;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "MessagingModeType", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
@XmlEnum
public enum MessagingModeType {

    @XmlEnumValue("synch")
    SYNCH("synch"),
    @XmlEnumValue("asynchClientServer")
    ASYNCH_CLIENT_SERVER("asynchClientServer"),
    @XmlEnumValue("asynchServerServer")
    ASYNCH_SERVER_SERVER("asynchServerServer");

    private final String value;

    MessagingModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares every constant's string exactly, case included, so "Synch", an unknown string or
     * null finds no match and ends in IllegalArgumentException.
     */
    public static MessagingModeType fromValue(String v) {
        for (MessagingModeType c : MessagingModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
