/*
 * Holds an object identifier as JAXB-bound XML: a required Identifier, an optional free-text
 * Description and optional DocumentationReferences, written as elements in that order. JAXB reads
 * and writes the fields directly, so the getters and setters serve Java callers only.
 */
package com.dalvovia.adss.protocol.xades;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObjectIdentifierType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "identifier", "description", "documentationReferences" })
public class ObjectIdentifierType {

    // Marked required for the schema, but the setter accepts null and nothing here checks it; a
    // null field is simply left out when marshalled.
    @XmlElement(name = "Identifier", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected IdentifierType identifier;
    @XmlElement(name = "Description", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected String description;
    @XmlElement(name = "DocumentationReferences", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected DocumentationReferencesType documentationReferences;

    public IdentifierType getIdentifier() {
        return identifier;
    }

    public void setIdentifier(IdentifierType value) {
        this.identifier = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public DocumentationReferencesType getDocumentationReferences() {
        return documentationReferences;
    }

    public void setDocumentationReferences(DocumentationReferencesType value) {
        this.documentationReferences = value;
    }
}
