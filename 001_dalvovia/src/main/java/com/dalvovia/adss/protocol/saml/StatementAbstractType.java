/*
 * Acts as the empty abstract root of SAML 1.0 statement bindings; @XmlSeeAlso brings
 * SubjectStatementAbstractType into any JAXB context that reaches this class.
 */
package com.dalvovia.adss.protocol.saml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StatementAbstractType complex type.
 *

 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatementAbstractType", namespace = "urn:oasis:names:tc:SAML:1.0:assertion")
@XmlSeeAlso({
    SubjectStatementAbstractType.class
})
public abstract class StatementAbstractType {
}
