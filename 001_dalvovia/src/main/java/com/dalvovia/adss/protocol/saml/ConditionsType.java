/*
 * Binds the SAML 1.0 Conditions element: an optional validity window given by two timestamp
 * attributes, and a list of condition elements of the kinds below. AssertionType holds it as its
 * Conditions child. JAXB reads and writes the fields directly; the getters and setters only expose
 * them, with no checks and no comparison of the two timestamps.
 */
package com.dalvovia.adss.protocol.saml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for ConditionsType complex type.
 *

 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConditionsType", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", propOrder = {
    "audienceRestrictionConditionOrDoNotCacheConditionOrCondition"
})
public class ConditionsType {

    // One list keeps all condition kinds in document order. When reading, the element name picks
    // the class, so DoNotCacheCondition yields a DoNotCacheConditionType. When writing, the
    // entry's class picks the element name. Condition declares no type, so it maps to
    // ConditionAbstractType, the list's element type.
    @XmlElements({
        @XmlElement(name = "DoNotCacheCondition", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", type = DoNotCacheConditionType.class),
        @XmlElement(name = "AudienceRestrictionCondition", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", type = AudienceRestrictionConditionType.class),
        @XmlElement(name = "Condition", namespace = "urn:oasis:names:tc:SAML:1.0:assertion")
    })
    protected List<ConditionAbstractType> audienceRestrictionConditionOrDoNotCacheConditionOrCondition;
    // Optional: null means the attribute is absent, and nothing here checks it against
    // notOnOrAfter.
    @XmlAttribute(name = "NotBefore")
    protected XMLGregorianCalendar notBefore;
    // Optional end of the window; null omits the attribute when writing.
    @XmlAttribute(name = "NotOnOrAfter")
    protected XMLGregorianCalendar notOnOrAfter;

    // Returns the live list, created empty on first call; with no setter, conditions are added or
    // removed through it.
    public List<ConditionAbstractType> getAudienceRestrictionConditionOrDoNotCacheConditionOrCondition() {
        if (audienceRestrictionConditionOrDoNotCacheConditionOrCondition == null) {
            audienceRestrictionConditionOrDoNotCacheConditionOrCondition = new ArrayList<ConditionAbstractType>();
        }
        return this.audienceRestrictionConditionOrDoNotCacheConditionOrCondition;
    }

    public XMLGregorianCalendar getNotBefore() {
        return notBefore;
    }

    public void setNotBefore(XMLGregorianCalendar value) {
        this.notBefore = value;
    }

    public XMLGregorianCalendar getNotOnOrAfter() {
        return notOnOrAfter;
    }

    public void setNotOnOrAfter(XMLGregorianCalendar value) {
        this.notOnOrAfter = value;
    }
}
