package com.dalvovia.adss.protocol.spoc.foreign;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Type used to request CA certificates.
 * 
 * <p>Java class for GetCACertificatesRequest complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetCACertificatesRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="callerID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="messageID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"callerID", "messageID"})
@XmlRootElement(name = "GetCACertificatesRequest")
public class GetCACertificatesRequest {

    // The schema requires both fields. FIELD access makes each field name the element name, so
    // keep the names as the schema has them.
    @XmlElement(required = true)
    protected String callerID;
    @XmlElement(required = true)
    protected String messageID;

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
        // A null is stored as given and leaves out the required callerID element.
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

}
