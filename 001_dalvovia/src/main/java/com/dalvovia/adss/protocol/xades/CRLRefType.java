/*
 * Pairs a digest of a CRL with an optional identifier for that CRL, forming one entry of a CRL
 * reference list; the digest element is written before the identifier.
 */
package com.dalvovia.adss.protocol.xades;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CRLRefType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "digestAlgAndValue", "crlIdentifier" })
public class CRLRefType {

    // Uses the same digest type that CertIDType and OCSPRefType use.
    @XmlElement(name = "DigestAlgAndValue", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected DigestAlgAndValueType digestAlgAndValue;
    // May stay null, in which case the digest alone identifies the CRL.
    @XmlElement(name = "CRLIdentifier", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected CRLIdentifierType crlIdentifier;

    public DigestAlgAndValueType getDigestAlgAndValue() {
        return digestAlgAndValue;
    }

    public void setDigestAlgAndValue(DigestAlgAndValueType value) {
        this.digestAlgAndValue = value;
    }

    public CRLIdentifierType getCRLIdentifier() {
        return crlIdentifier;
    }

    public void setCRLIdentifier(CRLIdentifierType value) {
        this.crlIdentifier = value;
    }
}
