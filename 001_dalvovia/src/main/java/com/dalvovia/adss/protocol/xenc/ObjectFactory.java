/*
 * Plain create methods return new bound objects, and two element-declaration methods wrap values
 * in JAXBElement so they can be placed in the mixed content list of EncryptionMethodType.
 */
package com.dalvovia.adss.protocol.xenc;

import java.math.BigInteger;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Creates the element and type instances of this package; JAXB loads the package through it.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Shared element names for the two wrapper factories below; building them once keeps every
     * KeySize or OAEPparams element on the same qualified name.
     */
    private final static QName _EncryptionMethodType_KeySize_QNAME = new QName("http://www.w3.org/2001/04/xmlenc#", "KeySize");
    private final static QName _EncryptionMethodType_OAEPparams_QNAME = new QName("http://www.w3.org/2001/04/xmlenc#", "OAEPparams");

    public ObjectFactory() {
    }

    public EncryptedDataType createEncryptedDataType() {
        return new EncryptedDataType();
    }

    public EncryptedDataType.CipherData createEncryptedDataTypeCipherData() {
        return new EncryptedDataType.CipherData();
    }

    public EncryptedDataType.CipherReference createEncryptedDataTypeCipherReference() {
        return new EncryptedDataType.CipherReference();
    }

    public EncryptionMethodType createEncryptionMethodType() {
        return new EncryptionMethodType();
    }

    /**
     * The scope ties this declaration to content inside EncryptionMethodType, and the same class
     * is passed as the scope of the new element. Example: a value of 128 yields a KeySize element
     * holding 128 with declared type BigInteger.
     */
    @XmlElementDecl(namespace = "http://www.w3.org/2001/04/xmlenc#", name = "KeySize", scope = EncryptionMethodType.class)
    public JAXBElement<BigInteger> createEncryptionMethodTypeKeySize(BigInteger value) {
        return new JAXBElement<BigInteger>(_EncryptionMethodType_KeySize_QNAME, BigInteger.class, EncryptionMethodType.class, value);
    }

    /**
     * Same pattern for byte data, which marshals as base64 text.
     */
    @XmlElementDecl(namespace = "http://www.w3.org/2001/04/xmlenc#", name = "OAEPparams", scope = EncryptionMethodType.class)
    public JAXBElement<byte[]> createEncryptionMethodTypeOAEPparams(byte[] value) {
        return new JAXBElement<byte[]>(_EncryptionMethodType_OAEPparams_QNAME, byte[].class, EncryptionMethodType.class, value);
    }
}
