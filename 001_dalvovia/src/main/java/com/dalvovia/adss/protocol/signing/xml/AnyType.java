/*
 * Carries arbitrary content as a list of elements and a map from qualified attribute names to
 * values. Both start null; the getters create them and return the live collections, which JAXB
 * fills on read and writes on output.
 */
package com.dalvovia.adss.protocol.signing.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * DSS core AnyType as the signing XML protocol writes it: any elements with any attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnyType", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", propOrder = { "any" })
public class AnyType {

    // With lax set, elements whose names JAXB knows become bound objects, and all others stay DOM
    // elements.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    @XmlAnyAttribute
    protected Map<QName, String> otherAttributes;

    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    // There is no setter, so callers change attributes by editing the map this returns.
    public Map<QName, String> getOtherAttributes() {
        if (otherAttributes == null) {
            otherAttributes = new HashMap<QName, String>();
        }
        return otherAttributes;
    }
}
