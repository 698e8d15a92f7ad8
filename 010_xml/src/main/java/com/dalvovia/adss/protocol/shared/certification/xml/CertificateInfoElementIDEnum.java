/*
 * JAXB-bound identifiers for certificate info elements; each constant maps to and from text by its
 * exact name.
 */
package com.dalvovia.adss.protocol.shared.certification.xml;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>Java class for CertificateInfoElementIDEnum.
 * 
 */
@XmlEnum
public enum CertificateInfoElementIDEnum {

    ALIAS,
    CERTIFICATE,
    EXPIRY_DATE,
    NEW_PASSWORD,
    PASSWORD,
    PKCS_12,
    PKCS_7;

    public String value() {
        return name();
    }

    public static CertificateInfoElementIDEnum fromValue(String v) {
        // Matching is case-sensitive, so "alias" throws IllegalArgumentException.
        return valueOf(v);
    }

}
