/*
 * JAXB enum of the two outcome states, serialized as the constant name.
 */
package com.dalvovia.adss.protocol.shared.certification.xml;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum ResponseStatusEnum {

    FAILED,
    SUCCESS;

    public String value() {
        return name();
    }

    /**
     * Lowercase "success" is rejected with IllegalArgumentException.
     */
    public static ResponseStatusEnum fromValue(String v) {
        return valueOf(v);
    }

}
