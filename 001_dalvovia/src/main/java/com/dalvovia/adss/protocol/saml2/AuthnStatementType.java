/*
 * Adds three things to the SAML 2.0 statement base: an optional subject locality element, a
 * required authentication instant and an optional session index attribute.
 */
package com.dalvovia.adss.protocol.saml2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder lists only subjectLocality because the other two fields are attributes, which take no
 * place in the element order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthnStatementType", namespace = "urn:oasis:names:tc:SAML:2.0:assertion", propOrder = { "subjectLocality" })
public class AuthnStatementType extends StatementAbstractType {

    @XmlElement(name = "SubjectLocality", namespace = "urn:oasis:names:tc:SAML:2.0:assertion")
    protected SubjectLocalityType subjectLocality;
    // XMLGregorianCalendar keeps the lexical dateTime parts, including whether a timezone was
    // given. Required only shapes the schema, and the setter accepts null.
    @XmlAttribute(name = "AuthnInstant", required = true)
    protected XMLGregorianCalendar authnInstant;
    @XmlAttribute(name = "SessionIndex")
    protected String sessionIndex;

    public SubjectLocalityType getSubjectLocality() {
        return subjectLocality;
    }

    public void setSubjectLocality(SubjectLocalityType value) {
        this.subjectLocality = value;
    }

    public XMLGregorianCalendar getAuthnInstant() {
        return authnInstant;
    }

    public void setAuthnInstant(XMLGregorianCalendar value) {
        this.authnInstant = value;
    }

    public String getSessionIndex() {
        return sessionIndex;
    }

    public void setSessionIndex(String value) {
        this.sessionIndex = value;
    }
}
