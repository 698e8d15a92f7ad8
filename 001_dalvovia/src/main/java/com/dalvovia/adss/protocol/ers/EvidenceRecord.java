/*
 * Binds an evidence record as a tree of nested static classes that JAXB fills in document order:
 * one sequence holds chains, each chain holds archive time-stamps, and each time-stamp carries an
 * optional hash tree and one time-stamp element. Each list is created lazily by its getter and
 * returned live, so callers build a record by adding to those lists rather than setting them.
 * Order attributes are plain BigInteger values stored as read, and nothing here sorts the lists by
 * them. Digest and canonicalization settings belong to each chain, not to the record.
 */
package com.dalvovia.adss.protocol.ers;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;
import java.math.BigInteger;

/**
 * An XML evidence record (RFC 6283): a sequence of archive time-stamp chains over the archived data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "archiveTimeStampSequence" })
@XmlRootElement(name = "EvidenceRecord", namespace = "urn:ietf:params:xml:ns:ers")
public class EvidenceRecord {

    // Holds the single ArchiveTimeStampSequence child; null until set or read, and JAXB then omits
    // it, because required only affects a generated schema.
    @XmlElement(name = "ArchiveTimeStampSequence", namespace = "urn:ietf:params:xml:ns:ers", required = true)
    protected EvidenceRecord.ArchiveTimeStampSequence archiveTimeStampSequence;
    // The Version attribute is held as a raw string and not parsed or checked here.
    @XmlAttribute(name = "Version", required = true)
    protected String version;

    public EvidenceRecord.ArchiveTimeStampSequence getArchiveTimeStampSequence() {
        return archiveTimeStampSequence;
    }

    public void setArchiveTimeStampSequence(EvidenceRecord.ArchiveTimeStampSequence value) {
        this.archiveTimeStampSequence = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    // Anonymous type; it exists only as the ArchiveTimeStampSequence element inside a record.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "archiveTimeStampChain" })
    public static class ArchiveTimeStampSequence {

        // One entry per ArchiveTimeStampChain element, kept in document order.
        @XmlElement(name = "ArchiveTimeStampChain", namespace = "urn:ietf:params:xml:ns:ers", required = true)
        protected List<EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain> archiveTimeStampChain;

        // Creates the list on first use; an empty list and an absent field marshal the same way,
        // with no chain elements.
        public List<EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain> getArchiveTimeStampChain() {
            if (archiveTimeStampChain == null) {
                archiveTimeStampChain = new ArrayList<EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain>();
            }
            return this.archiveTimeStampChain;
        }

        // Groups time-stamps that share one digest method and one canonicalization method; on
        // output the three children are written in the propOrder sequence whatever order the
        // fields were set in.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "digestMethod", "canonicalizationMethod", "archiveTimeStamp" })
        public static class ArchiveTimeStampChain {

            // Null unless set; the referenced type keeps the algorithm URI and any extra content.
            @XmlElement(name = "DigestMethod", namespace = "urn:ietf:params:xml:ns:ers", required = true)
            protected DigestMethodType digestMethod;
            @XmlElement(name = "CanonicalizationMethod", namespace = "urn:ietf:params:xml:ns:ers", required = true)
            protected CanonicalizationMethodType canonicalizationMethod;
            // Several ArchiveTimeStamp elements may repeat here, and the list order is their
            // document order.
            @XmlElement(name = "ArchiveTimeStamp", namespace = "urn:ietf:params:xml:ns:ers", required = true)
            protected List<EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp> archiveTimeStamp;
            // BigInteger, so any integer the XML holds fits without overflow; it is not compared
            // with the list position.
            @XmlAttribute(name = "Order", required = true)
            protected BigInteger order;

            public DigestMethodType getDigestMethod() {
                return digestMethod;
            }

            public void setDigestMethod(DigestMethodType value) {
                this.digestMethod = value;
            }

            public CanonicalizationMethodType getCanonicalizationMethod() {
                return canonicalizationMethod;
            }

            public void setCanonicalizationMethod(CanonicalizationMethodType value) {
                this.canonicalizationMethod = value;
            }

            // Live, lazily created list; add time-stamps here, since the class has no setter for
            // them.
            public List<EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp> getArchiveTimeStamp() {
                if (archiveTimeStamp == null) {
                    archiveTimeStamp = new ArrayList<EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp>();
                }
                return this.archiveTimeStamp;
            }

            // Returns null when the attribute was absent or never set.
            public BigInteger getOrder() {
                return order;
            }

            public void setOrder(BigInteger value) {
                this.order = value;
            }

                // One archive time-stamp: an optional hash tree followed by the required TimeStamp
                // element.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = { "hashTree", "timeStamp" })
                public static class ArchiveTimeStamp {

                    // Optional, with no required flag; null means no HashTree element is read or
                    // written.
                    @XmlElement(name = "HashTree", namespace = "urn:ietf:params:xml:ns:ers")
                    protected HashTreeType hashTree;
                    // Holds the time-stamp element itself, whose token content is kept as mixed
                    // content.
                    @XmlElement(name = "TimeStamp", namespace = "urn:ietf:params:xml:ns:ers", required = true)
                    protected EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp.TimeStamp timeStamp;
                    // Order of this time-stamp within its chain, held separately from its list
                    // position.
                    @XmlAttribute(name = "Order", required = true)
                    protected BigInteger order;

                    public HashTreeType getHashTree() {
                        return hashTree;
                    }

                    public void setHashTree(HashTreeType value) {
                        this.hashTree = value;
                    }

                    public EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp.TimeStamp getTimeStamp() {
                        return timeStamp;
                    }

                    public void setTimeStamp(EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp.TimeStamp value) {
                        this.timeStamp = value;
                    }

                    public BigInteger getOrder() {
                        return order;
                    }

                    public void setOrder(BigInteger value) {
                        this.order = value;
                    }

                            // Wraps the time-stamp content without binding its structure, so any
                            // token format can be carried.
                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "", propOrder = { "content" })
                            public static class TimeStamp {

                                // Any text, such as an encoded token, arrives as String and any
                                // child element arrives as a bound object or DOM Element.
                                @XmlMixed
                                @XmlAnyElement(lax = true)
                                protected List<Object> content;
                                // Optional Type attribute naming the token kind; null when absent.
                                @XmlAttribute(name = "Type")
                                protected String type;

                                // Lazily created live list; callers append the token text or
                                // element here.
                                public List<Object> getContent() {
                                    if (content == null) {
                                        content = new ArrayList<Object>();
                                    }
                                    return this.content;
                                }

                                public String getType() {
                                    return type;
                                }

                                public void setType(String value) {
                                    this.type = value;
                                }
                            }
                }
        }
    }
}
