/*
 * Wraps content in one optional Base64Value element.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "base64Value" })
public class ContentType {

    // Holds raw bytes: JAXB decodes the element's base64 text on read and encodes it again on
    // write. When the field is null, the element is omitted.
    @XmlElement(name = "Base64Value", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected byte[] base64Value;

    public byte[] getBase64Value() {
        return base64Value;
    }

    public void setBase64Value(byte[] value) {
        this.base64Value = value;
    }
}
