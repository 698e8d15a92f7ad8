/*
 * Holds SAML 1.0 advice content as one ordered list that mixes assertion references, assertions
 * and any other elements.
 */
package com.dalvovia.adss.protocol.saml;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdviceType", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", propOrder = { "assertionIDReferenceOrAssertionOrAny" })
public class AdviceType {

    // AssertionIDReference and Assertion entries arrive as JAXBElement wrappers. With lax set,
    // other elements become bound objects when JAXB knows their type and DOM elements otherwise,
    // so readers must check the type of each entry.
    @XmlElementRefs({
        @XmlElementRef(name = "AssertionIDReference", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "Assertion", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", type = JAXBElement.class, required = false)
    })
    @XmlAnyElement(lax = true)
    protected List<Object> assertionIDReferenceOrAssertionOrAny;

    // Creates the list on first call and returns the live list; edits to it change what is
    // marshalled.
    public List<Object> getAssertionIDReferenceOrAssertionOrAny() {
        if (assertionIDReferenceOrAssertionOrAny == null) {
            assertionIDReferenceOrAssertionOrAny = new ArrayList<Object>();
        }
        return this.assertionIDReferenceOrAssertionOrAny;
    }
}
