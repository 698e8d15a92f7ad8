/*
 * Binds the verification report CertificatePathValidityType, the outcome of validating one
 * certificate path. It holds a required overall summary, the required issuer-and-serial identifier
 * of the certificate, and optional per-step detail. AttributeCertificateValidityType and
 * CRLValidityType both embed this type, so changes to its fields show up in those report sections
 * too.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import com.dalvovia.adss.protocol.digsig.X509IssuerSerialType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificatePathValidityType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "pathValiditySummary", "certificateIdentifier", "pathValidityDetail" })
public class CertificatePathValidityType {

    // The summary is a single result that is present even when the detail is absent, so readers
    // can rely on it alone.
    @XmlElement(name = "PathValiditySummary", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected VerificationResultType pathValiditySummary;
    // Identifies the certificate by its XML-DSig issuer name and serial number rather than by its
    // bytes.
    @XmlElement(name = "CertificateIdentifier", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected X509IssuerSerialType certificateIdentifier;
    @XmlElement(name = "PathValidityDetail", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected CertificatePathValidityVerificationDetailType pathValidityDetail;

    public VerificationResultType getPathValiditySummary() {
        return pathValiditySummary;
    }

    public void setPathValiditySummary(VerificationResultType value) {
        this.pathValiditySummary = value;
    }

    public X509IssuerSerialType getCertificateIdentifier() {
        return certificateIdentifier;
    }

    public void setCertificateIdentifier(X509IssuerSerialType value) {
        this.certificateIdentifier = value;
    }

    public CertificatePathValidityVerificationDetailType getPathValidityDetail() {
        return pathValidityDetail;
    }

    public void setPathValidityDetail(CertificatePathValidityVerificationDetailType value) {
        this.pathValidityDetail = value;
    }
}
