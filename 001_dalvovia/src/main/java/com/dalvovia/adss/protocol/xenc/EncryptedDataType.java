/*
 * Binds an XML encryption element for JAXB, marshallable on its own because of @XmlRootElement.
 * Child elements go out as EncryptionMethod, KeyInfo, CipherData, and the remaining fields are
 * attributes. The nested CipherData carries the encrypted bytes inline or, through the nested
 * CipherReference, names them by URI.
 */
package com.dalvovia.adss.protocol.xenc;

import com.dalvovia.adss.protocol.digsig.KeyInfoType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import com.dalvovia.adss.protocol.digsig.TransformsType;

/**
 * An XML-Enc EncryptedData element: method, key info, cipher data and properties.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EncryptedDataType", namespace = "http://www.w3.org/2001/04/xmlenc#", propOrder = { "encryptionMethod", "keyInfo", "cipherData" })
@XmlRootElement(name = "EncryptedData", namespace = "http://www.w3.org/2001/04/xmlenc#")
public class EncryptedDataType {

    // Optional and null by default; when set, its Algorithm attribute and content list describe
    // the cipher.
    @XmlElement(name = "EncryptionMethod", namespace = "http://www.w3.org/2001/04/xmlenc#")
    protected EncryptionMethodType encryptionMethod;
    // Taken from the XML-DSig package and written in that namespace, so key information reuses the
    // signature binding.
    @XmlElement(name = "KeyInfo", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected KeyInfoType keyInfo;
    // Required by the schema; the nested type is anonymous, so instances come from ObjectFactory
    // or the nested constructor rather than a named schema type.
    @XmlElement(name = "CipherData", namespace = "http://www.w3.org/2001/04/xmlenc#", required = true)
    protected EncryptedDataType.CipherData cipherData;
    // Whitespace is collapsed on unmarshal and the value is registered as a document-wide XML ID.
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;
    // Type and Encoding are declared anyURI but held as plain strings, so nothing here checks
    // their syntax; MimeType has no schema type or adapter and is kept exactly as given.
    @XmlAttribute(name = "Type")
    @XmlSchemaType(name = "anyURI")
    protected String type;
    @XmlAttribute(name = "MimeType")
    protected String mimeType;
    @XmlAttribute(name = "Encoding")
    @XmlSchemaType(name = "anyURI")
    protected String encoding;

    public EncryptionMethodType getEncryptionMethod() {
        return encryptionMethod;
    }

    public void setEncryptionMethod(EncryptionMethodType value) {
        this.encryptionMethod = value;
    }

    public KeyInfoType getKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(KeyInfoType value) {
        this.keyInfo = value;
    }

    public EncryptedDataType.CipherData getCipherData() {
        return cipherData;
    }

    public void setCipherData(EncryptedDataType.CipherData value) {
        this.cipherData = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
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

    // Anonymous inner type with two optional children; setting both writes both, CipherValue
    // first, since the class does not enforce a choice.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "cipherValue", "cipherReference" })
    public static class CipherData {

        // Raw encrypted bytes, written as base64 text; the array is stored and returned by
        // reference.
        @XmlElement(name = "CipherValue", namespace = "http://www.w3.org/2001/04/xmlenc#")
        protected byte[] cipherValue;
        @XmlElement(name = "CipherReference", namespace = "http://www.w3.org/2001/04/xmlenc#")
        protected EncryptedDataType.CipherReference cipherReference;

        public byte[] getCipherValue() {
            return cipherValue;
        }

        public void setCipherValue(byte[] value) {
            this.cipherValue = value;
        }

        public EncryptedDataType.CipherReference getCipherReference() {
            return cipherReference;
        }

        public void setCipherReference(EncryptedDataType.CipherReference value) {
            this.cipherReference = value;
        }
    }

    // Names encrypted bytes by URI instead of carrying them inline, with optional Transforms
    // alongside.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "transforms" })
    public static class CipherReference {

        @XmlElement(name = "Transforms", namespace = "http://www.w3.org/2001/04/xmlenc#")
        protected TransformsType transforms;
        // Required in the schema, but the default constructor leaves it null until setURI runs.
        @XmlAttribute(name = "URI", required = true)
        @XmlSchemaType(name = "anyURI")
        protected String uri;

        public TransformsType getTransforms() {
            return transforms;
        }

        public void setTransforms(TransformsType value) {
            this.transforms = value;
        }

        // The accessors spell URI in capitals, matching the attribute name rather than the field
        // name.
        public String getURI() {
            return uri;
        }

        public void setURI(String value) {
            this.uri = value;
        }
    }
}
