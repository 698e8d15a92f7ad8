/*
 * Stores the unsigned signature properties as one mixed, ordered list instead of one field per
 * kind. This lets counter signatures, time stamps, reference lists and value lists repeat and
 * interleave as they appear in the XML. The getter creates the list on first use and returns it
 * live; there is no setter, so callers add JAXBElement entries to it.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

/**
 * The unsigned signature properties, each a JAXBElement named for its property, in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UnsignedSignaturePropertiesType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "counterSignatureOrSignatureTimeStampOrCompleteCertificateRefs" })
public class UnsignedSignaturePropertiesType {

    // Each XmlElementRef ties an element name to a JAXBElement entry, and JAXB picks the entry by
    // element name. JAXB also needs an XmlElementDecl for each of these eight names in a registry
    // known to the context. Two of the names are in the ETSI namespace and the other six are in
    // the report namespace.
    @XmlElementRefs({
        @XmlElementRef(name = "CounterSignature", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "SignatureTimeStamp", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "CompleteCertificateRefs", namespace = "http://uri.etsi.org/01903/v1.3.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "CompleteRevocationRefs", namespace = "http://uri.etsi.org/01903/v1.3.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "SigAndRefsTimeStamp", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "RefsOnlyTimeStamp", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "CertificateValues", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "ArchiveTimeStamp", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", type = JAXBElement.class, required = false)
    })
    protected List<JAXBElement<?>> counterSignatureOrSignatureTimeStampOrCompleteCertificateRefs;

    public List<JAXBElement<?>> getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs() {
        // Because the list is created lazily, an instance unmarshalled without any of these
        // elements still returns an empty list rather than null.
        if (counterSignatureOrSignatureTimeStampOrCompleteCertificateRefs == null) {
            counterSignatureOrSignatureTimeStampOrCompleteCertificateRefs = new ArrayList<JAXBElement<?>>();
        }
        return this.counterSignatureOrSignatureTimeStampOrCompleteCertificateRefs;
    }
}
