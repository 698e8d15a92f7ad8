/*
 * Binds the verification report AttributeCertificateValidityType, the result of checking one
 * attribute certificate. It holds the optional encoded certificate, a required signature result
 * and a required certificate path result. The path result reuses CertificatePathValidityType, so
 * the same summary, identifier and detail structure describes both ordinary certificate paths and
 * attribute certificate paths.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeCertificateValidityType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "attributeCertificateValue", "signatureOK", "certificatePathValidity" })
public class AttributeCertificateValidityType {

    // Optional raw certificate bytes, base64-encoded in XML and kept by reference rather than
    // copied.
    @XmlElement(name = "AttributeCertificateValue", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected byte[] attributeCertificateValue;
    // The setters do not enforce required elements; a report built with null here is written
    // without the element.
    @XmlElement(name = "SignatureOK", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected SignatureValidityType signatureOK;
    @XmlElement(name = "CertificatePathValidity", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected CertificatePathValidityType certificatePathValidity;

    public byte[] getAttributeCertificateValue() {
        return attributeCertificateValue;
    }

    public void setAttributeCertificateValue(byte[] value) {
        this.attributeCertificateValue = value;
    }

    public SignatureValidityType getSignatureOK() {
        return signatureOK;
    }

    public void setSignatureOK(SignatureValidityType value) {
        this.signatureOK = value;
    }

    public CertificatePathValidityType getCertificatePathValidity() {
        return certificatePathValidity;
    }

    public void setCertificatePathValidity(CertificatePathValidityType value) {
        this.certificatePathValidity = value;
    }
}
