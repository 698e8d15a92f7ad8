package com.dalvovia.adss.protocol.spoc.domestic;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OptionalStringType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="OptionalStringType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="string" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OptionalStringType", namespace = "uri:eacBT/1.1", propOrder = {
    "string"
})
public class OptionalStringType {

    // Optional in the schema (minOccurs 0). A null value leaves the string element out of the
    // marshalled XML, and an absent element unmarshals back to null.
    @XmlElement(namespace = "uri:eacBT/1.1")
    protected String string;

    /**
     * Gets the value of the string property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getString() {
        return string;
    }

    /**
     * Sets the value of the string property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setString(String value) {
        // Stores the value as given, with no check on content.
        this.string = value;
    }
}
