/*
 * Registers the dvca JAXB classes: through @XmlRegistry, a JAXBContext built from this class
 * discovers each complex type by way of its factory method.
 */
package com.dalvovia.adss.protocol.certification.dvca;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB instantiates the registry reflectively, so it needs a public no-argument constructor.
     */
    public ObjectFactory() {
    }

    /**
     * Each create method returns a new instance with every field null, and list properties are
     * filled later through their lazily created getters.
     */
    public OptionalStringType createOptionalStringType() {
        return new OptionalStringType();
    }

    public OptionalBinaryType createOptionalBinaryType() {
        return new OptionalBinaryType();
    }

    public CertificateSeqType createCertificateSeqType() {
        return new CertificateSeqType();
    }

    public SendCertificatesResult createSendCertificatesResult() {
        return new SendCertificatesResult();
    }

    public GetMasterListResult createGetMasterListResult() {
        return new GetMasterListResult();
    }

    public OptionalIntegerType createOptionalIntegerType() {
        return new OptionalIntegerType();
    }

    public RequestCertificateResult createRequestCertificateResult() {
        return new RequestCertificateResult();
    }

    public CRLSeqType createCRLSeqType() {
        return new CRLSeqType();
    }

    public OptionalMessageIDType createOptionalMessageIDType() {
        return new OptionalMessageIDType();
    }

    public CRLType createCRLType() {
        return new CRLType();
    }

    public GetCrlListResult createGetCrlListResult() {
        return new GetCrlListResult();
    }

    public GetCACertificatesResult createGetCACertificatesResult() {
        return new GetCACertificatesResult();
    }

}
