package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface 
 * generated in the com.dalvovia.adss.protocol.verification.xml package. 
 * An ObjectFactory allows you to programmatically construct new instances of the Java representation 
 * for XML content. The Java representation of XML content can consist of schema derived interfaces 
 * and classes representing the binding of schema type definitions, element declarations and model 
 * groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Content_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "Content");
    private final static QName _ContentHash_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "ContentHash");
    private final static QName _ResponseItem_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "ResponseItem");
    private final static QName _GatewayInfo_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "GatewayInfo");
    /**
     * The same name and namespace also appear on the signQualityRequirements field of
     * QualityLevelRequestType. Change both together so the global element and the nested field
     * stay one XML element.
     */
    private final static QName _SignQualityRequirements_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "SignQualityRequirements");
    private final static QName _SignatureInfo_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "SignatureInfo");
    private final static QName _ContentVerifyInfo_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "ContentVerifyInfo");
    private final static QName _SignerInfo_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "SignerInfo");
    private final static QName _CertificateInfo_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "CertificateInfo");
    private final static QName _CertificateValidityInfo_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "CertificateValidityInfo");
    private final static QName _SV_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "SV");
    private final static QName _ContentInfo_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "ContentInfo");
    private final static QName _QualityLevelResponse_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "QualityLevelResponse");
    private final static QName _HistoricalValidationTimeInstant_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "HistoricalValidationTimeInstant");
    private final static QName _VerifyInfo_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "VerifyInfo");
    private final static QName _Signature_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "Signature");
    private final static QName _RespondWith_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "RespondWith");
    private final static QName _Request_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "Request");
    private final static QName _Certificates_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "Certificates");
    private final static QName _Certificate_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "Certificate");
    private final static QName _IssuerAndSerialNumber_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "IssuerAndSerialNumber");
    private final static QName _CertificateToValidate_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "CertificateToValidate");
    private final static QName _Signatures_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "Signatures");
    private final static QName _VerifyResponse_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "VerifyResponse");
    private final static QName _QualityLevelRequest_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "QualityLevelRequest");
    private final static QName _OriginatorInfo_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "OriginatorInfo");
    private final static QName _SignatureAuxInfo_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "SignatureAuxInfo");
    private final static QName _ValidityInfo_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "ValidityInfo");
    private final static QName _MessageExtension_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "MessageExtension");
    private final static QName _ContentsVerifyResult_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "ContentsVerifyResult");
    private final static QName _CV_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "CV");
    private final static QName _VerifyRequest_QNAME = new QName("http://www.dnv.com/ict/va/xdsss/", "VerifyRequest");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dalvovia.adss.protocol.verification.xml
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link VerifyInfoType }
     * 
     */
    public VerifyInfoType createVerifyInfoType() {
        // Each create...Type method returns a new, independent instance on every call, with no
        // shared state. Object fields start null, and list properties are created on first access
        // through their getter, so a fresh object marshals with its optional elements absent.
        return new VerifyInfoType();
    }

    /**
     * Create an instance of {@link SVType }
     * 
     */
    public SVType createSVType() {
        return new SVType();
    }

    /**
     * Create an instance of {@link SignatureInfoType }
     * 
     */
    public SignatureInfoType createSignatureInfoType() {
        return new SignatureInfoType();
    }

    /**
     * Create an instance of {@link SignatureType }
     * 
     */
    public SignatureType createSignatureType() {
        return new SignatureType();
    }

    /**
     * Create an instance of {@link CVType }
     * 
     */
    public CVType createCVType() {
        return new CVType();
    }

    /**
     * Create an instance of {@link CertificateValidityInfoType }
     * 
     */
    public CertificateValidityInfoType createCertificateValidityInfoType() {
        return new CertificateValidityInfoType();
    }

    /**
     * Create an instance of {@link CertificateType }
     * 
     */
    public CertificateType createCertificateType() {
        return new CertificateType();
    }

    /**
     * Create an instance of {@link ContentInfoType }
     * 
     */
    public ContentInfoType createContentInfoType() {
        return new ContentInfoType();
    }

    /**
     * Create an instance of {@link ContentVerifyInfoType }
     * 
     */
    public ContentVerifyInfoType createContentVerifyInfoType() {
        return new ContentVerifyInfoType();
    }

    /**
     * Create an instance of {@link ContentType }
     * 
     */
    public ContentType createContentType() {
        return new ContentType();
    }

    /**
     * Create an instance of {@link OriginatorInfoType }
     * 
     */
    public OriginatorInfoType createOriginatorInfoType() {
        return new OriginatorInfoType();
    }

    /**
     * Create an instance of {@link QualityLevelResponseType }
     * 
     */
    public QualityLevelResponseType createQualityLevelResponseType() {
        return new QualityLevelResponseType();
    }

    /**
     * Create an instance of {@link ValidityInfoType }
     * 
     */
    public ValidityInfoType createValidityInfoType() {
        return new ValidityInfoType();
    }

    /**
     * Create an instance of {@link ContentsVerifyResultType }
     * 
     */
    public ContentsVerifyResultType createContentsVerifyResultType() {
        return new ContentsVerifyResultType();
    }

    /**
     * Create an instance of {@link CertificateInfoType }
     * 
     */
    public CertificateInfoType createCertificateInfoType() {
        return new CertificateInfoType();
    }

    /**
     * Create an instance of {@link VerifyResponseType }
     * 
     */
    public VerifyResponseType createVerifyResponseType() {
        return new VerifyResponseType();
    }

    /**
     * Create an instance of {@link VerifyRequestType }
     * 
     */
    public VerifyRequestType createVerifyRequestType() {
        return new VerifyRequestType();
    }

    /**
     * Create an instance of {@link SignaturesType }
     * 
     */
    public SignaturesType createSignaturesType() {
        return new SignaturesType();
    }

    /**
     * Create an instance of {@link RequestType }
     * 
     */
    public RequestType createRequestType() {
        return new RequestType();
    }

    /**
     * Create an instance of {@link ResponseItemType }
     * 
     */
    public ResponseItemType createResponseItemType() {
        return new ResponseItemType();
    }

    /**
     * Create an instance of {@link GatewayInfoType }
     * 
     */
    public GatewayInfoType createGatewayInfoType() {
        return new GatewayInfoType();
    }

    /**
     * Create an instance of {@link IssuerAndSerialNumberType }
     * 
     */
    public IssuerAndSerialNumberType createIssuerAndSerialNumberType() {
        return new IssuerAndSerialNumberType();
    }

    /**
     * Create an instance of {@link CertificatesType }
     * 
     */
    public CertificatesType createCertificatesType() {
        return new CertificatesType();
    }

    /**
     * Create an instance of {@link CertificateToValidateType }
     * 
     */
    public CertificateToValidateType createCertificateToValidateType() {
        return new CertificateToValidateType();
    }

    /**
     * Create an instance of {@link SignerInfoType }
     * 
     */
    public SignerInfoType createSignerInfoType() {
        return new SignerInfoType();
    }

    /**
     * Create an instance of {@link SignatureAuxInfoType }
     * 
     */
    public SignatureAuxInfoType createSignatureAuxInfoType() {
        return new SignatureAuxInfoType();
    }

    /**
     * Create an instance of {@link SignQualityRequirementsType }
     * 
     */
    public SignQualityRequirementsType createSignQualityRequirementsType() {
        return new SignQualityRequirementsType();
    }

    /**
     * Create an instance of {@link ContentHashType }
     * 
     */
    public ContentHashType createContentHashType() {
        return new ContentHashType();
    }

    /**
     * Create an instance of {@link QualityLevelRequestType }
     * 
     */
    public QualityLevelRequestType createQualityLevelRequestType() {
        return new QualityLevelRequestType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ContentType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "Content")
    public JAXBElement<ContentType> createContent(ContentType value) {
        // A null scope makes JAXBElement use its GlobalScope marker, which declares this as a
        // top-level element rather than one local to an enclosing type. Passing a null value is
        // accepted, and isNil() then reports true, so callers that mean "absent" should not wrap
        // null. The same pattern applies to every element factory method below.
        return new JAXBElement<ContentType>(_Content_QNAME, ContentType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ContentHashType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "ContentHash")
    public JAXBElement<ContentHashType> createContentHash(ContentHashType value) {
        return new JAXBElement<ContentHashType>(_ContentHash_QNAME, ContentHashType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ResponseItemType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "ResponseItem")
    public JAXBElement<ResponseItemType> createResponseItem(ResponseItemType value) {
        return new JAXBElement<ResponseItemType>(_ResponseItem_QNAME, ResponseItemType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GatewayInfoType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "GatewayInfo")
    public JAXBElement<GatewayInfoType> createGatewayInfo(GatewayInfoType value) {
        return new JAXBElement<GatewayInfoType>(_GatewayInfo_QNAME, GatewayInfoType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SignQualityRequirementsType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "SignQualityRequirements")
    public JAXBElement<SignQualityRequirementsType> createSignQualityRequirements(SignQualityRequirementsType value) {
        return new JAXBElement<SignQualityRequirementsType>(_SignQualityRequirements_QNAME, SignQualityRequirementsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SignatureInfoType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "SignatureInfo")
    public JAXBElement<SignatureInfoType> createSignatureInfo(SignatureInfoType value) {
        return new JAXBElement<SignatureInfoType>(_SignatureInfo_QNAME, SignatureInfoType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ContentVerifyInfoType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "ContentVerifyInfo")
    public JAXBElement<ContentVerifyInfoType> createContentVerifyInfo(ContentVerifyInfoType value) {
        return new JAXBElement<ContentVerifyInfoType>(_ContentVerifyInfo_QNAME, ContentVerifyInfoType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SignerInfoType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "SignerInfo")
    public JAXBElement<SignerInfoType> createSignerInfo(SignerInfoType value) {
        return new JAXBElement<SignerInfoType>(_SignerInfo_QNAME, SignerInfoType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CertificateInfoType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "CertificateInfo")
    public JAXBElement<CertificateInfoType> createCertificateInfo(CertificateInfoType value) {
        return new JAXBElement<CertificateInfoType>(_CertificateInfo_QNAME, CertificateInfoType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CertificateValidityInfoType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "CertificateValidityInfo")
    public JAXBElement<CertificateValidityInfoType> createCertificateValidityInfo(CertificateValidityInfoType value) {
        return new JAXBElement<CertificateValidityInfoType>(_CertificateValidityInfo_QNAME, CertificateValidityInfoType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SVType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "SV")
    public JAXBElement<SVType> createSV(SVType value) {
        return new JAXBElement<SVType>(_SV_QNAME, SVType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ContentInfoType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "ContentInfo")
    public JAXBElement<ContentInfoType> createContentInfo(ContentInfoType value) {
        return new JAXBElement<ContentInfoType>(_ContentInfo_QNAME, ContentInfoType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link QualityLevelResponseType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "QualityLevelResponse")
    public JAXBElement<QualityLevelResponseType> createQualityLevelResponse(QualityLevelResponseType value) {
        return new JAXBElement<QualityLevelResponseType>(_QualityLevelResponse_QNAME, QualityLevelResponseType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "HistoricalValidationTimeInstant")
    public JAXBElement<XMLGregorianCalendar> createHistoricalValidationTimeInstant(XMLGregorianCalendar value) {
        // The declared type is the library's XMLGregorianCalendar, not a class from this package,
        // so the value is written in its lexical form. A calendar with no timezone set is written
        // without an offset, so set the timezone before wrapping if the receiver needs one.
        return new JAXBElement<XMLGregorianCalendar>(_HistoricalValidationTimeInstant_QNAME, XMLGregorianCalendar.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link VerifyInfoType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "VerifyInfo")
    public JAXBElement<VerifyInfoType> createVerifyInfo(VerifyInfoType value) {
        return new JAXBElement<VerifyInfoType>(_VerifyInfo_QNAME, VerifyInfoType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SignatureType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "Signature")
    public JAXBElement<SignatureType> createSignature(SignatureType value) {
        return new JAXBElement<SignatureType>(_Signature_QNAME, SignatureType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RespondWithEnum }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "RespondWith")
    public JAXBElement<RespondWithEnum> createRespondWith(RespondWithEnum value) {
        // This wraps a single RespondWithEnum value. Inside a request the same element is held as
        // a list on RequestAbstractType, where it may occur any number of times or not at all.
        return new JAXBElement<RespondWithEnum>(_RespondWith_QNAME, RespondWithEnum.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RequestType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "Request")
    public JAXBElement<RequestType> createRequest(RequestType value) {
        return new JAXBElement<RequestType>(_Request_QNAME, RequestType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CertificatesType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "Certificates")
    public JAXBElement<CertificatesType> createCertificates(CertificatesType value) {
        return new JAXBElement<CertificatesType>(_Certificates_QNAME, CertificatesType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CertificateType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "Certificate")
    public JAXBElement<CertificateType> createCertificate(CertificateType value) {
        return new JAXBElement<CertificateType>(_Certificate_QNAME, CertificateType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link IssuerAndSerialNumberType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "IssuerAndSerialNumber")
    public JAXBElement<IssuerAndSerialNumberType> createIssuerAndSerialNumber(IssuerAndSerialNumberType value) {
        return new JAXBElement<IssuerAndSerialNumberType>(_IssuerAndSerialNumber_QNAME, IssuerAndSerialNumberType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CertificateToValidateType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "CertificateToValidate")
    public JAXBElement<CertificateToValidateType> createCertificateToValidate(CertificateToValidateType value) {
        return new JAXBElement<CertificateToValidateType>(_CertificateToValidate_QNAME, CertificateToValidateType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SignaturesType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "Signatures")
    public JAXBElement<SignaturesType> createSignatures(SignaturesType value) {
        return new JAXBElement<SignaturesType>(_Signatures_QNAME, SignaturesType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link VerifyResponseType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "VerifyResponse")
    public JAXBElement<VerifyResponseType> createVerifyResponse(VerifyResponseType value) {
        return new JAXBElement<VerifyResponseType>(_VerifyResponse_QNAME, VerifyResponseType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link QualityLevelRequestType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "QualityLevelRequest")
    public JAXBElement<QualityLevelRequestType> createQualityLevelRequest(QualityLevelRequestType value) {
        return new JAXBElement<QualityLevelRequestType>(_QualityLevelRequest_QNAME, QualityLevelRequestType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OriginatorInfoType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "OriginatorInfo")
    public JAXBElement<OriginatorInfoType> createOriginatorInfo(OriginatorInfoType value) {
        return new JAXBElement<OriginatorInfoType>(_OriginatorInfo_QNAME, OriginatorInfoType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SignatureAuxInfoType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "SignatureAuxInfo")
    public JAXBElement<SignatureAuxInfoType> createSignatureAuxInfo(SignatureAuxInfoType value) {
        return new JAXBElement<SignatureAuxInfoType>(_SignatureAuxInfo_QNAME, SignatureAuxInfoType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ValidityInfoType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "ValidityInfo")
    public JAXBElement<ValidityInfoType> createValidityInfo(ValidityInfoType value) {
        return new JAXBElement<ValidityInfoType>(_ValidityInfo_QNAME, ValidityInfoType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MessageExtensionAbstractType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "MessageExtension")
    public JAXBElement<MessageExtensionAbstractType> createMessageExtension(MessageExtensionAbstractType value) {
        // The declared type is abstract, so the value must be an instance of a concrete subclass.
        // The wrapper records the abstract type as the element's declared type, and the runtime
        // class of the value supplies the actual content.
        return new JAXBElement<MessageExtensionAbstractType>(_MessageExtension_QNAME, MessageExtensionAbstractType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ContentsVerifyResultType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "ContentsVerifyResult")
    public JAXBElement<ContentsVerifyResultType> createContentsVerifyResult(ContentsVerifyResultType value) {
        return new JAXBElement<ContentsVerifyResultType>(_ContentsVerifyResult_QNAME, ContentsVerifyResultType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CVType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "CV")
    public JAXBElement<CVType> createCV(CVType value) {
        return new JAXBElement<CVType>(_CV_QNAME, CVType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link VerifyRequestType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dnv.com/ict/va/xdsss/", name = "VerifyRequest")
    public JAXBElement<VerifyRequestType> createVerifyRequest(VerifyRequestType value) {
        // Use this wrapper when a VerifyRequestType has to be marshalled as a document root. The
        // type carries no root-element annotation of its own in this package, so the element name
        // comes from this factory method.
        return new JAXBElement<VerifyRequestType>(_VerifyRequest_QNAME, VerifyRequestType.class, null, value);
    }

}
