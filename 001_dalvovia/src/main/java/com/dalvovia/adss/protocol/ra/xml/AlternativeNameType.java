package com.dalvovia.adss.protocol.ra.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for AlternativeNameType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlternativeNameType", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", propOrder = {
    "value"
})
public class AlternativeNameType {

    // With @XmlValue the string becomes the element's text content. A class using it may carry
    // attributes but no child elements.
    @XmlValue
    protected String value;
    // "Required" shapes the schema only. JAXB does not check it unless a schema is set, so type
    // may be null after unmarshalling or before marshalling.
    @XmlAttribute(required = true)
    protected AlternativeNameTypeEnum type;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link AlternativeNameTypeEnum }
     *     
     */
    public AlternativeNameTypeEnum getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link AlternativeNameTypeEnum }
     *     
     */
    public void setType(AlternativeNameTypeEnum value) {
        this.type = value;
    }

}
