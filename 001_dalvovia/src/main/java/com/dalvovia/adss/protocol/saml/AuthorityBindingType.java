/*
 * Describes a SAML 1.0 authority binding: the kind of authority as a qualified name, plus location
 * and binding URIs, all required attributes.
 */
package com.dalvovia.adss.protocol.saml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthorityBindingType", namespace = "urn:oasis:names:tc:SAML:1.0:assertion")
public class AuthorityBindingType {

    /**
     * As a QName, the prefix in the attribute text is resolved against the namespaces in scope
     * when read, and a namespace declaration is written for it on output.
     */
    @XmlAttribute(name = "AuthorityKind", required = true)
    protected QName authorityKind;
    /**
     * Location and Binding are plain strings, and no URI syntax is checked.
     */
    @XmlAttribute(name = "Location", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String location;
    @XmlAttribute(name = "Binding", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String binding;

    public QName getAuthorityKind() {
        return authorityKind;
    }

    public void setAuthorityKind(QName value) {
        this.authorityKind = value;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public String getBinding() {
        return binding;
    }

    public void setBinding(String value) {
        this.binding = value;
    }
}
