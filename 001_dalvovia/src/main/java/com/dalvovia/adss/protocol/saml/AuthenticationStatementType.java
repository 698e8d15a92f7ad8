/*
 * Binds the SAML 1.0 AuthenticationStatement. The inherited subject comes first, then an optional
 * subject locality and any authority bindings as child elements. The authentication method and
 * instant are carried as attributes. JAXB fills the fields directly, and the accessors give
 * application code plain access with no checks.
 */
package com.dalvovia.adss.protocol.saml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for AuthenticationStatementType complex type.
 *

 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthenticationStatementType", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", propOrder = {
    "subjectLocality",
    "authorityBinding"
})
public class AuthenticationStatementType
        extends SubjectStatementAbstractType {

    // Optional. JAXB writes subclass elements after the superclass's Subject, so this element
    // follows it and comes before any AuthorityBinding, as propOrder lists.
    @XmlElement(name = "SubjectLocality", namespace = "urn:oasis:names:tc:SAML:1.0:assertion")
    protected SubjectLocalityType subjectLocality;
    // Zero or more bindings, kept in document order; this field stays null until the getter or
    // unmarshalling creates it.
    @XmlElement(name = "AuthorityBinding", namespace = "urn:oasis:names:tc:SAML:1.0:assertion")
    protected List<AuthorityBindingType> authorityBinding;
    // Stored as a String. The anyURI schema type and required = true are not checked, so a null or
    // malformed value is passed through unchanged.
    @XmlAttribute(name = "AuthenticationMethod", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String authenticationMethod;
    // Keeps the time zone as parsed; a null value omits the attribute when writing.
    @XmlAttribute(name = "AuthenticationInstant", required = true)
    protected XMLGregorianCalendar authenticationInstant;

    public SubjectLocalityType getSubjectLocality() {
        return subjectLocality;
    }

    public void setSubjectLocality(SubjectLocalityType value) {
        this.subjectLocality = value;
    }

    // Returns the live list, creating it empty when absent, so callers add bindings through it
    // rather than through a setter.
    public List<AuthorityBindingType> getAuthorityBinding() {
        if (authorityBinding == null) {
            authorityBinding = new ArrayList<AuthorityBindingType>();
        }
        return this.authorityBinding;
    }

    public String getAuthenticationMethod() {
        return authenticationMethod;
    }

    public void setAuthenticationMethod(String value) {
        this.authenticationMethod = value;
    }

    public XMLGregorianCalendar getAuthenticationInstant() {
        return authenticationInstant;
    }

    public void setAuthenticationInstant(XMLGregorianCalendar value) {
        this.authenticationInstant = value;
    }
}
