/*
 * Wraps the certificate to check in one required Certificate element carried as base64 text.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateToValidateType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "certificate" })
public class CertificateToValidateType {

    // Holds the decoded bytes. The setter keeps the caller's array reference, so later changes to
    // that array show up in the next marshal.
    @XmlElement(name = "Certificate", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected byte[] certificate;

    public byte[] getCertificate() {
        return certificate;
    }

    public void setCertificate(byte[] value) {
        this.certificate = value;
    }
}
