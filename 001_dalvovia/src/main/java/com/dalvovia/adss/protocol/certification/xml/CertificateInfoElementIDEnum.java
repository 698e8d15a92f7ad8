/*
 * Names the kind of each CertificateInfoElement entry as JAXB enum constants, with the XML text
 * equal to the constant name.
 */
package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CertificateInfoElementIDEnum.
 * 
 */
@XmlType(name = "CertificateInfoElementIDEnum", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
@XmlEnum
public enum CertificateInfoElementIDEnum {

    ALIAS,
    PKCS_7,
    PKCS_12,
    CERTIFICATE,
    EXPIRY_DATE,
    PASSWORD,
    NEW_PASSWORD,
    PKCS_10,
    REVOCATION_REASON,
    HOLD_INSTRUCTION_CODE,
    INVALIDITY_DATE,
    SUBJECT_ALTERNATIVE_NAME,
    AUTHORISATION_ALIAS,
    USER_ID,
    PUBLIC_KEY;

    public String value() {
        return name();
    }

    /**
     * Because valueOf matches the exact name, "PKCS_10" resolves but "pkcs_10" throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static CertificateInfoElementIDEnum fromValue(String v) {
        return valueOf(v);
    }

}
