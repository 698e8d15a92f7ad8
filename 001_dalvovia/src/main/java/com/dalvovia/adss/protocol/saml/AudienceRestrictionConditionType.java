/*
 * Binds the SAML 1.0 AudienceRestrictionCondition, one of the condition kinds ConditionsType can
 * hold, as a list of audience URIs.
 */
package com.dalvovia.adss.protocol.saml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AudienceRestrictionConditionType complex type.
 *

 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AudienceRestrictionConditionType", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", propOrder = {
    "audience"
})
public class AudienceRestrictionConditionType
        extends ConditionAbstractType {

    // Each Audience is kept as a plain String. @XmlSchemaType only names the schema type, so no
    // URI syntax is checked when reading or writing.
    @XmlElement(name = "Audience", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", required = true)
    @XmlSchemaType(name = "anyURI")
    protected List<String> audience;

    // Returns the live list, created empty on first call; there is no setter, so audiences are
    // added through it.
    public List<String> getAudience() {
        if (audience == null) {
            audience = new ArrayList<String>();
        }
        return this.audience;
    }
}
