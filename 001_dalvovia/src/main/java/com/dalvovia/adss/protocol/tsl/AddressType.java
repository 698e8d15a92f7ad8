package com.dalvovia.adss.protocol.tsl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the output order: PostalAddresses first, then ElectronicAddress.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddressType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = {
    "postalAddresses",
    "electronicAddress"
})
public class AddressType {

    // required only marks the element as mandatory in the schema. Neither the field nor the setter
    // rejects null.
    @XmlElement(name = "PostalAddresses", namespace = "http://uri.etsi.org/02231/v2#", required = true)
    protected PostalAddressListType postalAddresses;
    // The same applies here: a null electronic address is not refused by this class.
    @XmlElement(name = "ElectronicAddress", namespace = "http://uri.etsi.org/02231/v2#", required = true)
    protected ElectronicAddressType electronicAddress;

    /**
     * Gets the value of the postalAddresses property.
     * 
     * @return
     *     possible object is
     *     {@link PostalAddressListType }
     *     
     */
    public PostalAddressListType getPostalAddresses() {
        return postalAddresses;
    }

    /**
     * Sets the value of the postalAddresses property.
     * 
     * @param value
     *     allowed object is
     *     {@link PostalAddressListType }
     *     
     */
    public void setPostalAddresses(PostalAddressListType value) {
        this.postalAddresses = value;
    }

    /**
     * Gets the value of the electronicAddress property.
     * 
     * @return
     *     possible object is
     *     {@link ElectronicAddressType }
     *     
     */
    public ElectronicAddressType getElectronicAddress() {
        return electronicAddress;
    }

    /**
     * Sets the value of the electronicAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link ElectronicAddressType }
     *     
     */
    public void setElectronicAddress(ElectronicAddressType value) {
        this.electronicAddress = value;
    }

}
