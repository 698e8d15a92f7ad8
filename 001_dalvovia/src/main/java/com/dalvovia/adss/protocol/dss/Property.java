package com.dalvovia.adss.protocol.dss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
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
 *         &lt;element name="Identifier" type="{http://www.w3.org/2001/XMLSchema}anyURI"/>
 *         &lt;element name="Value" type="{urn:oasis:names:tc:dss:1.0:core:schema}AnyType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "identifier", "value" })
@XmlRootElement(name = "Property", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class Property {

    // Required only in the schema sense. Without a validating schema on the unmarshaller, a
    // missing Identifier leaves this null. It is held as a String, so no URI syntax check is made
    // here.
    @XmlElement(name = "Identifier", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String identifier;
    // Optional. A null value marshals as a Property carrying only its Identifier.
    @XmlElement(name = "Value", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected AnyType value;

    /**
     * Gets the value of the identifier property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Sets the value of the identifier property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setIdentifier(String value) {
        this.identifier = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link AnyType }
     * 
     */
    public AnyType getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *            allowed object is {@link AnyType }
     * 
     */
    public void setValue(AnyType value) {
        this.value = value;
    }

}
