/*
 * Describes an explicit signature policy: its identifier, optional transforms, the digest of the
 * policy and optional qualifiers, written in that order. It composes ObjectIdentifierType,
 * DigestAlgAndValueType and SigPolicyQualifiersListType from this package, plus TransformsType
 * from the XML-DSig package.
 */
package com.dalvovia.adss.protocol.xades;

import com.dalvovia.adss.protocol.digsig.TransformsType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignaturePolicyIdType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "sigPolicyId", "transforms", "sigPolicyHash", "sigPolicyQualifiers" })
public class SignaturePolicyIdType {

    @XmlElement(name = "SigPolicyId", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected ObjectIdentifierType sigPolicyId;
    // Unlike the other children this element is in the XML-DSig namespace, so it marshals under
    // that namespace; it stays optional and null means no Transforms element.
    @XmlElement(name = "Transforms", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected TransformsType transforms;
    // Required for the schema like SigPolicyId, yet only a plain setter guards it, so a caller
    // must set both before marshalling to get a complete element.
    @XmlElement(name = "SigPolicyHash", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected DigestAlgAndValueType sigPolicyHash;
    @XmlElement(name = "SigPolicyQualifiers", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected SigPolicyQualifiersListType sigPolicyQualifiers;

    public ObjectIdentifierType getSigPolicyId() {
        return sigPolicyId;
    }

    public void setSigPolicyId(ObjectIdentifierType value) {
        this.sigPolicyId = value;
    }

    public TransformsType getTransforms() {
        return transforms;
    }

    public void setTransforms(TransformsType value) {
        this.transforms = value;
    }

    public DigestAlgAndValueType getSigPolicyHash() {
        return sigPolicyHash;
    }

    public void setSigPolicyHash(DigestAlgAndValueType value) {
        this.sigPolicyHash = value;
    }

    public SigPolicyQualifiersListType getSigPolicyQualifiers() {
        return sigPolicyQualifiers;
    }

    public void setSigPolicyQualifiers(SigPolicyQualifiersListType value) {
        this.sigPolicyQualifiers = value;
    }
}
