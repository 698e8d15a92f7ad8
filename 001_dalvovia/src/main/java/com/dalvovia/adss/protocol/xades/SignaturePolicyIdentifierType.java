/*
 * Holds either an explicit policy description (SignaturePolicyId) or an implied-policy marker,
 * bound as two optional elements in that order.
 */
package com.dalvovia.adss.protocol.xades;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignaturePolicyIdentifierType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "signaturePolicyId", "signaturePolicyImplied" })
public class SignaturePolicyIdentifierType {

    @XmlElement(name = "SignaturePolicyId", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected SignaturePolicyIdType signaturePolicyId;
    // Typed as Object so the element can hold any content; the getter returns whatever the
    // unmarshaller produced, or null when the element is absent. The class does not keep the two
    // fields exclusive of each other.
    @XmlElement(name = "SignaturePolicyImplied", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected Object signaturePolicyImplied;

    public SignaturePolicyIdType getSignaturePolicyId() {
        return signaturePolicyId;
    }

    public void setSignaturePolicyId(SignaturePolicyIdType value) {
        this.signaturePolicyId = value;
    }

    public Object getSignaturePolicyImplied() {
        return signaturePolicyImplied;
    }

    public void setSignaturePolicyImplied(Object value) {
        this.signaturePolicyImplied = value;
    }
}
