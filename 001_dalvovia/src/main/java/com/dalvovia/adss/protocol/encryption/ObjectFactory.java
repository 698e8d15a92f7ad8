/*
 * Lets JAXB and callers create the encryption profile's types and wrap values as its three global
 * elements. Each create…Type method just constructs an empty instance. Each XmlElementDecl method
 * pairs a value with a fixed QName in a JAXBElement so it can be marshalled as a root element.
 */
package com.dalvovia.adss.protocol.encryption;

import com.dalvovia.adss.protocol.dss.RequestBaseType;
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
     * Each QName repeats the namespace and local name of its XmlElementDecl below, and the two
     * must stay equal.
     */
    private final static QName _DecryptRequest_QNAME = new QName("urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#", "DecryptRequest");
    private final static QName _DecryptResponse_QNAME = new QName("urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#", "DecryptResponse");
    private final static QName _EncryptionKey_QNAME = new QName("urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#", "EncryptionKey");

    public ObjectFactory() {
    }

    public DecryptResponseType createDecryptResponseType() {
        return new DecryptResponseType();
    }

    public EncryptedDocumentType createEncryptedDocumentType() {
        return new EncryptedDocumentType();
    }

    public EncryptionKeySelectorType createEncryptionKeySelectorType() {
        return new EncryptionKeySelectorType();
    }

    public SelectorType createSelectorType() {
        return new SelectorType();
    }

    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#", name = "DecryptRequest")
    public JAXBElement<RequestBaseType> createDecryptRequest(RequestBaseType value) {
        // DecryptRequest has no type of its own and reuses the DSS core RequestBaseType. The null
        // scope argument marks the element as global rather than local to a containing class.
        return new JAXBElement<RequestBaseType>(_DecryptRequest_QNAME, RequestBaseType.class, null, value);
    }

    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#", name = "DecryptResponse")
    public JAXBElement<DecryptResponseType> createDecryptResponse(DecryptResponseType value) {
        return new JAXBElement<DecryptResponseType>(_DecryptResponse_QNAME, DecryptResponseType.class, null, value);
    }

    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#", name = "EncryptionKey")
    public JAXBElement<EncryptionKeySelectorType> createEncryptionKey(EncryptionKeySelectorType value) {
        // EncryptionKey wraps the selector type, so a key selector is written as an EncryptionKey
        // element.
        return new JAXBElement<EncryptionKeySelectorType>(_EncryptionKey_QNAME, EncryptionKeySelectorType.class, null, value);
    }
}
