package com.dalvovia.adss.protocol.shared.certification.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for CertificateElementType complex type.
 * 
 */
@XmlType(name = "CertificateElementType", propOrder = {
    "base64Value",
    "stringValue",
    "dateValue"
})
public class CertificateElementType {

    // A byte[] element is bound to base64 text. Bytes are encoded on output and decoded on input,
    // so this field holds raw bytes, never base64 text.
    @XmlElement(name = "Base64Value", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected byte[] base64Value;
    @XmlElement(name = "StringValue", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected String stringValue;
    // Output order is Base64Value, StringValue, DateValue, as given in propOrder. All three are
    // optional and may be null.
    @XmlElement(name = "DateValue", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected XMLGregorianCalendar dateValue;

    /**
     * Gets the value of the base64Value property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getBase64Value() {
        // Returns the stored array itself, so changes made by the caller show up in this object.
        return base64Value;
    }

    /**
     * Sets the value of the base64Value property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setBase64Value(byte[] value) {
        // The cast has no effect. The caller's array is kept by reference, not copied, so later
        // edits to it change what is marshalled.
        this.base64Value = value;
    }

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
     * Gets the value of the dateValue property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateValue() {
        return dateValue;
    }

    /**
     * Sets the value of the dateValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateValue(XMLGregorianCalendar value) {
        this.dateValue = value;
    }

}
