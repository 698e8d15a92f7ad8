/*
 * Wraps a repeated SignatureInfo element, and each list entry becomes one SignatureInfo child in
 * list order.
 */
package com.dalvovia.adss.protocol.verification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignaturesType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = {
    "signatureInfo"
})
public class SignaturesType {

    @XmlElement(name = "SignatureInfo", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected List<SignatureInfoType> signatureInfo;

    // Creates the list on first call so the result is never null. There is no setter, so entries
    // are added to the returned live list.
    public List<SignatureInfoType> getSignatureInfo() {
        if (signatureInfo == null) {
            signatureInfo = new ArrayList<SignatureInfoType>();
        }
        return this.signatureInfo;
    }

}
