/*
 * Offers two kinds of factory method. Seven methods return plain new instances of the package's
 * classes. Four methods wrap values in JAXBElements for the global elements SignatureForm,
 * RequestedDocsFormat, DocReferences and SignatureCommitmentTypeIndication. A JAXBElement pairs a
 * value with the element's qualified name, which lets JAXB marshal a bare String or a
 * DocsFormatType as the named element.
 */
package com.dalvovia.adss.protocol.dss.ades;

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
     * Each QName is built once and shared by every wrapper its matching method creates. Its
     * namespace and local name must match the XmlElementDecl on that method.
     */
    private final static QName _SignatureForm_QNAME = new QName("urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#", "SignatureForm");
    private final static QName _RequestedDocsFormat_QNAME = new QName("urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#", "RequestedDocsFormat");
    private final static QName _DocReferences_QNAME = new QName("urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#", "DocReferences");
    private final static QName _SignatureCommitmentTypeIndication_QNAME = new QName("urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#", "SignatureCommitmentTypeIndication");

    /**
     * JAXB needs a public no-argument constructor to instantiate the registry.
     */
    public ObjectFactory() {
    }

    public DocFormatType createDocFormatType() {
        return new DocFormatType();
    }

    public DocReferenceType createDocReferenceType() {
        return new DocReferenceType();
    }

    public DocReferencesType createDocReferencesType() {
        return new DocReferencesType();
    }

    public DocsFormatType createDocsFormatType() {
        return new DocsFormatType();
    }

    public RequestedCommitment createRequestedCommitment() {
        return new RequestedCommitment();
    }

    public RequestedSignatureProductionPlace createRequestedSignatureProductionPlace() {
        return new RequestedSignatureProductionPlace();
    }

    public RequestedSignerRole createRequestedSignerRole() {
        return new RequestedSignerRole();
    }

    /**
     * A null scope marks these as global element declarations. Two of the elements are backed by
     * String, so the QName in the wrapper is what tells them apart on output.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#", name = "SignatureForm")
    public JAXBElement<String> createSignatureForm(String value) {
        return new JAXBElement<String>(_SignatureForm_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#", name = "RequestedDocsFormat")
    public JAXBElement<DocsFormatType> createRequestedDocsFormat(DocsFormatType value) {
        return new JAXBElement<DocsFormatType>(_RequestedDocsFormat_QNAME, DocsFormatType.class, null, value);
    }

    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#", name = "DocReferences")
    public JAXBElement<DocReferencesType> createDocReferences(DocReferencesType value) {
        return new JAXBElement<DocReferencesType>(_DocReferences_QNAME, DocReferencesType.class, null, value);
    }

    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#", name = "SignatureCommitmentTypeIndication")
    public JAXBElement<String> createSignatureCommitmentTypeIndication(String value) {
        return new JAXBElement<String>(_SignatureCommitmentTypeIndication_QNAME, String.class, null, value);
    }
}
