/*
 * Builds the objects that JAXB needs to map the ltap XML messages onto the Java types in this
 * package. The no-argument create methods return new, empty instances of each bound class and
 * nested class. The one-argument methods wrap a given value in a JAXBElement that carries an
 * element name, a declared type and, for most of them, an enclosing scope class. The @XmlRegistry
 * marker lets a JAXBContext built on this package find the @XmlElementDecl methods. When reading
 * XML, an element name met inside a given scope selects the matching method; when writing, callers
 * use those methods to give a value its element name. The only shared state is the set of static
 * QName constants, which every wrapping method reads and none changes.
 */
package com.dalvovia.adss.protocol.ltan;

import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * The class holds no instance fields, so every instance behaves the same way. Each result depends
 * only on the argument passed in and on the static name constants below.
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Response_QNAME = new QName("http://www.setcce.org/schemas/ltap", "Response");
    /**
     * Read only by the one-argument createLTAPRequest; the no-argument overload of the same name
     * builds a bare bean and never touches a QName.
     */
    private final static QName _LTAPRequest_QNAME = new QName("http://www.setcce.org/schemas/ltap", "LTAPRequest");
    private final static QName _Request_QNAME = new QName("http://www.setcce.org/schemas/ltap", "Request");
    /**
     * Read only by the one-argument createLTAPResponse, which pairs it with LTAPResponse.class as
     * the declared type and a null scope.
     */
    private final static QName _LTAPResponse_QNAME = new QName("http://www.setcce.org/schemas/ltap", "LTAPResponse");
    /**
     * The next six constants name the alternative children declared within EntityIdentifier. Each
     * is passed together with EntityIdentifier.class as the scope, so JAXB matches it only when
     * the element appears inside an EntityIdentifier.
     */
    private final static QName _EntityIdentifierUniformResourceIdentifier_QNAME = new QName("http://www.setcce.org/schemas/ltap", "uniformResourceIdentifier");
    /**
     * Of the six EntityIdentifier children, directoryName is the only one whose value is a Name.
     * Three of the others take IA5String and two take a plain String.
     */
    private final static QName _EntityIdentifierDirectoryName_QNAME = new QName("http://www.setcce.org/schemas/ltap", "directoryName");
    private final static QName _EntityIdentifierRfc822Name_QNAME = new QName("http://www.setcce.org/schemas/ltap", "rfc822Name");
    private final static QName _EntityIdentifierDNSName_QNAME = new QName("http://www.setcce.org/schemas/ltap", "dNSName");
    /**
     * registeredID and iPAddress both carry plain String content. Any check on the text format of
     * these values would have to happen outside this class, because the wrapping methods pass the
     * string through unchanged.
     */
    private final static QName _EntityIdentifierRegisteredID_QNAME = new QName("http://www.setcce.org/schemas/ltap", "registeredID");
    private final static QName _EntityIdentifierIPAddress_QNAME = new QName("http://www.setcce.org/schemas/ltap", "iPAddress");
    /**
     * Each constant from here to the dc-, em- and ff-style names is read twice: once by a
     * createUTF8String method and once by the createIA5String method with the same suffix. The two
     * wrappers share one QName instance, which works because QName is immutable. Renaming one of
     * these constants, or changing its local part, changes the element name in both scopes.
     */
    private final static QName _UTF8StringIs4_QNAME = new QName("http://www.setcce.org/schemas/ltap", "is4");
    private final static QName _UTF8StringAck_QNAME = new QName("http://www.setcce.org/schemas/ltap", "ack");
    private final static QName _UTF8StringIs2_QNAME = new QName("http://www.setcce.org/schemas/ltap", "is2");
    private final static QName _UTF8StringIs3_QNAME = new QName("http://www.setcce.org/schemas/ltap", "is3");
    private final static QName _UTF8StringSo_QNAME = new QName("http://www.setcce.org/schemas/ltap", "so");
    private final static QName _UTF8StringIs1_QNAME = new QName("http://www.setcce.org/schemas/ltap", "is1");
    private final static QName _UTF8StringEsc_QNAME = new QName("http://www.setcce.org/schemas/ltap", "esc");
    private final static QName _UTF8StringEnq_QNAME = new QName("http://www.setcce.org/schemas/ltap", "enq");
    private final static QName _UTF8StringBel_QNAME = new QName("http://www.setcce.org/schemas/ltap", "bel");
    private final static QName _UTF8StringSi_QNAME = new QName("http://www.setcce.org/schemas/ltap", "si");
    private final static QName _UTF8StringDc4_QNAME = new QName("http://www.setcce.org/schemas/ltap", "dc4");
    private final static QName _UTF8StringStx_QNAME = new QName("http://www.setcce.org/schemas/ltap", "stx");
    private final static QName _UTF8StringDc3_QNAME = new QName("http://www.setcce.org/schemas/ltap", "dc3");
    private final static QName _UTF8StringNul_QNAME = new QName("http://www.setcce.org/schemas/ltap", "nul");
    private final static QName _UTF8StringDc2_QNAME = new QName("http://www.setcce.org/schemas/ltap", "dc2");
    private final static QName _UTF8StringDc1_QNAME = new QName("http://www.setcce.org/schemas/ltap", "dc1");
    private final static QName _UTF8StringSoh_QNAME = new QName("http://www.setcce.org/schemas/ltap", "soh");
    private final static QName _UTF8StringEm_QNAME = new QName("http://www.setcce.org/schemas/ltap", "em");
    private final static QName _UTF8StringEtx_QNAME = new QName("http://www.setcce.org/schemas/ltap", "etx");
    private final static QName _UTF8StringSub_QNAME = new QName("http://www.setcce.org/schemas/ltap", "sub");
    private final static QName _UTF8StringSyn_QNAME = new QName("http://www.setcce.org/schemas/ltap", "syn");
    private final static QName _UTF8StringDle_QNAME = new QName("http://www.setcce.org/schemas/ltap", "dle");
    private final static QName _UTF8StringNak_QNAME = new QName("http://www.setcce.org/schemas/ltap", "nak");
    private final static QName _UTF8StringEtb_QNAME = new QName("http://www.setcce.org/schemas/ltap", "etb");
    private final static QName _UTF8StringCan_QNAME = new QName("http://www.setcce.org/schemas/ltap", "can");
    private final static QName _UTF8StringVt_QNAME = new QName("http://www.setcce.org/schemas/ltap", "vt");
    private final static QName _UTF8StringBs_QNAME = new QName("http://www.setcce.org/schemas/ltap", "bs");
    private final static QName _UTF8StringEot_QNAME = new QName("http://www.setcce.org/schemas/ltap", "eot");
    private final static QName _UTF8StringFf_QNAME = new QName("http://www.setcce.org/schemas/ltap", "ff");
    /**
     * The last six constants name the children of MetaItem.Values. Each has its own value type:
     * MetaItem for composedValue, BigInteger for integerValue, UTF8String for stringValue,
     * IA5String for uriValue, and plain String for opaqueValue and oidValue.
     */
    private final static QName _MetaItemValuesComposedValue_QNAME = new QName("http://www.setcce.org/schemas/ltap", "composedValue");
    private final static QName _MetaItemValuesOpaqueValue_QNAME = new QName("http://www.setcce.org/schemas/ltap", "opaqueValue");
    /**
     * The BigInteger import exists for this element. integerValue content is therefore held
     * without a fixed width, so large numbers do not overflow into an int or long.
     */
    private final static QName _MetaItemValuesIntegerValue_QNAME = new QName("http://www.setcce.org/schemas/ltap", "integerValue");
    private final static QName _MetaItemValuesStringValue_QNAME = new QName("http://www.setcce.org/schemas/ltap", "stringValue");
    private final static QName _MetaItemValuesUriValue_QNAME = new QName("http://www.setcce.org/schemas/ltap", "uriValue");
    private final static QName _MetaItemValuesOidValue_QNAME = new QName("http://www.setcce.org/schemas/ltap", "oidValue");

    /**
     * JAXB creates registry instances reflectively through this public no-argument constructor.
     * The constructor sets nothing because the class has no instance state.
     */
    public ObjectFactory() {
    }

    /**
     * Each no-argument factory method builds a new empty bean on every call. Nothing is cached, so
     * two calls never return the same object, and all fields of the result start at whatever
     * defaults the bean class itself sets.
     */
    public PolicyInformation createPolicyInformation() {
        return new PolicyInformation();
    }

    /**
     * BOOLEAN is a bound class of this package with its name as given. This method only constructs
     * it and adds no values.
     */
    public BOOLEAN createBOOLEAN() {
        return new BOOLEAN();
    }

    public Version createVersion() {
        return new Version();
    }

    /**
     * Nested types get methods named after the outer class plus the inner class. The bare new
     * expression shows that PolicyQualifierInfo.Qualifier is a static nested class, so it can be
     * created without an outer PolicyQualifierInfo.
     */
    public PolicyQualifierInfo.Qualifier createPolicyQualifierInfoQualifier() {
        return new PolicyQualifierInfo.Qualifier();
    }

    /**
     * A UTF8String built here also acts as the scope for the 29 named child elements whose
     * wrapping methods follow the MetaItem section below. Those children hold String values.
     */
    public UTF8String createUTF8String() {
        return new UTF8String();
    }

    /**
     * MetaItem.Values is the scope class for six value elements further down. An instance created
     * here is the container into which those wrapped values go.
     */
    public MetaItem.Values createMetaItemValues() {
        return new MetaItem.Values();
    }

    public DataOrTransaction createDataOrTransaction() {
        return new DataOrTransaction();
    }

    /**
     * IA5String is the second scope class for the same 29 child names that UTF8String uses. Its
     * wrapping methods appear at the end of the class and reuse the UTF8String constants.
     */
    public IA5String createIA5String() {
        return new IA5String();
    }

    public ArchiveData createArchiveData() {
        return new ArchiveData();
    }

    /**
     * StatusNotice.ErrorInformation is another static nested class. It is reachable here without
     * first building a StatusNotice.
     */
    public StatusNotice.ErrorInformation createStatusNoticeErrorInformation() {
        return new StatusNotice.ErrorInformation();
    }

    /**
     * ArchiveData.Element is created independently of any ArchiveData. A caller who wants the
     * element to belong to an archive has to attach it through ArchiveData's own members.
     */
    public ArchiveData.Element createArchiveDataElement() {
        return new ArchiveData.Element();
    }

    /**
     * createRequest() and createRequest(Request) are overloads that differ by arity. The
     * no-argument form builds the bean, and the one-argument form gives an existing bean the
     * global element name Request. The same pairing holds for Response, LTAPRequest and
     * LTAPResponse.
     */
    public Request createRequest() {
        return new Request();
    }

    /**
     * EntityIdentifier is the scope class for the six uniformResourceIdentifier through iPAddress
     * wrapping methods.
     */
    public EntityIdentifier createEntityIdentifier() {
        return new EntityIdentifier();
    }

    public ServiceType createServiceType() {
        return new ServiceType();
    }

    /**
     * MetaItem.Type is created empty here. This class sets none of its content.
     */
    public MetaItem.Type createMetaItemType() {
        return new MetaItem.Type();
    }

    public Name createName() {
        return new Name();
    }

    /**
     * Bare-bean half of the Response overload pair. The object it returns has no element name
     * until it is passed to createResponse(Response).
     */
    public Response createResponse() {
        return new Response();
    }

    /**
     * Bare-bean half of the LTAPResponse pair. Passing the result to
     * createLTAPResponse(LTAPResponse) names it as a global element.
     */
    public LTAPResponse createLTAPResponse() {
        return new LTAPResponse();
    }

    /**
     * Bare-bean half of the LTAPRequest pair. Its named counterpart uses _LTAPRequest_QNAME with a
     * null scope.
     */
    public LTAPRequest createLTAPRequest() {
        return new LTAPRequest();
    }

    public RawData createRawData() {
        return new RawData();
    }

    public PolicyQualifierInfo createPolicyQualifierInfo() {
        return new PolicyQualifierInfo();
    }

    public StatusNotice createStatusNotice() {
        return new StatusNotice();
    }

    public OperationResponse createOperationResponse() {
        return new OperationResponse();
    }

    public MessageDigest createMessageDigest() {
        return new MessageDigest();
    }

    public RequestInformation createRequestInformation() {
        return new RequestInformation();
    }

    public RDNSequence createRDNSequence() {
        return new RDNSequence();
    }

    public AttributeTypeAndDistinguishedValue createAttributeTypeAndDistinguishedValue() {
        return new AttributeTypeAndDistinguishedValue();
    }

    public StatusInformation createStatusInformation() {
        return new StatusInformation();
    }

    /**
     * AttributeTypeAndDistinguishedValue.Value is a static nested class built without its outer
     * object.
     */
    public AttributeTypeAndDistinguishedValue.Value createAttributeTypeAndDistinguishedValueValue() {
        return new AttributeTypeAndDistinguishedValue.Value();
    }

    public PolicyInformation.PolicyQualifiers createPolicyInformationPolicyQualifiers() {
        return new PolicyInformation.PolicyQualifiers();
    }

    public RelativeDistinguishedName createRelativeDistinguishedName() {
        return new RelativeDistinguishedName();
    }

    /**
     * ServiceType.Core is likewise built without a ServiceType instance.
     */
    public ServiceType.Core createServiceTypeCore() {
        return new ServiceType.Core();
    }

    /**
     * MetaItem is also the value type of composedValue, so an instance created here can sit inside
     * another MetaItem's Values.
     */
    public MetaItem createMetaItem() {
        return new MetaItem();
    }

    /**
     * Last of the no-argument builders. Everything after this point wraps a supplied value rather
     * than creating a bean.
     */
    public MetaData createMetaData() {
        return new MetaData();
    }

    /**
     * Create an instance of JAXBElement<Response>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "Response")
    public JAXBElement<Response> createResponse(Response value) {
        // The null scope marks Response as a global element, so JAXB matches it wherever a
        // Response element can appear, including as the document root. For example, marshalling
        // createResponse(r) writes r as an element whose local name is Response in the namespace
        // shared by all the constants. A null value gives a wrapper that JAXBElement reports as
        // nil.
        return new JAXBElement<Response>(_Response_QNAME, Response.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<LTAPRequest>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "LTAPRequest")
    public JAXBElement<LTAPRequest> createLTAPRequest(LTAPRequest value) {
        // Global element LTAPRequest. The declared type LTAPRequest.class tells JAXB which class
        // to bind the element's content to.
        return new JAXBElement<LTAPRequest>(_LTAPRequest_QNAME, LTAPRequest.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<Request>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "Request")
    public JAXBElement<Request> createRequest(Request value) {
        // Global element Request with a null scope. It is distinct from the scoped elements below,
        // which JAXB matches only inside their enclosing class.
        return new JAXBElement<Request>(_Request_QNAME, Request.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<LTAPResponse>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "LTAPResponse")
    public JAXBElement<LTAPResponse> createLTAPResponse(LTAPResponse value) {
        // Global element LTAPResponse. Like the other three global elements, it passes null as the
        // scope argument.
        return new JAXBElement<LTAPResponse>(_LTAPResponse_QNAME, LTAPResponse.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<IA5String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "uniformResourceIdentifier", scope = EntityIdentifier.class)
    public JAXBElement<IA5String> createEntityIdentifierUniformResourceIdentifier(IA5String value) {
        // The scope EntityIdentifier.class means JAXB uses this mapping only for a
        // uniformResourceIdentifier element inside an EntityIdentifier; the same local name met
        // elsewhere does not match. The content binds to IA5String rather than to a String.
        return new JAXBElement<IA5String>(_EntityIdentifierUniformResourceIdentifier_QNAME, IA5String.class, EntityIdentifier.class, value);
    }

    /**
     * Create an instance of JAXBElement<Name>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "directoryName", scope = EntityIdentifier.class)
    public JAXBElement<Name> createEntityIdentifierDirectoryName(Name value) {
        // Inside an EntityIdentifier, a directoryName element binds to Name. This is the only
        // EntityIdentifier child whose value is not IA5String or String.
        return new JAXBElement<Name>(_EntityIdentifierDirectoryName_QNAME, Name.class, EntityIdentifier.class, value);
    }

    /**
     * Create an instance of JAXBElement<IA5String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "rfc822Name", scope = EntityIdentifier.class)
    public JAXBElement<IA5String> createEntityIdentifierRfc822Name(IA5String value) {
        // rfc822Name shares the IA5String value type with uniformResourceIdentifier and dNSName.
        // Only the QName tells these three apart when their wrappers are marshalled.
        return new JAXBElement<IA5String>(_EntityIdentifierRfc822Name_QNAME, IA5String.class, EntityIdentifier.class, value);
    }

    /**
     * Create an instance of JAXBElement<IA5String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "dNSName", scope = EntityIdentifier.class)
    public JAXBElement<IA5String> createEntityIdentifierDNSName(IA5String value) {
        // dNSName is the third IA5String-valued child of EntityIdentifier. It is told apart from
        // the other two only by its local name.
        return new JAXBElement<IA5String>(_EntityIdentifierDNSName_QNAME, IA5String.class, EntityIdentifier.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "registeredID", scope = EntityIdentifier.class)
    public JAXBElement<String> createEntityIdentifierRegisteredID(String value) {
        // registeredID binds to a plain String inside EntityIdentifier, so its text is kept as
        // given.
        return new JAXBElement<String>(_EntityIdentifierRegisteredID_QNAME, String.class, EntityIdentifier.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "iPAddress", scope = EntityIdentifier.class)
    public JAXBElement<String> createEntityIdentifierIPAddress(String value) {
        // iPAddress is the last EntityIdentifier child and, like registeredID, carries a plain
        // String.
        return new JAXBElement<String>(_EntityIdentifierIPAddress_QNAME, String.class, EntityIdentifier.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "is4", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringIs4(String value) {
        // The 29 UTF8String-scoped methods all follow one shape, with String as the declared type
        // and UTF8String.class as the scope. For example, an is4 element inside a UTF8String maps
        // here, while an is4 element inside an IA5String maps to createIA5StringIs4. Both wrappers
        // share this QName and differ only in the scope class.
        return new JAXBElement<String>(_UTF8StringIs4_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "ack", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringAck(String value) {
        // ack inside a UTF8String. The matching IA5String method reads this same constant.
        return new JAXBElement<String>(_UTF8StringAck_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "is2", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringIs2(String value) {
        return new JAXBElement<String>(_UTF8StringIs2_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "is3", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringIs3(String value) {
        return new JAXBElement<String>(_UTF8StringIs3_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "so", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringSo(String value) {
        return new JAXBElement<String>(_UTF8StringSo_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "is1", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringIs1(String value) {
        return new JAXBElement<String>(_UTF8StringIs1_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "esc", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringEsc(String value) {
        // esc inside a UTF8String. Its value is a plain String passed through unchanged, as with
        // every method in this group.
        return new JAXBElement<String>(_UTF8StringEsc_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "enq", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringEnq(String value) {
        return new JAXBElement<String>(_UTF8StringEnq_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "bel", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringBel(String value) {
        return new JAXBElement<String>(_UTF8StringBel_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "si", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringSi(String value) {
        return new JAXBElement<String>(_UTF8StringSi_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "dc4", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringDc4(String value) {
        return new JAXBElement<String>(_UTF8StringDc4_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "stx", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringStx(String value) {
        return new JAXBElement<String>(_UTF8StringStx_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "dc3", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringDc3(String value) {
        return new JAXBElement<String>(_UTF8StringDc3_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "nul", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringNul(String value) {
        // nul inside a UTF8String. The local name stands exactly as written in the constant and
        // the annotation, which must stay equal.
        return new JAXBElement<String>(_UTF8StringNul_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "dc2", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringDc2(String value) {
        return new JAXBElement<String>(_UTF8StringDc2_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "dc1", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringDc1(String value) {
        return new JAXBElement<String>(_UTF8StringDc1_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "soh", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringSoh(String value) {
        // soh inside a UTF8String. A null value gives a nil wrapper rather than an exception.
        return new JAXBElement<String>(_UTF8StringSoh_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "em", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringEm(String value) {
        return new JAXBElement<String>(_UTF8StringEm_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "etx", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringEtx(String value) {
        return new JAXBElement<String>(_UTF8StringEtx_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "sub", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringSub(String value) {
        return new JAXBElement<String>(_UTF8StringSub_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "syn", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringSyn(String value) {
        // syn inside a UTF8String, following the same declared-type and scope pattern as its
        // neighbours.
        return new JAXBElement<String>(_UTF8StringSyn_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "dle", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringDle(String value) {
        return new JAXBElement<String>(_UTF8StringDle_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "nak", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringNak(String value) {
        return new JAXBElement<String>(_UTF8StringNak_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "etb", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringEtb(String value) {
        return new JAXBElement<String>(_UTF8StringEtb_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "can", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringCan(String value) {
        // can inside a UTF8String. The IA5String counterpart uses the same _UTF8StringCan_QNAME.
        return new JAXBElement<String>(_UTF8StringCan_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "vt", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringVt(String value) {
        return new JAXBElement<String>(_UTF8StringVt_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "bs", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringBs(String value) {
        return new JAXBElement<String>(_UTF8StringBs_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "eot", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringEot(String value) {
        return new JAXBElement<String>(_UTF8StringEot_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "ff", scope = UTF8String.class)
    public JAXBElement<String> createUTF8StringFf(String value) {
        // ff closes the UTF8String group. Its IA5String twin is the final method of the class.
        return new JAXBElement<String>(_UTF8StringFf_QNAME, String.class, UTF8String.class, value);
    }

    /**
     * Create an instance of JAXBElement<MetaItem>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "composedValue", scope = MetaItem.Values.class)
    public JAXBElement<MetaItem> createMetaItemValuesComposedValue(MetaItem value) {
        // The value is itself a MetaItem, whose Values may again hold a composedValue, so metadata
        // can nest inside metadata. Nothing in this class limits how deep that nesting goes.
        return new JAXBElement<MetaItem>(_MetaItemValuesComposedValue_QNAME, MetaItem.class, MetaItem.Values.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "opaqueValue", scope = MetaItem.Values.class)
    public JAXBElement<String> createMetaItemValuesOpaqueValue(String value) {
        // opaqueValue binds its content to a plain String with no further structure. The content
        // is passed through as given.
        return new JAXBElement<String>(_MetaItemValuesOpaqueValue_QNAME, String.class, MetaItem.Values.class, value);
    }

    /**
     * Create an instance of JAXBElement<BigInteger>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "integerValue", scope = MetaItem.Values.class)
    public JAXBElement<BigInteger> createMetaItemValuesIntegerValue(BigInteger value) {
        // integerValue inside MetaItem.Values binds to BigInteger, so the element's text is read
        // and written as an integer of any size.
        return new JAXBElement<BigInteger>(_MetaItemValuesIntegerValue_QNAME, BigInteger.class, MetaItem.Values.class, value);
    }

    /**
     * Create an instance of JAXBElement<UTF8String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "stringValue", scope = MetaItem.Values.class)
    public JAXBElement<UTF8String> createMetaItemValuesStringValue(UTF8String value) {
        // stringValue holds a UTF8String, which leads to a two-level path. MetaItem.Values wraps
        // stringValue, and that UTF8String's own children are resolved through the
        // UTF8String-scoped methods above.
        return new JAXBElement<UTF8String>(_MetaItemValuesStringValue_QNAME, UTF8String.class, MetaItem.Values.class, value);
    }

    /**
     * Create an instance of JAXBElement<IA5String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "uriValue", scope = MetaItem.Values.class)
    public JAXBElement<IA5String> createMetaItemValuesUriValue(IA5String value) {
        // uriValue holds an IA5String, whose children in turn resolve through the IA5String-scoped
        // methods below.
        return new JAXBElement<IA5String>(_MetaItemValuesUriValue_QNAME, IA5String.class, MetaItem.Values.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "oidValue", scope = MetaItem.Values.class)
    public JAXBElement<String> createMetaItemValuesOidValue(String value) {
        // oidValue carries a plain String, the last of the six MetaItem.Values children.
        return new JAXBElement<String>(_MetaItemValuesOidValue_QNAME, String.class, MetaItem.Values.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "ack", scope = IA5String.class)
    public JAXBElement<String> createIA5StringAck(String value) {
        // The IA5String-scoped methods reuse the _UTF8String constants. The element name ack is
        // identical in both scopes, and only the third constructor argument, IA5String.class here,
        // separates this mapping from createUTF8StringAck.
        return new JAXBElement<String>(_UTF8StringAck_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "is4", scope = IA5String.class)
    public JAXBElement<String> createIA5StringIs4(String value) {
        // is4 inside an IA5String reads the same QName as createUTF8StringIs4. Changing that
        // constant renames the element in both scopes at once.
        return new JAXBElement<String>(_UTF8StringIs4_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "is2", scope = IA5String.class)
    public JAXBElement<String> createIA5StringIs2(String value) {
        return new JAXBElement<String>(_UTF8StringIs2_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "is3", scope = IA5String.class)
    public JAXBElement<String> createIA5StringIs3(String value) {
        return new JAXBElement<String>(_UTF8StringIs3_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "so", scope = IA5String.class)
    public JAXBElement<String> createIA5StringSo(String value) {
        return new JAXBElement<String>(_UTF8StringSo_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "is1", scope = IA5String.class)
    public JAXBElement<String> createIA5StringIs1(String value) {
        // is1 inside an IA5String. The declared type is String, as with every method in this
        // group.
        return new JAXBElement<String>(_UTF8StringIs1_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "esc", scope = IA5String.class)
    public JAXBElement<String> createIA5StringEsc(String value) {
        return new JAXBElement<String>(_UTF8StringEsc_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "bel", scope = IA5String.class)
    public JAXBElement<String> createIA5StringBel(String value) {
        // bel inside an IA5String. This group lists bel before enq, while the UTF8String group has
        // the reverse order; the method order in the class does not affect matching, which goes by
        // name and scope.
        return new JAXBElement<String>(_UTF8StringBel_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "enq", scope = IA5String.class)
    public JAXBElement<String> createIA5StringEnq(String value) {
        return new JAXBElement<String>(_UTF8StringEnq_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "si", scope = IA5String.class)
    public JAXBElement<String> createIA5StringSi(String value) {
        return new JAXBElement<String>(_UTF8StringSi_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "stx", scope = IA5String.class)
    public JAXBElement<String> createIA5StringStx(String value) {
        return new JAXBElement<String>(_UTF8StringStx_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "dc4", scope = IA5String.class)
    public JAXBElement<String> createIA5StringDc4(String value) {
        return new JAXBElement<String>(_UTF8StringDc4_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "dc3", scope = IA5String.class)
    public JAXBElement<String> createIA5StringDc3(String value) {
        return new JAXBElement<String>(_UTF8StringDc3_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "nul", scope = IA5String.class)
    public JAXBElement<String> createIA5StringNul(String value) {
        // nul inside an IA5String, sharing _UTF8StringNul_QNAME.
        return new JAXBElement<String>(_UTF8StringNul_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "dc2", scope = IA5String.class)
    public JAXBElement<String> createIA5StringDc2(String value) {
        return new JAXBElement<String>(_UTF8StringDc2_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "dc1", scope = IA5String.class)
    public JAXBElement<String> createIA5StringDc1(String value) {
        return new JAXBElement<String>(_UTF8StringDc1_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "soh", scope = IA5String.class)
    public JAXBElement<String> createIA5StringSoh(String value) {
        // soh inside an IA5String. Apart from the scope, it is the same mapping as
        // createUTF8StringSoh.
        return new JAXBElement<String>(_UTF8StringSoh_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "em", scope = IA5String.class)
    public JAXBElement<String> createIA5StringEm(String value) {
        return new JAXBElement<String>(_UTF8StringEm_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "etx", scope = IA5String.class)
    public JAXBElement<String> createIA5StringEtx(String value) {
        return new JAXBElement<String>(_UTF8StringEtx_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "sub", scope = IA5String.class)
    public JAXBElement<String> createIA5StringSub(String value) {
        return new JAXBElement<String>(_UTF8StringSub_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "syn", scope = IA5String.class)
    public JAXBElement<String> createIA5StringSyn(String value) {
        // syn inside an IA5String. The group holds the same 29 names as the UTF8String group, so
        // each UTF8String child has a counterpart here.
        return new JAXBElement<String>(_UTF8StringSyn_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "dle", scope = IA5String.class)
    public JAXBElement<String> createIA5StringDle(String value) {
        return new JAXBElement<String>(_UTF8StringDle_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "nak", scope = IA5String.class)
    public JAXBElement<String> createIA5StringNak(String value) {
        return new JAXBElement<String>(_UTF8StringNak_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "etb", scope = IA5String.class)
    public JAXBElement<String> createIA5StringEtb(String value) {
        return new JAXBElement<String>(_UTF8StringEtb_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "can", scope = IA5String.class)
    public JAXBElement<String> createIA5StringCan(String value) {
        // can inside an IA5String, built from the shared _UTF8StringCan_QNAME.
        return new JAXBElement<String>(_UTF8StringCan_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "vt", scope = IA5String.class)
    public JAXBElement<String> createIA5StringVt(String value) {
        return new JAXBElement<String>(_UTF8StringVt_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "bs", scope = IA5String.class)
    public JAXBElement<String> createIA5StringBs(String value) {
        return new JAXBElement<String>(_UTF8StringBs_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "eot", scope = IA5String.class)
    public JAXBElement<String> createIA5StringEot(String value) {
        return new JAXBElement<String>(_UTF8StringEot_QNAME, String.class, IA5String.class, value);
    }

    /**
     * Create an instance of JAXBElement<String>}
     */
    @XmlElementDecl(namespace = "http://www.setcce.org/schemas/ltap", name = "ff", scope = IA5String.class)
    public JAXBElement<String> createIA5StringFf(String value) {
        // ff inside an IA5String, the final wrapping method. Adding a new IA5String child would
        // mean a new method here, and a new constant as well if its name is not already among the
        // UTF8String ones.
        return new JAXBElement<String>(_UTF8StringFf_QNAME, String.class, IA5String.class, value);
    }

}
