/*
 * JAXB enum of response item identifiers, written and read as the constant name.
 */
package com.dalvovia.adss.protocol.shared.certification.xml;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum ResponseItemIDEnum {

    CERTIFICATE,
    EXPIRY_DATE,
    PKCS_12,
    PKCS_7;

    public String value() {
        return name();
    }

    /**
     * A null argument throws NullPointerException.
     */
    public static ResponseItemIDEnum fromValue(String v) {
        return valueOf(v);
    }

}
