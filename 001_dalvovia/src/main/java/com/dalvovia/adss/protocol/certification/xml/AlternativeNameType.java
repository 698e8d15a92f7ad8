package com.dalvovia.adss.protocol.certification.xml;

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
@XmlType(name = "AlternativeNameType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", propOrder = {
    "value"
})
public class AlternativeNameType {

    // JAXB maps this field to the element's text content. A class with an @XmlValue field may have
    // only attributes besides it, so adding an element field here would break the mapping.
    @XmlValue
    protected String value;
    // required=true only marks the attribute as required in the schema. Unmarshalling does not
    // reject a missing attribute, so type can still be null.
    @XmlAttribute(required = true)
    protected AlternativeNameTypeEnum type;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String}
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
     *     {@link String}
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
