package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response type which carries the document with the signature field created.
 * 
 * <p>Java class for EmptySigFieldResponseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;complexType name="EmptySigFieldResponseType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="Message" minOccurs="0"/>
 *         &lt;element ref="Document" minOccurs="0"/>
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
@XmlType(name = "EmptySigFieldResponseType", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", propOrder = {"message", "document"})
public class EmptySigFieldResponseType {

    // Message and Document are optional and are written in that order. Attributes are outside
    // propOrder.
    @XmlElement(name = "Message", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String message;
    // The document bytes travel Base64 encoded.
    @XmlElement(name = "Document", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected byte[] document;
    @XmlAttribute(name = "ProfileID", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String profileID;
    @XmlAttribute(name = "RequestID", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String requestID;
    // Marked required in the schema, but the field starts null. Set a status before marshalling.
    @XmlAttribute(name = "ResponseStatus", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", required = true)
    protected ResponseStatusEnum responseStatus;

    /**
     * Gets the value of the message property.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     */
    public void setMessage(String value) {
        this.message = value;
    }

    /**
     * Gets the value of the document property.
     * 
     * @return
     *     possible object is
     *     {@link byte[]}
     *     
     */
    public byte[] getDocument() {
        return document;
    }

    /**
     * Sets the value of the document property.
     * 
     * @param value
     *     allowed object is
     *     {@link byte[]}
     *     
     */
    public void setDocument(byte[] value) {
        // Stores the caller's array without copying it.
        this.document = value;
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
