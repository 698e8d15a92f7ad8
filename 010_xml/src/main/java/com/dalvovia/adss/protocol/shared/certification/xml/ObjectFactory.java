package com.dalvovia.adss.protocol.shared.certification.xml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.dalvovia.adss.protocol.shared.certification.xml package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 * 
 */
// ObjectFactory包含关于元素的创建内容
@XmlRegistry
public class ObjectFactory {

    /**
     * Every element name below uses the same namespace. Each QName must match the name in its
     * XmlElementDecl, or the wrapped element gets a different tag than the one declared.
     */
    private final static QName _ProfileAttributes_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", "ProfileAttributes");
    private final static QName _ResponseItemID_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", "ResponseItemID");
    private final static QName _CertificateRequest_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", "CertificateRequest");
    private final static QName _CertificateInfo_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", "CertificateInfo");
    private final static QName _RDNEntry_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", "RDNEntry");
    private final static QName _ProfileAttribute_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", "ProfileAttribute");
    private final static QName _RequestType_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", "RequestType");
    private final static QName _AttributeValue_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", "AttributeValue");
    private final static QName _CertificateElement_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", "CertificateElement");
    private final static QName _SubjectDN_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", "SubjectDN");
    private final static QName _AttributeID_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", "AttributeID");
    private final static QName _ResponseItem_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", "ResponseItem");
    private final static QName _OriginatorInfo_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", "OriginatorInfo");
    private final static QName _CertificateInfoElement_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", "CertificateInfoElement");
    private final static QName _RespondWith_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", "RespondWith");
    private final static QName _ResponseData_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", "ResponseData");
    /**
     * Tag used when an RDNEnum value is wrapped as a standalone element.
     */
    private final static QName _RDN_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", "RDN");
    /**
     * This element is declared only here. CertificateResponseType has no root annotation, so this
     * QName gives it its top-level tag.
     */
    private final static QName _CertificateResponse_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", "CertificateResponse");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dalvovia.adss.protocol.shared.certification.xml
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ResponseDataType }
     * 
     */
    public ResponseDataType createResponseDataType() {
        // These factory methods only call the no-argument constructors. A JAXBContext built for
        // this package finds the bound classes through this XmlRegistry class, so removing a
        // method can drop its type from the context.
        return new ResponseDataType();
    }

    /**
     * Create an instance of {@link DistinguishedName }
     * 
     */
    public DistinguishedName createDistinguishedName() {
        // Starts with no entries. The RDN list is created on first access to getRDNEntry.
        return new DistinguishedName();
    }

    /**
     * Create an instance of {@link CertificateRequestType }
     * 
     */
    public CertificateRequestType createCertificateRequestType() {
        // All fields start null. The marshalled root tag is CertificateRequestType, not the
        // CertificateRequest element declared below.
        return new CertificateRequestType();
    }

    /**
     * Create an instance of {@link ProfileAttributesType }
     * 
     */
    public ProfileAttributesType createProfileAttributesType() {
        return new ProfileAttributesType();
    }

    /**
     * Create an instance of {@link ResponseItemType }
     * 
     */
    public ResponseItemType createResponseItemType() {
        return new ResponseItemType();
    }

    /**
     * Create an instance of {@link ProfileAttributeType }
     * 
     */
    public ProfileAttributeType createProfileAttributeType() {
        return new ProfileAttributeType();
    }

    /**
     * Create an instance of {@link RespondWithType }
     * 
     */
    public RespondWithType createRespondWithType() {
        return new RespondWithType();
    }

    /**
     * Create an instance of {@link CertificateResponseType }
     * 
     */
    public CertificateResponseType createCertificateResponseType() {
        // Starts with responseStatus null, even though that attribute is declared required.
        return new CertificateResponseType();
    }

    /**
     * Create an instance of {@link CertificateInfoType }
     * 
     */
    public CertificateInfoType createCertificateInfoType() {
        return new CertificateInfoType();
    }

    /**
     * Create an instance of {@link OriginatorInfo }
     * 
     */
    public OriginatorInfo createOriginatorInfo() {
        return new OriginatorInfo();
    }

    /**
     * Create an instance of {@link CertificateElementType }
     * 
     */
    public CertificateElementType createCertificateElementType() {
        return new CertificateElementType();
    }

    /**
     * Create an instance of {@link AttributeValueType }
     * 
     */
    public AttributeValueType createAttributeValueType() {
        return new AttributeValueType();
    }

    /**
     * Create an instance of {@link CertificateInfoElementType }
     * 
     */
    public CertificateInfoElementType createCertificateInfoElementType() {
        return new CertificateInfoElementType();
    }

    /**
     * Create an instance of {@link RDNEntryType }
     * 
     */
    public RDNEntryType createRDNEntryType() {
        // Same empty-state rule as the other factory methods: every field starts null.
        return new RDNEntryType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ProfileAttributesType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", name = "ProfileAttributes")
    public JAXBElement<ProfileAttributesType> createProfileAttributes(ProfileAttributesType value) {
        // A null scope makes this a global element. A null value is marshalled as an element
        // marked xsi:nil instead of being left out.
        return new JAXBElement<ProfileAttributesType>(_ProfileAttributes_QNAME, ProfileAttributesType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ResponseItemIDEnum }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", name = "ResponseItemID")
    public JAXBElement<ResponseItemIDEnum> createResponseItemID(ResponseItemIDEnum value) {
        // Wraps an enum so it can be marshalled on its own. The element text is the constant's
        // value.
        return new JAXBElement<ResponseItemIDEnum>(_ResponseItemID_QNAME, ResponseItemIDEnum.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CertificateRequestType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", name = "CertificateRequest")
    public JAXBElement<CertificateRequestType> createCertificateRequest(CertificateRequestType value) {
        // The tag is CertificateRequest. Marshalling the bare object instead uses the
        // CertificateRequestType root name from its own annotation, so the two paths give
        // different tags.
        return new JAXBElement<CertificateRequestType>(_CertificateRequest_QNAME, CertificateRequestType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CertificateInfoType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", name = "CertificateInfo")
    public JAXBElement<CertificateInfoType> createCertificateInfo(CertificateInfoType value) {
        // The declared type is CertificateInfoType, so a plain instance marshals without an
        // xsi:type attribute.
        return new JAXBElement<CertificateInfoType>(_CertificateInfo_QNAME, CertificateInfoType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RDNEntryType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", name = "RDNEntry")
    public JAXBElement<RDNEntryType> createRDNEntry(RDNEntryType value) {
        // Wraps one RDN entry as a top-level element, apart from any DistinguishedName.
        return new JAXBElement<RDNEntryType>(_RDNEntry_QNAME, RDNEntryType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ProfileAttributeType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", name = "ProfileAttribute")
    public JAXBElement<ProfileAttributeType> createProfileAttribute(ProfileAttributeType value) {
        return new JAXBElement<ProfileAttributeType>(_ProfileAttribute_QNAME, ProfileAttributeType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RequestTypeEnum }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", name = "RequestType")
    public JAXBElement<RequestTypeEnum> createRequestType(RequestTypeEnum value) {
        // The text is taken from the RequestTypeEnum constant; the value may be null, which gives
        // a nil element.
        return new JAXBElement<RequestTypeEnum>(_RequestType_QNAME, RequestTypeEnum.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AttributeValueType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", name = "AttributeValue")
    public JAXBElement<AttributeValueType> createAttributeValue(AttributeValueType value) {
        // Nothing here checks which of StringValue or SubjectDN is set in the wrapped value.
        return new JAXBElement<AttributeValueType>(_AttributeValue_QNAME, AttributeValueType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CertificateElementType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", name = "CertificateElement")
    public JAXBElement<CertificateElementType> createCertificateElement(CertificateElementType value) {
        return new JAXBElement<CertificateElementType>(_CertificateElement_QNAME, CertificateElementType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DistinguishedName }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", name = "SubjectDN")
    public JAXBElement<DistinguishedName> createSubjectDN(DistinguishedName value) {
        // The tag is SubjectDN but the type is DistinguishedName, the same type held by
        // AttributeValueType.subjectDN.
        return new JAXBElement<DistinguishedName>(_SubjectDN_QNAME, DistinguishedName.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AttributeIDEnum }{@code >}}
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", name = "AttributeID")
    public JAXBElement<AttributeIDEnum> createAttributeID(AttributeIDEnum value) {
        // The element text is the constant name from AttributeIDEnum.value.
        return new JAXBElement<AttributeIDEnum>(_AttributeID_QNAME, AttributeIDEnum.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ResponseItemType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", name = "ResponseItem")
    public JAXBElement<ResponseItemType> createResponseItem(ResponseItemType value) {
        // Declared type ResponseItemType; a subclass instance would be marshalled with an xsi:type
        // attribute.
        return new JAXBElement<ResponseItemType>(_ResponseItem_QNAME, ResponseItemType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OriginatorInfo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", name = "OriginatorInfo")
    public JAXBElement<OriginatorInfo> createOriginatorInfo(OriginatorInfo value) {
        // Allows marshalling OriginatorInfo on its own, since that class has no root annotation.
        return new JAXBElement<OriginatorInfo>(_OriginatorInfo_QNAME, OriginatorInfo.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CertificateInfoElementType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", name = "CertificateInfoElement")
    public JAXBElement<CertificateInfoElementType> createCertificateInfoElement(CertificateInfoElementType value) {
        return new JAXBElement<CertificateInfoElementType>(_CertificateInfoElement_QNAME, CertificateInfoElementType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RespondWithType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", name = "RespondWith")
    public JAXBElement<RespondWithType> createRespondWith(RespondWithType value) {
        // Declared type RespondWithType; a null value is written as a nil element.
        return new JAXBElement<RespondWithType>(_RespondWith_QNAME, RespondWithType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ResponseDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", name = "ResponseData")
    public JAXBElement<ResponseDataType> createResponseData(ResponseDataType value) {
        // Wraps the response payload under the ResponseData tag, outside a CertificateResponse.
        return new JAXBElement<ResponseDataType>(_ResponseData_QNAME, ResponseDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RDNEnum }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", name = "RDN")
    public JAXBElement<RDNEnum> createRDN(RDNEnum value) {
        // The text comes from the RDNEnum constant given; null gives a nil element.
        return new JAXBElement<RDNEnum>(_RDN_QNAME, RDNEnum.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CertificateResponseType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", name = "CertificateResponse")
    public JAXBElement<CertificateResponseType> createCertificateResponse(CertificateResponseType value) {
        // The only way shown to marshal a CertificateResponseType as a document root, since the
        // class has no XmlRootElement.
        return new JAXBElement<CertificateResponseType>(_CertificateResponse_QNAME, CertificateResponseType.class, null, value);
    }

}
