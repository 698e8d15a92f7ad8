/*
 * Carries the signed signature properties reported for a signature: signing time, signing
 * certificate, policy, production place, a location string and a signer role. Four of the elements
 * reuse XAdES types in the ETSI namespace, while Location and SignerRole belong to the report
 * namespace. JAXB writes them in propOrder order and skips any that are null; none is marked
 * required.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import com.dalvovia.adss.protocol.xades.CertIDListType;
import com.dalvovia.adss.protocol.xades.SignaturePolicyIdentifierType;
import com.dalvovia.adss.protocol.xades.SignatureProductionPlaceType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignedSignaturePropertiesType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "signingTime", "signingCertificate", "signaturePolicyIdentifier", "signatureProductionPlace", "location", "signerRole" })
public class SignedSignaturePropertiesType {

    // With XmlSchemaType dateTime, JAXB reads and writes the value in xsd:dateTime lexical form,
    // keeping whatever time zone the calendar holds or lacks.
    @XmlElement(name = "SigningTime", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar signingTime;
    @XmlElement(name = "SigningCertificate", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected CertIDListType signingCertificate;
    @XmlElement(name = "SignaturePolicyIdentifier", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected SignaturePolicyIdentifierType signaturePolicyIdentifier;
    @XmlElement(name = "SignatureProductionPlace", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected SignatureProductionPlaceType signatureProductionPlace;
    // Location is free text held as a plain String, whereas SignatureProductionPlace uses a
    // structured XAdES type, and both may be set at once.
    @XmlElement(name = "Location", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected String location;
    // This is SignerRoleType from this package, not the XAdES one, so certified roles use the
    // report's own list type.
    @XmlElement(name = "SignerRole", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected SignerRoleType signerRole;

    public XMLGregorianCalendar getSigningTime() {
        return signingTime;
    }

    public void setSigningTime(XMLGregorianCalendar value) {
        this.signingTime = value;
    }

    public CertIDListType getSigningCertificate() {
        return signingCertificate;
    }

    public void setSigningCertificate(CertIDListType value) {
        this.signingCertificate = value;
    }

    public SignaturePolicyIdentifierType getSignaturePolicyIdentifier() {
        return signaturePolicyIdentifier;
    }

    public void setSignaturePolicyIdentifier(SignaturePolicyIdentifierType value) {
        this.signaturePolicyIdentifier = value;
    }

    public SignatureProductionPlaceType getSignatureProductionPlace() {
        return signatureProductionPlace;
    }

    public void setSignatureProductionPlace(SignatureProductionPlaceType value) {
        this.signatureProductionPlace = value;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public SignerRoleType getSignerRole() {
        return signerRole;
    }

    public void setSignerRole(SignerRoleType value) {
        this.signerRole = value;
    }
}
