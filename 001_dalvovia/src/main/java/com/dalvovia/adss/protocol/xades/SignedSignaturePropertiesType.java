/*
 * Gathers the signed properties that describe the signature itself: signing time, signing
 * certificate references, policy, production place and signer role, each an optional single
 * element written in that order, plus an Id attribute. It composes CertIDListType,
 * SignaturePolicyIdentifierType, SignatureProductionPlaceType and SignerRoleType; JAXB fills the
 * fields directly and the accessors only pass references through.
 */
package com.dalvovia.adss.protocol.xades;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignedSignaturePropertiesType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "signingTime", "signingCertificate", "signaturePolicyIdentifier", "signatureProductionPlace", "signerRole" })
public class SignedSignaturePropertiesType {

    // Bound as xs:dateTime, so the calendar is written in that lexical form, including a timezone
    // when one is set; an unset field leaves the element out.
    @XmlElement(name = "SigningTime", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar signingTime;
    // Holds a list type of certificate references rather than a single reference.
    @XmlElement(name = "SigningCertificate", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected CertIDListType signingCertificate;
    // Either an explicit or an implied policy, as chosen inside SignaturePolicyIdentifierType.
    @XmlElement(name = "SignaturePolicyIdentifier", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected SignaturePolicyIdentifierType signaturePolicyIdentifier;
    @XmlElement(name = "SignatureProductionPlace", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected SignatureProductionPlaceType signatureProductionPlace;
    @XmlElement(name = "SignerRole", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected SignerRoleType signerRole;
    // Collapsed on unmarshal and registered as an XML ID, so the same uniqueness rule applies as
    // to any other Id in the document.
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    public XMLGregorianCalendar getSigningTime() {
        return signingTime;
    }

    // Stores the given calendar object itself, so later changes to that object change what gets
    // marshalled.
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

    public SignerRoleType getSignerRole() {
        return signerRole;
    }

    public void setSignerRole(SignerRoleType value) {
        this.signerRole = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
