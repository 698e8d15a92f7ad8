/*
 * Forms the abstract base of time-stamp elements: an optional canonicalization method followed by
 * a list whose items are either encapsulated binary time stamps or XML time stamps, plus an Id
 * attribute. @XmlSeeAlso registers XAdESTimeStampType so JAXB knows the concrete subclass whenever
 * this class is bound. Being abstract it is never created directly; ObjectFactory builds
 * XAdESTimeStampType instead.
 */
package com.dalvovia.adss.protocol.xades;

import com.dalvovia.adss.protocol.digsig.CanonicalizationMethodType;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GenericTimeStampType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "canonicalizationMethod", "encapsulatedTimeStampOrXMLTimeStamp" })
@XmlSeeAlso({ XAdESTimeStampType.class })
public abstract class GenericTimeStampType {

    @XmlElement(name = "CanonicalizationMethod", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected CanonicalizationMethodType canonicalizationMethod;
    // JAXB picks the element name from each item's runtime class, writing an
    // EncapsulatedPKIDataType as EncapsulatedTimeStamp and an AnyType as XMLTimeStamp; on read the
    // element name selects the class.
    @XmlElements({
        @XmlElement(name = "EncapsulatedTimeStamp", namespace = "http://uri.etsi.org/01903/v1.3.2#", type = EncapsulatedPKIDataType.class),
        @XmlElement(name = "XMLTimeStamp", namespace = "http://uri.etsi.org/01903/v1.3.2#", type = AnyType.class)
    })
    protected List<Object> encapsulatedTimeStampOrXMLTimeStamp;
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    public CanonicalizationMethodType getCanonicalizationMethod() {
        return canonicalizationMethod;
    }

    public void setCanonicalizationMethod(CanonicalizationMethodType value) {
        this.canonicalizationMethod = value;
    }

    // Returns the live list, created lazily; items are written in list order.
    public List<Object> getEncapsulatedTimeStampOrXMLTimeStamp() {
        if (encapsulatedTimeStampOrXMLTimeStamp == null) {
            encapsulatedTimeStampOrXMLTimeStamp = new ArrayList<Object>();
        }
        return this.encapsulatedTimeStampOrXMLTimeStamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
