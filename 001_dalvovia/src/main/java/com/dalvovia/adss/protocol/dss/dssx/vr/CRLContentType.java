/*
 * Binds the verification report CRLContentType, a decoded view of a revocation list: version,
 * signature result, issuer name, this and next update times, and optional extensions. Only
 * Version, NextUpdate and CrlExtensions are optional in the mapping. The other elements are marked
 * required, but nothing in the class checks them. Children are written in the propOrder sequence.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CRLContentType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "version", "signature", "issuer", "thisUpdate", "nextUpdate", "crlExtensions" })
public class CRLContentType {

    // BigInteger because the schema type is an unbounded integer. A null leaves the element out.
    @XmlElement(name = "Version", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected BigInteger version;
    // Typed as a verification result rather than raw signature bytes.
    @XmlElement(name = "Signature", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected VerificationResultType signature;
    @XmlElement(name = "Issuer", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected String issuer;
    // XMLGregorianCalendar keeps the timezone and fractional seconds of the XML dateTime as read.
    // Convert it with toGregorianCalendar before comparing it with java.util dates.
    @XmlElement(name = "ThisUpdate", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar thisUpdate;
    // May be null; the element is then omitted.
    @XmlElement(name = "NextUpdate", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar nextUpdate;
    @XmlElement(name = "CrlExtensions", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected ExtensionsType crlExtensions;

    public BigInteger getVersion() {
        return version;
    }

    public void setVersion(BigInteger value) {
        this.version = value;
    }

    public VerificationResultType getSignature() {
        return signature;
    }

    public void setSignature(VerificationResultType value) {
        this.signature = value;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String value) {
        this.issuer = value;
    }

    public XMLGregorianCalendar getThisUpdate() {
        return thisUpdate;
    }

    public void setThisUpdate(XMLGregorianCalendar value) {
        this.thisUpdate = value;
    }

    public XMLGregorianCalendar getNextUpdate() {
        return nextUpdate;
    }

    public void setNextUpdate(XMLGregorianCalendar value) {
        this.nextUpdate = value;
    }

    public ExtensionsType getCrlExtensions() {
        return crlExtensions;
    }

    public void setCrlExtensions(ExtensionsType value) {
        this.crlExtensions = value;
    }
}
