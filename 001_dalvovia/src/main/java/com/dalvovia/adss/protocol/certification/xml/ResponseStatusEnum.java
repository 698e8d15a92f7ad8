package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ResponseStatusEnum.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ResponseStatusEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN">
 *     &lt;enumeration value="SUCCESS"/>
 *     &lt;enumeration value="PENDING"/>
 *     &lt;enumeration value="FAILED"/>
 *     &lt;enumeration value="WAITING"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ResponseStatusEnum", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
@XmlEnum
public enum ResponseStatusEnum {

    /**
     * Constants are read and written by name, so renaming one changes the XML token; reordering
     * only changes ordinals.
     */
    SUCCESS,
    PENDING,
    FAILED,
    WAITING;

    public String value() {
        return name();
    }

    public static ResponseStatusEnum fromValue(String v) {
        // valueOf throws IllegalArgumentException for a token not listed here and
        // NullPointerException for null.
        return valueOf(v);
    }

}
