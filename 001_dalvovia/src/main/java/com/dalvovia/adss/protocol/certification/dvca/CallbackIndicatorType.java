package com.dalvovia.adss.protocol.certification.dvca;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CallbackIndicatorType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="CallbackIndicatorType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="callback_possible"/>
 *     &lt;enumeration value="callback_not_possible"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "CallbackIndicatorType", namespace = "uri:eacBT/1.1")
@XmlEnum
public enum CallbackIndicatorType {

    /**
     * The literal in XmlEnumValue is what goes over the wire. Renaming a constant leaves the wire
     * form unchanged; changing a literal does not.
     */
    @XmlEnumValue("callback_possible")
    CALLBACK_POSSIBLE("callback_possible"),
    @XmlEnumValue("callback_not_possible")
    CALLBACK_NOT_POSSIBLE("callback_not_possible");
    private final String value;

    CallbackIndicatorType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match on the XML literal. An unknown value or null throws
     * IllegalArgumentException.
     */
    public static CallbackIndicatorType fromValue(String v) {
        for (CallbackIndicatorType c: CallbackIndicatorType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
