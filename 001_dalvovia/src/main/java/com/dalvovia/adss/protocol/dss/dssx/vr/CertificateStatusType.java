/*
 * Carries the result of a certificate status check for JAXB: a required status result, optional
 * details of a revocation, and optional evidence that was consulted. Two nested static classes
 * model the anonymous RevocationInfo and RevocationEvidence elements, and the outer class refers
 * to each through a field. Both are written after CertStatusOK, in propOrder sequence. Because the
 * fields are bound directly, the getters and setters play no part in marshalling, and none of the
 * setters rejects null.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateStatusType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "certStatusOK", "revocationInfo", "revocationEvidence" })
public class CertificateStatusType {

    // Marked required in the binding, yet nothing here stops it from being null. When it is null,
    // the CertStatusOK element is left out of the output.
    @XmlElement(name = "CertStatusOK", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected VerificationResultType certStatusOK;
    // Stays null when no revocation details have been set, and then no RevocationInfo element is
    // written.
    @XmlElement(name = "RevocationInfo", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected CertificateStatusType.RevocationInfo revocationInfo;
    @XmlElement(name = "RevocationEvidence", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected CertificateStatusType.RevocationEvidence revocationEvidence;

    public VerificationResultType getCertStatusOK() {
        return certStatusOK;
    }

    public void setCertStatusOK(VerificationResultType value) {
        this.certStatusOK = value;
    }

    public CertificateStatusType.RevocationInfo getRevocationInfo() {
        return revocationInfo;
    }

    public void setRevocationInfo(CertificateStatusType.RevocationInfo value) {
        this.revocationInfo = value;
    }

    public CertificateStatusType.RevocationEvidence getRevocationEvidence() {
        return revocationEvidence;
    }

    public void setRevocationEvidence(CertificateStatusType.RevocationEvidence value) {
        this.revocationEvidence = value;
    }

    // An anonymous type (empty XmlType name), so it exists only as the content of the
    // RevocationInfo element. The binding marks both of its children as required.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "revocationDate", "revocationReason" })
    public static class RevocationInfo {

        // Bound as xsd:dateTime, so JAXB writes this calendar in dateTime lexical form, including
        // a timezone if one is set.
        @XmlElement(name = "RevocationDate", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar revocationDate;
        @XmlElement(name = "RevocationReason", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
        protected VerificationResultType revocationReason;

        public XMLGregorianCalendar getRevocationDate() {
            return revocationDate;
        }

        public void setRevocationDate(XMLGregorianCalendar value) {
            this.revocationDate = value;
        }

        public VerificationResultType getRevocationReason() {
            return revocationReason;
        }

        public void setRevocationReason(VerificationResultType value) {
            this.revocationReason = value;
        }
    }

    // An anonymous type that holds the revocation evidence. Either, both or neither of its two
    // child elements may be set, and each one that is null is omitted.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "crlValidity", "ocspValidity" })
    public static class RevocationEvidence {

        @XmlElement(name = "CRLValidity", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
        protected CRLValidityType crlValidity;
        @XmlElement(name = "OCSPValidity", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
        protected OCSPValidityType ocspValidity;

        // The accessor uses the uppercase CRL spelling while the field is crlValidity. With field
        // access, JAXB takes the element name from the XmlElement annotation and not from this
        // method.
        public CRLValidityType getCRLValidity() {
            return crlValidity;
        }

        public void setCRLValidity(CRLValidityType value) {
            this.crlValidity = value;
        }

        public OCSPValidityType getOCSPValidity() {
            return ocspValidity;
        }

        public void setOCSPValidity(OCSPValidityType value) {
            this.ocspValidity = value;
        }
    }
}
