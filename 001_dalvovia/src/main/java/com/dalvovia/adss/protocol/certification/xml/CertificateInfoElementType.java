package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CertificateInfoElementType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateInfoElementType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", propOrder = {
    "elementID",
    "certificateElement"
})
public class CertificateInfoElementType {

    // Both elements are marked required, but that only shapes the schema. Reading XML that lacks
    // either one leaves the field null instead of failing.
    @XmlElement(name = "ElementID", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
    protected CertificateInfoElementIDEnum elementID;
    // propOrder writes ElementID before CertificateElement. Swapping the propOrder entries would
    // change the element order in the output.
    @XmlElement(name = "CertificateElement", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
    protected CertificateElementType certificateElement;

    /**
     * Gets the value of the elementID property.
     * 
     * @return
     *     possible object is
     *     {@link CertificateInfoElementIDEnum }
     *     
     */
    public CertificateInfoElementIDEnum getElementID() {
        return elementID;
    }

    /**
     * Sets the value of the elementID property.
     * 
     * @param value
     *     allowed object is
     *     {@link CertificateInfoElementIDEnum }
     *     
     */
    public void setElementID(CertificateInfoElementIDEnum value) {
        this.elementID = value;
    }

    /**
     * Gets the value of the certificateElement property.
     * 
     * @return
     *     possible object is
     *     {@link CertificateElementType }
     *     
     */
    public CertificateElementType getCertificateElement() {
        return certificateElement;
    }

    /**
     * Sets the value of the certificateElement property.
     * 
     * @param value
     *     allowed object is
     *     {@link CertificateElementType }
     *     
     */
    public void setCertificateElement(CertificateElementType value) {
        this.certificateElement = value;
    }

}
