package com.dalvovia.adss.protocol.shared.certification.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ProfileAttributeType complex type.
 * 
 */
@XmlType(name = "ProfileAttributeType", propOrder = {
    "attributeID",
    "attributeValue"
})
public class ProfileAttributeType {

    // The ID and the value are set separately. Nothing links the ID to which field of
    // AttributeValueType is filled.
    @XmlElement(name = "AttributeID", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected AttributeIDEnum attributeID;
    // Written after AttributeID, following propOrder. May be null even when an ID is present.
    @XmlElement(name = "AttributeValue", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected AttributeValueType attributeValue;

    /**
     * Gets the value of the attributeID property.
     * 
     * @return
     *     possible object is
     *     {@link AttributeIDEnum }
     *     
     */
    public AttributeIDEnum getAttributeID() {
        return attributeID;
    }

    /**
     * Sets the value of the attributeID property.
     * 
     * @param value
     *     allowed object is
     *     {@link AttributeIDEnum }
     *     
     */
    public void setAttributeID(AttributeIDEnum value) {
        // Stored without checks; null leaves the AttributeID element off the output.
        this.attributeID = value;
    }

    /**
     * Gets the value of the attributeValue property.
     * 
     * @return
     *     possible object is
     *     {@link AttributeValueType }
     *     
     */
    public AttributeValueType getAttributeValue() {
        return attributeValue;
    }

    /**
     * Sets the value of the attributeValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link AttributeValueType }
     *     
     */
    public void setAttributeValue(AttributeValueType value) {
        this.attributeValue = value;
    }

}
