package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for QualityLevelResponseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="QualityLevelResponseType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}CertificateQualityLevel"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}SignatureQualityLevel"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QualityLevelResponseType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = {
    "certificateQualityLevel",
    "signatureQualityLevel"
})
public class QualityLevelResponseType {

    // Unlike the request type, both quality levels are marked required here. That flag is not
    // enforced by the setters, so a response object can still hold nulls until it is filled in.
    @XmlElement(name = "CertificateQualityLevel", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected String certificateQualityLevel;
    @XmlElement(name = "SignatureQualityLevel", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected String signatureQualityLevel;

    /**
     * Gets the value of the certificateQualityLevel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCertificateQualityLevel() {
        return certificateQualityLevel;
    }

    /**
     * Sets the value of the certificateQualityLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCertificateQualityLevel(String value) {
        this.certificateQualityLevel = value;
    }

    /**
     * Gets the value of the signatureQualityLevel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSignatureQualityLevel() {
        return signatureQualityLevel;
    }

    /**
     * Sets the value of the signatureQualityLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSignatureQualityLevel(String value) {
        this.signatureQualityLevel = value;
    }

}
