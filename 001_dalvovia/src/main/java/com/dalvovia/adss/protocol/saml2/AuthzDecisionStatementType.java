/*
 * Adds the required resource URI and decision attributes to the SAML 2.0 statement base.
 */
package com.dalvovia.adss.protocol.saml2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthzDecisionStatementType", namespace = "urn:oasis:names:tc:SAML:2.0:assertion")
public class AuthzDecisionStatementType extends StatementAbstractType {

    /**
     * Resource stays a string; anyURI only marks the schema type, and no parsing happens.
     */
    @XmlAttribute(name = "Resource", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String resource;
    /**
     * Decision is a plain string, and any value set here is written as given.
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
