/*
 * JAXB enum of request kinds; value and fromValue round-trip through the constant name.
 */
package com.dalvovia.adss.protocol.shared.certification.xml;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum RequestTypeEnum {

    CHANGE_PASSWORD,
    CREATE,
    DELETE,
    RENEW;

    public String value() {
        return name();
    }

    /**
     * Matching is case-sensitive.
     */
    public static RequestTypeEnum fromValue(String v) {
        return valueOf(v);
    }

}
