package com.dalvovia.adss.protocol.saml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DoNotCacheConditionType complex type.
 *

 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DoNotCacheConditionType", namespace = "urn:oasis:names:tc:SAML:1.0:assertion")
public class DoNotCacheConditionType
        extends ConditionAbstractType {

}
