package com.dalvovia.adss.protocol.spoc.domestic;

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

    // Required by the schema, and propOrder places it first, before certificateSeq. Nothing here
    // enforces that it is set before marshalling.
    @XmlElement(namespace = "uri:eacBT/1.1", required = true)
    protected GetCACertificatesReturnCodeType returnCode;
    // Optional (minOccurs 0), so null means the reply had no certificateSeq element.
    @XmlElement(namespace = "uri:eacBT/1.1")
    protected CertificateSeqType certificateSeq;

    /**
     * Gets the value of the returnCode property.
     *
     * @return possible object is {@link GetCACertificatesReturnCodeType }
     *
     */
    public GetCACertificatesReturnCodeType getReturnCode() {
        return returnCode;
    }

    /**
     * Sets the value of the returnCode property.
     *
     * @param value allowed object is {@link GetCACertificatesReturnCodeType }
     *
     */
    public void setReturnCode(GetCACertificatesReturnCodeType value) {
        returnCode = value;
    }

    /**
     * Gets the value of the certificateSeq property.
     *
     * @return possible object is {@link CertificateSeqType }
     *
     */
    public CertificateSeqType getCertificateSeq() {
        // May return null. Check it before calling getCertificate() on the result.
        return certificateSeq;
    }

    /**
     * Sets the value of the certificateSeq property.
     *
     * @param value allowed object is {@link CertificateSeqType }
     *
     */
    public void setCertificateSeq(CertificateSeqType value) {
        // Passing null removes the certificateSeq element from the marshalled output.
        certificateSeq = value;
    }
}
