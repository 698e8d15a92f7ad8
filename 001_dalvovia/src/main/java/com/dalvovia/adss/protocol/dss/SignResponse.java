/*
 * JAXB mapping for the OASIS DSS core SignResponse root element, which extends the response base
 * type with a single SignatureObject child.
 */
package com.dalvovia.adss.protocol.dss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes signatureObject directly rather than through the getter
 * and setter, and a null value leaves the element out when marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "signatureObject" })
@XmlRootElement(name = "SignResponse", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class SignResponse extends ResponseBaseType {

    @XmlElement(name = "SignatureObject", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected SignatureObject signatureObject;

    public SignatureObject getSignatureObject() {
        return signatureObject;
    }

    public void setSignatureObject(SignatureObject value) {
        this.signatureObject = value;
    }
}
