/*
 * Binds the DSS core SignaturePtr element, which points at a signature inside one of the request's
 * documents by naming that document and giving an optional XPath within it.
 */
package com.dalvovia.adss.protocol.dss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "SignaturePtr", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class SignaturePtr {

    /**
     * Holds the referenced document object itself, not its ID string. The target needs an XmlID so
     * that JAXB can write the reference or resolve it.
     */
    @XmlAttribute(name = "WhichDocument", required = true)
    @XmlIDREF
    protected Object whichDocument;
    @XmlAttribute(name = "XPath")
    protected String xPath;

    public Object getWhichDocument() {
        return whichDocument;
    }

    public void setWhichDocument(Object value) {
        this.whichDocument = value;
    }

    public String getXPath() {
        return xPath;
    }

    public void setXPath(String value) {
        this.xPath = value;
    }
}
