package com.dalvovia.adss.protocol.dss;

import com.dalvovia.adss.protocol.saml.NameIdentifierType;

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
 *         &lt;element name="Name" type="{urn:oasis:names:tc:SAML:1.0:assertion}NameIdentifierType"/>
 *         &lt;element name="SupportingInfo" type="{urn:oasis:names:tc:dss:1.0:core:schema}AnyType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "supportingInfo" })
@XmlRootElement(name = "RequesterIdentity", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class RequesterIdentity {

    // The element sits in the DSS namespace while its type comes from the SAML package, so a Name
    // element in any other namespace does not bind here. It is required only if the unmarshaller
    // validates against a schema, so this can still be null.
    @XmlElement(name = "Name", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true)
    protected NameIdentifierType name;
    // Optional free-form content. Null writes no SupportingInfo element.
    @XmlElement(name = "SupportingInfo", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected AnyType supportingInfo;

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link NameIdentifierType }
     * 
     */
    public NameIdentifierType getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is {@link NameIdentifierType }
     * 
     */
    public void setName(NameIdentifierType value) {
        this.name = value;
    }

    /**
     * Gets the value of the supportingInfo property.
     * 
     * @return possible object is {@link AnyType }
     * 
     */
    public AnyType getSupportingInfo() {
        return supportingInfo;
    }

    /**
     * Sets the value of the supportingInfo property.
     * 
     * @param value
     *            allowed object is {@link AnyType }
     * 
     */
    public void setSupportingInfo(AnyType value) {
        this.supportingInfo = value;
    }

}
