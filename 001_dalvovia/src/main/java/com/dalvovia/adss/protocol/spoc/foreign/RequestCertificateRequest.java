package com.dalvovia.adss.protocol.spoc.foreign;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Type used to request certificate.
 * 
 * <p>Java class for RequestCertificateRequest complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RequestCertificateRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="callerID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="messageID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="certificateRequest" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"callerID", "messageID", "certificateRequest"})
@XmlRootElement(name = "RequestCertificateRequest")
public class RequestCertificateRequest {

    @XmlElement(required = true)
    protected String callerID;
    @XmlElement(required = true)
    protected String messageID;
    // This field holds raw bytes, and JAXB encodes them as base64Binary when marshalling. Callers
    // pass decoded bytes, not base64 text.
    @XmlElement(required = true)
    protected byte[] certificateRequest;

    /**
     * Gets the value of the callerID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCallerID() {
        return callerID;
    }

    /**
     * Sets the value of the callerID property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCallerID(String value) {
        this.callerID = value;
    }

    /**
     * Gets the value of the messageID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMessageID() {
        return messageID;
    }

    /**
     * Sets the value of the messageID property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setMessageID(String value) {
        this.messageID = value;
    }

    /**
     * Gets the value of the certificateRequest property.
     * 
     * @return possible object is byte[]
     * 
     */
    public byte[] getCertificateRequest() {
        // Returns the array held by this object, not a copy. Changing its contents changes what is
        // marshalled.
        return certificateRequest;
    }

    /**
     * Sets the value of the certificateRequest property.
     * 
     * @param value
     *            allowed object is byte[]
     * 
     */
    public void setCertificateRequest(byte[] value) {
        // Keeps a reference to the caller's array without copying it. A null leaves out the
        // required certificateRequest element.
        this.certificateRequest = value;
    }

}
