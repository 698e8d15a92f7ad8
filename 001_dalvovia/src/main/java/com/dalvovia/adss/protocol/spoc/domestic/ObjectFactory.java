package com.dalvovia.adss.protocol.spoc.domestic;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * com.dalvovia.adss.protocol.spoc.domestic package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content.
 * The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions,
 * element declarations and model groups.
 * Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dalvovia.adss.protocol.spoc.domestic
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link CertificateSeqType }
     *
     */
    public CertificateSeqType createCertificateSeqType() {
        // Fresh empty instance. Its certificate list is only created on the first getCertificate()
        // call.
        return new CertificateSeqType();
    }

    /**
     * Create an instance of {@link GetCACertificatesResult }
     *
     */
    public GetCACertificatesResult createGetCACertificatesResult() {
        // Both fields start null, and returnCode must be set before the object matches the schema.
        return new GetCACertificatesResult();
    }

    /**
     * Create an instance of {@link OptionalStringType }
     *
     */
    public OptionalStringType createOptionalStringType() {
        // The string field starts null, which the schema allows (minOccurs 0).
        return new OptionalStringType();
    }

    /**
     * Create an instance of {@link OptionalMessageIDType }
     *
     */
    public OptionalMessageIDType createOptionalMessageIDType() {
        // The messageID field starts null, which leaves the element out when marshalled.
        return new OptionalMessageIDType();
    }

    /**
     * Create an instance of {@link RequestForeignCertificateResult }
     *
     */
    public RequestForeignCertificateResult createRequestForeignCertificateResult() {
        // Both fields start null. Set returnCode, which is required, before marshalling.
        return new RequestForeignCertificateResult();
    }

    /**
     * Create an instance of {@link RequestCertificateResult }
     *
     */
    public RequestCertificateResult createRequestCertificateResult() {
        // Both fields start null. Set returnCode, which is required, before marshalling.
        return new RequestCertificateResult();
    }

}
