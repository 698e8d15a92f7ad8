package com.dalvovia.adss.protocol.certification.xml;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.dalvovia.adss.protocol.certification.xml package. 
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
@XmlRegistry
public class ObjectFactory {

	private final static QName _AttributeID_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"AttributeID");

	private final static QName _SubjectDN_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"SubjectDN");

	private final static QName _RequestType_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"RequestType");

	private final static QName _CertificateRequest_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"CertificateRequest");

	private final static QName _CertificateProfileResponse_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"CertificateProfileResponse");

	private final static QName _OriginatorInfo_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"OriginatorInfo");

	private final static QName _CertificateAuthorizationRequest_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"CertificateAuthorizationRequest");

	private final static QName _RDN_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/certification/xml", "RDN");

	private final static QName _ManageCertificateRequest_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"ManageCertificateRequest");

	private final static QName _ProfileInfo_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"ProfileInfo");

	private final static QName _CertificateProfileRequest_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"CertificateProfileRequest");

	private final static QName _ResponseItemID_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"ResponseItemID");

	private final static QName _ProfileAttributes_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"ProfileAttributes");

	private final static QName _ResponseItem_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"ResponseItem");

	private final static QName _CertificateIssuanceResponse_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"CertificateIssuanceResponse");

	private final static QName _SuspendCertificateRequest_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"SuspendCertificateRequest");

	private final static QName _CertificateResponse_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"CertificateResponse");

	private final static QName _CertificateIssuanceRequest_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"CertificateIssuanceRequest");

	private final static QName _RasServiceAddress_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"RasServiceAddress");

	private final static QName _CertificateInfoElement_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"CertificateInfoElement");

	private final static QName _CertificateInfo_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"CertificateInfo");

	private final static QName _AttributeValue_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"AttributeValue");

	private final static QName _CertificateAuthorizationResponse_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"CertificateAuthorizationResponse");

	private final static QName _RespondWith_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"RespondWith");

	private final static QName _ResponseData_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"ResponseData");

	private final static QName _RDNEntry_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"RDNEntry");

	private final static QName _CertificateElement_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"CertificateElement");

	private final static QName _ProfileAttribute_QNAME = new QName(
			"http://www.dalvovia.com/products/adss/protocol/certification/xml",
			"ProfileAttribute");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dalvovia.adss.protocol.certification.xml
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.CertificateElementType }
	 * 
	 */
	public CertificateElementType createCertificateElementType() {
		// The methods that return a bare type only call the no-argument constructor. Nothing is
		// filled in, so fields the schema marks required stay null until the caller sets them. As
		// an @XmlRegistry, this class is where JAXB finds the types of this package when a context
		// is built from the package name, so a type left out of here is not known to such a
		// context.
		return new CertificateElementType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.ResponseItemType }
	 * 
	 */
	public ResponseItemType createResponseItemType() {
		return new ResponseItemType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.ProfileInfoType.SubjectDN }
	 * 
	 */
	public ProfileInfoType.SubjectDN createProfileInfoTypeSubjectDN() {
		// Nested types get factory methods named after the outer and the inner class, here
		// ProfileInfoType and SubjectDN. This is not the global SubjectDN element: createSubjectDN
		// below wraps a DistinguishedName instead.
		return new ProfileInfoType.SubjectDN();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.DistinguishedName }
	 * 
	 */
	public DistinguishedName createDistinguishedName() {
		return new DistinguishedName();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.OriginatorInfoType }
	 * 
	 */
	public OriginatorInfoType createOriginatorInfoType() {
		return new OriginatorInfoType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.RespondWithType }
	 * 
	 */
	public RespondWithType createRespondWithType() {
		return new RespondWithType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.CertificateIssuanceRequestType }
	 * 
	 */
	public CertificateIssuanceRequestType createCertificateIssuanceRequestType() {
		return new CertificateIssuanceRequestType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.ProfileInfoType.ValidityUnit }
	 * 
	 */
	public ProfileInfoType.ValidityUnit createProfileInfoTypeValidityUnit() {
		return new ProfileInfoType.ValidityUnit();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.ProfileInfoType.KeySize }
	 * 
	 */
	public ProfileInfoType.KeySize createProfileInfoTypeKeySize() {
		return new ProfileInfoType.KeySize();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.ProfileAttributeType }
	 * 
	 */
	public ProfileAttributeType createProfileAttributeType() {
		return new ProfileAttributeType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.ManageCertificateRequestType }
	 * 
	 */
	public ManageCertificateRequestType createManageCertificateRequestType() {
		// ManageCertificateRequestType declares no fields of its own, so an instance holds exactly
		// what a CertificateRequestType holds. In XML the two differ only by the element name they
		// are wrapped in, for which see createManageCertificateRequest.
		return new ManageCertificateRequestType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.ProfileInfoType.Validity }
	 * 
	 */
	public ProfileInfoType.Validity createProfileInfoTypeValidity() {
		return new ProfileInfoType.Validity();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.CertificateIssuanceResponseType }
	 * 
	 */
	public CertificateIssuanceResponseType createCertificateIssuanceResponseType() {
		return new CertificateIssuanceResponseType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.ProfileInfoType.ValidFrom }
	 * 
	 */
	public ProfileInfoType.ValidFrom createProfileInfoTypeValidFrom() {
		return new ProfileInfoType.ValidFrom();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.RDNEntryType }
	 * 
	 */
	public RDNEntryType createRDNEntryType() {
		return new RDNEntryType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.ProfileAttributesType }
	 * 
	 */
	public ProfileAttributesType createProfileAttributesType() {
		return new ProfileAttributesType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.ProfileInfoType.KeyAlgo }
	 * 
	 */
	public ProfileInfoType.KeyAlgo createProfileInfoTypeKeyAlgo() {
		return new ProfileInfoType.KeyAlgo();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.PreCertificateLogInfo.PreCertificateChain.CertificateElement }
	 * 
	 */
	public PreCertificateLogInfo.PreCertificateChain.CertificateElement createPreCertificateLogInfoPreCertificateChainCertificateElement() {
		// This class sits two levels deep: CertificateElement inside PreCertificateChain inside
		// PreCertificateLogInfo. It is a different class from CertificateElementType, even though
		// the global CertificateElement element also maps to that name.
		return new PreCertificateLogInfo.PreCertificateChain.CertificateElement();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.ProfileInfoType.SubjectAltName }
	 * 
	 */
	public ProfileInfoType.SubjectAltName createProfileInfoTypeSubjectAltName() {
		return new ProfileInfoType.SubjectAltName();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.SuspendCertificateRequestType }
	 * 
	 */
	public SuspendCertificateRequestType createSuspendCertificateRequestType() {
		return new SuspendCertificateRequestType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.ProfileInfoType.ExtendedKeyUsages }
	 * 
	 */
	public ProfileInfoType.ExtendedKeyUsages createProfileInfoTypeExtendedKeyUsages() {
		return new ProfileInfoType.ExtendedKeyUsages();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.PreCertificateLogInfo.PreCertificateChain }
	 * 
	 */
	public PreCertificateLogInfo.PreCertificateChain createPreCertificateLogInfoPreCertificateChain() {
		return new PreCertificateLogInfo.PreCertificateChain();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.CertificateInfoType }
	 * 
	 */
	public CertificateInfoType createCertificateInfoType() {
		return new CertificateInfoType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.AttributeValueType }
	 * 
	 */
	public AttributeValueType createAttributeValueType() {
		return new AttributeValueType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.PreCertificateLogInfo }
	 * 
	 */
	public PreCertificateLogInfo createPreCertificateLogInfo() {
		// PreCertificateLogInfo carries @XmlRootElement, so unlike most types here it can be
		// marshalled directly and has no JAXBElement factory in this class.
		return new PreCertificateLogInfo();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.CertificateProfileResponseType }
	 * 
	 */
	public CertificateProfileResponseType createCertificateProfileResponseType() {
		return new CertificateProfileResponseType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.SCTsInfo.SCT }
	 * 
	 */
	public SCTsInfo.SCT createSCTsInfoSCT() {
		return new SCTsInfo.SCT();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.CertificateAuthorizationRequestType }
	 * 
	 */
	public CertificateAuthorizationRequestType createCertificateAuthorizationRequestType() {
		return new CertificateAuthorizationRequestType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.CertificateAuthorizationResponseType }
	 * 
	 */
	public CertificateAuthorizationResponseType createCertificateAuthorizationResponseType() {
		return new CertificateAuthorizationResponseType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.ProfileInfoType.KeyUsages }
	 * 
	 */
	public ProfileInfoType.KeyUsages createProfileInfoTypeKeyUsages() {
		return new ProfileInfoType.KeyUsages();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.ProfileInfoType.CurveType }
	 * 
	 */
	public ProfileInfoType.CurveType createProfileInfoTypeCurveType() {
		return new ProfileInfoType.CurveType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.ResponseDataType }
	 * 
	 */
	public ResponseDataType createResponseDataType() {
		return new ResponseDataType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.CertificateResponseType }
	 * 
	 */
	public CertificateResponseType createCertificateResponseType() {
		return new CertificateResponseType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.CertificateProfileRequestType }
	 * 
	 */
	public CertificateProfileRequestType createCertificateProfileRequestType() {
		return new CertificateProfileRequestType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.SubjectAlternativeNameType }
	 * 
	 */
	public SubjectAlternativeNameType createSubjectAlternativeNameType() {
		return new SubjectAlternativeNameType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.CertificateInfoElementType }
	 * 
	 */
	public CertificateInfoElementType createCertificateInfoElementType() {
		return new CertificateInfoElementType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.CertificateRequestType }
	 * 
	 */
	public CertificateRequestType createCertificateRequestType() {
		return new CertificateRequestType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.ProfileInfoType }
	 * 
	 */
	public ProfileInfoType createProfileInfoType() {
		return new ProfileInfoType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.AlternativeNameType }
	 * 
	 */
	public AlternativeNameType createAlternativeNameType() {
		return new AlternativeNameType();
	}

	/**
	 * Create an instance of {@link com.dalvovia.adss.protocol.certification.xml.SCTsInfo }
	 * 
	 */
	public SCTsInfo createSCTsInfo() {
		return new SCTsInfo();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link AttributeIDEnum }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "AttributeID")
	public JAXBElement<AttributeIDEnum> createAttributeID(AttributeIDEnum value) {
		// The element factories wrap a value in a JAXBElement so that types without
		// @XmlRootElement can be written as a top-level element. The third argument, the scope, is
		// null, which marks these as global element declarations rather than ones local to a
		// class. A null value is accepted, and the resulting element reports isNil() as true.
		return new JAXBElement<AttributeIDEnum>(_AttributeID_QNAME, AttributeIDEnum.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DistinguishedName }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "SubjectDN")
	public JAXBElement<DistinguishedName> createSubjectDN(DistinguishedName value) {
		// The element name SubjectDN differs from the Java type name DistinguishedName, so code
		// that looks elements up by name must use SubjectDN.
		return new JAXBElement<DistinguishedName>(_SubjectDN_QNAME,
				DistinguishedName.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link RequestTypeEnum }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "RequestType")
	public JAXBElement<RequestTypeEnum> createRequestType(RequestTypeEnum value) {
		return new JAXBElement<RequestTypeEnum>(_RequestType_QNAME, RequestTypeEnum.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link CertificateRequestType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "CertificateRequest")
	public JAXBElement<CertificateRequestType> createCertificateRequest(CertificateRequestType value) {
		// The declared type is CertificateRequestType. A subclass such as
		// ManageCertificateRequestType passed here is still written as a CertificateRequest
		// element. JAXB then adds an xsi:type attribute naming the subclass, because the runtime
		// class differs from the declared one. To get the ManageCertificateRequest element itself,
		// use createManageCertificateRequest.
		return new JAXBElement<CertificateRequestType>(_CertificateRequest_QNAME,
				CertificateRequestType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link CertificateProfileResponseType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "CertificateProfileResponse")
	public JAXBElement<CertificateProfileResponseType> createCertificateProfileResponse(
			CertificateProfileResponseType value) {
		return new JAXBElement<CertificateProfileResponseType>(_CertificateProfileResponse_QNAME,
				CertificateProfileResponseType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link OriginatorInfoType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "OriginatorInfo")
	public JAXBElement<OriginatorInfoType> createOriginatorInfo(OriginatorInfoType value) {
		// OriginatorInfoType has no @XmlRootElement, so it can only stand as its own element
		// through this wrapper.
		return new JAXBElement<OriginatorInfoType>(_OriginatorInfo_QNAME,
				OriginatorInfoType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link CertificateAuthorizationRequestType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "CertificateAuthorizationRequest")
	public JAXBElement<CertificateAuthorizationRequestType> createCertificateAuthorizationRequest(
			CertificateAuthorizationRequestType value) {
		return new JAXBElement<CertificateAuthorizationRequestType>(
				_CertificateAuthorizationRequest_QNAME, CertificateAuthorizationRequestType.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link RDNEnum }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "RDN")
	public JAXBElement<RDNEnum> createRDN(RDNEnum value) {
		// RDN and RDNEntry are separate elements. This one holds an RDNEnum value, while
		// createRDNEntry wraps an RDNEntryType.
		return new JAXBElement<RDNEnum>(_RDN_QNAME, RDNEnum.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ManageCertificateRequestType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "ManageCertificateRequest")
	public JAXBElement<ManageCertificateRequestType> createManageCertificateRequest(
			ManageCertificateRequestType value) {
		// The content is the same as a CertificateRequest, since the subtype adds nothing; only
		// this element name tells the receiver which request it is.
		return new JAXBElement<ManageCertificateRequestType>(_ManageCertificateRequest_QNAME,
				ManageCertificateRequestType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ProfileInfoType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "ProfileInfo")
	public JAXBElement<ProfileInfoType> createProfileInfo(ProfileInfoType value) {
		return new JAXBElement<ProfileInfoType>(_ProfileInfo_QNAME,
				ProfileInfoType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link CertificateProfileRequestType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "CertificateProfileRequest")
	public JAXBElement<CertificateProfileRequestType> createCertificateProfileRequest(
			CertificateProfileRequestType value) {
		return new JAXBElement<CertificateProfileRequestType>(_CertificateProfileRequest_QNAME,
				CertificateProfileRequestType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ResponseItemIDEnum }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "ResponseItemID")
	public JAXBElement<ResponseItemIDEnum> createResponseItemID(ResponseItemIDEnum value) {
		return new JAXBElement<ResponseItemIDEnum>(_ResponseItemID_QNAME,
				ResponseItemIDEnum.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ProfileAttributesType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "ProfileAttributes")
	public JAXBElement<ProfileAttributesType> createProfileAttributes(ProfileAttributesType value) {
		return new JAXBElement<ProfileAttributesType>(_ProfileAttributes_QNAME,
				ProfileAttributesType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ResponseItemType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "ResponseItem")
	public JAXBElement<ResponseItemType> createResponseItem(ResponseItemType value) {
		return new JAXBElement<ResponseItemType>(_ResponseItem_QNAME,
				ResponseItemType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link CertificateIssuanceResponseType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "CertificateIssuanceResponse")
	public JAXBElement<CertificateIssuanceResponseType> createCertificateIssuanceResponse(
			CertificateIssuanceResponseType value) {
		return new JAXBElement<CertificateIssuanceResponseType>(_CertificateIssuanceResponse_QNAME,
				CertificateIssuanceResponseType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link SuspendCertificateRequestType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "SuspendCertificateRequest")
	public JAXBElement<SuspendCertificateRequestType> createSuspendCertificateRequest(
			SuspendCertificateRequestType value) {
		return new JAXBElement<SuspendCertificateRequestType>(_SuspendCertificateRequest_QNAME,
				SuspendCertificateRequestType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link CertificateResponseType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "CertificateResponse")
	public JAXBElement<CertificateResponseType> createCertificateResponse(CertificateResponseType value) {
		return new JAXBElement<CertificateResponseType>(_CertificateResponse_QNAME,
				CertificateResponseType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link CertificateIssuanceRequestType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "CertificateIssuanceRequest")
	public JAXBElement<CertificateIssuanceRequestType> createCertificateIssuanceRequest(
			CertificateIssuanceRequestType value) {
		return new JAXBElement<CertificateIssuanceRequestType>(_CertificateIssuanceRequest_QNAME,
				CertificateIssuanceRequestType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link List }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "RasServiceAddress")
	public JAXBElement<List<String>> createRasServiceAddress(List<String> value) {
		// List<String>.class cannot be written in Java, so the raw List.class is cast to Class to
		// fit the generic constructor. The cast on the value has no effect at runtime. The element
		// holds a list of strings, not a single string.
		return new JAXBElement<List<String>>(_RasServiceAddress_QNAME,
				((Class) List.class), null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link CertificateInfoElementType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "CertificateInfoElement")
	public JAXBElement<CertificateInfoElementType> createCertificateInfoElement(
			CertificateInfoElementType value) {
		return new JAXBElement<CertificateInfoElementType>(_CertificateInfoElement_QNAME,
				CertificateInfoElementType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link CertificateInfoType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "CertificateInfo")
	public JAXBElement<CertificateInfoType> createCertificateInfo(CertificateInfoType value) {
		return new JAXBElement<CertificateInfoType>(_CertificateInfo_QNAME,
				CertificateInfoType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link AttributeValueType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "AttributeValue")
	public JAXBElement<AttributeValueType> createAttributeValue(AttributeValueType value) {
		return new JAXBElement<AttributeValueType>(_AttributeValue_QNAME,
				AttributeValueType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link CertificateAuthorizationResponseType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "CertificateAuthorizationResponse")
	public JAXBElement<CertificateAuthorizationResponseType> createCertificateAuthorizationResponse(
			CertificateAuthorizationResponseType value) {
		return new JAXBElement<CertificateAuthorizationResponseType>(
				_CertificateAuthorizationResponse_QNAME, CertificateAuthorizationResponseType.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link RespondWithType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "RespondWith")
	public JAXBElement<RespondWithType> createRespondWith(RespondWithType value) {
		return new JAXBElement<RespondWithType>(_RespondWith_QNAME,
				RespondWithType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ResponseDataType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "ResponseData")
	public JAXBElement<ResponseDataType> createResponseData(ResponseDataType value) {
		return new JAXBElement<ResponseDataType>(_ResponseData_QNAME,
				ResponseDataType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link RDNEntryType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "RDNEntry")
	public JAXBElement<RDNEntryType> createRDNEntry(RDNEntryType value) {
		return new JAXBElement<RDNEntryType>(_RDNEntry_QNAME,
				RDNEntryType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link CertificateElementType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "CertificateElement")
	public JAXBElement<CertificateElementType> createCertificateElement(CertificateElementType value) {
		// This global CertificateElement wraps CertificateElementType. The CertificateElement
		// entries inside a PreCertificateChain use the nested class instead, so the two are not
		// interchangeable in Java.
		return new JAXBElement<CertificateElementType>(_CertificateElement_QNAME,
				CertificateElementType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ProfileAttributeType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", name = "ProfileAttribute")
	public JAXBElement<ProfileAttributeType> createProfileAttribute(ProfileAttributeType value) {
		return new JAXBElement<ProfileAttributeType>(_ProfileAttribute_QNAME,
				ProfileAttributeType.class, null, value);
	}
}
