/*
 * Supplies a document by its digest rather than its content. It carries the Transforms applied
 * before hashing, the DigestMethod and the DigestValue bytes, written in that order. It inherits
 * ID, RefURI, RefType and SchemaRefs from DocumentBaseType and is a root element of anonymous
 * type.
 */
package com.dalvovia.adss.protocol.dss;

import com.dalvovia.adss.protocol.digsig.DigestMethodType;
import com.dalvovia.adss.protocol.digsig.TransformsType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "transforms", "digestMethod", "digestValue" })
@XmlRootElement(name = "DocumentHash", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class DocumentHash extends DocumentBaseType {

    // None of the three elements is marked required, so each getter may return null on a parsed
    // message, including the digest itself.
    @XmlElement(name = "Transforms", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected TransformsType transforms;
    @XmlElement(name = "DigestMethod", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected DigestMethodType digestMethod;
    // Raw digest bytes, since base64 exists only on the wire. The getter exposes this array
    // directly, not a copy.
    @XmlElement(name = "DigestValue", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected byte[] digestValue;

    public TransformsType getTransforms() {
        return transforms;
    }

    public void setTransforms(TransformsType value) {
        this.transforms = value;
    }

    public DigestMethodType getDigestMethod() {
        return digestMethod;
    }

    public void setDigestMethod(DigestMethodType value) {
        this.digestMethod = value;
    }

    public byte[] getDigestValue() {
        return digestValue;
    }

    public void setDigestValue(byte[] value) {
        this.digestValue = value;
    }
}
