/*
 * Binds a registration request for a mobile user, optionally naming a certificate by URI or
 * carrying it as bytes. As a subclass of the message base, its AP_Info and MSSP_Info elements are
 * written before the three elements here, which follow propOrder.
 */
package com.dalvovia.adss.protocol.mss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MSSRegistrationReqType", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", propOrder = { "mobileUser", "certificateURI", "x509Certificate" })
public class MSSRegistrationReqType extends MessageAbstractType {

    // Required mobile user element; null until set.
    @XmlElement(name = "MobileUser", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", required = true)
    protected MobileUserType mobileUser;
    // Optional URI reference to a certificate; JAXB does not fetch or check it.
    @XmlElement(name = "CertificateURI", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    @XmlSchemaType(name = "anyURI")
    protected String certificateURI;
    // Written and read as base64 text; the array is stored as passed, not copied.
    @XmlElement(name = "X509Certificate", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected byte[] x509Certificate;

    public MobileUserType getMobileUser() {
        return mobileUser;
    }

    public void setMobileUser(MobileUserType value) {
        this.mobileUser = value;
    }

    public String getCertificateURI() {
        return certificateURI;
    }

    public void setCertificateURI(String value) {
        this.certificateURI = value;
    }

    public byte[] getX509Certificate() {
        return x509Certificate;
    }

    public void setX509Certificate(byte[] value) {
        this.x509Certificate = value;
    }
}
