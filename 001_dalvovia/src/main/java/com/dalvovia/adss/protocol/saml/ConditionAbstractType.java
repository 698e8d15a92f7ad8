/*
 * Serves as the empty abstract base for SAML 1.0 condition bindings. @XmlSeeAlso pulls the listed
 * subclasses into any JAXB context that reaches this class.
 */
package com.dalvovia.adss.protocol.saml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ConditionAbstractType complex type.
 *

 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConditionAbstractType", namespace = "urn:oasis:names:tc:SAML:1.0:assertion")
@XmlSeeAlso({
    DoNotCacheConditionType.class,
    AudienceRestrictionConditionType.class
})
public abstract class ConditionAbstractType {
}
