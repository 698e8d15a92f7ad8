/*
 * Lists the signed-document formats allowed in XML and maps each constant to its string form.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SignedDocumentTypeEnum", namespace = "http://www.dnv.com/ict/va/xdsss/")
@XmlEnum
public enum SignedDocumentTypeEnum {

    PDF("PDF"),
    XML("XML"),
    @XmlEnumValue("PKCS7")
    PKCS_7("PKCS7"),
    CMS("CMS"),
    @XmlEnumValue("S/MIME")
    S_MIME("S/MIME"),
    @XmlEnumValue("Other")
    OTHER("Other");
    private final String value;

    SignedDocumentTypeEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Only an exact match succeeds, so 'pkcs7' throws IllegalArgumentException.
     */
    public static SignedDocumentTypeEnum fromValue(String v) {
        for (SignedDocumentTypeEnum c: SignedDocumentTypeEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
