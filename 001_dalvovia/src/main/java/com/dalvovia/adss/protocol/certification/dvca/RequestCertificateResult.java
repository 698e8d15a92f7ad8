package com.dalvovia.adss.protocol.certification.dvca;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RequestCertificateResult complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RequestCertificateResult">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="returnCode" type="{uri:eacBT/1.1}RequestCertificate_returnCodeType"/>
 *         &lt;element name="certificateSeq" type="{uri:eacBT/1.1}certificateSeqType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestCertificateResult", namespace = "uri:eacBT/1.1", propOrder = {
    "returnCode",
    "certificateSeq"
})
public class RequestCertificateResult {

    // The schema marks returnCode as mandatory, but the setter accepts null and nothing here
    // rejects it before marshalling. Callers must set it themselves.
    @XmlElement(namespace = "uri:eacBT/1.1", required = true)
    protected RequestCertificateReturnCodeType returnCode;
    // certificateSeq has minOccurs="0", so it stays null when the element is absent. propOrder
    // always writes it after returnCode.
    @XmlElement(namespace = "uri:eacBT/1.1")
    protected CertificateSeqType certificateSeq;

    /**
     * Gets the value of the returnCode property.
     * 
     * @return
     *     possible object is
     *     {@link RequestCertificateReturnCodeType }
     *     
     */
    public RequestCertificateReturnCodeType getReturnCode() {
        return returnCode;
    }

    /**
     * Sets the value of the returnCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link RequestCertificateReturnCodeType }
     *     
     */
    public void setReturnCode(RequestCertificateReturnCodeType value) {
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
        // Returns null when the response carried no certificateSeq element, so check it before
        // use.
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
