package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OriginatorInfoType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="OriginatorInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}OriginatorID"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}RespondAddress" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OriginatorInfoType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = {
    "originatorID",
    "respondAddress"
})
public class OriginatorInfoType {

    // The required flag feeds the schema mapping only; the setter below accepts null and this
    // class never checks it. A request built without calling setOriginatorID therefore reaches the
    // marshaller with the element unset.
    @XmlElement(name = "OriginatorID", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected String originatorID;
    // The anyURI schema type is recorded for the mapping, but the value is held as a plain String.
    // Nothing here parses or validates it, so a malformed URI passes through unchanged.
    @XmlElement(name = "RespondAddress", namespace = "http://www.dnv.com/ict/va/xdsss/")
    @XmlSchemaType(name = "anyURI")
    protected String respondAddress;

    /**
     * Gets the value of the originatorID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOriginatorID() {
        return originatorID;
    }

    /**
     * Sets the value of the originatorID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOriginatorID(String value) {
        this.originatorID = value;
    }

    /**
     * Gets the value of the respondAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRespondAddress() {
        return respondAddress;
    }

    /**
     * Sets the value of the respondAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRespondAddress(String value) {
        this.respondAddress = value;
    }

}
