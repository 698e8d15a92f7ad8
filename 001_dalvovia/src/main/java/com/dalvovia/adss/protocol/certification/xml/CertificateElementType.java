package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for CertificateElementType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateElementType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", propOrder = {
    "base64Value",
    "stringValue",
    "dateValue",
    "subjectAlternativeName"
})
public class CertificateElementType {

    // JAXB maps byte[] to xs:base64Binary. The field holds raw bytes and is written as Base64
    // text, and decoding happens when the XML is read.
    @XmlElement(name = "Base64Value", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
    protected byte[] base64Value;
    @XmlElement(name = "StringValue", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
    protected String stringValue;
    // Declared as xs:dateTime rather than xs:date, so the XML value carries both a date and a time
    // part.
    @XmlElement(name = "DateValue", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateValue;
    // All four elements are optional and are written in propOrder order. Nothing in this class
    // stops several of them from being set at once.
    @XmlElement(name = "SubjectAlternativeName", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
    protected SubjectAlternativeNameType subjectAlternativeName;

    /**
     * Gets the value of the base64Value property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getBase64Value() {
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
        // The caller's array is stored as is, not copied, and the getter returns that same array.
        // Changing it afterwards changes what gets marshalled.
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

    /**
     * Gets the value of the subjectAlternativeName property.
     * 
     * @return
     *     possible object is
     *     {@link SubjectAlternativeNameType }
     *     
     */
    public SubjectAlternativeNameType getSubjectAlternativeName() {
        return subjectAlternativeName;
    }

    /**
     * Sets the value of the subjectAlternativeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link SubjectAlternativeNameType }
     *     
     */
    public void setSubjectAlternativeName(SubjectAlternativeNameType value) {
        this.subjectAlternativeName = value;
    }

}
