/*
 * Describes the verification outcome for one certificate as a JAXB-bound value object. It holds an
 * issuer-and-serial identifier, the subject, separate chaining, validity-period and extension
 * results, an optional raw or parsed form of the certificate, the check of its signature, and its
 * status. Fields are written in the fixed propOrder sequence, so reordering the fields in the
 * class does not change the XML, but editing propOrder does. ObjectFactory also wraps this type as
 * the top-level IndividualCertificateReport element.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import com.dalvovia.adss.protocol.digsig.X509IssuerSerialType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateValidityType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "certificateIdentifier", "subject", "chainingOK", "validityPeriodOK", "extensionsOK", "certificateValue", "certificateContent", "signatureOK", "certificateStatus" })
public class CertificateValidityType {

    // Uses X509IssuerSerialType from the digsig package, but the element itself is written in the
    // report namespace.
    @XmlElement(name = "CertificateIdentifier", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected X509IssuerSerialType certificateIdentifier;
    // Kept as a plain string; the name is not parsed or normalised here.
    @XmlElement(name = "Subject", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected String subject;
    @XmlElement(name = "ChainingOK", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected VerificationResultType chainingOK;
    @XmlElement(name = "ValidityPeriodOK", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected VerificationResultType validityPeriodOK;
    @XmlElement(name = "ExtensionsOK", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected VerificationResultType extensionsOK;
    // JAXB encodes this as base64Binary. It is optional, and it can be set together with
    // certificateContent, since nothing here makes the two exclusive.
    @XmlElement(name = "CertificateValue", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected byte[] certificateValue;
    @XmlElement(name = "CertificateContent", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected CertificateContentType certificateContent;
    // Typed as SignatureValidityType, unlike the other OK fields, which use
    // VerificationResultType.
    @XmlElement(name = "SignatureOK", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected SignatureValidityType signatureOK;
    // A nested status object that carries its own optional revocation details and evidence.
    @XmlElement(name = "CertificateStatus", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected CertificateStatusType certificateStatus;

    public X509IssuerSerialType getCertificateIdentifier() {
        return certificateIdentifier;
    }

    public void setCertificateIdentifier(X509IssuerSerialType value) {
        this.certificateIdentifier = value;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String value) {
        this.subject = value;
    }

    public VerificationResultType getChainingOK() {
        return chainingOK;
    }

    public void setChainingOK(VerificationResultType value) {
        this.chainingOK = value;
    }

    public VerificationResultType getValidityPeriodOK() {
        return validityPeriodOK;
    }

    public void setValidityPeriodOK(VerificationResultType value) {
        this.validityPeriodOK = value;
    }

    public VerificationResultType getExtensionsOK() {
        return extensionsOK;
    }

    public void setExtensionsOK(VerificationResultType value) {
        this.extensionsOK = value;
    }

    // Returns the stored array itself, not a copy, so any change the caller makes to it changes
    // what gets marshalled. setCertificateValue likewise keeps the caller's array as it is.
    public byte[] getCertificateValue() {
        return certificateValue;
    }

    public void setCertificateValue(byte[] value) {
        this.certificateValue = value;
    }

    public CertificateContentType getCertificateContent() {
        return certificateContent;
    }

    public void setCertificateContent(CertificateContentType value) {
        this.certificateContent = value;
    }

    public SignatureValidityType getSignatureOK() {
        return signatureOK;
    }

    public void setSignatureOK(SignatureValidityType value) {
        this.signatureOK = value;
    }

    public CertificateStatusType getCertificateStatus() {
        return certificateStatus;
    }

    public void setCertificateStatus(CertificateStatusType value) {
        this.certificateStatus = value;
    }
}
