/*
 * Creates the binding classes of the evidence-record package and holds the element declaration
 * JAXB needs to resolve the Sequence reference inside HashTreeType. Plain create methods return
 * fresh empty instances with lazily built lists. The overloaded createHashTreeTypeSequence that
 * takes a value wraps a Sequence into a JAXBElement so it can go into a hash tree content list.
 */
package com.dalvovia.adss.protocol.ers;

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
     * Shared qualified name of the Sequence element; QName is immutable, so one instance serves
     * every wrapper.
     */
    private final static QName _HashTreeType_Sequence_QNAME = new QName("urn:ietf:params:xml:ns:ers", "Sequence");

    /**
     * Public no-argument constructor that JAXB uses to create the registry.
     */
    public ObjectFactory() {
    }

    public EvidenceRecord createEvidenceRecord() {
        return new EvidenceRecord();
    }

    public EvidenceRecord.ArchiveTimeStampSequence createEvidenceRecordArchiveTimeStampSequence() {
        return new EvidenceRecord.ArchiveTimeStampSequence();
    }

    public EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain createEvidenceRecordArchiveTimeStampSequenceArchiveTimeStampChain() {
        return new EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain();
    }

    public EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp createEvidenceRecordArchiveTimeStampSequenceArchiveTimeStampChainArchiveTimeStamp() {
        return new EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp();
    }

    public EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp.TimeStamp createEvidenceRecordArchiveTimeStampSequenceArchiveTimeStampChainArchiveTimeStampTimeStamp() {
        return new EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp.TimeStamp();
    }

    public HashTreeType createHashTreeType() {
        return new HashTreeType();
    }

    /**
     * Returns a bare Sequence; wrap it with the overload below before adding it to HashTreeType
     * content.
     */
    public HashTreeType.Sequence createHashTreeTypeSequence() {
        return new HashTreeType.Sequence();
    }

    public DigestMethodType createDigestMethodType() {
        return new DigestMethodType();
    }

    public CanonicalizationMethodType createCanonicalizationMethodType() {
        return new CanonicalizationMethodType();
    }

    /**
     * Scope limits this declaration to Sequence elements inside HashTreeType, which is how the
     * element reference there resolves.
     */
    @XmlElementDecl(namespace = "urn:ietf:params:xml:ns:ers", name = "Sequence", scope = HashTreeType.class)
    public JAXBElement<HashTreeType.Sequence> createHashTreeTypeSequence(HashTreeType.Sequence value) {
        // The JAXBElement records the name, the value class, the scope class and the value; a null
        // value yields a wrapper with no content.
        return new JAXBElement<HashTreeType.Sequence>(_HashTreeType_Sequence_QNAME, HashTreeType.Sequence.class, HashTreeType.class, value);
    }
}
