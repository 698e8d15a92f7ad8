/*
 * Identifies a responder either by name or by key bytes, bound through JAXB field access with
 * ByName written before ByKey.
 */
package com.dalvovia.adss.protocol.xades;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponderIDType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "byName", "byKey" })
public class ResponderIDType {

    @XmlElement(name = "ByName", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected String byName;
    // A byte array maps to base64 text in XML; the getter and setter pass the same array reference
    // without copying, and neither field is checked against the other.
    @XmlElement(name = "ByKey", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected byte[] byKey;

    public String getByName() {
        return byName;
    }

    public void setByName(String value) {
        this.byName = value;
    }

    public byte[] getByKey() {
        return byKey;
    }

    public void setByKey(byte[] value) {
        this.byKey = value;
    }
}
