package com.dalvovia.adss.protocol.tsl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PostalAddressListType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = {
    "postalAddress"
})
public class PostalAddressListType {

    // Marked required, but an empty list is not refused here and writes no PostalAddress element.
    @XmlElement(name = "PostalAddress", namespace = "http://uri.etsi.org/02231/v2#", required = true)
    protected List<PostalAddressType> postalAddress;

    /**
     * Gets the value of the postalAddress property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the postalAddress property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPostalAddress().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PostalAddressType }
     * 
     * 
     */
    public List<PostalAddressType> getPostalAddress() {
        // Created on first access, so the result is never null. Addresses are added through this
        // live list, since there is no setter.
        if (postalAddress == null) {
            postalAddress = new ArrayList<PostalAddressType>();
        }
        return this.postalAddress;
    }

}
