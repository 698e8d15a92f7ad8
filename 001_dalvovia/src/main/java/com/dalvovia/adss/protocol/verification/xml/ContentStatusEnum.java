/*
 * Maps the three status texts Trusted, NotTrusted and Indeterminate to constants.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ContentStatusEnum", namespace = "http://www.dnv.com/ict/va/xdsss/")
@XmlEnum
public enum ContentStatusEnum {

    @XmlEnumValue("Trusted")
    TRUSTED("Trusted"),
    @XmlEnumValue("NotTrusted")
    NOT_TRUSTED("NotTrusted"),
    @XmlEnumValue("Indeterminate")
    INDETERMINATE("Indeterminate");

    private final String value;

    ContentStatusEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * A linear scan with an exact, case-sensitive match. "NotTrusted" gives NOT_TRUSTED, while
     * "notTrusted", "Not Trusted" or null throw IllegalArgumentException with the input as the
     * message.
     */
    public static ContentStatusEnum fromValue(String v) {
        for (ContentStatusEnum c : ContentStatusEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
