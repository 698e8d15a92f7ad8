package com.dalvovia.adss.protocol.ra.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Response Status enum which can be set for RA Response.
 * 
 */
@XmlType(name = "ResponseStatusEnum", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
@XmlEnum
public enum ResponseStatusEnum {


    /**
     * The specified operation is completed successfully.
     * 
     */
    SUCCESS,

    /**
     * The specified operation is failed.
     * 
     */
    FAILED,

    /**
     * The specified operation needs further post processing.
     * 
     */
    PENDING,

    /**
     * The specified operation is declined.
     * 
     */
    DECLINED;

    /**
     * The XML value is the constant name itself, so renaming a constant changes what goes on the
     * wire.
     */
    public String value() {
        return name();
    }

    /**
     * Matches constant names exactly and case-sensitively. An unknown string throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static ResponseStatusEnum fromValue(String v) {
        return valueOf(v);
    }

}
