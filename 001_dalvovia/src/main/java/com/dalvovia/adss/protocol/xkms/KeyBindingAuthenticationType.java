/*
 * Wraps one XML-DSig Signature element in a type of the XKMS namespace.
 */
package com.dalvovia.adss.protocol.xkms;

import com.dalvovia.adss.protocol.digsig.SignatureType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyBindingAuthenticationType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = { "signature" })
public class KeyBindingAuthenticationType {

    // The element is in the XML-DSig namespace, not that of this type; it is required in the
    // schema but stays null until setSignature runs.
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }
}
