package com.dalvovia.adss.protocol.shared.certification.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CertificateInfoElementType complex type.
 * 
 * 元素ID和证书元素
 * 
 */
@XmlType(name = "CertificateInfoElementType", propOrder = {
    "elementID",
    "certificateElement"
})
public class CertificateInfoElementType {

    // The ID and the element are set separately. Nothing here checks that the ID matches which
    // field of the CertificateElement is filled.
    @XmlElement(name = "ElementID", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected CertificateInfoElementIDEnum elementID;
    // Written after ElementID, following propOrder. It may be null even when ElementID is set.
    @XmlElement(name = "CertificateElement", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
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
