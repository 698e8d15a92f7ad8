/*
 * Binds the DocumentHash root element, which carries a digest in place of document content. It
 * inherits Transforms, Schema and the ID, RefType and RefURI attributes from DocumentBaseType.
 * JAXB writes the inherited Transforms and Schema elements before DigestMethod and DigestValue,
 * which keep the order that propOrder fixes.
 */
package com.dalvovia.adss.protocol.signing.xml;

import com.dalvovia.adss.protocol.digsig.DigestMethodType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "digestMethod", "digestValue" })
@XmlRootElement(name = "DocumentHash", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
public class DocumentHash extends DocumentBaseType {

    @XmlElement(name = "DigestMethod", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected DigestMethodType digestMethod;
    // The digest travels as base64 text and is held here as the decoded bytes. The setter keeps
    // the caller's array rather than a copy.
    @XmlElement(name = "DigestValue", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected byte[] digestValue;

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
