package com.dalvovia.adss.protocol.ra.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Certificates Information
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "userCertificate"
})
@XmlRootElement(name = "UserCertificates", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
public class UserCertificates {

    // As a root element it can be marshalled on its own, and its type is anonymous. The required
    // flag is not checked, so an empty list is accepted.
    @XmlElement(name = "UserCertificate", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", required = true)
    protected List<UserCertificateType> userCertificate;

    /**
     * Gets the value of the userCertificate property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the userCertificate property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUserCertificate().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link UserCertificateType }
     * 
     * 
     */
    public List<UserCertificateType> getUserCertificate() {
        // Lazy creation keeps this getter from ever returning null. There is no setter, so add to
        // or clear this list to change the contents.
        if (userCertificate == null) {
            userCertificate = new ArrayList<UserCertificateType>();
        }
        return this.userCertificate;
    }

}
