package com.dalvovia.adss.protocol.shared.certification.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the marshalled order: RDN is always written before RDNValue. Reordering this
 * list changes the XML produced.
 */
@XmlType(name = "RDNEntryType", propOrder = {
    "rdn",
    "rdnValue"
})
public class RDNEntryType {

    // The namespace must match the schema, or the element is not bound on unmarshal and the field
    // stays null.
    @XmlElement(name = "RDN", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected RDNEnum rdn;
    @XmlElement(name = "RDNValue", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected String rdnValue;

    /**
     * Gets the value of the rdn property.
     * 
     * @return
     *     possible object is
     *     {@link RDNEnum }
     *     
     */
    public RDNEnum getRDN() {
        return rdn;
    }

    /**
     * Sets the value of the rdn property.
     * 
     * @param value
     *     allowed object is
     *     {@link RDNEnum }
     *     
     */
    public void setRDN(RDNEnum value) {
        this.rdn = value;
    }

    /**
     * Gets the value of the rdnValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRDNValue() {
        return rdnValue;
    }

    /**
     * Sets the value of the rdnValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRDNValue(String value) {
        this.rdnValue = value;
    }

}
