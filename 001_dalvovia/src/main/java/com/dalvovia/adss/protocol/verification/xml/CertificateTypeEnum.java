/*
 * Maps the certificate type text to a constant. X509 is the only value accepted.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "CertificateTypeEnum", namespace = "http://www.dnv.com/ict/va/xdsss/")
@XmlEnum
public enum CertificateTypeEnum {

    @XmlEnumValue("X509")
    X_509("X509");

    private final String value;

    CertificateTypeEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants and compares exactly. "X509" returns X_509, while "x509", "X.509" or
     * null throw IllegalArgumentException carrying the input as its message.
     */
    public static CertificateTypeEnum fromValue(String v) {
        for (CertificateTypeEnum c : CertificateTypeEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
