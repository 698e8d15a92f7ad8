/*
 * Holds a SAML 1.0 name identifier: the identifier is the element's text, and qualifier and format
 * are optional attributes.
 */
package com.dalvovia.adss.protocol.saml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NameIdentifierType", namespace = "urn:oasis:names:tc:SAML:1.0:assertion")
public class NameIdentifierType {

    /**
     * XmlValue makes this string the element's text content, so the class may add only attributes,
     * never child elements.
     */
    @XmlValue
    protected String value;
    /**
     * Optional attributes stay null when absent from the input, and null ones are left out on
     * output.
     */
    @XmlAttribute(name = "NameQualifier")
    protected String nameQualifier;
    @XmlAttribute(name = "Format")
    @XmlSchemaType(name = "anyURI")
    protected String format;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNameQualifier() {
        return nameQualifier;
    }

    public void setNameQualifier(String value) {
        this.nameQualifier = value;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String value) {
        this.format = value;
    }
}
