/*
 * Abstract base type without fields. JAXB cannot instantiate it, so only subclasses carry
 * extension content.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageExtensionAbstractType", namespace = "http://www.dnv.com/ict/va/xdsss/")
public abstract class MessageExtensionAbstractType {
}
