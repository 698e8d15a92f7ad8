/*
 * Identifies a certificate by a digest value together with an issuer-and-serial reference, with an
 * optional URI attribute; JAXB writes CertDigest before IssuerSerial.
 */
package com.dalvovia.adss.protocol.xades;

import com.dalvovia.adss.protocol.digsig.X509IssuerSerialType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertIDType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "certDigest", "issuerSerial" })
public class CertIDType {

    @XmlElement(name = "CertDigest", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected DigestAlgAndValueType certDigest;
    // The issuer-serial type comes from the XML digital signature package, yet the element itself
    // is placed in the XAdES namespace.
    @XmlElement(name = "IssuerSerial", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected X509IssuerSerialType issuerSerial;
    // Stored as uri but exposed as getURI and setURI, and written as the URI attribute.
    @XmlAttribute(name = "URI")
    @XmlSchemaType(name = "anyURI")
    protected String uri;

    public DigestAlgAndValueType getCertDigest() {
        return certDigest;
    }

    public void setCertDigest(DigestAlgAndValueType value) {
        this.certDigest = value;
    }

    public X509IssuerSerialType getIssuerSerial() {
        return issuerSerial;
    }

    public void setIssuerSerial(X509IssuerSerialType value) {
        this.issuerSerial = value;
    }

    public String getURI() {
        return uri;
    }

    public void setURI(String value) {
        this.uri = value;
    }
}
