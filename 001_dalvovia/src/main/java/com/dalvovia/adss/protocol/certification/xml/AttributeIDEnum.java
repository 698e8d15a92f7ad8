/*
 * Lists the profile attribute identifiers as JAXB enum constants whose XML text is exactly the
 * constant name.
 */
package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AttributeIDEnum.
 * 
 */
@XmlType(name = "AttributeIDEnum", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
@XmlEnum
public enum AttributeIDEnum {

    SUBJECT_DN,
    KEY_SIZE,
    CURVE_TYPE,
    KEY_TYPE,
    VALIDITY_PERIOD,
    VALIDITY_UNIT,
    VALID_TO;

    public String value() {
        return name();
    }

    /**
     * Delegates to valueOf, so unknown text throws IllegalArgumentException and null throws
     * NullPointerException.
     */
    public static AttributeIDEnum fromValue(String v) {
        return valueOf(v);
    }

}
