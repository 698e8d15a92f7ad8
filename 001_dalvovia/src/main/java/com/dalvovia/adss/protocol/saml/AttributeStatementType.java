/*
 * Binds the SAML 1.0 AttributeStatement: the subject inherited from SubjectStatementAbstractType,
 * followed by the Attribute elements held in one list.
 */
package com.dalvovia.adss.protocol.saml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AttributeStatementType complex type.
 *
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeStatementType", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", propOrder = {
    "attribute"
})
public class AttributeStatementType
        extends SubjectStatementAbstractType {

    // required = true is not enforced here; an empty list is written with no Attribute element at
    // all.
    @XmlElement(name = "Attribute", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", required = true)
    protected List<AttributeType> attribute;

    // Created empty on first access and changed in place, since there is no setter.
    public List<AttributeType> getAttribute() {
        if (attribute == null) {
            attribute = new ArrayList<AttributeType>();
        }
        return this.attribute;
    }
}
