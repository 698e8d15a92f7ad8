/*
 * Pairs a required Certificate element with an optional ValidityInfo. propOrder keeps Certificate
 * first.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateValidityInfoType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "certificate", "validityInfo" })
public class CertificateValidityInfoType {

    // The certificate is kept as a String. This binding applies no base64 decoding, so the text
    // passes through exactly as written.
    @XmlElement(name = "Certificate", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected String certificate;
    // Optional: when null, no ValidityInfo element is written, and when absent on input the field
    // stays null.
    @XmlElement(name = "ValidityInfo", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected ValidityInfoType validityInfo;

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String value) {
        this.certificate = value;
    }

    public ValidityInfoType getValidityInfo() {
        return validityInfo;
    }

    public void setValidityInfo(ValidityInfoType value) {
        this.validityInfo = value;
    }
}
