/*
 * Binds human-readable text tagged with its language. The string is the element text and the
 * language comes from the xml:lang attribute.
 */
package com.dalvovia.adss.protocol.dss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InternationalStringType", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class InternationalStringType {

    @XmlValue
    protected String value;
    /**
     * The namespace is the fixed XML namespace, so this is written as xml:lang. It is marked
     * required, yet nothing here stops it from being null.
     */
    @XmlAttribute(name = "lang", namespace = "http://www.w3.org/XML/1998/namespace", required = true)
    protected String lang;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String value) {
        this.lang = value;
    }
}
