/*
 * Holds SAML 2.0 subject confirmation data. It has mixed content of text and any elements, five
 * optional attributes for the validity window, recipient, request reference and address, and a map
 * for further attributes. JAXB fills the content list and the attribute map on read. Callers reach
 * both through getters that create them on demand.
 */
package com.dalvovia.adss.protocol.saml2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * XmlSeeAlso brings KeyInfoConfirmationDataType into the same JAXB context as a subclass, so it is
 * known wherever this type appears.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubjectConfirmationDataType", namespace = "urn:oasis:names:tc:SAML:2.0:assertion", propOrder = { "content" })
@XmlSeeAlso({ KeyInfoConfirmationDataType.class })
public class SubjectConfirmationDataType {

    // XmlMixed puts the text between elements into the list as String entries beside the element
    // objects, in document order, so code reading the list must handle both kinds.
    @XmlMixed
    @XmlAnyElement(lax = true)
    protected List<Object> content;
    // NotBefore and NotOnOrAfter are kept as parsed calendars, and nothing in this class checks
    // that one comes before the other.
    @XmlAttribute(name = "NotBefore")
    protected XMLGregorianCalendar notBefore;
    @XmlAttribute(name = "NotOnOrAfter")
    protected XMLGregorianCalendar notOnOrAfter;
    @XmlAttribute(name = "Recipient")
    @XmlSchemaType(name = "anyURI")
    protected String recipient;
    @XmlAttribute(name = "InResponseTo")
    protected String inResponseTo;
    @XmlAttribute(name = "Address")
    protected String address;
    // Attributes that match no named field go into this map, keyed by qualified name, and entries
    // put into it are written out as attributes.
    @XmlAnyAttribute
    protected Map<QName, String> otherAttributes;

    // Creates the list on first call and returns it live, so callers add text or elements
    // directly; there is no setter.
    public List<Object> getContent() {
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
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

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String value) {
        this.recipient = value;
    }

    public String getInResponseTo() {
        return inResponseTo;
    }

    public void setInResponseTo(String value) {
        this.inResponseTo = value;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    // Creates a HashMap on first call, so the order of these attributes on output follows the
    // map's iteration order, not insertion order.
    public Map<QName, String> getOtherAttributes() {
        if (otherAttributes == null) {
            otherAttributes = new HashMap<QName, String>();
        }
        return otherAttributes;
    }
}
