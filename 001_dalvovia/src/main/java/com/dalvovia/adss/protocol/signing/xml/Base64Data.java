/*
 * Represents the DSS Base64Data root element: its text holds Base64-encoded bytes, and MimeType is
 * an optional attribute.
 */
package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Base64Data", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
public class Base64Data {

    @XmlValue
    protected byte[] value;
    @XmlAttribute(name = "MimeType")
    protected String mimeType;

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String value) {
        this.mimeType = value;
    }
}
