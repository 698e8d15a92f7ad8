/*
 * Binds the DSS SignedReference type, which ties one signature reference to an input document, the
 * XML-DSig transforms to apply, and an optional reference URI and Id. It has no XmlRootElement, so
 * it can only appear nested inside another bound element.
 */
package com.dalvovia.adss.protocol.dss;

import com.dalvovia.adss.protocol.digsig.TransformsType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "transforms" })
public class SignedReference {

    @XmlElement(name = "Transforms", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected TransformsType transforms;
    // Set this to the bound document object that carries an XmlID. When reading, JAXB replaces the
    // ID text with that object.
    @XmlAttribute(name = "WhichDocument", required = true)
    @XmlIDREF
    protected Object whichDocument;
    // RefURI and RefId are optional and are dropped from the output when null.
    @XmlAttribute(name = "RefURI")
    @XmlSchemaType(name = "anyURI")
    protected String refURI;
    @XmlAttribute(name = "RefId")
    protected String refId;

    public TransformsType getTransforms() {
        return transforms;
    }

    public void setTransforms(TransformsType value) {
        this.transforms = value;
    }

    public Object getWhichDocument() {
        return whichDocument;
    }

    public void setWhichDocument(Object value) {
        this.whichDocument = value;
    }

    public String getRefURI() {
        return refURI;
    }

    public void setRefURI(String value) {
        this.refURI = value;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String value) {
        this.refId = value;
    }
}
