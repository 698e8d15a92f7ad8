/*
 * Adds the SAML 1.0 Subject element shared by subject-based statements. @XmlSeeAlso pulls the
 * three listed subclasses into any JAXB context that reaches this class, so they can be bound.
 */
package com.dalvovia.adss.protocol.saml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SubjectStatementAbstractType complex type.
 *

 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubjectStatementAbstractType", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", propOrder = {
    "subject"
})
@XmlSeeAlso({
    AuthenticationStatementType.class,
    AttributeStatementType.class,
    AuthorizationDecisionStatementType.class
})
public abstract class SubjectStatementAbstractType
        extends StatementAbstractType {

    // Written before any subclass elements. required = true is not enforced by JAXB when reading
    // or by the setter, so subject may be null.
    @XmlElement(name = "Subject", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", required = true)
    protected SubjectType subject;

    public SubjectType getSubject() {
        return subject;
    }

    public void setSubject(SubjectType value) {
        this.subject = value;
    }
}
