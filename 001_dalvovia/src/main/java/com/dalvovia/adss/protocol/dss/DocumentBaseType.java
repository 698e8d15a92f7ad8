/*
 * Abstract base for the ways a document can be supplied. XmlSeeAlso names DocumentType,
 * DocumentHash and TransformedData, so a JAXB context built from this class binds them too. It
 * holds the attributes they share: an XML ID that other elements can point to, a reference URI and
 * type, and references by ID to schema elements.
 */
package com.dalvovia.adss.protocol.dss;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentBaseType", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
@XmlSeeAlso({ DocumentType.class, DocumentHash.class, TransformedData.class })
public abstract class DocumentBaseType {

    // CollapsedStringAdapter trims the value and collapses inner runs of whitespace, so " a  b "
    // is stored as "a b". XmlID registers the result, which lets XmlIDREF fields in the same
    // document resolve to this object.
    @XmlAttribute(name = "ID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;
    @XmlAttribute(name = "RefURI")
    @XmlSchemaType(name = "anyURI")
    protected String refURI;
    @XmlAttribute(name = "RefType")
    @XmlSchemaType(name = "anyURI")
    protected String refType;
    // In XML this is a space-separated list of IDs. On unmarshal each token is resolved to the
    // object whose XmlID holds that value, so entries are bound objects, not strings.
    @XmlAttribute(name = "SchemaRefs")
    @XmlIDREF
    protected List<Object> schemaRefs;

    public String getID() {
        return id;
    }

    public void setID(String value) {
        this.id = value;
    }

    public String getRefURI() {
        return refURI;
    }

    public void setRefURI(String value) {
        this.refURI = value;
    }

    public String getRefType() {
        return refType;
    }

    public void setRefType(String value) {
        this.refType = value;
    }

    // Never null, because the list is created on the first call and returned live, matching the
    // open collections elsewhere in this package.
    public List<Object> getSchemaRefs() {
        if (schemaRefs == null) {
            schemaRefs = new ArrayList<Object>();
        }
        return this.schemaRefs;
    }
}
