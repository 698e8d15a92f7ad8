/*
 * Abstract JAXB base for SAML assertion statements; @XmlSeeAlso registers the authentication,
 * authorization-decision and attribute statement subclasses, so a JAXB context built on this class
 * also binds them.
 */
package com.dalvovia.adss.protocol.saml2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatementAbstractType", namespace = "urn:oasis:names:tc:SAML:2.0:assertion")
@XmlSeeAlso({ AuthnStatementType.class, AuthzDecisionStatementType.class, AttributeStatementType.class })
public abstract class StatementAbstractType {}
