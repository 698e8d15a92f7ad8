/*
 * Registers the XML element names for the certificate request and response messages and their
 * user, device, certificate and profile types with JAXB. No-argument create methods build empty
 * instances of each bound class. The JAXBElement create methods wrap a value under a fixed element
 * name, so a marshaller can emit it as a top-level element and an unmarshaller can map that
 * element back to the right class. Every element name sits in one shared namespace, held in the
 * QName constants below. The class keeps no mutable state, so its methods can be called in any
 * order.
 */
package com.dalvovia.adss.protocol.ra.xml;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final QName _CertificateInfo_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/ra/xml", "CertificateInfo");
    private static final QName _User_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/ra/xml", "User");
    private static final QName _RasServiceAddress_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/ra/xml", "RasServiceAddress");
    private static final QName _UserCertificate_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/ra/xml", "UserCertificate");
    private static final QName _CertificateResponse_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/ra/xml", "CertificateResponse");
    private static final QName _CertificateRequest_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/ra/xml", "CertificateRequest");
    private static final QName _ResponseData_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/ra/xml", "ResponseData");
    private static final QName _UserDevice_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/ra/xml", "UserDevice");
    private static final QName _ProfileInfo_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/ra/xml", "ProfileInfo");

    /**
     * JAXB instantiates the registry reflectively, so a public no-argument constructor has to
     * stay.
     */
    public ObjectFactory() {
    }

    /**
     * These factory methods only call the no-argument constructors, and each call returns a new
     * instance. JAXB may use them when it needs an empty object to fill during unmarshalling.
     */
    public UserCertificates createUserCertificates() {
        return new UserCertificates();
    }

    public ResponseDataType createResponseDataType() {
        return new ResponseDataType();
    }

    public Users createUsers() {
        return new Users();
    }

    public UserDeviceType createUserDeviceType() {
        return new UserDeviceType();
    }

    public UserType createUserType() {
        return new UserType();
    }

    public CertificateResponseType createCertificateResponseType() {
        return new CertificateResponseType();
    }

    public DistinguishedName createDistinguishedName() {
        return new DistinguishedName();
    }

    public CertificateInfoType createCertificateInfoType() {
        return new CertificateInfoType();
    }

    public UserCertificateType createUserCertificateType() {
        return new UserCertificateType();
    }

    public ProfileInfoType createProfileInfoType() {
        return new ProfileInfoType();
    }

    public CertificateRequestType createCertificateRequestType() {
        return new CertificateRequestType();
    }

    public UserDevices createUserDevices() {
        return new UserDevices();
    }

    public AlternativeNameType createAlternativeNameType() {
        return new AlternativeNameType();
    }

    public SubjectAlternativeNameType createSubjectAlternativeNameType() {
        return new SubjectAlternativeNameType();
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", name = "CertificateInfo")
    public JAXBElement<CertificateInfoType> createCertificateInfo(CertificateInfoType value) {
        // The arguments are the element name, the declared type used when reading the value back,
        // and the value. A null scope marks a global element rather than one local to a containing
        // class.
        return new JAXBElement<CertificateInfoType>(_CertificateInfo_QNAME, CertificateInfoType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", name = "User")
    public JAXBElement<UserType> createUser(UserType value) {
        return new JAXBElement<UserType>(_User_QNAME, UserType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", name = "RasServiceAddress")
    @XmlList
    public JAXBElement<List<String>> createRasServiceAddress(List<String> value) {
        // A class literal cannot carry a type argument, so the raw List.class and a raw
        // JAXBElement are used. The result is returned as JAXBElement<List<String>> through an
        // unchecked conversion.
        return new JAXBElement(_RasServiceAddress_QNAME, List.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", name = "UserCertificate")
    public JAXBElement<UserCertificateType> createUserCertificate(UserCertificateType value) {
        return new JAXBElement<UserCertificateType>(_UserCertificate_QNAME, UserCertificateType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", name = "CertificateResponse")
    public JAXBElement<CertificateResponseType> createCertificateResponse(CertificateResponseType value) {
        // Response and request bodies are wrapped the same way, so either can be marshalled as a
        // document root.
        return new JAXBElement<CertificateResponseType>(_CertificateResponse_QNAME, CertificateResponseType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", name = "CertificateRequest")
    public JAXBElement<CertificateRequestType> createCertificateRequest(CertificateRequestType value) {
        return new JAXBElement<CertificateRequestType>(_CertificateRequest_QNAME, CertificateRequestType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", name = "ResponseData")
    public JAXBElement<ResponseDataType> createResponseData(ResponseDataType value) {
        // ResponseData wraps a ResponseDataType under its own global element name, using the same
        // null-scope pattern as the other element factories.
        return new JAXBElement<ResponseDataType>(_ResponseData_QNAME, ResponseDataType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", name = "UserDevice")
    public JAXBElement<UserDeviceType> createUserDevice(UserDeviceType value) {
        return new JAXBElement<UserDeviceType>(_UserDevice_QNAME, UserDeviceType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", name = "ProfileInfo")
    public JAXBElement<ProfileInfoType> createProfileInfo(ProfileInfoType value) {
        // ProfileInfo is the last global element declared. A new top-level element needs a QName
        // constant here plus a matching @XmlElementDecl method.
        return new JAXBElement<ProfileInfoType>(_ProfileInfo_QNAME, ProfileInfoType.class, null, value);
    }
}
