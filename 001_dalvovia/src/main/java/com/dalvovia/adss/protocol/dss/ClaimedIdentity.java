package com.dalvovia.adss.protocol.dss;

import com.dalvovia.adss.protocol.saml.NameIdentifierType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains the claimed name identifier of the signer and additional
 * supporting information
 * <p>
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:core:schema}Name"/>
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:core:schema}SupportingInfo" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "name",
        "supportingInfo"
})
@XmlRootElement(name = "ClaimedIdentity", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class ClaimedIdentity {

    // Name is required and is written before the optional SupportingInfo, as propOrder fixes.
    @XmlElement(name = "Name", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true)
    protected NameIdentifierType name;
    // Optional; when null, no SupportingInfo element is written.
    @XmlElement(name = "SupportingInfo", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected AnyType supportingInfo;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link NameIdentifierType }
     *     
     */
    public NameIdentifierType getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link NameIdentifierType }
     *     
     */
    public void setName(NameIdentifierType value) {
        // Accepts null although Name is required; no check happens here.
        this.name = value;
    }

    /**
     * Gets the value of the supportingInfo property.
     * 
     * @return
     *     possible object is
     *     {@link AnyType }
     *     
     */
    public AnyType getSupportingInfo() {
        return supportingInfo;
    }

    /**
     * Sets the value of the supportingInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link AnyType }
     *     
     */
    public void setSupportingInfo(AnyType value) {
        this.supportingInfo = value;
    }

}
