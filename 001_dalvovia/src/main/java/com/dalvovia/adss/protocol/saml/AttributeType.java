/*
 * Binds a SAML 1.0 Attribute, adding its list of AttributeValue elements to the inherited
 * AttributeDesignatorType.
 */
package com.dalvovia.adss.protocol.saml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AttributeType complex type.
 *
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeType", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", propOrder = {
    "attributeValue"
})
public class AttributeType
        extends AttributeDesignatorType {

    // Entries are typed as Object, so each entry's runtime class depends on what JAXB builds for
    // that element, and callers must test it before casting.
    @XmlElement(name = "AttributeValue", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", required = true)
    protected List<Object> attributeValue;

    // Lazily creates the list; callers fill it through the returned reference.
    public List<Object> getAttributeValue() {
        if (attributeValue == null) {
            attributeValue = new ArrayList<Object>();
        }
        return this.attributeValue;
    }
}
