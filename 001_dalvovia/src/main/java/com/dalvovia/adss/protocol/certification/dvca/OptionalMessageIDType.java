package com.dalvovia.adss.protocol.certification.dvca;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OptionalMessageIDType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="OptionalMessageIDType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="messageID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OptionalMessageIDType", namespace = "uri:eacBT/1.1", propOrder = {
    "messageID"
})
public class OptionalMessageIDType {

    // Null leaves the messageID element out. The string is sent exactly as stored.
    @XmlElement(namespace = "uri:eacBT/1.1")
    protected String messageID;

    /**
     * Gets the value of the messageID property.
     * 
     * @return
     *     possible object is
     *     String
     */
    public String getMessageID() {
        return messageID;
    }

    /**
     * Sets the value of the messageID property.
     * 
     * @param value
     *     allowed object is
     *     String
     */
    public void setMessageID(String value) {
        this.messageID = value;
    }

}
