/*
 * JAXB registry that the binding context can use to create this package's class-based types; each
 * method returns a new instance with every field unset, and the enums are not built here.
 */
package com.dalvovia.adss.protocol.certification.cvca;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public OptionalMessageIDType createOptionalMessageIDType() {
        return new OptionalMessageIDType();
    }

    public RequestForeignCertificateResult createRequestForeignCertificateResult() {
        return new RequestForeignCertificateResult();
    }

    public RequestCertificateResult createRequestCertificateResult() {
        return new RequestCertificateResult();
    }

    /**
     * The certificate list of the returned object is created later by its getter, not here.
     */
    public CertificateSeqType createCertificateSeqType() {
        return new CertificateSeqType();
    }

    public GetCACertificatesResult createGetCACertificatesResult() {
        return new GetCACertificatesResult();
    }

    public OptionalStringType createOptionalStringType() {
        return new OptionalStringType();
    }
}
