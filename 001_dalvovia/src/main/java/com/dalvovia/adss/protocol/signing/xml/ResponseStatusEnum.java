/*
 * Two-valued status, SUCCESS or FAILED, exchanged in XML as the constant's name.
 */
package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(
        name = "ResponseStatusEnum",
        namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml"
)
@XmlEnum
public enum ResponseStatusEnum {

    SUCCESS,
    FAILED;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for any other string, such as lowercase "success",
     * and NullPointerException on null.
     */
    public static ResponseStatusEnum fromValue(String v) {
        return valueOf(v);
    }

}
