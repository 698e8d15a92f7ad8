package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ResponseItemType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ResponseItemType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.dalvovia.com/products/adss/protocol/certification/xml}ResponseItemID"/>
 *         &lt;element ref="{http://www.dalvovia.com/products/adss/protocol/certification/xml}CertificateElement"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseItemType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", propOrder = {
    "responseItemID",
    "certificateElement"
})
public class ResponseItemType {

    // Both elements are required by the schema and are written in propOrder order, ResponseItemID
    // before CertificateElement. Renaming a field means renaming its propOrder entry too, or the
    // JAXB context fails to build.
    @XmlElement(name = "ResponseItemID", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
    protected ResponseItemIDEnum responseItemID;
    @XmlElement(name = "CertificateElement", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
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
        // Accepts null even though ResponseItemID is required; nothing in this class checks it.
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
        // Accepts null as well, although CertificateElement is required.
        this.certificateElement = value;
    }

}
