/*
 * Registers the signing protocol's bound classes and global element names with JAXB, so a
 * JAXBContext built from this package can marshal and unmarshal its messages. Each no-argument
 * create method returns a fresh instance of one bound class for the caller to fill through its
 * setters. Each element method wraps a filled value in a JAXBElement under a fixed qualified name,
 * so the element name written is chosen by the method called rather than by the value's class. The
 * QName constants are shared by those methods and never reassigned, and no method keeps state
 * between calls, so calls can come in any order.
 */
package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _XMLData_QNAME = new QName("http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", "XMLData");
    private final static QName _SignedAuthorisations_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/signing/xml", "SignedAuthorisations");
    private final static QName _EmptySigFieldRequest_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/signing/xml", "EmptySigFieldRequest");
    private final static QName _ProfileAttribute_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/signing/xml", "ProfileAttribute");
    private final static QName _AttributeValue_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/signing/xml", "AttributeValue");
    private final static QName _SigningInfo_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/signing/xml", "SigningInfo");
    private final static QName _OriginatorInfo_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/signing/xml", "OriginatorInfo");
    private final static QName _UserCertificateChain_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/signing/xml", "UserCertificateChain");
    private final static QName _OptionalInputs_QNAME = new QName("http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", "OptionalInputs");
    private final static QName _HashRequest_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/signing/xml", "HashRequest");
    private final static QName _OriginatorKeyInfo_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/signing/xml", "OriginatorKeyInfo");
    private final static QName _EmptySigFieldResponse_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/signing/xml", "EmptySigFieldResponse");
    private final static QName _AssemblyResponse_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/signing/xml", "AssemblyResponse");
    private final static QName _OptionalOutputs_QNAME = new QName("http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", "OptionalOutputs");
    private final static QName _HashResponse_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/signing/xml", "HashResponse");
    private final static QName _AttributeID_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/signing/xml", "AttributeID");
    /**
     * The certificate element sits in the signing protocol namespace, so an X509Certificate
     * element from any other namespace will not bind through this declaration.
     */
    private final static QName _X509Certificate_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/signing/xml", "X509Certificate");
    private final static QName _AssemblyRequest_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/signing/xml", "AssemblyRequest");
    private final static QName _ProfileAttributes_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/signing/xml", "ProfileAttributes");

    /**
     * The class holds no fields, so one shared instance and many separate ones give the same
     * results.
     */
    public ObjectFactory() {
    }

    /**
     * Every create method in this group uses new, so each call returns a distinct object and
     * nothing is shared between the results of two calls.
     */
    public Base64Data createBase64Data() {
        return new Base64Data();
    }

    public InternationalStringType createInternationalStringType() {
        return new InternationalStringType();
    }

    public AttributeValueType createAttributeValueType() {
        return new AttributeValueType();
    }

    public SignaturePtr createSignaturePtr() {
        return new SignaturePtr();
    }

    public ProfileAttributesType createProfileAttributesType() {
        return new ProfileAttributesType();
    }

    public InputDocuments createInputDocuments() {
        return new InputDocuments();
    }

    public SignatureObject createSignatureObject() {
        return new SignatureObject();
    }

    /**
     * Document resolves to this package's class, not the DOM Document, because this file imports
     * no other type of that name.
     */
    public Document createDocument() {
        return new Document();
    }

    public SignedAuthorisationsType createSignedAuthorisationsType() {
        return new SignedAuthorisationsType();
    }

    public EmptySigFieldRequestType createEmptySigFieldRequestType() {
        return new EmptySigFieldRequestType();
    }

    public OriginatorInfoType createOriginatorInfoType() {
        return new OriginatorInfoType();
    }

    public SignResponse createSignResponse() {
        return new SignResponse();
    }

    public Property createProperty() {
        return new Property();
    }

    public ProfileAttributeType createProfileAttributeType() {
        return new ProfileAttributeType();
    }

    public OriginatorKeyInfoType createOriginatorKeyInfoType() {
        return new OriginatorKeyInfoType();
    }

    public HashRequestType createHashRequestType() {
        return new HashRequestType();
    }

    public PropertiesTypeElement createPropertiesTypeElement() {
        return new PropertiesTypeElement();
    }

    public DocumentWithSignature createDocumentWithSignature() {
        return new DocumentWithSignature();
    }

    public HashResponseType createHashResponseType() {
        return new HashResponseType();
    }

    public SigningInfoType createSigningInfoType() {
        return new SigningInfoType();
    }

    public Result createResult() {
        return new Result();
    }

    public DocumentHash createDocumentHash() {
        return new DocumentHash();
    }

    public Base64Signature createBase64Signature() {
        return new Base64Signature();
    }

    public AssemblyResponseType createAssemblyResponseType() {
        return new AssemblyResponseType();
    }

    public UserCertificateChainType createUserCertificateChainType() {
        return new UserCertificateChainType();
    }

    /**
     * A single AnyType class backs three elements below, XMLData, OptionalInputs and
     * OptionalOutputs, so an instance from here carries no element name until one of those
     * wrappers gives it one.
     */
    public AnyType createAnyType() {
        return new AnyType();
    }

    public AssemblyRequestType createAssemblyRequestType() {
        return new AssemblyRequestType();
    }

    public EmptySigFieldResponseType createEmptySigFieldResponseType() {
        return new EmptySigFieldResponseType();
    }

    /**
     * Timestamp resolves to this package's class, not java.sql.Timestamp, because this file
     * imports neither.
     */
    public Timestamp createTimestamp() {
        return new Timestamp();
    }

    /**
     * SignRequest, like SignResponse, Document and several others here, has no element method
     * below; only the classes that have one can be wrapped under a chosen name by this factory.
     */
    public SignRequest createSignRequest() {
        return new SignRequest();
    }

    /**
     * The scope argument is null, which declares the element as global rather than local to an
     * enclosing type; the raw (Class) cast only gives that null a type for the constructor. A null
     * value still produces a JAXBElement, which JAXB treats as nil and writes with xsi:nil set to
     * true.
     */
    @XmlElementDecl(namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", name = "XMLData")
    public JAXBElement<AnyType> createXMLData(AnyType value) {
        return new JAXBElement<AnyType>(_XMLData_QNAME, AnyType.class, (Class) null, value);
    }

    /**
     * The element name is fixed by the constant, so any SignedAuthorisationsType passed in is
     * written as a SignedAuthorisations element in the signing protocol namespace.
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", name = "SignedAuthorisations")
    public JAXBElement<SignedAuthorisationsType> createSignedAuthorisations(SignedAuthorisationsType value) {
        return new JAXBElement<SignedAuthorisationsType>(_SignedAuthorisations_QNAME, SignedAuthorisationsType.class, (Class) null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", name = "EmptySigFieldRequest")
    public JAXBElement<EmptySigFieldRequestType> createEmptySigFieldRequest(EmptySigFieldRequestType value) {
        return new JAXBElement<EmptySigFieldRequestType>(_EmptySigFieldRequest_QNAME, EmptySigFieldRequestType.class, (Class) null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", name = "ProfileAttribute")
    public JAXBElement<ProfileAttributeType> createProfileAttribute(ProfileAttributeType value) {
        return new JAXBElement<ProfileAttributeType>(_ProfileAttribute_QNAME, ProfileAttributeType.class, (Class) null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", name = "AttributeValue")
    public JAXBElement<AttributeValueType> createAttributeValue(AttributeValueType value) {
        return new JAXBElement<AttributeValueType>(_AttributeValue_QNAME, AttributeValueType.class, (Class) null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", name = "SigningInfo")
    public JAXBElement<SigningInfoType> createSigningInfo(SigningInfoType value) {
        return new JAXBElement<SigningInfoType>(_SigningInfo_QNAME, SigningInfoType.class, (Class) null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", name = "OriginatorInfo")
    public JAXBElement<OriginatorInfoType> createOriginatorInfo(OriginatorInfoType value) {
        return new JAXBElement<OriginatorInfoType>(_OriginatorInfo_QNAME, OriginatorInfoType.class, (Class) null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", name = "UserCertificateChain")
    public JAXBElement<UserCertificateChainType> createUserCertificateChain(UserCertificateChainType value) {
        return new JAXBElement<UserCertificateChainType>(_UserCertificateChain_QNAME, UserCertificateChainType.class, (Class) null, value);
    }

    /**
     * This wraps the same AnyType as createXMLData under a different name, so the method chosen
     * decides the tag: one AnyType passed here is written as OptionalInputs, and the same object
     * passed to createOptionalOutputs becomes OptionalOutputs.
     */
    @XmlElementDecl(namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", name = "OptionalInputs")
    public JAXBElement<AnyType> createOptionalInputs(AnyType value) {
        return new JAXBElement<AnyType>(_OptionalInputs_QNAME, AnyType.class, (Class) null, value);
    }

    /**
     * HashRequest pairs with HashResponse below; they use separate types, so a request object
     * cannot be passed by mistake where a response wrapper is built.
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", name = "HashRequest")
    public JAXBElement<HashRequestType> createHashRequest(HashRequestType value) {
        return new JAXBElement<HashRequestType>(_HashRequest_QNAME, HashRequestType.class, (Class) null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", name = "OriginatorKeyInfo")
    public JAXBElement<OriginatorKeyInfoType> createOriginatorKeyInfo(OriginatorKeyInfoType value) {
        return new JAXBElement<OriginatorKeyInfoType>(_OriginatorKeyInfo_QNAME, OriginatorKeyInfoType.class, (Class) null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", name = "EmptySigFieldResponse")
    public JAXBElement<EmptySigFieldResponseType> createEmptySigFieldResponse(EmptySigFieldResponseType value) {
        return new JAXBElement<EmptySigFieldResponseType>(_EmptySigFieldResponse_QNAME, EmptySigFieldResponseType.class, (Class) null, value);
    }

    /**
     * AssemblyResponse and AssemblyRequest are declared independently, so changing the name of one
     * leaves the other unaffected.
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", name = "AssemblyResponse")
    public JAXBElement<AssemblyResponseType> createAssemblyResponse(AssemblyResponseType value) {
        return new JAXBElement<AssemblyResponseType>(_AssemblyResponse_QNAME, AssemblyResponseType.class, (Class) null, value);
    }

    @XmlElementDecl(namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", name = "OptionalOutputs")
    public JAXBElement<AnyType> createOptionalOutputs(AnyType value) {
        // Like the other two core schema elements, OptionalOutputs is typed as AnyType, so the
        // compiler cannot tell its value apart from an OptionalInputs value; only this method's
        // QName separates them.
        return new JAXBElement<AnyType>(_OptionalOutputs_QNAME, AnyType.class, (Class) null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", name = "HashResponse")
    public JAXBElement<HashResponseType> createHashResponse(HashResponseType value) {
        return new JAXBElement<HashResponseType>(_HashResponse_QNAME, HashResponseType.class, (Class) null, value);
    }

    /**
     * The value is an enum constant, which JAXB binds to a simple type, so the AttributeID element
     * holds text content and no child elements.
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", name = "AttributeID")
    public JAXBElement<AttributeIDEnum> createAttributeID(AttributeIDEnum value) {
        return new JAXBElement<AttributeIDEnum>(_AttributeID_QNAME, AttributeIDEnum.class, (Class) null, value);
    }

    /**
     * JAXB maps byte[] to base64Binary by default, so the certificate bytes are written as base64
     * text and decoded back into a byte array when read.
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", name = "X509Certificate")
    public JAXBElement<byte[]> createX509Certificate(byte[] value) {
        return new JAXBElement<byte[]>(_X509Certificate_QNAME, byte[].class, (Class) null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", name = "AssemblyRequest")
    public JAXBElement<AssemblyRequestType> createAssemblyRequest(AssemblyRequestType value) {
        return new JAXBElement<AssemblyRequestType>(_AssemblyRequest_QNAME, AssemblyRequestType.class, (Class) null, value);
    }

    /**
     * The plural name wraps the container ProfileAttributesType, while createProfileAttribute
     * wraps a single ProfileAttributeType; passing the wrong type fails to compile because the
     * parameter types differ.
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", name = "ProfileAttributes")
    public JAXBElement<ProfileAttributesType> createProfileAttributes(ProfileAttributesType value) {
        return new JAXBElement<ProfileAttributesType>(_ProfileAttributes_QNAME, ProfileAttributesType.class, (Class) null, value);
    }

}
