/*
 * Holds an open XAdES element whose body is free mixed content, text and child elements alike,
 * plus arbitrary attributes, as JAXB reads and writes it. Both collections are created on first
 * access, so a fresh instance marshals with no content and no extra attributes.
 */
package com.dalvovia.adss.protocol.xades;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * XAdES AnyType: mixed text and any elements, with any attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnyType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "content" })
public class AnyType {

    // Text nodes arrive as String items; with lax matching, child elements whose names JAXB knows
    // become bound objects and the rest stay DOM elements, all kept in document order.
    @XmlMixed
    @XmlAnyElement(lax = true)
    protected List<Object> content;
    @XmlAnyAttribute
    protected Map<QName, String> otherAttributes;

    public List<Object> getContent() {
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
    }

    public Map<QName, String> getOtherAttributes() {
        if (otherAttributes == null) {
            otherAttributes = new HashMap<QName, String>();
        }
        return otherAttributes;
    }
}
