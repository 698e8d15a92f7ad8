/*
 * Binds policy information as a required policy identifier string plus an optional wrapper element
 * that holds a list of policy qualifier entries.
 */
package com.dalvovia.adss.protocol.ltan;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolicyInformation", namespace = "http://www.setcce.org/schemas/ltap", propOrder = {
    "policyIdentifier",
    "policyQualifiers"
})
public class PolicyInformation {

    @XmlElement(namespace = "http://www.setcce.org/schemas/ltap", required = true)
    protected String policyIdentifier;
    // The wrapper is a separate object, so null here means the wrapper element was absent. A
    // wrapper that is present but has no entries gives an empty list instead.
    @XmlElement(namespace = "http://www.setcce.org/schemas/ltap")
    protected PolicyInformation.PolicyQualifiers policyQualifiers;

    public String getPolicyIdentifier() {
        return policyIdentifier;
    }

    public void setPolicyIdentifier(String value) {
        this.policyIdentifier = value;
    }

    public PolicyInformation.PolicyQualifiers getPolicyQualifiers() {
        return policyQualifiers;
    }

    public void setPolicyQualifiers(PolicyInformation.PolicyQualifiers value) {
        this.policyQualifiers = value;
    }

    
    // Anonymous type local to PolicyInformation that holds the repeated PolicyQualifierInfo
    // elements in document order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "policyQualifierInfo"
    })
    public static class PolicyQualifiers {

        @XmlElement(name = "PolicyQualifierInfo", namespace = "http://www.setcce.org/schemas/ltap")
        protected List<PolicyQualifierInfo> policyQualifierInfo;

        // Lazily creates the live list. getPolicyQualifiers on the outer object returns null until
        // a wrapper has been set, so set one before adding entries.
        public List<PolicyQualifierInfo> getPolicyQualifierInfo() {
            if (policyQualifierInfo == null) {
                policyQualifierInfo = new ArrayList<PolicyQualifierInfo>();
            }
            return this.policyQualifierInfo;
        }

    }

}
