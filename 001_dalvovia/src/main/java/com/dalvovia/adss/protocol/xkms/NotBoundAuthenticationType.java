/*
 * Holds the two required XML attributes of an XKMS not-bound authentication element, a URI string
 * in Protocol and raw bytes in Value, which JAXB reads and writes straight from the fields.
 */
package com.dalvovia.adss.protocol.xkms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NotBoundAuthenticationType", namespace = "http://www.w3.org/2002/03/xkms#")
public class NotBoundAuthenticationType {

    @XmlAttribute(name = "Protocol", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String protocol;
    /**
     * JAXB writes a byte array attribute as base64 text. The getter hands back this same array
     * rather than a copy, so a caller's changes show up in later marshalling.
     */
    @XmlAttribute(name = "Value", required = true)
    protected byte[] value;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String value) {
        this.protocol = value;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
}
