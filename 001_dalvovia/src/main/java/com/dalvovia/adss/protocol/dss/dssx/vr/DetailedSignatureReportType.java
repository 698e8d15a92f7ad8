/*
 * Gathers the full verification report for one signature, for JAXB. It holds manifest results, the
 * format and signature checks, the certificate path result, the signature properties and a
 * visible-content flag. Fields are bound directly and written in propOrder order. ObjectFactory
 * exposes this type both as the global DetailedSignatureReport element and as the CounterSignature
 * element inside unsigned signature properties, so a counter-signature reuses this whole
 * structure.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import com.dalvovia.adss.protocol.dss.VerifyManifestResultsType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DetailedSignatureReportType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "verifyManifestResults", "formatOK", "signatureOK", "certificatePathValidity", "properties", "signatureHasVisibleContent" })
public class DetailedSignatureReportType {

    // The only element here that uses the DSS core namespace instead of the report namespace. It
    // is optional and is omitted when null.
    @XmlElement(name = "VerifyManifestResults", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected VerifyManifestResultsType verifyManifestResults;
    @XmlElement(name = "FormatOK", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected VerificationResultType formatOK;
    @XmlElement(name = "SignatureOK", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected SignatureValidityType signatureOK;
    @XmlElement(name = "CertificatePathValidity", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected CertificatePathValidityType certificatePathValidity;
    @XmlElement(name = "Properties", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected PropertiesType properties;
    // A boxed Boolean, so null can mean absent. Null writes no element, whereas a primitive
    // boolean would always write true or false.
    @XmlElement(name = "SignatureHasVisibleContent", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected Boolean signatureHasVisibleContent;

    public VerifyManifestResultsType getVerifyManifestResults() {
        return verifyManifestResults;
    }

    public void setVerifyManifestResults(VerifyManifestResultsType value) {
        this.verifyManifestResults = value;
    }

    public VerificationResultType getFormatOK() {
        return formatOK;
    }

    public void setFormatOK(VerificationResultType value) {
        this.formatOK = value;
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

    public PropertiesType getProperties() {
        return properties;
    }

    public void setProperties(PropertiesType value) {
        this.properties = value;
    }

    // Returns the boxed value, which may be null. Unboxing it directly in a condition throws
    // NullPointerException when the element was absent.
    public Boolean isSignatureHasVisibleContent() {
        return signatureHasVisibleContent;
    }

    public void setSignatureHasVisibleContent(Boolean value) {
        this.signatureHasVisibleContent = value;
    }
}
