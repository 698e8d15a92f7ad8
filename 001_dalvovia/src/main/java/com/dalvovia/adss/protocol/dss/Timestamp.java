package com.dalvovia.adss.protocol.dss;

import com.dalvovia.adss.protocol.digsig.SignatureType;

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
 *         &lt;element ref="{http://www.w3.org/2000/09/xmldsig#}Signature" minOccurs="0"/>
 *         &lt;element name="RFC3161TimeStampToken" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="Other" type="{urn:oasis:names:tc:dss:1.0:core:schema}AnyType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "signature", "rfc3161TimeStampToken", "other" })
@XmlRootElement(name = "Timestamp", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class Timestamp {

    // Unlike its siblings, this element is in the XML Signature namespace, so a Signature element
    // in the DSS namespace does not bind here. All three elements are optional, and nothing here
    // requires any of them to be set.
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected SignatureType signature;
    // Written as base64 text in XML and decoded back to raw bytes on unmarshal.
    @XmlElement(name = "RFC3161TimeStampToken", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected byte[] rfc3161TimeStampToken;
    @XmlElement(name = "Other", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected AnyType other;

    /**
     * Gets the value of the signature property.
     * 
     * @return possible object is {@link SignatureType }
     * 
     */
    public SignatureType getSignature() {
        return signature;
    }

    /**
     * Sets the value of the signature property.
     * 
     * @param value
     *            allowed object is {@link SignatureType }
     * 
     */
    public void setSignature(SignatureType value) {
        this.signature = value;
    }

    /**
     * Gets the value of the rfc3161TimeStampToken property.
     * 
     * @return possible object is byte[]
     */
    public byte[] getRFC3161TimeStampToken() {
        return rfc3161TimeStampToken;
    }

    /**
     * Sets the value of the rfc3161TimeStampToken property.
     * 
     * @param value
     *            allowed object is byte[]
     */
    public void setRFC3161TimeStampToken(byte[] value) {
        // The cast has no effect; the caller's array is stored as is, not copied. Later writes to
        // that array change the marshalled token, and the getter hands back the same array.
        this.rfc3161TimeStampToken = value;
    }

    /**
     * Gets the value of the other property.
     * 
     * @return possible object is {@link AnyType }
     * 
     */
    public AnyType getOther() {
        return other;
    }

    /**
     * Sets the value of the other property.
     * 
     * @param value
     *            allowed object is {@link AnyType }
     * 
     */
    public void setOther(AnyType value) {
        this.other = value;
    }

}
