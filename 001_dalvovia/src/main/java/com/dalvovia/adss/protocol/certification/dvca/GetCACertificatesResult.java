package com.dalvovia.adss.protocol.certification.dvca;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GetCACertificatesResult complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetCACertificatesResult">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="returnCode" type="{uri:eacBT/1.1}GetCACertificates_returnCodeType"/>
 *         &lt;element name="certificateSeq" type="{uri:eacBT/1.1}CertificateSeqType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetCACertificatesResult", namespace = "uri:eacBT/1.1", propOrder = {
    "returnCode",
    "certificateSeq"
})
public class GetCACertificatesResult {

    // Mandatory in the schema, but this field does not check that; a value can still be null if
    // the element was missing.
    @XmlElement(namespace = "uri:eacBT/1.1", required = true)
    protected GetCACertificatesReturnCodeType returnCode;
    // Optional in the schema; null when the response has no certificateSeq element.
    @XmlElement(namespace = "uri:eacBT/1.1")
    protected CertificateSeqType certificateSeq;

    /**
     * Gets the value of the returnCode property.
     * 
     * @return
     *     possible object is
     *     {@link GetCACertificatesReturnCodeType }
     *     
     */
    public GetCACertificatesReturnCodeType getReturnCode() {
        return returnCode;
    }

    /**
     * Sets the value of the returnCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link GetCACertificatesReturnCodeType }
     *     
     */
    public void setReturnCode(GetCACertificatesReturnCodeType value) {
        this.returnCode = value;
    }

    /**
     * Gets the value of the certificateSeq property.
     * 
     * @return
     *     possible object is
     *     {@link CertificateSeqType }
     *     
     */
    public CertificateSeqType getCertificateSeq() {
        // May return null. Check for null before calling getCertificate on the result.
        return certificateSeq;
    }

    /**
     * Sets the value of the certificateSeq property.
     * 
     * @param value
     *     allowed object is
     *     {@link CertificateSeqType }
     *     
     */
    public void setCertificateSeq(CertificateSeqType value) {
        this.certificateSeq = value;
    }

}
