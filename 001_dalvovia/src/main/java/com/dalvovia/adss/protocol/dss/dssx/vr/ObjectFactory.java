/*
 * Maps each bound class of the verification report package to a no-argument factory method, and
 * declares the element names that are bound to those classes through JAXBElement. The type
 * factories simply construct empty instances. The element factories pair a value with a fixed
 * QName and, for elements that are local to unsigned signature properties, with a scope class as
 * well. JAXB reads the XmlElementDecl methods to learn which element name maps to which type.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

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
     * The QNames used by the element factories below, all in the report namespace. Each is built
     * once, so every JAXBElement created for a name refers to the same QName instance.
     */
    private final static QName _VerificationReport_QNAME = new QName("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", "VerificationReport");
    private final static QName _DetailedSignatureReport_QNAME = new QName("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", "DetailedSignatureReport");
    private final static QName _IndividualCertificateReport_QNAME = new QName("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", "IndividualCertificateReport");
    private final static QName _IndividualTimeStampReport_QNAME = new QName("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", "IndividualTimeStampReport");
    /**
     * Named after the scope class because these elements are declared only inside
     * UnsignedSignaturePropertiesType.
     */
    private final static QName _UnsignedSignaturePropertiesType_CounterSignature_QNAME = new QName("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", "CounterSignature");
    private final static QName _UnsignedSignaturePropertiesType_SignatureTimeStamp_QNAME = new QName("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", "SignatureTimeStamp");
    private final static QName _UnsignedSignaturePropertiesType_SigAndRefsTimeStamp_QNAME = new QName("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", "SigAndRefsTimeStamp");
    private final static QName _UnsignedSignaturePropertiesType_RefsOnlyTimeStamp_QNAME = new QName("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", "RefsOnlyTimeStamp");
    private final static QName _UnsignedSignaturePropertiesType_ArchiveTimeStamp_QNAME = new QName("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", "ArchiveTimeStamp");
    private final static QName _UnsignedSignaturePropertiesType_CertificateValues_QNAME = new QName("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", "CertificateValues");

    /**
     * JAXB creates the registry object itself, so it needs this public no-argument constructor.
     */
    public ObjectFactory() {
    }

    /**
     * Each create method for a type returns a new empty instance with its fields null or default.
     * None of them fills in required elements, so callers must set those before marshalling if the
     * output is to be complete.
     */
    public VerificationReportType createVerificationReportType() {
        return new VerificationReportType();
    }

    public IdentifierType createIdentifierType() {
        return new IdentifierType();
    }

    public IndividualReportType createIndividualReportType() {
        return new IndividualReportType();
    }

    public SignedObjectIdentifierType createSignedObjectIdentifierType() {
        return new SignedObjectIdentifierType();
    }

    public DetailedSignatureReportType createDetailedSignatureReportType() {
        return new DetailedSignatureReportType();
    }

    public VerificationResultType createVerificationResultType() {
        return new VerificationResultType();
    }

    public AlgorithmValidityType createAlgorithmValidityType() {
        return new AlgorithmValidityType();
    }

    public CertificatePathValidityType createCertificatePathValidityType() {
        return new CertificatePathValidityType();
    }

    public CertificatePathValidityVerificationDetailType createCertificatePathValidityVerificationDetailType() {
        return new CertificatePathValidityVerificationDetailType();
    }

    public CertificateValidityType createCertificateValidityType() {
        return new CertificateValidityType();
    }

    public CertificateContentType createCertificateContentType() {
        return new CertificateContentType();
    }

    public ValidityPeriodType createValidityPeriodType() {
        return new ValidityPeriodType();
    }

    public ExtensionType createExtensionType() {
        return new ExtensionType();
    }

    public ExtensionsType createExtensionsType() {
        return new ExtensionsType();
    }

    public CertificateStatusType createCertificateStatusType() {
        return new CertificateStatusType();
    }

    /**
     * Nested classes get factory methods whose names join the outer and inner class names.
     */
    public CertificateStatusType.RevocationEvidence createCertificateStatusTypeRevocationEvidence() {
        return new CertificateStatusType.RevocationEvidence();
    }

    public CertificateStatusType.RevocationInfo createCertificateStatusTypeRevocationInfo() {
        return new CertificateStatusType.RevocationInfo();
    }

    public CRLValidityType createCRLValidityType() {
        return new CRLValidityType();
    }

    public CRLContentType createCRLContentType() {
        return new CRLContentType();
    }

    public OCSPValidityType createOCSPValidityType() {
        return new OCSPValidityType();
    }

    public OCSPContentType createOCSPContentType() {
        return new OCSPContentType();
    }

    /**
     * Creates only the wrapper; its list of single responses is built on the first call to
     * getSingleResponse.
     */
    public OCSPContentType.Responses createOCSPContentTypeResponses() {
        return new OCSPContentType.Responses();
    }

    public SingleResponseType createSingleResponseType() {
        return new SingleResponseType();
    }

    public SingleResponseType.CertID createSingleResponseTypeCertID() {
        return new SingleResponseType.CertID();
    }

    public TimeStampValidityType createTimeStampValidityType() {
        return new TimeStampValidityType();
    }

    public TstContentType createTstContentType() {
        return new TstContentType();
    }

    public PropertiesType createPropertiesType() {
        return new PropertiesType();
    }

    public SignedPropertiesType createSignedPropertiesType() {
        return new SignedPropertiesType();
    }

    public SignedSignaturePropertiesType createSignedSignaturePropertiesType() {
        return new SignedSignaturePropertiesType();
    }

    public SignerRoleType createSignerRoleType() {
        return new SignerRoleType();
    }

    public AttributeCertificateValidityType createAttributeCertificateValidityType() {
        return new AttributeCertificateValidityType();
    }

    public CertifiedRolesListType createCertifiedRolesListType() {
        return new CertifiedRolesListType();
    }

    public UnsignedPropertiesType createUnsignedPropertiesType() {
        return new UnsignedPropertiesType();
    }

    public UnsignedSignaturePropertiesType createUnsignedSignaturePropertiesType() {
        return new UnsignedSignaturePropertiesType();
    }

    public SignatureValidityType createSignatureValidityType() {
        return new SignatureValidityType();
    }

    public AttributeType createAttributeType() {
        return new AttributeType();
    }

    public CertificateValuesType createCertificateValuesType() {
        return new CertificateValuesType();
    }

    /**
     * Only a type factory here; no XmlElementDecl in this class wraps ReturnVerificationReport.
     */
    public ReturnVerificationReport createReturnVerificationReport() {
        return new ReturnVerificationReport();
    }

    /**
     * A global declaration: the scope passed to JAXBElement is null, so this element name is not
     * limited to the content of any one type.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", name = "VerificationReport")
    public JAXBElement<VerificationReportType> createVerificationReport(VerificationReportType value) {
        // Wrapping the value lets it be marshalled under this element name, even though
        // VerificationReportType names only a type. A null value produces a JAXBElement that
        // reports itself as nil.
        return new JAXBElement<VerificationReportType>(_VerificationReport_QNAME, VerificationReportType.class, null, value);
    }

    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", name = "DetailedSignatureReport")
    public JAXBElement<DetailedSignatureReportType> createDetailedSignatureReport(DetailedSignatureReportType value) {
        return new JAXBElement<DetailedSignatureReportType>(_DetailedSignatureReport_QNAME, DetailedSignatureReportType.class, null, value);
    }

    /**
     * Wraps CertificateValidityType, the same type that
     * CertificatePathValidityVerificationDetailType holds in its list. A standalone certificate
     * report therefore has the same structure as one path entry.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", name = "IndividualCertificateReport")
    public JAXBElement<CertificateValidityType> createIndividualCertificateReport(CertificateValidityType value) {
        return new JAXBElement<CertificateValidityType>(_IndividualCertificateReport_QNAME, CertificateValidityType.class, null, value);
    }

    /**
     * A global element for a standalone time stamp report, carrying TimeStampValidityType.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", name = "IndividualTimeStampReport")
    public JAXBElement<TimeStampValidityType> createIndividualTimeStampReport(TimeStampValidityType value) {
        return new JAXBElement<TimeStampValidityType>(_IndividualTimeStampReport_QNAME, TimeStampValidityType.class, null, value);
    }

    /**
     * A scoped declaration: the scope class limits this element name to the content of
     * UnsignedSignaturePropertiesType, so the same local name found elsewhere is not resolved
     * through this method.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", name = "CounterSignature", scope = UnsignedSignaturePropertiesType.class)
    public JAXBElement<DetailedSignatureReportType> createUnsignedSignaturePropertiesTypeCounterSignature(DetailedSignatureReportType value) {
        // The counter-signature is carried as a complete DetailedSignatureReportType, the same
        // type as a top-level signature report, so one signature report can nest inside another.
        return new JAXBElement<DetailedSignatureReportType>(_UnsignedSignaturePropertiesType_CounterSignature_QNAME, DetailedSignatureReportType.class, UnsignedSignaturePropertiesType.class, value);
    }

    /**
     * All of the time stamp elements here carry TimeStampValidityType, and only the QName tells
     * them apart. Code that reads them back must check the JAXBElement's name, not the class of
     * its value, to know which kind of time stamp it has.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", name = "SignatureTimeStamp", scope = UnsignedSignaturePropertiesType.class)
    public JAXBElement<TimeStampValidityType> createUnsignedSignaturePropertiesTypeSignatureTimeStamp(TimeStampValidityType value) {
        return new JAXBElement<TimeStampValidityType>(_UnsignedSignaturePropertiesType_SignatureTimeStamp_QNAME, TimeStampValidityType.class, UnsignedSignaturePropertiesType.class, value);
    }

    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", name = "SigAndRefsTimeStamp", scope = UnsignedSignaturePropertiesType.class)
    public JAXBElement<TimeStampValidityType> createUnsignedSignaturePropertiesTypeSigAndRefsTimeStamp(TimeStampValidityType value) {
        return new JAXBElement<TimeStampValidityType>(_UnsignedSignaturePropertiesType_SigAndRefsTimeStamp_QNAME, TimeStampValidityType.class, UnsignedSignaturePropertiesType.class, value);
    }

    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", name = "RefsOnlyTimeStamp", scope = UnsignedSignaturePropertiesType.class)
    public JAXBElement<TimeStampValidityType> createUnsignedSignaturePropertiesTypeRefsOnlyTimeStamp(TimeStampValidityType value) {
        return new JAXBElement<TimeStampValidityType>(_UnsignedSignaturePropertiesType_RefsOnlyTimeStamp_QNAME, TimeStampValidityType.class, UnsignedSignaturePropertiesType.class, value);
    }

    /**
     * Same type and scope as the other time stamp factories; only its QName constant differs.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", name = "ArchiveTimeStamp", scope = UnsignedSignaturePropertiesType.class)
    public JAXBElement<TimeStampValidityType> createUnsignedSignaturePropertiesTypeArchiveTimeStamp(TimeStampValidityType value) {
        return new JAXBElement<TimeStampValidityType>(_UnsignedSignaturePropertiesType_ArchiveTimeStamp_QNAME, TimeStampValidityType.class, UnsignedSignaturePropertiesType.class, value);
    }

    /**
     * Scoped like the time stamp elements, but wraps CertificateValuesType.
     */
    @XmlElementDecl(namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", name = "CertificateValues", scope = UnsignedSignaturePropertiesType.class)
    public JAXBElement<CertificateValuesType> createUnsignedSignaturePropertiesTypeCertificateValues(CertificateValuesType value) {
        return new JAXBElement<CertificateValuesType>(_UnsignedSignaturePropertiesType_CertificateValues_QNAME, CertificateValuesType.class, UnsignedSignaturePropertiesType.class, value);
    }
}
