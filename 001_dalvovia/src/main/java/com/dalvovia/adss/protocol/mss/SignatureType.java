/*
 * Holds a TS 102 204 signature either as an XML digital signature object or as raw bytes that JAXB
 * writes as Base64 text.
 */
package com.dalvovia.adss.protocol.mss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureType", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", propOrder = { "xmlSignature", "base64Signature" })
public class SignatureType {

    // The fully qualified type tells this field apart from the digsig SignatureType. The two
    // fields are separate elements, and nothing in this class stops both being set.
    @XmlElement(name = "XMLSignature", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected com.dalvovia.adss.protocol.digsig.SignatureType xmlSignature;
    // byte[] maps to xs:base64Binary, so the field holds the decoded bytes, not Base64 text.
    @XmlElement(name = "Base64Signature", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected byte[] base64Signature;

    public com.dalvovia.adss.protocol.digsig.SignatureType getXMLSignature() {
        return xmlSignature;
    }

    public void setXMLSignature(com.dalvovia.adss.protocol.digsig.SignatureType value) {
        this.xmlSignature = value;
    }

    public byte[] getBase64Signature() {
        return base64Signature;
    }

    public void setBase64Signature(byte[] value) {
        this.base64Signature = value;
    }
}
