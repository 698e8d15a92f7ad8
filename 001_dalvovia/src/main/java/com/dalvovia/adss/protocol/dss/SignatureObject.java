/*
 * Binds the DSS core SignatureObject element, a holder for a signature in one of several forms: an
 * XML-DSig Signature, a Timestamp, a Base64Signature, a SignaturePtr or an Other payload. On
 * unmarshal JAXB fills the fields directly, and on output it writes the non-null ones in the
 * propOrder sequence. The class does not enforce that only one form is set, so any number of the
 * setters may be used together. SchemaRefs is kept as a live list of referenced objects rather
 * than a plain value.
 */
package com.dalvovia.adss.protocol.dss;

import com.dalvovia.adss.protocol.digsig.SignatureType;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "signature", "timestamp", "base64Signature", "signaturePtr", "other" })
@XmlRootElement(name = "SignatureObject", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class SignatureObject {

    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected SignatureType signature;
    @XmlElement(name = "Timestamp", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected Timestamp timestamp;
    @XmlElement(name = "Base64Signature", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected Base64Signature base64Signature;
    @XmlElement(name = "SignaturePtr", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected SignaturePtr signaturePtr;
    @XmlElement(name = "Other", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected AnyType other;
    // Each entry is an object carrying an XmlID. JAXB writes their ID values as one
    // space-separated attribute and resolves them back to the matching objects when reading.
    @XmlAttribute(name = "SchemaRefs")
    @XmlIDREF
    protected List<Object> schemaRefs;

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp value) {
        this.timestamp = value;
    }

    public Base64Signature getBase64Signature() {
        return base64Signature;
    }

    public void setBase64Signature(Base64Signature value) {
        this.base64Signature = value;
    }

    public SignaturePtr getSignaturePtr() {
        return signaturePtr;
    }

    public void setSignaturePtr(SignaturePtr value) {
        this.signaturePtr = value;
    }

    public AnyType getOther() {
        return other;
    }

    public void setOther(AnyType value) {
        this.other = value;
    }

    // Returns the live list and creates it on the first call, which is why there is no setter:
    // callers add or remove entries on the returned list. An object unmarshalled without the
    // attribute gets an empty list here instead of null.
    public List<Object> getSchemaRefs() {
        if (schemaRefs == null) {
            schemaRefs = new ArrayList<Object>();
        }
        return this.schemaRefs;
    }
}
