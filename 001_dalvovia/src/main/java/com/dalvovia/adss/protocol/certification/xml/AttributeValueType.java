package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AttributeValueType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeValueType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", propOrder = {
    "stringValue",
    "subjectDN"
})
public class AttributeValueType {

    // Neither element is required, so either or both may be null after reading. When present,
    // StringValue is always written before SubjectDN, following propOrder.
    @XmlElement(name = "StringValue", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
    protected String stringValue;
    // A missing SubjectDN element leaves this null, not an empty DistinguishedName.
    @XmlElement(name = "SubjectDN", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
    protected DistinguishedName subjectDN;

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
     * Gets the value of the subjectDN property.
     * 
     * @return
     *     possible object is
     *     {@link DistinguishedName }
     *     
     */
    public DistinguishedName getSubjectDN() {
        return subjectDN;
    }

    /**
     * Sets the value of the subjectDN property.
     * 
     * @param value
     *     allowed object is
     *     {@link DistinguishedName }
     *     
     */
    public void setSubjectDN(DistinguishedName value) {
        this.subjectDN = value;
    }

}
