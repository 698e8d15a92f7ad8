/*
 * Records the outcome of checking one time stamp: whether its format was acceptable, its decoded
 * content, the validity of the message hash algorithm, the signature check and the validity of the
 * certificate path. JAXB binds the fields directly and writes them in propOrder order. FormatOK,
 * SignatureOK and CertificatePathValidity are marked required. TimeStampContent and
 * MessageHashAlgorithm may be null and are then omitted.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimeStampValidityType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "formatOK", "timeStampContent", "messageHashAlgorithm", "signatureOK", "certificatePathValidity" })
public class TimeStampValidityType {

    // FormatOK holds a bare result of major and minor URIs, while SignatureOK and
    // CertificatePathValidity use their own validity types.
    @XmlElement(name = "FormatOK", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected VerificationResultType formatOK;
    // TimeStampContent wraps a TstInfo plus any further elements, so the decoded token details
    // travel alongside the validity result.
    @XmlElement(name = "TimeStampContent", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected TstContentType timeStampContent;
    // Kept separate from SignatureOK, so the validity of the message hash algorithm can be
    // reported apart from the signature check.
    @XmlElement(name = "MessageHashAlgorithm", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected AlgorithmValidityType messageHashAlgorithm;
    @XmlElement(name = "SignatureOK", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected SignatureValidityType signatureOK;
    @XmlElement(name = "CertificatePathValidity", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected CertificatePathValidityType certificatePathValidity;

    public VerificationResultType getFormatOK() {
        return formatOK;
    }

    public void setFormatOK(VerificationResultType value) {
        this.formatOK = value;
    }

    public TstContentType getTimeStampContent() {
        return timeStampContent;
    }

    public void setTimeStampContent(TstContentType value) {
        this.timeStampContent = value;
    }

    public AlgorithmValidityType getMessageHashAlgorithm() {
        return messageHashAlgorithm;
    }

    public void setMessageHashAlgorithm(AlgorithmValidityType value) {
        this.messageHashAlgorithm = value;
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
