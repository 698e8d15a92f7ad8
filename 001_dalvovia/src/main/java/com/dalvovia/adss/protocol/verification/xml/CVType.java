/*
 * Wraps one required Certificates element, whose CertificatesType holds the CertificateInfo
 * entries.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CVType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "certificates" })
public class CVType {

    // If the element is missing and no validation is set, this stays null after unmarshal.
    @XmlElement(name = "Certificates", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected CertificatesType certificates;

    public CertificatesType getCertificates() {
        return certificates;
    }

    public void setCertificates(CertificatesType value) {
        this.certificates = value;
    }
}
