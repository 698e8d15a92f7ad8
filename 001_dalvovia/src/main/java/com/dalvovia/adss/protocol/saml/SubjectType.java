/*
 * Wraps an optional SAML 1.0 name identifier as the single child element of a subject.
 */
package com.dalvovia.adss.protocol.saml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubjectType", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", propOrder = { "nameIdentifier" })
public class SubjectType {

    // Null leaves the NameIdentifier element out on output, and a subject without one unmarshals
    // to null here.
    @XmlElement(name = "NameIdentifier", namespace = "urn:oasis:names:tc:SAML:1.0:assertion")
    protected NameIdentifierType nameIdentifier;

    public NameIdentifierType getNameIdentifier() {
        return nameIdentifier;
    }

    public void setNameIdentifier(NameIdentifierType value) {
        this.nameIdentifier = value;
    }
}
