package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ProfileAttributeType", namespace = "http://www.dalvovia.com/products/adss/module/signing", propOrder = {
    "attributeID",
    "attributeValue"
})
public class ProfileAttributeType {

    @XmlElement(name = "AttributeID", namespace = "http://www.dalvovia.com/products/adss/module/signing")
    protected AttributeIDEnum attributeID;
    @XmlElement(name = "AttributeValue", namespace = "http://www.dalvovia.com/products/adss/module/signing")
    protected AttributeValueType attributeValue;

    public AttributeIDEnum getAttributeID() {
        return this.attributeID;
    }

    public void setAttributeID(AttributeIDEnum value) {
        this.attributeID = value;
    }

    public AttributeValueType getAttributeValue() {
        return this.attributeValue;
    }

    public void setAttributeValue(AttributeValueType value) {
        this.attributeValue = value;
    }
}
