package com.dalvovia.adss.protocol.dss.dssx.dalvovia;

import com.dalvovia.adss.protocol.dss.Base64Signature;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SignatureType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SignatureType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:core:schema}Base64Signature"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="Id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureType", namespace = "http://www.dalvovia.com/products/adss/protocol/dss/extensions", propOrder = {
    "base64Signature"
})
public class SignatureType {

    // This child is in the DSS core namespace, not the extensions namespace of this type. Changing
    // the namespace here would produce an element the schema does not accept. Marked required, but
    // a null value is simply omitted.
    @XmlElement(name = "Base64Signature", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true)
    protected Base64Signature base64Signature;
    // Unqualified attribute with no namespace, written on the Signature element. The schema makes
    // it required, but a null id just omits the attribute when marshalling, because nothing here
    // checks it.
    @XmlAttribute(name = "Id", required = true)
    protected String id;

    /**
     * Gets the value of the base64Signature property.
     * 
     * @return
     *     possible object is
     *     {@link Base64Signature }
     *     
     */
    public Base64Signature getBase64Signature() {
        return base64Signature;
    }

    /**
     * Sets the value of the base64Signature property.
     * 
     * @param value
     *     allowed object is
     *     {@link Base64Signature }
     *     
     */
    public void setBase64Signature(Base64Signature value) {
        this.base64Signature = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        // May be null after unmarshalling input that lacks the Id attribute, unless schema
        // validation is enabled.
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
