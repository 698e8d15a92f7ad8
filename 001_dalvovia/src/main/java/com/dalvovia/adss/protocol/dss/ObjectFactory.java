/*
 * Builds every bound class of this package with its no-argument constructor. It also wraps values
 * in JAXBElement for the global elements that share a type or have no root class of their own.
 * When a context is built for the package, JAXB finds this class through XmlRegistry and reads
 * each XmlElementDecl to learn which element name maps to which declared type. It then uses the
 * matching create method to wrap values. Each wrapper pairs a fixed QName with the value, so the
 * name, not the Java type, decides which element is written. Two methods taking the same type
 * therefore still produce different elements.
 */
package com.dalvovia.adss.protocol.dss;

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
     * There is one QName per global element, built once and shared by every call, each holding the
     * DSS core namespace and a local name. The QName given to JAXBElement is what gets written, so
     * it has to agree with the XmlElementDecl name on its create method for output to read back as
     * the same element.
     */
    private final static QName _VerifyResponse_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "VerifyResponse");
    /**
     * Response and VerifyResponse both carry ResponseBaseType. Only this constant and the one
     * above tell them apart.
     */
    private final static QName _Response_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "Response");
    /**
     * OptionalInputs, OptionalOutputs and Other all carry AnyType and differ only in these three
     * names.
     */
    private final static QName _OptionalInputs_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "OptionalInputs");
    private final static QName _OptionalOutputs_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "OptionalOutputs");
    private final static QName _Other_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "Other");
    /**
     * Document and Schema both wrap DocumentType, so these two constants alone decide which
     * element appears.
     */
    private final static QName _Document_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "Document");
    private final static QName _Schema_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "Schema");
    /**
     * UpdatedSignature and TimestampedSignature share UpdatedSignatureType and differ only here.
     */
    private final static QName _UpdatedSignature_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "UpdatedSignature");
    private final static QName _TimestampedSignature_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "TimestampedSignature");
    private final static QName _VerificationTimeInfo_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "VerificationTimeInfo");
    private final static QName _SigningTimeInfo_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "SigningTimeInfo");
    /**
     * UseVerificationTime is the one element below that carries UseVerificationTimeType.
     */
    private final static QName _UseVerificationTime_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "UseVerificationTime");
    /**
     * ReturnVerificationTimeInfo, ReturnSigningTimeInfo, ReturnProcessingDetails and AddKeyInfo
     * are declared with Object as their value type further down.
     */
    private final static QName _ReturnVerificationTimeInfo_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "ReturnVerificationTimeInfo");
    private final static QName _ReturnSigningTimeInfo_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "ReturnSigningTimeInfo");
    private final static QName _AddTimestamp_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "AddTimestamp");
    private final static QName _ReturnProcessingDetails_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "ReturnProcessingDetails");
    private final static QName _VerifyManifestResults_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "VerifyManifestResults");
    /**
     * ServicePolicy, Language and SignatureType carry plain strings.
     */
    private final static QName _ServicePolicy_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "ServicePolicy");
    private final static QName _Language_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "Language");
    /**
     * SignerIdentity carries a name identifier type from the saml package.
     */
    private final static QName _SignerIdentity_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "SignerIdentity");
    private final static QName _SignatureType_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "SignatureType");
    private final static QName _AddKeyInfo_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "AddKeyInfo");

    /**
     * JAXB creates the registry by reflection before calling its factory methods, so this public
     * no-argument constructor has to remain.
     */
    public ObjectFactory() {
    }

    /**
     * Returns a fresh AnyType whose element list and attribute map are both still null. They
     * appear on the first call to their getters.
     */
    public AnyType createAnyType() {
        return new AnyType();
    }

    /**
     * Returns a new instance with both the text and the required lang attribute unset.
     */
    public InternationalStringType createInternationalStringType() {
        return new InternationalStringType();
    }

    public AttachmentReferenceType createAttachmentReferenceType() {
        return new AttachmentReferenceType();
    }

    /**
     * Base64Data and Base64Signature are root elements in their own right, so no JAXBElement
     * wrapper is needed for them.
     */
    public Base64Data createBase64Data() {
        return new Base64Data();
    }

    public Base64Signature createBase64Signature() {
        return new Base64Signature();
    }

    /**
     * DocumentHash extends DocumentBaseType. That base is abstract and has no create method here,
     * since it cannot be instantiated.
     */
    public DocumentHash createDocumentHash() {
        return new DocumentHash();
    }

    public TransformedData createTransformedData() {
        return new TransformedData();
    }

    public KeySelector createKeySelector() {
        return new KeySelector();
    }

    /**
     * Returns a PropertiesType whose Property list is null until its getter first creates it.
     */
    public PropertiesType createPropertiesType() {
        return new PropertiesType();
    }

    /**
     * Unlike DocumentBaseType, RequestBaseType is concrete, so it can be created directly as well
     * as through the subclasses it lists in XmlSeeAlso.
     */
    public RequestBaseType createRequestBaseType() {
        return new RequestBaseType();
    }

    /**
     * ResponseBaseType is concrete too. The instance made here is what createResponse or
     * createVerifyResponse below expects as its value.
     */
    public ResponseBaseType createResponseBaseType() {
        return new ResponseBaseType();
    }

    public SignResponse createSignResponse() {
        return new SignResponse();
    }

    public SignatureObject createSignatureObject() {
        return new SignatureObject();
    }

    public SignaturePtr createSignaturePtr() {
        return new SignaturePtr();
    }

    public ReturnUpdatedSignature createReturnUpdatedSignature() {
        return new ReturnUpdatedSignature();
    }

    public UpdatedSignatureType createUpdatedSignatureType() {
        return new UpdatedSignatureType();
    }

    public UpdateSignatureInstructionType createUpdateSignatureInstructionType() {
        return new UpdateSignatureInstructionType();
    }

    public SignedReference createSignedReference() {
        return new SignedReference();
    }

    /**
     * The new instance leaves the required Type attribute null until setType is called.
     */
    public AdditionalTimeInfoType createAdditionalTimeInfoType() {
        return new AdditionalTimeInfoType();
    }

    public AdditionalKeyInfo createAdditionalKeyInfo() {
        return new AdditionalKeyInfo();
    }

    public ClaimedIdentity createClaimedIdentity() {
        return new ClaimedIdentity();
    }

    public DetailType createDetailType() {
        return new DetailType();
    }

    /**
     * DocumentType is the value type behind both the Document and the Schema elements declared
     * below.
     */
    public DocumentType createDocumentType() {
        return new DocumentType();
    }

    public DocumentWithSignature createDocumentWithSignature() {
        return new DocumentWithSignature();
    }

    public IncludeObject createIncludeObject() {
        return new IncludeObject();
    }

    public InlineXMLType createInlineXMLType() {
        return new InlineXMLType();
    }

    public InputDocuments createInputDocuments() {
        return new InputDocuments();
    }

    public IntendedAudience createIntendedAudience() {
        return new IntendedAudience();
    }

    public ManifestResult createManifestResult() {
        return new ManifestResult();
    }

    public ProcessingDetails createProcessingDetails() {
        return new ProcessingDetails();
    }

    public Properties createProperties() {
        return new Properties();
    }

    public Property createProperty() {
        return new Property();
    }

    public RequesterIdentity createRequesterIdentity() {
        return new RequesterIdentity();
    }

    public Result createResult() {
        return new Result();
    }

    public ReturnTransformedDocument createReturnTransformedDocument() {
        return new ReturnTransformedDocument();
    }

    public SchemasType createSchemasType() {
        return new SchemasType();
    }

    public SignRequest createSignRequest() {
        return new SignRequest();
    }

    public SignaturePlacement createSignaturePlacement() {
        return new SignaturePlacement();
    }

    public SignedReferences createSignedReferences() {
        return new SignedReferences();
    }

    public SigningTimeInfoType createSigningTimeInfoType() {
        return new SigningTimeInfoType();
    }

    public TimeSignatureInstructionType createTimeSignatureInstructionType() {
        return new TimeSignatureInstructionType();
    }

    public Timestamp createTimestamp() {
        return new Timestamp();
    }

    public TransformedDocument createTransformedDocument() {
        return new TransformedDocument();
    }

    public TstInfo createTstInfo() {
        return new TstInfo();
    }

    public UseVerificationTimeType createUseVerificationTimeType() {
        return new UseVerificationTimeType();
    }

    public VerificationTimeInfoType createVerificationTimeInfoType() {
        return new VerificationTimeInfoType();
    }

    public VerifyManifestResultsType createVerifyManifestResultsType() {
        return new VerifyManifestResultsType();
    }

    public VerifyRequest createVerifyRequest() {
        return new VerifyRequest();
    }

    /**
     * Wraps a ResponseBaseType under the VerifyResponse name, with ResponseBaseType as the
     * declared type. The null scope argument makes the element global. A null value is accepted
     * and makes isNil return true.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "VerifyResponse")
    public JAXBElement<ResponseBaseType> createVerifyResponse(ResponseBaseType value) {
        return new JAXBElement<ResponseBaseType>(_VerifyResponse_QNAME, ResponseBaseType.class, null, value);
    }

    /**
     * Takes the same type as createVerifyResponse. Calling this method rather than that one makes
     * the output a Response element.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "Response")
    public JAXBElement<ResponseBaseType> createResponse(ResponseBaseType value) {
        return new JAXBElement<ResponseBaseType>(_Response_QNAME, ResponseBaseType.class, null, value);
    }

    /**
     * AnyType has no root element name of its own, so wherever untyped content is stored, such as
     * AnyType's own list, it must be wrapped here. Otherwise JAXB would have no element name to
     * write. OptionalInputs, OptionalOutputs and Other differ only in the name they apply.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "OptionalInputs")
    public JAXBElement<AnyType> createOptionalInputs(AnyType value) {
        return new JAXBElement<AnyType>(_OptionalInputs_QNAME, AnyType.class, null, value);
    }

    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "OptionalOutputs")
    public JAXBElement<AnyType> createOptionalOutputs(AnyType value) {
        return new JAXBElement<AnyType>(_OptionalOutputs_QNAME, AnyType.class, null, value);
    }

    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "Other")
    public JAXBElement<AnyType> createOther(AnyType value) {
        return new JAXBElement<AnyType>(_Other_QNAME, AnyType.class, null, value);
    }

    /**
     * The Document and Schema wrappers accept the same DocumentType, and the chosen method alone
     * decides the element name. For example, one instance passed to each yields a Document element
     * and a Schema element.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "Document")
    public JAXBElement<DocumentType> createDocument(DocumentType value) {
        return new JAXBElement<DocumentType>(_Document_QNAME, DocumentType.class, null, value);
    }

    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "Schema")
    public JAXBElement<DocumentType> createSchema(DocumentType value) {
        return new JAXBElement<DocumentType>(_Schema_QNAME, DocumentType.class, null, value);
    }

    /**
     * UpdatedSignature and TimestampedSignature both take UpdatedSignatureType. Only the QName
     * picked by the method differs.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "UpdatedSignature")
    public JAXBElement<UpdatedSignatureType> createUpdatedSignature(UpdatedSignatureType value) {
        return new JAXBElement<UpdatedSignatureType>(_UpdatedSignature_QNAME, UpdatedSignatureType.class, null, value);
    }

    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "TimestampedSignature")
    public JAXBElement<UpdatedSignatureType> createTimestampedSignature(UpdatedSignatureType value) {
        return new JAXBElement<UpdatedSignatureType>(_TimestampedSignature_QNAME, UpdatedSignatureType.class, null, value);
    }

    /**
     * Wraps verification time info for places that need a named element rather than the bare type.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "VerificationTimeInfo")
    public JAXBElement<VerificationTimeInfoType> createVerificationTimeInfo(VerificationTimeInfoType value) {
        return new JAXBElement<VerificationTimeInfoType>(_VerificationTimeInfo_QNAME, VerificationTimeInfoType.class, null, value);
    }

    /**
     * Wraps signing time info in the same way as the verification variant above.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "SigningTimeInfo")
    public JAXBElement<SigningTimeInfoType> createSigningTimeInfo(SigningTimeInfoType value) {
        return new JAXBElement<SigningTimeInfoType>(_SigningTimeInfo_QNAME, SigningTimeInfoType.class, null, value);
    }

    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "UseVerificationTime")
    public JAXBElement<UseVerificationTimeType> createUseVerificationTime(UseVerificationTimeType value) {
        return new JAXBElement<UseVerificationTimeType>(_UseVerificationTime_QNAME, UseVerificationTimeType.class, null, value);
    }

    /**
     * The declared type is Object, so any value is accepted. JAXB then writes it according to the
     * value's runtime class, and a null value yields a nil element.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "ReturnVerificationTimeInfo")
    public JAXBElement<Object> createReturnVerificationTimeInfo(Object value) {
        return new JAXBElement<Object>(_ReturnVerificationTimeInfo_QNAME, Object.class, null, value);
    }

    /**
     * Also declared as Object, so the value's own class decides how the content is written.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "ReturnSigningTimeInfo")
    public JAXBElement<Object> createReturnSigningTimeInfo(Object value) {
        return new JAXBElement<Object>(_ReturnSigningTimeInfo_QNAME, Object.class, null, value);
    }

    /**
     * AddTimestamp carries UpdateSignatureInstructionType, the same class that
     * createUpdateSignatureInstructionType builds.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "AddTimestamp")
    public JAXBElement<UpdateSignatureInstructionType> createAddTimestamp(UpdateSignatureInstructionType value) {
        return new JAXBElement<UpdateSignatureInstructionType>(_AddTimestamp_QNAME, UpdateSignatureInstructionType.class, null, value);
    }

    /**
     * Also declared as Object, and it follows the same rules for runtime class and null.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "ReturnProcessingDetails")
    public JAXBElement<Object> createReturnProcessingDetails(Object value) {
        return new JAXBElement<Object>(_ReturnProcessingDetails_QNAME, Object.class, null, value);
    }

    /**
     * Wraps a VerifyManifestResultsType under the VerifyManifestResults name.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "VerifyManifestResults")
    public JAXBElement<VerifyManifestResultsType> createVerifyManifestResults(VerifyManifestResultsType value) {
        return new JAXBElement<VerifyManifestResultsType>(_VerifyManifestResults_QNAME, VerifyManifestResultsType.class, null, value);
    }

    /**
     * The declared type is String, so the text is written as given, with no URI or format check.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "ServicePolicy")
    public JAXBElement<String> createServicePolicy(String value) {
        return new JAXBElement<String>(_ServicePolicy_QNAME, String.class, null, value);
    }

    /**
     * Also a plain string, so JAXB does no language-tag checking.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "Language")
    public JAXBElement<String> createLanguage(String value) {
        return new JAXBElement<String>(_Language_QNAME, String.class, null, value);
    }

    /**
     * The saml name identifier type is written with its full package name here instead of being
     * imported.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "SignerIdentity")
    public JAXBElement<com.dalvovia.adss.protocol.saml.NameIdentifierType> createSignerIdentity(com.dalvovia.adss.protocol.saml.NameIdentifierType value) {
        return new JAXBElement<com.dalvovia.adss.protocol.saml.NameIdentifierType>(_SignerIdentity_QNAME, com.dalvovia.adss.protocol.saml.NameIdentifierType.class, null, value);
    }

    /**
     * A plain string, written unchanged.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "SignatureType")
    public JAXBElement<String> createSignatureType(String value) {
        return new JAXBElement<String>(_SignatureType_QNAME, String.class, null, value);
    }

    /**
     * Declared as Object like the three Return wrappers above, so the runtime class of the value
     * decides the content.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", name = "AddKeyInfo")
    public JAXBElement<Object> createAddKeyInfo(Object value) {
        return new JAXBElement<Object>(_AddKeyInfo_QNAME, Object.class, null, value);
    }
}
