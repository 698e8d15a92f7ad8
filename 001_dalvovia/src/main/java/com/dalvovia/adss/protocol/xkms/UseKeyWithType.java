/*
 * Pairs a required Application URI with a required Identifier for an XKMS use-key-with element,
 * both stored as attribute strings.
 */
package com.dalvovia.adss.protocol.xkms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UseKeyWithType", namespace = "http://www.w3.org/2002/03/xkms#")
public class UseKeyWithType {

    @XmlAttribute(name = "Application", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String application;
    /**
     * Unlike Application, Identifier has no anyURI schema type, so it is free text. Neither value
     * is checked or normalised here.
     */
    @XmlAttribute(name = "Identifier", required = true)
    protected String identifier;

    public String getApplication() {
        return application;
    }

    public void setApplication(String value) {
        this.application = value;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String value) {
        this.identifier = value;
    }
}
