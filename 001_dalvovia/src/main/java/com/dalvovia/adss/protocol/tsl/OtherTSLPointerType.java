package com.dalvovia.adss.protocol.tsl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder writes TSLLocation before AdditionalInformation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtherTSLPointerType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = {
    "tslLocation",
    "additionalInformation"
})
public class OtherTSLPointerType {

    // Held as a plain string. No parsing or checking of the location happens here.
    @XmlElement(name = "TSLLocation", namespace = "http://uri.etsi.org/02231/v2#", required = true)
    protected String tslLocation;
    // Marked required, but the setter accepts null.
    @XmlElement(name = "AdditionalInformation", namespace = "http://uri.etsi.org/02231/v2#", required = true)
    protected AdditionalInformationType additionalInformation;

    /**
     * Gets the value of the tslLocation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTSLLocation() {
        return tslLocation;
    }

    /**
     * Sets the value of the tslLocation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTSLLocation(String value) {
        this.tslLocation = value;
    }

    /**
     * Gets the value of the additionalInformation property.
     * 
     * @return
     *     possible object is
     *     {@link AdditionalInformationType }
     *     
     */
    public AdditionalInformationType getAdditionalInformation() {
        return additionalInformation;
    }

    /**
     * Sets the value of the additionalInformation property.
     * 
     * @param value
     *     allowed object is
     *     {@link AdditionalInformationType }
     *     
     */
    public void setAdditionalInformation(AdditionalInformationType value) {
        this.additionalInformation = value;
    }

}
