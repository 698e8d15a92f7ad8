/*
 * Groups references to revocation data, an optional list of CRL references and an optional list of
 * OCSP references, plus an Id attribute; CRLRefs is written before OCSPRefs.
 */
package com.dalvovia.adss.protocol.xades;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompleteRevocationRefsType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "crlRefs", "ocspRefs" })
public class CompleteRevocationRefsType {

    // Both lists are optional, so either or both fields may be null, and readers must check each
    // before use.
    @XmlElement(name = "CRLRefs", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected CRLRefsType crlRefs;
    @XmlElement(name = "OCSPRefs", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected OCSPRefsType ocspRefs;
    // The adapter collapses whitespace in the Id and JAXB registers the result as an XML ID, so it
    // must be unique within the document.
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    public CRLRefsType getCRLRefs() {
        return crlRefs;
    }

    public void setCRLRefs(CRLRefsType value) {
        this.crlRefs = value;
    }

    public OCSPRefsType getOCSPRefs() {
        return ocspRefs;
    }

    public void setOCSPRefs(OCSPRefsType value) {
        this.ocspRefs = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
