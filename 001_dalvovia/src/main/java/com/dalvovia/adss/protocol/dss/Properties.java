package com.dalvovia.adss.protocol.dss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SignedProperties" type="{urn:oasis:names:tc:dss:1.0:core:schema}PropertiesType" minOccurs="0"/&gt;
 *         &lt;element name="UnsignedProperties" type="{urn:oasis:names:tc:dss:1.0:core:schema}PropertiesType" minOccurs="0"/&gt;
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "signedProperties", "unsignedProperties" })
@XmlRootElement(name = "Properties", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class Properties {

    // Both slots share PropertiesType, so on unmarshal only the element name decides which field
    // an incoming element lands in. Either may stay null, and a null field writes no element.
    @XmlElement(name = "SignedProperties", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected PropertiesType signedProperties;
    // Marshalled after SignedProperties because of the propOrder on the class. Renaming either
    // field means updating propOrder too, or building the JAXB context fails.
    @XmlElement(name = "UnsignedProperties", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected PropertiesType unsignedProperties;

    /**
     * Gets the value of the signedProperties property.
     * 
     * @return possible object is {@link PropertiesType }
     * 
     */
    public PropertiesType getSignedProperties() {
        return signedProperties;
    }

    /**
     * Sets the value of the signedProperties property.
     * 
     * @param value
     *            allowed object is {@link PropertiesType }
     * 
     */
    public void setSignedProperties(PropertiesType value) {
        this.signedProperties = value;
    }

    /**
     * Gets the value of the unsignedProperties property.
     * 
     * @return possible object is {@link PropertiesType }
     * 
     */
    public PropertiesType getUnsignedProperties() {
        return unsignedProperties;
    }

    /**
     * Sets the value of the unsignedProperties property.
     * 
     * @param value
     *            allowed object is {@link PropertiesType }
     * 
     */
    public void setUnsignedProperties(PropertiesType value) {
        this.unsignedProperties = value;
    }

}
