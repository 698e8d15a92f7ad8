package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AssemblyResponseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AssemblyResponseType">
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
@XmlType(name = "AssemblyResponseType", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", propOrder = {"message", "document"})
public class AssemblyResponseType {

    // Message and Document are both optional and are written in that order, per propOrder.
    // Attributes are not listed in propOrder.
    @XmlElement(name = "Message", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String message;
    // Base64 text on the wire, decoded bytes here.
    @XmlElement(name = "Document", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected byte[] document;
    // Namespace-qualified on the wire, like the other attributes of this type.
    @XmlAttribute(name = "ProfileID", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String profileID;
    @XmlAttribute(name = "RequestID", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String requestID;
    // required = true marks the attribute mandatory in the schema, but the field still starts
    // null. A status has to be set before marshalling.
    @XmlAttribute(name = "ResponseStatus", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", required = true)
    protected ResponseStatusEnum responseStatus;

    // JAXB needs this no-argument constructor to unmarshal.
    public AssemblyResponseType() {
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
     * Gets the value of the document property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getDocument() {
        return document;
    }

    /**
     * Sets the value of the document property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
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
