/**
 * Bindings of the signing XML protocol. Every class binds its fields, as the generated classes of
 * this package declare one by one.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
