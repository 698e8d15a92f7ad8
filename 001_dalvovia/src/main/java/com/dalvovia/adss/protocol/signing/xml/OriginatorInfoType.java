package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes the fields directly, and the accessors below are not
 * called during binding. propOrder writes OriginatorID before RespondAddress.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OriginatorInfoType", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", propOrder = {"originatorID",
    "respondAddress"})
public class OriginatorInfoType {

    // required=true only shapes the generated schema. Without schema validation, a null ID is not
    // rejected, and the element is simply left out.
    @XmlElement(name = "OriginatorID", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", required = true)
    protected String originatorID;
    // Typed anyURI in the schema but held as a plain String. No URI parsing or check happens here.
    @XmlElement(name = "RespondAddress", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    @XmlSchemaType(name = "anyURI")
    protected String respondAddress;

    /**
     * Gets the value of the originatorID property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getOriginatorID() {
        return originatorID;
    }

    /**
     * Sets the value of the originatorID property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setOriginatorID(String value) {
        this.originatorID = value;
    }

    /**
     * Gets the value of the respondAddress property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getRespondAddress() {
        return respondAddress;
    }

    /**
     * Sets the value of the respondAddress property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setRespondAddress(String value) {
        this.respondAddress = value;
    }

}
