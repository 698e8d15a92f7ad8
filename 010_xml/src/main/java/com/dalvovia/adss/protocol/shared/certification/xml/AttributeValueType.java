package com.dalvovia.adss.protocol.shared.certification.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AttributeValueType complex type.
 * 
 */
@XmlType(name = "AttributeValueType", propOrder = {
    "stringValue",
    "subjectDN"
})
public class AttributeValueType {

    // Written before SubjectDN, following propOrder. Neither element is marked required, so after
    // unmarshalling either, both or neither may be null.
    @XmlElement(name = "StringValue", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected String stringValue;
    // A structured name. Nothing in this class stops both this and stringValue from being set at
    // once; readers must decide which one applies.
    @XmlElement(name = "SubjectDN", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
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
