package com.dalvovia.adss.protocol.shared.certification.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * ResponseItemID is always written before CertificateElement. Either field may be null, and a null
 * field produces no element.
 */
@XmlType(name = "ResponseItemType", propOrder = {
    "responseItemID",
    "certificateElement"
})
public class ResponseItemType {

    @XmlElement(name = "ResponseItemID", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected ResponseItemIDEnum responseItemID;
    // Read with getResponseItemID to know which item this is. Nothing here ties the ID to the
    // certificate content.
    @XmlElement(name = "CertificateElement", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected CertificateElementType certificateElement;

    /**
     * Gets the value of the responseItemID property.
     * 
     * @return
     *     possible object is
     *     {@link ResponseItemIDEnum }
     *     
     */
    public ResponseItemIDEnum getResponseItemID() {
        return responseItemID;
    }

    /**
     * Sets the value of the responseItemID property.
     * 
     * @param value
     *     allowed object is
     *     {@link ResponseItemIDEnum }
     *     
     */
    public void setResponseItemID(ResponseItemIDEnum value) {
        this.responseItemID = value;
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
