package com.dalvovia.adss.protocol.spoc.foreign;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Type used to respond to a request for CA certificates.
 * 
 * <p>Java class for GetCACertificatesResponse complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetCACertificatesResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://protocol.spoc.adss/1.0/foreign/}certificateSequence" minOccurs="0"/>
 *         &lt;element name="result" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"certificateSequence", "result"})
@XmlRootElement(name = "GetCACertificatesResponse")
public class GetCACertificatesResponse {

    // This field has no @XmlElement because the schema lets the element be absent (minOccurs 0). A
    // null field means the response carries no certificates.
    protected CertificateSequence certificateSequence;
    // result is required even when no certificate sequence is present.
    @XmlElement(required = true)
    protected String result;

    /**
     * Gets the value of the certificateSequence property.
     * 
     * @return possible object is {@link CertificateSequence }
     * 
     */
    public CertificateSequence getCertificateSequence() {
        // May return null. Check for it before calling getCertificate on the result.
        return certificateSequence;
    }

    /**
     * Sets the value of the certificateSequence property.
     * 
     * @param value
     *            allowed object is {@link CertificateSequence }
     * 
     */
    public void setCertificateSequence(CertificateSequence value) {
        this.certificateSequence = value;
    }

    /**
     * Gets the value of the result property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setResult(String value) {
        this.result = value;
    }

}
