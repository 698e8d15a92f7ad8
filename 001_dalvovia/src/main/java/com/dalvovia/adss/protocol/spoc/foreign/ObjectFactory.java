package com.dalvovia.adss.protocol.spoc.foreign;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.dalvovia.adss.protocol.spoc.foreign package .
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived
 * interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dalvovia.adss.protocol.spoc.foreign
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GeneralMessageRequest }
     * 
     */
    public GeneralMessageRequest createGeneralMessageRequest() {
        // JAXB uses this registry to find the classes of the package when it builds a context.
        // Each method returns a new instance with every field null.
        return new GeneralMessageRequest();
    }

    /**
     * Create an instance of {@link GetCACertificatesResponse }
     * 
     */
    public GetCACertificatesResponse createGetCACertificatesResponse() {
        return new GetCACertificatesResponse();
    }

    /**
     * Create an instance of {@link CertificateSequence }
     * 
     */
    public CertificateSequence createCertificateSequence() {
        // The new sequence holds a null list until getCertificate is first called. That call
        // creates an empty list.
        return new CertificateSequence();
    }

    /**
     * Create an instance of {@link GetCACertificatesRequest }
     * 
     */
    public GetCACertificatesRequest createGetCACertificatesRequest() {
        return new GetCACertificatesRequest();
    }

    /**
     * Create an instance of {@link RequestCertificateRequest }
     * 
     */
    public RequestCertificateRequest createRequestCertificateRequest() {
        return new RequestCertificateRequest();
    }

    /**
     * Create an instance of {@link RequestCertificateResponse }
     * 
     */
    public RequestCertificateResponse createRequestCertificateResponse() {
        return new RequestCertificateResponse();
    }

    /**
     * Create an instance of {@link SendCertificatesResponse }
     * 
     */
    public SendCertificatesResponse createSendCertificatesResponse() {
        return new SendCertificatesResponse();
    }

    /**
     * Create an instance of {@link GeneralMessageResponse }
     * 
     */
    public GeneralMessageResponse createGeneralMessageResponse() {
        return new GeneralMessageResponse();
    }

    /**
     * Create an instance of {@link SendCertificatesRequest }
     * 
     */
    public SendCertificatesRequest createSendCertificatesRequest() {
        return new SendCertificatesRequest();
    }

}
