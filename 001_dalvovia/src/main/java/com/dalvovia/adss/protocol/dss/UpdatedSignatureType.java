/*
 * Binds the named DSS UpdatedSignatureType: a required SignatureObject child plus an optional Type
 * URI attribute. It is a named type with no root element annotation, so it is written only through
 * an enclosing element or a JAXBElement.
 */
package com.dalvovia.adss.protocol.dss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdatedSignatureType", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", propOrder = { "signatureObject" })
public class UpdatedSignatureType {

    // Marked required in the mapping, but the setter accepts null, and a null field is simply not
    // written.
    @XmlElement(name = "SignatureObject", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true)
    protected SignatureObject signatureObject;
    @XmlAttribute(name = "Type")
    @XmlSchemaType(name = "anyURI")
    protected String type;

    public SignatureObject getSignatureObject() {
        return signatureObject;
    }

    public void setSignatureObject(SignatureObject value) {
        this.signatureObject = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }
}
