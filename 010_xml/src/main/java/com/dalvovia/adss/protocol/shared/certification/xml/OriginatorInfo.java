package com.dalvovia.adss.protocol.shared.certification.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OriginatorInfo complex type.
 * 
 */
@XmlType(name = "OriginatorInfo", propOrder = {
    "originatorID",
    "respondAddress"
})
public class OriginatorInfo {

    // Written before RespondAddress, following propOrder. Neither element is required, so both may
    // be null.
    @XmlElement(name = "OriginatorID", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected String originatorID;
    // Kept as a plain string. Nothing here checks its format.
    @XmlElement(name = "RespondAddress", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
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
        // Stored as given, including null or empty text.
        this.respondAddress = value;
    }

}
