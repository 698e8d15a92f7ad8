/*
 * Binds a hash tree whose content is a list of Sequence elements, each holding digest values and
 * an Order attribute. The Sequence element is reached through an element reference, so each entry
 * is a JAXBElement that pairs the element name with a HashTreeType.Sequence value, built with the
 * ObjectFactory factory method.
 */
package com.dalvovia.adss.protocol.ers;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;
import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HashTreeType", namespace = "urn:ietf:params:xml:ns:ers", propOrder = { "content" })
public class HashTreeType {

    // Element reference rather than a plain element, so entries must be JAXBElement instances
    // whose name matches the Sequence declaration scoped to this class.
    @XmlElementRefs({
        @XmlElementRef(name = "Sequence", namespace = "urn:ietf:params:xml:ns:ers", type = JAXBElement.class, required = false)
    })
    protected List<JAXBElement<HashTreeType.Sequence>> content;

    // Returns the live list; wrap a Sequence via ObjectFactory before adding it, since a bare
    // Sequence does not fit the element type.
    public List<JAXBElement<HashTreeType.Sequence>> getContent() {
        if (content == null) {
            content = new ArrayList<JAXBElement<HashTreeType.Sequence>>();
        }
        return this.content;
    }

    // One Sequence element with its digest values; anonymous type, valid only inside a hash tree.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "digestValue" })
    public static class Sequence {

        // Each DigestValue element is read as base64 text into a byte array; the list keeps
        // document order.
        @XmlElement(name = "DigestValue", namespace = "urn:ietf:params:xml:ns:ers", required = true)
        protected List<byte[]> digestValue;
        // Order of this sequence; stored as read, not checked against its place in the content
        // list.
        @XmlAttribute(name = "Order", required = true)
        protected BigInteger order;

        // Creates the list on first use and returns it live for adding digests.
        public List<byte[]> getDigestValue() {
            if (digestValue == null) {
                digestValue = new ArrayList<byte[]>();
            }
            return this.digestValue;
        }

        public BigInteger getOrder() {
            return order;
        }

        public void setOrder(BigInteger value) {
            this.order = value;
        }
    }
}
