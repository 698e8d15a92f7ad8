/*
 * JAXB-bound holder for a signature in the xdsss namespace, carried as raw bytes or as an XML
 * string; fields are bound directly, and elements are written in propOrder order.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = {
    "base64Value",
    "xml"
})
public class SignatureType {

    // JAXB maps byte[] to base64Binary, so the bytes are encoded on marshal and decoded on
    // unmarshal.
    @XmlElement(name = "Base64Value", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected byte[] base64Value;

    @XmlElement(name = "XML", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected String xml;

    // Returns the stored array itself, so changes by the caller alter this object.
    public byte[] getBase64Value() {
        return base64Value;
    }
    
    public void setBase64Value(byte[] value) {
        this.base64Value = value;
    }

    public String getXML() {
        return xml;
    }

   
    public void setXML(String value) {
        this.xml = value;
    }

}
