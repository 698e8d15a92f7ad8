/*
 * JAXB binding of the SAML 2.0 assertion KeyInfoConfirmationDataType, adding nothing to what it
 * inherits from SubjectConfirmationDataType.
 */
package com.dalvovia.adss.protocol.saml2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyInfoConfirmationDataType", namespace = "urn:oasis:names:tc:SAML:2.0:assertion")
public class KeyInfoConfirmationDataType extends SubjectConfirmationDataType {}
