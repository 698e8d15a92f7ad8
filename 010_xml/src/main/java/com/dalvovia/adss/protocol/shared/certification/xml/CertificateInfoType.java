package com.dalvovia.adss.protocol.shared.certification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CertificateInfoType complex type.
 * 
 */
@XmlType(name = "CertificateInfoType", propOrder = {
    "certificateInfoElement"
})
public class CertificateInfoType {

    // A null list and an empty list both marshal to no CertificateInfoElement elements. Entries
    // are written in list order.
    @XmlElement(name = "CertificateInfoElement", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected List<CertificateInfoElementType> certificateInfoElement;

    /**
     * Gets the value of the certificateInfoElement property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the certificateInfoElement property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCertificateInfoElement().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CertificateInfoElementType }
     */
    public List<CertificateInfoElementType> getCertificateInfoElement() {
        // Created lazily, so callers never get null. Since there is no setter, entries are added
        // to the returned list itself.
        if (certificateInfoElement == null) {
            certificateInfoElement = new ArrayList<CertificateInfoElementType>();
        }
        return this.certificateInfoElement;
    }

}
