package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for HashResponseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HashResponseType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="Message" minOccurs="0"/>
 *         &lt;element ref="Hash" minOccurs="0"/>
 *         &lt;element ref="DocumentID" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ProfileID" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="RequestID" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="ResponseStatus" use="required" type="ResponseStatusEnum" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlType(name = "HashResponseType", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", propOrder = {"message", "hash", "documentID"})
public class HashResponseType {

    // All three elements are optional and are written as Message, Hash, DocumentID. When an
    // element is null it is left out.
    @XmlElement(name = "Message", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String message;
    // The hash is held as raw bytes and written Base64 encoded.
    @XmlElement(name = "Hash", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected byte[] hash;
    @XmlElement(name = "DocumentID", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String documentID;
    @XmlAttribute(name = "ProfileID", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String profileID;
    @XmlAttribute(name = "RequestID", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String requestID;
    // required = true affects only the schema. The field starts null until a status is set.
    @XmlAttribute(name = "ResponseStatus", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", required = true)
    protected ResponseStatusEnum responseStatus;

    // JAXB needs this no-argument constructor to unmarshal.
    public HashResponseType() {
    }

    /**
     * Gets the value of the message property.
     * 
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setMessage(String value) {
        this.message = value;
    }

    /**
     * Gets the value of the hash property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getHash() {
        return hash;
    }

    /**
     * Sets the value of the hash property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setHash(byte[] value) {
        // Stores the caller's array without copying it.
        this.hash = value;
    }

    /**
     * Gets the value of the documentID property.
     * 
     */
    public String getDocumentID() {
        return documentID;
    }

    /**
     * Sets the value of the documentID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDocumentID(String value) {
        this.documentID = value;
    }

    /**
     * Gets the value of the profileID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProfileID() {
        return profileID;
    }

    /**
     * Sets the value of the profileID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProfileID(String value) {
        this.profileID = value;
    }

    /**
     * Gets the value of the requestID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRequestID() {
        return requestID;
    }

    /**
     * Sets the value of the requestID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRequestID(String value) {
        this.requestID = value;
    }

    /**
     * Gets the value of the responseStatus property.
     * 
     * @return
     *     possible object is
     *     {@link ResponseStatusEnum }
     *     
     */
    public ResponseStatusEnum getResponseStatus() {
        return responseStatus;
    }

    /**
     * Sets the value of the responseStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link ResponseStatusEnum }
     *     
     */
    public void setResponseStatus(ResponseStatusEnum value) {
        this.responseStatus = value;
    }

}
