/*
 * Binds the verification report CertificateContentType, a decoded view of one certificate:
 * version, serial number, signature algorithm URI, issuer, validity period, subject and optional
 * extensions. Every child except Version and Extensions is marked required, though the setters
 * accept null. Elements follow the propOrder sequence. The issuer and subject names are plain
 * strings with no parsing or normalisation in this class.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateContentType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "version", "serialNumber", "signatureAlgorithm", "issuer", "validityPeriod", "subject", "extensions" })
public class CertificateContentType {

    // Optional and unbounded; when null, the element is not written.
    @XmlElement(name = "Version", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected BigInteger version;
    // BigInteger keeps serial numbers of any length exactly, including ones longer than a long can
    // hold. No sign or range check is made.
    @XmlElement(name = "SerialNumber", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected BigInteger serialNumber;
    // Written as the given string; nothing checks that it is a well-formed URI.
    @XmlElement(name = "SignatureAlgorithm", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String signatureAlgorithm;
    @XmlElement(name = "Issuer", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected String issuer;
    // A nested ValidityPeriodType rather than two date fields on this class.
    @XmlElement(name = "ValidityPeriod", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected ValidityPeriodType validityPeriod;
    @XmlElement(name = "Subject", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected String subject;
    // The same ExtensionsType is also used by CRLContentType.
    @XmlElement(name = "Extensions", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected ExtensionsType extensions;

    public BigInteger getVersion() {
        return version;
    }

    public void setVersion(BigInteger value) {
        this.version = value;
    }

    public BigInteger getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(BigInteger value) {
        this.serialNumber = value;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public void setSignatureAlgorithm(String value) {
        this.signatureAlgorithm = value;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String value) {
        this.issuer = value;
    }

    public ValidityPeriodType getValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(ValidityPeriodType value) {
        this.validityPeriod = value;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String value) {
        this.subject = value;
    }

    public ExtensionsType getExtensions() {
        return extensions;
    }

    public void setExtensions(ExtensionsType value) {
        this.extensions = value;
    }
}
