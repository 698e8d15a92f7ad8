/*
 * Binds a registration response with a status and an optional certificate given by URI or as
 * bytes. It inherits the application provider and MSSP information from the message base, and JAXB
 * writes those elements ahead of the ones here.
 */
package com.dalvovia.adss.protocol.mss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MSSRegistrationRespType", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", propOrder = { "status", "certificateURI", "x509Certificate" })
public class MSSRegistrationRespType extends MessageAbstractType {

    // Required status element; null until set.
    @XmlElement(name = "Status", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", required = true)
    protected StatusType status;
    @XmlElement(name = "CertificateURI", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    @XmlSchemaType(name = "anyURI")
    protected String certificateURI;
    // Base64 on the wire and a raw array here; the array passed to the setter is kept as it is,
    // without a copy.
    @XmlElement(name = "X509Certificate", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected byte[] x509Certificate;

    public StatusType getStatus() {
        return status;
    }

    public void setStatus(StatusType value) {
        this.status = value;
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
