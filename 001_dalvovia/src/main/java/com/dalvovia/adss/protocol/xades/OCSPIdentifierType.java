/*
 * Identifies one OCSP response by its responder and the time it was produced, with an optional URI
 * attribute; ResponderID is written before ProducedAt.
 */
package com.dalvovia.adss.protocol.xades;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OCSPIdentifierType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "responderID", "producedAt" })
public class OCSPIdentifierType {

    @XmlElement(name = "ResponderID", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected ResponderIDType responderID;
    // XMLGregorianCalendar keeps the fields as parsed, including whether a time zone was given, so
    // comparing two values can return INDETERMINATE when only one has a zone.
    @XmlElement(name = "ProducedAt", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar producedAt;
    // Held in uri, exposed as getURI and setURI, and written as the URI attribute; null omits it.
    @XmlAttribute(name = "URI")
    @XmlSchemaType(name = "anyURI")
    protected String uri;

    public ResponderIDType getResponderID() {
        return responderID;
    }

    public void setResponderID(ResponderIDType value) {
        this.responderID = value;
    }

    public XMLGregorianCalendar getProducedAt() {
        return producedAt;
    }

    public void setProducedAt(XMLGregorianCalendar value) {
        this.producedAt = value;
    }

    public String getURI() {
        return uri;
    }

    public void setURI(String value) {
        this.uri = value;
    }
}
