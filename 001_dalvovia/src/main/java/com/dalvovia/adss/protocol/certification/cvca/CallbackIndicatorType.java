/*
 * Maps the two XML string tokens of a JAXB enumeration in namespace uri:eacBT/1.1 to Java
 * constants and back, with value() giving the token and fromValue parsing it.
 */
package com.dalvovia.adss.protocol.certification.cvca;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "CallbackIndicatorType", namespace = "uri:eacBT/1.1")
@XmlEnum
public enum CallbackIndicatorType {

    @XmlEnumValue("callback_possible")
    CALLBACK_POSSIBLE("callback_possible"),
    @XmlEnumValue("callback_not_possible")
    CALLBACK_NOT_POSSIBLE("callback_not_possible");
    private final String value;

    CallbackIndicatorType(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Scans both constants comparing exact, case-sensitive strings; an unmatched input such as
     * "Callback_possible", or null, throws IllegalArgumentException carrying that input.
     */
    public static CallbackIndicatorType fromValue(String v) {
        for (CallbackIndicatorType c : CallbackIndicatorType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
