/*
 * Describes the format of one signed data object through an optional description, object
 * identifier, MIME type and encoding URI, written in that order, tied to the object by the
 * required ObjectReference attribute.
 */
package com.dalvovia.adss.protocol.xades;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataObjectFormatType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "description", "objectIdentifier", "mimeType", "encoding" })
public class DataObjectFormatType {

    // All four elements are optional; a null field is simply left out of the output.
    @XmlElement(name = "Description", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected String description;
    @XmlElement(name = "ObjectIdentifier", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected ObjectIdentifierType objectIdentifier;
    @XmlElement(name = "MimeType", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected String mimeType;
    // Typed anyURI in the schema but held as a plain String, so no URI syntax check happens in
    // this class.
    @XmlElement(name = "Encoding", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    @XmlSchemaType(name = "anyURI")
    protected String encoding;
    // The only field marked required, written as the ObjectReference attribute; the setter still
    // accepts null and nothing here enforces the rule.
    @XmlAttribute(name = "ObjectReference", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String objectReference;

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public ObjectIdentifierType getObjectIdentifier() {
        return objectIdentifier;
    }

    public void setObjectIdentifier(ObjectIdentifierType value) {
        this.objectIdentifier = value;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String value) {
        this.mimeType = value;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String value) {
        this.encoding = value;
    }

    public String getObjectReference() {
        return objectReference;
    }

    public void setObjectReference(String value) {
        this.objectReference = value;
    }
}
