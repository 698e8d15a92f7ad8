/*
 * Holds, for XML binding with JAXB, the validity result of each certificate in a path together
 * with the result for the trust anchor. Fields are bound directly, and they are written in the
 * order certificateValidity, then trustAnchor.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificatePathValidityVerificationDetailType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "certificateValidity", "trustAnchor" })
public class CertificatePathValidityVerificationDetailType {

    @XmlElement(name = "CertificateValidity", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected List<CertificateValidityType> certificateValidity;
    @XmlElement(name = "TrustAnchor", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected VerificationResultType trustAnchor;

    // Creates the list on first call and then returns that same live list. Callers add entries to
    // it, since there is no setter, and an empty list writes no CertificateValidity elements.
    public List<CertificateValidityType> getCertificateValidity() {
        if (certificateValidity == null) {
            certificateValidity = new ArrayList<CertificateValidityType>();
        }
        return this.certificateValidity;
    }

    public VerificationResultType getTrustAnchor() {
        return trustAnchor;
    }

    public void setTrustAnchor(VerificationResultType value) {
        this.trustAnchor = value;
    }
}
