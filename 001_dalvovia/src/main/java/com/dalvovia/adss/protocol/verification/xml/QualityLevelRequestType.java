package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for QualityLevelRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="QualityLevelRequestType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}CertificateQualityLevel" minOccurs="0"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}SignatureQualityLevel" minOccurs="0"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}SignQualityRequirements" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QualityLevelRequestType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = {
    "certificateQualityLevel",
    "signatureQualityLevel",
    "signQualityRequirements"
})
public class QualityLevelRequestType {

    // All three elements are optional, and a null field leaves its element out of the output. The
    // quality levels are free strings here, so no range or allowed-value check happens in this
    // class.
    @XmlElement(name = "CertificateQualityLevel", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected String certificateQualityLevel;
    @XmlElement(name = "SignatureQualityLevel", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected String signatureQualityLevel;
    // The element name matches the global SignQualityRequirements declaration in ObjectFactory, so
    // the same type is used whether the element appears alone or nested here.
    @XmlElement(name = "SignQualityRequirements", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected SignQualityRequirementsType signQualityRequirements;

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

    /**
     * Gets the value of the signQualityRequirements property.
     * 
     * @return
     *     possible object is
     *     {@link SignQualityRequirementsType }
     *     
     */
    public SignQualityRequirementsType getSignQualityRequirements() {
        return signQualityRequirements;
    }

    /**
     * Sets the value of the signQualityRequirements property.
     * 
     * @param value
     *     allowed object is
     *     {@link SignQualityRequirementsType }
     *     
     */
    public void setSignQualityRequirements(SignQualityRequirementsType value) {
        this.signQualityRequirements = value;
    }

}
