/*
 * Registry JAXB reads to learn the element and type classes of the TS 102 204 package. Each plain
 * create method returns a new empty instance. The six element methods wrap a populated request or
 * response in a JAXBElement under its top-level name, so a marshaller writes it as that element.
 * The QName constants are shared by those wrappers.
 */
package com.dalvovia.adss.protocol.mss;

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
     * Qualified names of the six top-level elements, all in the TS 102 204 namespace; the wrapper
     * methods reuse them, so each element gets the same name on every call.
     */
    private final static QName _MSS_RegistrationReq_QNAME = new QName("http://uri.etsi.org/TS102204/v1.1.2#", "MSS_RegistrationReq");
    private final static QName _MSS_RegistrationResp_QNAME = new QName("http://uri.etsi.org/TS102204/v1.1.2#", "MSS_RegistrationResp");
    private final static QName _MSS_SignatureReq_QNAME = new QName("http://uri.etsi.org/TS102204/v1.1.2#", "MSS_SignatureReq");
    private final static QName _MSS_SignatureResp_QNAME = new QName("http://uri.etsi.org/TS102204/v1.1.2#", "MSS_SignatureResp");
    private final static QName _MSS_StatusReq_QNAME = new QName("http://uri.etsi.org/TS102204/v1.1.2#", "MSS_StatusReq");
    private final static QName _MSS_StatusResp_QNAME = new QName("http://uri.etsi.org/TS102204/v1.1.2#", "MSS_StatusResp");

    /**
     * The public no-argument constructor lets JAXB create the registry by reflection.
     */
    public ObjectFactory() {
    }

    /**
     * APInfo and MSSPInfo are nested classes of MessageAbstractType, so their factory methods are
     * named after both the outer and the inner class.
     */
    public MessageAbstractType.APInfo createMessageAbstractTypeAPInfo() {
        return new MessageAbstractType.APInfo();
    }

    public MessageAbstractType.MSSPInfo createMessageAbstractTypeMSSPInfo() {
        return new MessageAbstractType.MSSPInfo();
    }

    public MeshMemberType createMeshMemberType() {
        return new MeshMemberType();
    }

    public MobileUserType createMobileUserType() {
        return new MobileUserType();
    }

    public DataType createDataType() {
        return new DataType();
    }

    public MssURIType createMssURIType() {
        return new MssURIType();
    }

    public StatusType createStatusType() {
        return new StatusType();
    }

    public StatusCodeType createStatusCodeType() {
        return new StatusCodeType();
    }

    public StatusDetailType createStatusDetailType() {
        return new StatusDetailType();
    }

    public SignatureType createSignatureType() {
        return new SignatureType();
    }

    public MSSRegistrationReqType createMSSRegistrationReqType() {
        return new MSSRegistrationReqType();
    }

    public MSSRegistrationRespType createMSSRegistrationRespType() {
        return new MSSRegistrationRespType();
    }

    public MSSSignatureReqType createMSSSignatureReqType() {
        return new MSSSignatureReqType();
    }

    public MSSSignatureRespType createMSSSignatureRespType() {
        return new MSSSignatureRespType();
    }

    public MSSStatusReqType createMSSStatusReqType() {
        return new MSSStatusReqType();
    }

    public MSSStatusRespType createMSSStatusRespType() {
        return new MSSStatusRespType();
    }

    /**
     * XmlElementDecl ties the global element MSS_RegistrationReq to this type for reading. The
     * method passes null as scope, which JAXBElement treats as global scope. It wraps the value as
     * given, so null in gives a wrapper with null content.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/TS102204/v1.1.2#", name = "MSS_RegistrationReq")
    public JAXBElement<MSSRegistrationReqType> createMSSRegistrationReq(MSSRegistrationReqType value) {
        return new JAXBElement<MSSRegistrationReqType>(_MSS_RegistrationReq_QNAME, MSSRegistrationReqType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://uri.etsi.org/TS102204/v1.1.2#", name = "MSS_RegistrationResp")
    public JAXBElement<MSSRegistrationRespType> createMSSRegistrationResp(MSSRegistrationRespType value) {
        return new JAXBElement<MSSRegistrationRespType>(_MSS_RegistrationResp_QNAME, MSSRegistrationRespType.class, null, value);
    }

    /**
     * Same pattern as the other wrappers: the shared QName, the declared type and a null scope. A
     * subclass instance is still wrapped under the declared type.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/TS102204/v1.1.2#", name = "MSS_SignatureReq")
    public JAXBElement<MSSSignatureReqType> createMSSSignatureReq(MSSSignatureReqType value) {
        return new JAXBElement<MSSSignatureReqType>(_MSS_SignatureReq_QNAME, MSSSignatureReqType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://uri.etsi.org/TS102204/v1.1.2#", name = "MSS_SignatureResp")
    public JAXBElement<MSSSignatureRespType> createMSSSignatureResp(MSSSignatureRespType value) {
        return new JAXBElement<MSSSignatureRespType>(_MSS_SignatureResp_QNAME, MSSSignatureRespType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://uri.etsi.org/TS102204/v1.1.2#", name = "MSS_StatusReq")
    public JAXBElement<MSSStatusReqType> createMSSStatusReq(MSSStatusReqType value) {
        return new JAXBElement<MSSStatusReqType>(_MSS_StatusReq_QNAME, MSSStatusReqType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://uri.etsi.org/TS102204/v1.1.2#", name = "MSS_StatusResp")
    public JAXBElement<MSSStatusRespType> createMSSStatusResp(MSSStatusRespType value) {
        return new JAXBElement<MSSStatusRespType>(_MSS_StatusResp_QNAME, MSSStatusRespType.class, null, value);
    }
}
