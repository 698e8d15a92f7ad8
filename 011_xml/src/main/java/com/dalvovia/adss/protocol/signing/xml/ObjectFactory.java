package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _ProfileAttributes_QNAME = new QName("http://www.dalvovia.com/products/adss/module/signing", "ProfileAttributes");
    private final static QName _AssemblyResponse_QNAME = new QName("http://www.dalvovia.com/products/adss/module/signing", "AssemblyResponse");
    private final static QName _UserCertificateChain_QNAME = new QName("http://www.dalvovia.com/products/adss/module/signing", "UserCertificateChain");
    private final static QName _HashRequest_QNAME = new QName("http://www.dalvovia.com/products/adss/module/signing", "HashRequest");
    /**
     * XMLData, OptionalOutputs and OptionalInputs are in the DSS core namespace, not the signing
     * namespace. All three wrap AnyType.
     */
    private final static QName _XMLData_QNAME = new QName("http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", "XMLData");
    private final static QName _OptionalOutputs_QNAME = new QName("http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", "OptionalOutputs");
    private final static QName _EmptySigFieldRequest_QNAME = new QName("http://www.dalvovia.com/products/adss/module/signing", "EmptySigFieldRequest");
    private final static QName _AssemblyRequest_QNAME = new QName("http://www.dalvovia.com/products/adss/module/signing", "AssemblyRequest");
    private final static QName _AttributeID_QNAME = new QName("http://www.dalvovia.com/products/adss/module/signing", "AttributeID");
    private final static QName _SigningInfo_QNAME = new QName("http://www.dalvovia.com/products/adss/module/signing", "SigningInfo");
    private final static QName _EmptySigFieldResponse_QNAME = new QName("http://www.dalvovia.com/products/adss/module/signing", "EmptySigFieldResponse");
    private final static QName _OptionalInputs_QNAME = new QName("http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", "OptionalInputs");
    private final static QName _AttributeValue_QNAME = new QName("http://www.dalvovia.com/products/adss/module/signing", "AttributeValue");
    private final static QName _ProfileAttribute_QNAME = new QName("http://www.dalvovia.com/products/adss/module/signing", "ProfileAttribute");
    private final static QName _OriginatorInfo_QNAME = new QName("http://www.dalvovia.com/products/adss/module/signing", "OriginatorInfo");
    private final static QName _OriginatorKeyInfo_QNAME = new QName("http://www.dalvovia.com/products/adss/module/signing", "OriginatorKeyInfo");
    private final static QName _HashResponse_QNAME = new QName("http://www.dalvovia.com/products/adss/module/signing", "HashResponse");
    private final static QName _X509Certificate_QNAME = new QName("http://www.dalvovia.com/products/adss/module/signing", "X509Certificate");

    /**
     * JAXB needs a public no-argument constructor to instantiate the registry.
     */
    public ObjectFactory() {
    }

    /**
     * The plain create methods set no defaults, so every field of the returned object starts null
     * and every lazy list starts unset.
     */
    public PropertiesTypeElement createPropertiesTypeElement() {
        return new PropertiesTypeElement();
    }

    public Timestamp createTimestamp() {
        return new Timestamp();
    }

    public SignatureObject createSignatureObject() {
        return new SignatureObject();
    }

    public OriginatorKeyInfo createOriginatorKeyInfo() {
        return new OriginatorKeyInfo();
    }

    public SignaturePtr createSignaturePtr() {
        return new SignaturePtr();
    }

    public Property createProperty() {
        return new Property();
    }

    public Result createResult() {
        return new Result();
    }

    public HashResponseType createHashResponseType() {
        return new HashResponseType();
    }

    public AttributeValueType createAttributeValueType() {
        return new AttributeValueType();
    }

    public AssemblyResponseType createAssemblyResponseType() {
        return new AssemblyResponseType();
    }

    public Base64Signature createBase64Signature() {
        return new Base64Signature();
    }

    public DocumentHash createDocumentHash() {
        return new DocumentHash();
    }

    public SignResponse createSignResponse() {
        return new SignResponse();
    }

    public InputDocuments createInputDocuments() {
        return new InputDocuments();
    }

    public EmptySigFieldResponseType createEmptySigFieldResponseType() {
        return new EmptySigFieldResponseType();
    }

    public InternationalStringType createInternationalStringType() {
        return new InternationalStringType();
    }

    public EmptySigFieldRequestType createEmptySigFieldRequestType() {
        return new EmptySigFieldRequestType();
    }

    public UserCertificateChainType createUserCertificateChainType() {
        return new UserCertificateChainType();
    }

    public ProfileAttributeType createProfileAttributeType() {
        return new ProfileAttributeType();
    }

    public Base64Data createBase64Data() {
        return new Base64Data();
    }

    public AssemblyRequestType createAssemblyRequestType() {
        return new AssemblyRequestType();
    }

    public HashRequestType createHashRequestType() {
        return new HashRequestType();
    }

    public ProfileAttributesType createProfileAttributesType() {
        return new ProfileAttributesType();
    }

    public SigningInfoType createSigningInfoType() {
        return new SigningInfoType();
    }

    public Document createDocument() {
        return new Document();
    }

    public AnyType createAnyType() {
        return new AnyType();
    }

    public OriginatorInfo createOriginatorInfo() {
        return new OriginatorInfo();
    }

    public SignRequest createSignRequest() {
        return new SignRequest();
    }

    public DocumentWithSignature createDocumentWithSignature() {
        return new DocumentWithSignature();
    }

    /**
     * Scope null makes this a global element declaration. The value is wrapped as given, with no
     * check for null.
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/module/signing", name = "ProfileAttributes")
    public JAXBElement<ProfileAttributesType> createProfileAttributes(ProfileAttributesType value) {
        return new JAXBElement<>(_ProfileAttributes_QNAME, ProfileAttributesType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/module/signing", name = "AssemblyResponse")
    public JAXBElement<AssemblyResponseType> createAssemblyResponse(AssemblyResponseType value) {
        return new JAXBElement<>(_AssemblyResponse_QNAME, AssemblyResponseType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/module/signing", name = "UserCertificateChain")
    public JAXBElement<UserCertificateChainType> createUserCertificateChain(UserCertificateChainType value) {
        return new JAXBElement<>(_UserCertificateChain_QNAME, UserCertificateChainType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/module/signing", name = "HashRequest")
    public JAXBElement<HashRequestType> createHashRequest(HashRequestType value) {
        return new JAXBElement<>(_HashRequest_QNAME, HashRequestType.class, null, value);
    }

    /**
     * XMLData, OptionalOutputs and OptionalInputs all map to AnyType. After unmarshalling, only
     * the JAXBElement name tells them apart.
     */
    @XmlElementDecl(namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", name = "XMLData")
    public JAXBElement<AnyType> createXMLData(AnyType value) {
        return new JAXBElement<>(_XMLData_QNAME, AnyType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", name = "OptionalOutputs")
    public JAXBElement<AnyType> createOptionalOutputs(AnyType value) {
        return new JAXBElement<>(_OptionalOutputs_QNAME, AnyType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/module/signing", name = "EmptySigFieldRequest")
    public JAXBElement<EmptySigFieldRequestType> createEmptySigFieldRequest(EmptySigFieldRequestType value) {
        return new JAXBElement<>(_EmptySigFieldRequest_QNAME, EmptySigFieldRequestType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/module/signing", name = "AssemblyRequest")
    public JAXBElement<AssemblyRequestType> createAssemblyRequest(AssemblyRequestType value) {
        return new JAXBElement<>(_AssemblyRequest_QNAME, AssemblyRequestType.class, null, value);
    }

    /**
     * The value is written as the enum constant's XML form inside an AttributeID element.
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/module/signing", name = "AttributeID")
    public JAXBElement<AttributeIDEnum> createAttributeID(AttributeIDEnum value) {
        return new JAXBElement<>(_AttributeID_QNAME, AttributeIDEnum.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/module/signing", name = "SigningInfo")
    public JAXBElement<SigningInfoType> createSigningInfo(SigningInfoType value) {
        return new JAXBElement<>(_SigningInfo_QNAME, SigningInfoType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/module/signing", name = "EmptySigFieldResponse")
    public JAXBElement<EmptySigFieldResponseType> createEmptySigFieldResponse(EmptySigFieldResponseType value) {
        return new JAXBElement<>(_EmptySigFieldResponse_QNAME, EmptySigFieldResponseType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", name = "OptionalInputs")
    public JAXBElement<AnyType> createOptionalInputs(AnyType value) {
        return new JAXBElement<>(_OptionalInputs_QNAME, AnyType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/module/signing", name = "AttributeValue")
    public JAXBElement<AttributeValueType> createAttributeValue(AttributeValueType value) {
        return new JAXBElement<>(_AttributeValue_QNAME, AttributeValueType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/module/signing", name = "ProfileAttribute")
    public JAXBElement<ProfileAttributeType> createProfileAttribute(ProfileAttributeType value) {
        return new JAXBElement<>(_ProfileAttribute_QNAME, ProfileAttributeType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/module/signing", name = "OriginatorInfo")
    public JAXBElement<OriginatorInfo> createOriginatorInfo(OriginatorInfo value) {
        return new JAXBElement<>(_OriginatorInfo_QNAME, OriginatorInfo.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/module/signing", name = "OriginatorKeyInfo")
    public JAXBElement<OriginatorKeyInfo> createOriginatorKeyInfo(OriginatorKeyInfo value) {
        return new JAXBElement<>(_OriginatorKeyInfo_QNAME, OriginatorKeyInfo.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/module/signing", name = "HashResponse")
    public JAXBElement<HashResponseType> createHashResponse(HashResponseType value) {
        return new JAXBElement<>(_HashResponse_QNAME, HashResponseType.class, null, value);
    }

    /**
     * JAXB writes a byte array as base64 text by default. The array itself is wrapped, not copied.
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/module/signing", name = "X509Certificate")
    public JAXBElement<byte[]> createX509Certificate(byte[] value) {
        return new JAXBElement<>(_X509Certificate_QNAME, byte[].class, null, (byte[]) value);
    }
}
