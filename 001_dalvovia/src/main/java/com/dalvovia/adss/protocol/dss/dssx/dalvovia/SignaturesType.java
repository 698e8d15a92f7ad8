/*
 * Binds an extension type that wraps a list of Signature elements in its own namespace. The
 * SignatureType used here belongs to this package, not to XML-DSig.
 */
package com.dalvovia.adss.protocol.dss.dssx.dalvovia;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignaturesType", namespace = "http://www.dalvovia.com/products/adss/protocol/dss/extensions", propOrder = { "signature" })
public class SignaturesType {

    @XmlElement(name = "Signature", namespace = "http://www.dalvovia.com/products/adss/protocol/dss/extensions", required = true)
    protected List<SignatureType> signature;

    // Creates the live list on the first call and returns it. There is no setter, so signatures
    // are added to this list directly, and each entry becomes one Signature child in list order.
    public List<SignatureType> getSignature() {
        if (signature == null) {
            signature = new ArrayList<SignatureType>();
        }
        return this.signature;
    }
}
