/*
 * Holds the two required URI attributes of an XKMS pending-notification element, Mechanism and
 * Identifier, through plain accessors. JAXB binds the fields directly, and nothing here checks
 * that either one is set before marshalling.
 */
package com.dalvovia.adss.protocol.xkms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PendingNotificationType", namespace = "http://www.w3.org/2002/03/xkms#")
public class PendingNotificationType {

    @XmlAttribute(name = "Mechanism", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String mechanism;
    /**
     * The anyURI schema type only shapes a generated schema. The field is a String, so any text is
     * stored as given.
     */
    @XmlAttribute(name = "Identifier", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String identifier;

    public String getMechanism() {
        return mechanism;
    }

    public void setMechanism(String value) {
        this.mechanism = value;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String value) {
        this.identifier = value;
    }
}
