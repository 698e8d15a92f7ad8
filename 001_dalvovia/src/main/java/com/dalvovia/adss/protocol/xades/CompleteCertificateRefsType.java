/*
 * Wraps a required list of certificate references together with an Id attribute through which the
 * element can be referenced.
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
@XmlType(name = "CompleteCertificateRefsType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "certRefs" })
public class CompleteCertificateRefsType {

    @XmlElement(name = "CertRefs", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected CertIDListType certRefs;
    // CollapsedStringAdapter trims and collapses inner whitespace on read, so " a  b " becomes "a
    // b"; @XmlID makes the value the key JAXB uses to resolve IDREF references within one
    // document.
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    public CertIDListType getCertRefs() {
        return certRefs;
    }

    public void setCertRefs(CertIDListType value) {
        this.certRefs = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
