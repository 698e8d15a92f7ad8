package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The anonymous type (name "") can only appear through its Property root element. Value holds
 * arbitrary content as AnyType.
 */
@XmlType(name = "", propOrder = {
    "identifier",
    "value"
})
@XmlRootElement(name = "Property")
public class Property {

    @XmlElement(name = "Identifier", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
    protected String identifier;
    @XmlElement(name = "Value", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
    protected AnyType value;

    public String getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(String value) {
        this.identifier = value;
    }

    public AnyType getValue() {
        return this.value;
    }

    public void setValue(AnyType value) {
        this.value = value;
    }
}
