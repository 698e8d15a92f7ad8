/*
 * Records, for JAXB, how one OCSP response used as revocation evidence was checked. It holds an
 * identifier from the xades binding package, optional raw and parsed forms of the response, the
 * check of its signature, and an optional certificate path result.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import com.dalvovia.adss.protocol.xades.OCSPIdentifierType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OCSPValidityType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "ocspIdentifier", "ocspValue", "ocspContent", "signatureOK", "certificatePathValidity" })
public class OCSPValidityType {

    // Written in the ETSI namespace given here rather than the report namespace, since its type
    // comes from the xades package.
    @XmlElement(name = "OCSPIdentifier", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected OCSPIdentifierType ocspIdentifier;
    // Raw response bytes, which JAXB encodes as base64Binary. The getter returns this same array,
    // not a copy.
    @XmlElement(name = "OCSPValue", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected byte[] ocspValue;
    @XmlElement(name = "OCSPContent", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected OCSPContentType ocspContent;
    // Required by the binding, while the certificate path result below is optional; either one may
    // still be null in memory.
    @XmlElement(name = "SignatureOK", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected SignatureValidityType signatureOK;
    @XmlElement(name = "CertificatePathValidity", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected CertificatePathValidityType certificatePathValidity;

    public OCSPIdentifierType getOCSPIdentifier() {
        return ocspIdentifier;
    }

    public void setOCSPIdentifier(OCSPIdentifierType value) {
        this.ocspIdentifier = value;
    }

    // Returns the stored array reference, so changes the caller makes to it alter this object.
    public byte[] getOCSPValue() {
        return ocspValue;
    }

    public void setOCSPValue(byte[] value) {
        this.ocspValue = value;
    }

    public OCSPContentType getOCSPContent() {
        return ocspContent;
    }

    public void setOCSPContent(OCSPContentType value) {
        this.ocspContent = value;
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
