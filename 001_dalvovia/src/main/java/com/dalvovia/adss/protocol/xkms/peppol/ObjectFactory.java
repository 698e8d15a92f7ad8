package com.dalvovia.adss.protocol.xkms.peppol;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.dalvovia.adss.protocol.xkms.peppol package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and
 * classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _OCSPNoCache_QNAME = new QName("http://www.lsp.eu/2009/04/xkmsExt#", "OCSPNoCache");
    private final static QName _CSPAssurance_QNAME = new QName("http://www.lsp.eu/2009/04/xkmsExt#", "CSPAssurance");
    private final static QName _ErrorExtension_QNAME = new QName("http://www.lsp.eu/2009/04/xkmsExt#", "ErrorExtension");
    private final static QName _ValidateScheme_QNAME = new QName("http://www.lsp.eu/2009/04/xkmsExt#", "ValidateScheme");
    private final static QName _CertificateQuality_QNAME = new QName("http://www.lsp.eu/2009/04/xkmsExt#", "CertificateQuality");
    private final static QName _ValidateModel_QNAME = new QName("http://www.lsp.eu/2009/04/xkmsExt#", "ValidateModel");
    /**
     * This global RevocationReason element is separate from the RevocationReason child declared
     * inside CertificateRevocationDetails. The two share namespace and local name, so the same tag
     * can appear in both places.
     */
    private final static QName _RevocationReason_QNAME = new QName("http://www.lsp.eu/2009/04/xkmsExt#", "RevocationReason");
    private final static QName _ResponderDetails_QNAME = new QName("http://www.lsp.eu/2009/04/xkmsExt#", "ResponderDetails");
    private final static QName _ValidateResultExtLSP_QNAME = new QName("http://www.lsp.eu/2009/04/xkmsExt#", "ValidateResultExtLSP");
    private final static QName _ValidationTime_QNAME = new QName("http://www.lsp.eu/2009/04/xkmsExt#", "ValidationTime");
    /**
     * The local part begins with a lowercase "e", unlike the Java names EIDQuality and
     * createEIDQuality. Changing it to match the methods would alter the XML tag.
     */
    private final static QName _EIDQuality_QNAME = new QName("http://www.lsp.eu/2009/04/xkmsExt#", "eIDQuality");
    private final static QName _ValidationDetails_QNAME = new QName("http://www.lsp.eu/2009/04/xkmsExt#", "ValidationDetails");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dalvovia.adss.protocol.xkms.peppol
     * 
     */
    public ObjectFactory() {
        
    }

    /**
     * Create an instance of {@link ValidationDetailsType }
     * 
     */
    public ValidationDetailsType createValidationDetailsType() {
        return new ValidationDetailsType();
    }

    /**
     * Create an instance of {@link ValidateResultExtLSPType }
     * 
     */
    public ValidateResultExtLSPType createValidateResultExtLSPType() {
        return new ValidateResultExtLSPType();
    }

    /**
     * Create an instance of {@link ResponderDetailsType }
     * 
     */
    public ResponderDetailsType createResponderDetailsType() {
        return new ResponderDetailsType();
    }

    /**
     * Create an instance of {@link EIDQualityType }
     * 
     */
    public EIDQualityType createEIDQualityType() {
        return new EIDQualityType();
    }

    /**
     * Create an instance of {@link ErrorExtensionType }
     * 
     */
    public ErrorExtensionType createErrorExtensionType() {
        return new ErrorExtensionType();
    }
    
    /**
     * Create an instance of {@link CertificateRevocationDetails }
     * 
     */
    public CertificateRevocationDetails createCertificateRevocationDetails()
    {
    	// CertificateRevocationDetails is a root element itself, so it needs no JAXBElement
    	// factory method here, unlike the other complex types.
    	return new CertificateRevocationDetails();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.lsp.eu/2009/04/xkmsExt#", name = "OCSPNoCache")
    public JAXBElement<Boolean> createOCSPNoCache(Boolean value) {
        // Simple-valued elements such as this Boolean have no class of their own. They exist only
        // as JAXBElement wrappers whose declared type is the plain Java type, and the null scope
        // makes each one a global element.
        return new JAXBElement<Boolean>(_OCSPNoCache_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.lsp.eu/2009/04/xkmsExt#", name = "CSPAssurance")
    public JAXBElement<String> createCSPAssurance(String value) {
        return new JAXBElement<String>(_CSPAssurance_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ErrorExtensionType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.lsp.eu/2009/04/xkmsExt#", name = "ErrorExtension")
    public JAXBElement<ErrorExtensionType> createErrorExtension(ErrorExtensionType value) {
        return new JAXBElement<ErrorExtensionType>(_ErrorExtension_QNAME, ErrorExtensionType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.lsp.eu/2009/04/xkmsExt#", name = "ValidateScheme")
    public JAXBElement<String> createValidateScheme(String value) {
        return new JAXBElement<String>(_ValidateScheme_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.lsp.eu/2009/04/xkmsExt#", name = "CertificateQuality")
    public JAXBElement<String> createCertificateQuality(String value) {
        return new JAXBElement<String>(_CertificateQuality_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.lsp.eu/2009/04/xkmsExt#", name = "ValidateModel")
    public JAXBElement<String> createValidateModel(String value) {
        return new JAXBElement<String>(_ValidateModel_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.lsp.eu/2009/04/xkmsExt#", name = "RevocationReason")
    public JAXBElement<String> createRevocationReason(String value) {
        return new JAXBElement<String>(_RevocationReason_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ResponderDetailsType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.lsp.eu/2009/04/xkmsExt#", name = "ResponderDetails")
    public JAXBElement<ResponderDetailsType> createResponderDetails(ResponderDetailsType value) {
        return new JAXBElement<ResponderDetailsType>(_ResponderDetails_QNAME, ResponderDetailsType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ValidateResultExtLSPType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.lsp.eu/2009/04/xkmsExt#", name = "ValidateResultExtLSP", substitutionHeadNamespace = "http://www.w3.org/2002/03/xkms#", substitutionHeadName = "MessageExtension")
    public JAXBElement<ValidateResultExtLSPType> createValidateResultExtLSP(ValidateResultExtLSPType value) {
        // This is the only declaration in this factory that joins the XKMS MessageExtension
        // substitution group. It is therefore the only one that can stand in that slot of an XKMS
        // message, and the other elements appear only nested inside it.
        return new JAXBElement<ValidateResultExtLSPType>(_ValidateResultExtLSP_QNAME, ValidateResultExtLSPType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.lsp.eu/2009/04/xkmsExt#", name = "ValidationTime")
    public JAXBElement<XMLGregorianCalendar> createValidationTime(XMLGregorianCalendar value) {
        // The calendar is wrapped without being copied, so later changes to it alter the element's
        // value.
        return new JAXBElement<XMLGregorianCalendar>(_ValidationTime_QNAME, XMLGregorianCalendar.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link EIDQualityType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.lsp.eu/2009/04/xkmsExt#", name = "eIDQuality")
    public JAXBElement<EIDQualityType> createEIDQuality(EIDQualityType value) {
        return new JAXBElement<EIDQualityType>(_EIDQuality_QNAME, EIDQualityType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ValidationDetailsType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.lsp.eu/2009/04/xkmsExt#", name = "ValidationDetails")
    public JAXBElement<ValidationDetailsType> createValidationDetails(ValidationDetailsType value) {
        return new JAXBElement<ValidationDetailsType>(_ValidationDetails_QNAME, ValidationDetailsType.class, null, value);
    }

}
