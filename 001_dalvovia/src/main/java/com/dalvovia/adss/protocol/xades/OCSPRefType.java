/*
 * References one OCSP response by its identifier and, optionally, a digest of it; the identifier
 * is written first.
 */
package com.dalvovia.adss.protocol.xades;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OCSPRefType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "ocspIdentifier", "digestAlgAndValue" })
public class OCSPRefType {

    // Required by the schema, yet getOCSPIdentifier returns null until a value is set or read.
    @XmlElement(name = "OCSPIdentifier", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected OCSPIdentifierType ocspIdentifier;
    // Optional here, the reverse of CRLRefType, where the digest is required and the identifier
    // optional.
    @XmlElement(name = "DigestAlgAndValue", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected DigestAlgAndValueType digestAlgAndValue;

    public OCSPIdentifierType getOCSPIdentifier() {
        return ocspIdentifier;
    }

    public void setOCSPIdentifier(OCSPIdentifierType value) {
        this.ocspIdentifier = value;
    }

    public DigestAlgAndValueType getDigestAlgAndValue() {
        return digestAlgAndValue;
    }

    public void setDigestAlgAndValue(DigestAlgAndValueType value) {
        this.digestAlgAndValue = value;
    }
}
