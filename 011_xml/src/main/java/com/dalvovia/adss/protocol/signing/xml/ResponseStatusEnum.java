package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum ResponseStatusEnum {

    FAILED,
    SUCCESS;

    /**
     * The XML value is the constant's name, "FAILED" or "SUCCESS".
     */
    public String value() {
        return this.name();
    }

    /**
     * valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
     * null.
     */
    public ResponseStatusEnum fromValue(String value) {
        return valueOf(value);
    }
}
