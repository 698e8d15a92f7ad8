package com.dalvovia.adss.protocol.dss.dssx.dalvovia;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * <p>A ObjectFactory allows you to programatically 
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _SigningElementName_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/dss/extensions", "SigningElementName");
    private final static QName _KeyInfo_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/dss/extensions", "KeyInfo");
    private final static QName _Signatures_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/dss/extensions", "Signatures");
    private final static QName _SignatureAppearanceId_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/dss/extensions", "SignatureAppearanceId");
    private final static QName _SignedAuthorisations_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/dss/extensions", "SignedAuthorisations");
    private final static QName _Signature_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/dss/extensions", "Signature");

    /**
     * JAXB instantiates a registry through this no-argument constructor, so it must stay public.
     */
    public ObjectFactory() {
        super();
    }

    /**
     * Create a new SignaturesType instance.
     * 
     * See the {@link SignaturesType} documentation for details.
     * 
     */
    public SignaturesType createSignaturesType() {
        // The createXxxType methods just call the no-argument constructor. They exist so a
        // JAXBContext built on this package finds every type through the registry.
        return new SignaturesType();
    }

    /**
     * Create a new SignedAuthorisationsType instance.
     * 
     * See the {@link SignedAuthorisationsType} documentation for details.
     * 
     */
    public SignedAuthorisationsType createSignedAuthorisationsType() {
        return new SignedAuthorisationsType();
    }

    /**
     * Create a new SignatureType instance.
     * 
     * See the {@link SignatureType} documentation for details.
     * 
     */
    public SignatureType createSignatureType() {
        return new SignatureType();
    }

    /**
     * Create a new KeyInfoType instance.
     * 
     * See the {@link KeyInfoType} documentation for details.
     * 
     */
    public KeyInfoType createKeyInfoType() {
        return new KeyInfoType();
    }

    /**
     * Create a new SigningElementNameType instance.
     * 
     * See the {@link SigningElementNameType} documentation for details.
     * 
     */
    public SigningElementNameType createSigningElementNameType() {
        return new SigningElementNameType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/dss/extensions", name = "SignatureAppearanceId")
    public JAXBElement<String> createSignatureAppearanceId(String value) {
        // The null scope marks a global element. The declared type String.class decides how the
        // value is marshalled, and the QName supplies the element name and namespace.
        return new JAXBElement<String>(_SignatureAppearanceId_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link KeyInfoType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/dss/extensions", name = "KeyInfo")
    public JAXBElement<KeyInfoType> createKeyInfo(KeyInfoType value) {
        // Wraps a KeyInfoType so it can be marshalled as a root KeyInfo element. KeyInfoType
        // itself has no @XmlRootElement.
        return new JAXBElement<KeyInfoType>(_KeyInfo_QNAME, KeyInfoType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SignatureType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/dss/extensions", name = "Signature")
    public JAXBElement<SignatureType> createSignature(SignatureType value) {
        return new JAXBElement<SignatureType>(_Signature_QNAME, SignatureType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SignedAuthorisationsType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/dss/extensions", name = "SignedAuthorisations")
    public JAXBElement<SignedAuthorisationsType> createSignedAuthorisations(SignedAuthorisationsType value) {
        // Same pattern: the wrapper supplies the SignedAuthorisations element name, which the type
        // class lacks.
        return new JAXBElement<SignedAuthorisationsType>(_SignedAuthorisations_QNAME, SignedAuthorisationsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SignaturesType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/dss/extensions", name = "Signatures")
    public JAXBElement<SignaturesType> createSignatures(SignaturesType value) {
        return new JAXBElement<SignaturesType>(_Signatures_QNAME, SignaturesType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SigningElementNameType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/dss/extensions", name = "SigningElementName")
    public JAXBElement<SigningElementNameType> createSigningElementName(SigningElementNameType value) {
        // The SigningElementName global element has type SigningElementNameType. That type
        // contains a child of the same name, so the XML nests SigningElementName inside
        // SigningElementName.
        return new JAXBElement<SigningElementNameType>(_SigningElementName_QNAME, SigningElementNameType.class, null, value);
    }

}
