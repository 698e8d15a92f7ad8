package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AttributeValueType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AttributeValueType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="StringValue" minOccurs="0"/>
 *         &lt;element ref="Base64Value" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlType(name = "AttributeValueType", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", propOrder = {"stringValue", "base64Value"})
public class AttributeValueType {

    // Both elements are optional, so either, both or neither may be present. When both are set,
    // StringValue is written first.
    @XmlElement(name = "StringValue", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String stringValue;
    // Despite its name, the field holds decoded bytes. JAXB does the Base64 encoding and decoding.
    @XmlElement(name = "Base64Value", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected byte[] base64Value;

    /**
     * Gets the value of the stringValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStringValue() {
        return stringValue;
    }

    /**
     * Sets the value of the stringValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStringValue(String value) {
        this.stringValue = value;
    }

    /**
     * Gets the value of the base64Value property.
     * 
     * @return
     *     possible object is
     *     {@link byte[]}
     *     
     */
    public byte[] getBase64Value() {
        return base64Value;
    }

    /**
     * Sets the value of the base64Value property.
     * 
     * @param value
     *     allowed object is
     *     {@link byte[]}
     *     
     */
    public void setBase64Value(byte[] value) {
        // The array is stored by reference, not copied.
        this.base64Value = value;
    }

}
