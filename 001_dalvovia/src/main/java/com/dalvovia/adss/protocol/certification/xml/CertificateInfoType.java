package com.dalvovia.adss.protocol.certification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CertificateInfoType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateInfoType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", propOrder = {
    "certificateInfoElement"
})
public class CertificateInfoType {

    // required=true on a list means at least one occurrence in the schema, but an empty list is
    // still marshalled without complaint and produces no children.
    @XmlElement(name = "CertificateInfoElement", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
    protected List<CertificateInfoElementType> certificateInfoElement;

    /**
     * Gets the value of the certificateInfoElement property.
     * 
     * <p>This accessor method returns a reference to the live list,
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
     * 
     * 
     * @return
     *     The value of the certificateInfoElement property.
     */
    public List<CertificateInfoElementType> getCertificateInfoElement() {
        // The list is created on first access, so this getter never returns null. A missing
        // element and an empty one both read back as an empty list, and list order is element
        // order.
        if (certificateInfoElement == null) {
            certificateInfoElement = new ArrayList<>();
        }
        return this.certificateInfoElement;
    }

}
