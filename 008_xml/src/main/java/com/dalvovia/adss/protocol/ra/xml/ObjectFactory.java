package com.dalvovia.adss.protocol.ra.xml;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _CertificateInfo_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/ra/xml", "CertificateInfo");
    private final static QName _User_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/ra/xml", "User");
    private final static QName _RasServiceAddress_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/ra/xml", "RasServiceAddress");
    private final static QName _UserCertificate_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/ra/xml", "UserCertificate");
    private final static QName _CertificateResponse_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/ra/xml", "CertificateResponse");
    private final static QName _CertificateRequest_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/ra/xml", "CertificateRequest");
    private final static QName _ResponseData_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/ra/xml", "ResponseData");
    private final static QName _UserDevice_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/ra/xml", "UserDevice");
    private final static QName _ProfileInfo_QNAME = new QName("http://www.dalvovia.com/products/adss/protocol/ra/xml", "ProfileInfo");

    public ObjectFactory() {
    }

    /**
     * No-argument factories for the content types, one per class; they hold no state, so a single
     * ObjectFactory instance can be shared.
     */
    public CertificateInfoType createCertificateInfoType() {
        return new CertificateInfoType();
    }

    public UserDeviceType createUserDeviceType() {
        return new UserDeviceType();
    }


    public Users createUsers() {
        return new Users();
    }


    public CertificateRequestType createCertificateRequestType() {
        return new CertificateRequestType();
    }

    public SubjectAlternativeNameType createSubjectAlternativeNameType() {
        return new SubjectAlternativeNameType();
    }

    public AlternativeNameType createAlternativeNameType() {
        return new AlternativeNameType();
    }


    public UserDevices createUserDevices() {
        return new UserDevices();
    }

    public UserCertificates createUserCertificates() {
        return new UserCertificates();
    }


    public ResponseDataType createResponseDataType() {
        return new ResponseDataType();
    }

    public CertificateResponseType createCertificateResponseType() {
        return new CertificateResponseType();
    }


    public ProfileInfoType createProfileInfoType() {
        return new ProfileInfoType();
    }


    public UserType createUserType() {
        return new UserType();
    }


    public UserCertificateType createUserCertificateType() {
        return new UserCertificateType();
    }


    public DistinguishedName createDistinguishedName() {
        return new DistinguishedName();
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", name = "CertificateInfo")
    public JAXBElement<CertificateInfoType> createCertificateInfo(CertificateInfoType value) {
        // A null scope declares a global element, one that can stand as a document root rather
        // than only inside a particular parent type.
        return new JAXBElement<CertificateInfoType>(_CertificateInfo_QNAME, CertificateInfoType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", name = "User")
    public JAXBElement<UserType> createUser(UserType value) {
        return new JAXBElement<UserType>(_User_QNAME, UserType.class, null, value);
    }

    /**
     * RasServiceAddress has no wrapper class of its own; its content is a bare list of strings.
     */
    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", name = "RasServiceAddress")
    public JAXBElement<List<String>> createRasServiceAddress(List<String> value) {
        // Java has no List<String>.class, so the raw List class is cast to fit the generic
        // signature; the cast is unchecked and the list's element type is not verified at runtime.
        return new JAXBElement<List<String>>(_RasServiceAddress_QNAME, ((Class) List.class), null, ((List<String>) value));
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", name = "UserCertificate")
    public JAXBElement<UserCertificateType> createUserCertificate(UserCertificateType value) {
        return new JAXBElement<UserCertificateType>(_UserCertificate_QNAME, UserCertificateType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", name = "CertificateResponse")
    public JAXBElement<CertificateResponseType> createCertificateResponse(CertificateResponseType value) {
        return new JAXBElement<CertificateResponseType>(_CertificateResponse_QNAME, CertificateResponseType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", name = "CertificateRequest")
    public JAXBElement<CertificateRequestType> createCertificateRequest(CertificateRequestType value) {
        return new JAXBElement<CertificateRequestType>(_CertificateRequest_QNAME, CertificateRequestType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", name = "ResponseData")
    public JAXBElement<ResponseDataType> createResponseData(ResponseDataType value) {
        return new JAXBElement<ResponseDataType>(_ResponseData_QNAME, ResponseDataType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", name = "UserDevice")
    public JAXBElement<UserDeviceType> createUserDevice(UserDeviceType value) {
        return new JAXBElement<UserDeviceType>(_UserDevice_QNAME, UserDeviceType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", name = "ProfileInfo")
    public JAXBElement<ProfileInfoType> createProfileInfo(ProfileInfoType value) {
        return new JAXBElement<ProfileInfoType>(_ProfileInfo_QNAME, ProfileInfoType.class, null, value);
    }

}
