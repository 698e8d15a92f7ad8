/*
 * Binds the verification report CRLValidityType, the result of checking one revocation list. It
 * holds a required XAdES CRLIdentifier, optional raw CRL bytes, an optional decoded
 * CRLContentType, a required signature result and an optional certificate path result. The
 * accessor names use an upper-case CRL prefix while the fields are camel case. JAXB binds the
 * fields and ignores the accessors, so renaming the accessors does not change the XML.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import com.dalvovia.adss.protocol.xades.CRLIdentifierType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CRLValidityType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "crlIdentifier", "crlValue", "crlContent", "signatureOK", "certificatePathValidity" })
public class CRLValidityType {

    @XmlElement(name = "CRLIdentifier", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected CRLIdentifierType crlIdentifier;
    // The encoded CRL in base64. CRLContent may carry the same list in decoded form, but the class
    // does not keep the two in step.
    @XmlElement(name = "CRLValue", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected byte[] crlValue;
    @XmlElement(name = "CRLContent", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected CRLContentType crlContent;
    @XmlElement(name = "SignatureOK", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected SignatureValidityType signatureOK;
    // Optional here, unlike in AttributeCertificateValidityType, where the path result is
    // required.
    @XmlElement(name = "CertificatePathValidity", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected CertificatePathValidityType certificatePathValidity;

    public CRLIdentifierType getCRLIdentifier() {
        return crlIdentifier;
    }

    public void setCRLIdentifier(CRLIdentifierType value) {
        this.crlIdentifier = value;
    }

    public byte[] getCRLValue() {
        return crlValue;
    }

    public void setCRLValue(byte[] value) {
        this.crlValue = value;
    }

    public CRLContentType getCRLContent() {
        return crlContent;
    }

    public void setCRLContent(CRLContentType value) {
        this.crlContent = value;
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
