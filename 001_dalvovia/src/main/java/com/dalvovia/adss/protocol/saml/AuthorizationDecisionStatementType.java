/*
 * Adds the resource URI and the decision text of a SAML 1.0 authorization decision to the subject
 * statement fields it inherits.
 */
package com.dalvovia.adss.protocol.saml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthorizationDecisionStatementType", namespace = "urn:oasis:names:tc:SAML:1.0:assertion")
public class AuthorizationDecisionStatementType extends SubjectStatementAbstractType {

    @XmlAttribute(name = "Resource", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String resource;
    /**
     * The setter takes any string, and nothing in this class limits the decision value.
     */
    @XmlAttribute(name = "Decision", required = true)
    protected String decision;

    public String getResource() {
        return resource;
    }

    public void setResource(String value) {
        this.resource = value;
    }

    public String getDecision() {
        return decision;
    }

    public void setDecision(String value) {
        this.decision = value;
    }
}
