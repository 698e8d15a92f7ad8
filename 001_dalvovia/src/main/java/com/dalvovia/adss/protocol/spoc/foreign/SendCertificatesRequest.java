package com.dalvovia.adss.protocol.spoc.foreign;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Type used for sending certificates.
 * 
 * <p>Java class for SendCertificatesRequest complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SendCertificatesRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="callerID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="messageID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element ref="{http://protocol.spoc.adss/1.0/foreign/}certificateSequence" minOccurs="0"/>
 *         &lt;element name="statusInfo" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"callerID", "messageID", "certificateSequence", "statusInfo"})
@XmlRootElement(name = "SendCertificatesRequest")
public class SendCertificatesRequest {

    // The schema requires callerID and statusInfo. messageID and certificateSequence may be
    // absent.
    @XmlElement(required = true)
    protected String callerID;
    // No @XmlElement, because the schema allows this element to be absent. A null leaves it out of
    // the message.
    protected String messageID;
    // Optional, so a request may carry only status information and no certificates.
    protected CertificateSequence certificateSequence;
    // statusInfo is required even when certificateSequence is null.
    @XmlElement(required = true)
    protected String statusInfo;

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
     * Gets the value of the certificateSequence property.
     * 
     * @return possible object is {@link CertificateSequence }
     * 
     */
    public CertificateSequence getCertificateSequence() {
        // May return null when no certificates were set or received.
        return certificateSequence;
    }

    /**
     * Sets the value of the certificateSequence property.
     * 
     * @param value
     *            allowed object is {@link CertificateSequence }
     * 
     */
    public void setCertificateSequence(CertificateSequence value) {
        this.certificateSequence = value;
    }

    /**
     * Gets the value of the statusInfo property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Sets the value of the statusInfo property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setStatusInfo(String value) {
        // Stored unchecked. A null leaves out the required statusInfo element.
        this.statusInfo = value;
    }

}
