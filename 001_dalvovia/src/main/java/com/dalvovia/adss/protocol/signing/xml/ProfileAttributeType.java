package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One attribute entry, written as AttributeID followed by its AttributeValue. The schema requires
 * both, but nothing here rejects null, and a null field is left out when marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "ProfileAttributeType",
        namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml",
        propOrder = {
                "attributeID",
                "attributeValue"
        }
)
public class ProfileAttributeType {

    // This is a local element bound directly to the enum. It shares its name with the global
    // AttributeID declaration in ObjectFactory.
    @XmlElement(name = "AttributeID", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", required = true)
    protected AttributeIDEnum attributeID;
    @XmlElement(name = "AttributeValue", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", required = true)
    protected AttributeValueType attributeValue;

    /**
     * Gets the value of the attributeID property.
     *
     * @return possible object is
     * {@link AttributeIDEnum }
     *
     */
    public AttributeIDEnum getAttributeID() {
        return this.attributeID;
    }

    /**
     * Sets the value of the attributeID property.
     *
     * @param value allowed object is
     * {@link AttributeIDEnum }
     *
     */
    public void setAttributeID(AttributeIDEnum value) {
        this.attributeID = value;
    }

    /**
     * Gets the value of the attributeValue property.
     *
     * @return possible object is
     * {@link AttributeValueType }
     *
     */
    public AttributeValueType getAttributeValue() {
        return this.attributeValue;
    }

    /**
     * Sets the value of the attributeValue property.
     *
     * @param value allowed object is
     * {@link AttributeValueType }
     *
     */
    public void setAttributeValue(AttributeValueType value) {
        this.attributeValue = value;
    }

}
