package com.dalvovia.adss.protocol.xkms;

import com.dalvovia.adss.protocol.xkms.extensions.ValidateRequestExtType;
import com.dalvovia.adss.protocol.xkms.peppol.ValidateResultExtLSPType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MessageExtensionAbstractType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MessageExtensionAbstractType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageExtensionAbstractType", namespace = "http://www.w3.org/2002/03/xkms#")
@XmlSeeAlso({
    // Listing the subclasses here brings them into any JAXB context built from this abstract type,
    // so their instances can be written and read through it. A subclass left off this list is
    // unknown to such a context unless it is registered another way.
    ValidateResultExtLSPType.class,
    ValidateRequestExtType.class
})
public abstract class MessageExtensionAbstractType {


}
