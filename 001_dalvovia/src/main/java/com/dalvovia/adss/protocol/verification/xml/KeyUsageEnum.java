/*
 * Maps the nine key usage names, spelled as they appear in the XML text, to constants.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "KeyUsageEnum", namespace = "http://www.dnv.com/ict/va/xdsss/")
@XmlEnum
public enum KeyUsageEnum {

    @XmlEnumValue("digitalSignature")
    DIGITAL_SIGNATURE("digitalSignature"),
    @XmlEnumValue("nonRepudiation")
    NON_REPUDIATION("nonRepudiation"),
    @XmlEnumValue("keyEncipherment")
    KEY_ENCIPHERMENT("keyEncipherment"),
    @XmlEnumValue("dataEncipherment")
    DATA_ENCIPHERMENT("dataEncipherment"),
    @XmlEnumValue("keyAgreement")
    KEY_AGREEMENT("keyAgreement"),
    @XmlEnumValue("keyCertSign")
    KEY_CERT_SIGN("keyCertSign"),
    /**
     * The text is cRLSign, with a lower-case c, so "CRLSign" does not match this constant.
     */
    @XmlEnumValue("cRLSign")
    CRL_SIGN("cRLSign"),
    @XmlEnumValue("encipherOnly")
    ENCIPHER_ONLY("encipherOnly"),
    @XmlEnumValue("decipherOnly")
    DECIPHER_ONLY("decipherOnly");

    private final String value;

    KeyUsageEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares each constant's text exactly and case-sensitively. "keyCertSign" returns
     * KEY_CERT_SIGN; any other spelling, or null, throws IllegalArgumentException with the input
     * as message.
     */
    public static KeyUsageEnum fromValue(String v) {
        for (KeyUsageEnum c : KeyUsageEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
