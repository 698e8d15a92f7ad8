/*
 * Binds an XML-DSig Object element: any mixed content, kept in document order, plus the optional
 * Id, MimeType and Encoding attributes, each a plain field with a getter and setter.
 */
package com.dalvovia.adss.protocol.digsig;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObjectType", namespace = "http://www.w3.org/2000/09/xmldsig#", propOrder = { "content" })
public class ObjectType {

    // Text comes back as String items, and child elements as bound objects when JAXB knows their
    // type or as DOM Elements otherwise. Any element is accepted, so nothing here limits what the
    // list holds.
    @XmlMixed
    @XmlAnyElement(lax = true)
    protected List<Object> content;
    // Whitespace in the Id is trimmed and collapsed on reading. The value is registered as an XML
    // ID, so it must be unique among the IDs in the document.
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;
    @XmlAttribute(name = "MimeType")
    protected String mimeType;
    // The value is kept as a String, and this class does no URI parsing or checking; null leaves
    // the attribute out.
    @XmlAttribute(name = "Encoding")
    @XmlSchemaType(name = "anyURI")
    protected String encoding;

    public List<Object> getContent() {
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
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
}
