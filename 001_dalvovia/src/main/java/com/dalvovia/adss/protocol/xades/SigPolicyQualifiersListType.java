/*
 * Wraps the list of policy qualifiers, each an AnyType, as repeated SigPolicyQualifier elements.
 */
package com.dalvovia.adss.protocol.xades;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SigPolicyQualifiersListType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "sigPolicyQualifier" })
public class SigPolicyQualifiersListType {

    @XmlElement(name = "SigPolicyQualifier", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected List<AnyType> sigPolicyQualifier;

    // Creates the list on first call and returns the live list, so callers add items to it instead
    // of using a setter, and a missing list reads as empty rather than null.
    public List<AnyType> getSigPolicyQualifier() {
        if (sigPolicyQualifier == null) {
            sigPolicyQualifier = new ArrayList<AnyType>();
        }
        return this.sigPolicyQualifier;
    }
}
