/*
 * JAXB-bound set of attribute identifiers; value and fromValue convert using the exact constant
 * name.
 */
package com.dalvovia.adss.protocol.shared.certification.xml;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>Java class for AttributeIDEnum.
 * 
 */
@XmlEnum
public enum AttributeIDEnum {

    CA_ALIAS,
    KEY_SIZE,
    KEY_TYPE,
    SUBJECT_DN,
    VALIDITY_PERIOD;

    public String value() {
        return name();
    }

    public static AttributeIDEnum fromValue(String v) {
        // Unknown or differently cased text throws IllegalArgumentException.
        return valueOf(v);
    }

}
