/*
 * Binds a KeySelector element that identifies a key either through an XML Signature KeyInfo or
 * through open Other content. Both are optional, and KeyInfo is written first.
 */
package com.dalvovia.adss.protocol.dss;

import com.dalvovia.adss.protocol.digsig.KeyInfoType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "keyInfo", "other" })
@XmlRootElement(name = "KeySelector", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class KeySelector {

    @XmlElement(name = "KeyInfo", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected KeyInfoType keyInfo;
    // Reuses AnyType, so any elements and attributes can go inside. A null value means the element
    // is left out.
    @XmlElement(name = "Other", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected AnyType other;

    public KeyInfoType getKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(KeyInfoType value) {
        this.keyInfo = value;
    }

    public AnyType getOther() {
        return other;
    }

    public void setOther(AnyType value) {
        this.other = value;
    }
}
