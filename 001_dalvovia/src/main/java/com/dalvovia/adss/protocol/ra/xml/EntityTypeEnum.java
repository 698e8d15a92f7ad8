/*
 * Two-valued XML enumeration whose text is exactly the constant name, such as END_USER; fromValue
 * relies on valueOf, so unknown or differently cased text throws IllegalArgumentException.
 */
package com.dalvovia.adss.protocol.ra.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EntityTypeEnum", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
@XmlEnum
public enum EntityTypeEnum {

    DEVICE,
    END_USER;

    public String value() {
        return name();
    }

    public static EntityTypeEnum fromValue(String v) {
        return valueOf(v);
    }
}
