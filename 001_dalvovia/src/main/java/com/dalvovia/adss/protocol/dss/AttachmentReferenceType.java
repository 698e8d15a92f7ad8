/*
 * Points at an attachment through the AttRefURI attribute and can carry a digest of it, pairing an
 * XML Signature DigestMethod with the raw digest bytes. JAXB binds the two elements in propOrder,
 * method first.
 */
package com.dalvovia.adss.protocol.dss;

import com.dalvovia.adss.protocol.digsig.DigestMethodType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttachmentReferenceType", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", propOrder = { "digestMethod", "digestValue" })
public class AttachmentReferenceType {

    // Neither digest element is marked required, so on a parsed message either getter may return
    // null independently of the other.
    @XmlElement(name = "DigestMethod", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected DigestMethodType digestMethod;
    // Base64 encoding exists only in the XML, because JAXB encodes and decodes it, so this field
    // holds raw bytes. The getter returns this array itself.
    @XmlElement(name = "DigestValue", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected byte[] digestValue;
    // Optional URI of the attachment, stored as an unchecked string.
    @XmlAttribute(name = "AttRefURI")
    @XmlSchemaType(name = "anyURI")
    protected String attRefURI;

    public DigestMethodType getDigestMethod() {
        return digestMethod;
    }

    public void setDigestMethod(DigestMethodType value) {
        this.digestMethod = value;
    }

    public byte[] getDigestValue() {
        return digestValue;
    }

    public void setDigestValue(byte[] value) {
        this.digestValue = value;
    }

    public String getAttRefURI() {
        return attRefURI;
    }

    public void setAttRefURI(String value) {
        this.attRefURI = value;
    }
}
