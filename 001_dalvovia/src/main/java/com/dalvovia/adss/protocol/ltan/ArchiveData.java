/*
 * Maps an archive-data XML element to Java. The outer class holds a repeating list of entries.
 * Each nested entry pairs a required data reference with optional metadata and an optional message
 * digest.
 */
package com.dalvovia.adss.protocol.ltan;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArchiveData", namespace = "http://www.setcce.org/schemas/ltap", propOrder = {
    "element"
})
public class ArchiveData {

    @XmlElement(namespace = "http://www.setcce.org/schemas/ltap")
    protected List<ArchiveData.Element> element;

    // Creates the list on first call and returns the live list itself, not a copy, so callers add
    // entries through it. There is no setter, and the result is never null even when no entries
    // were unmarshalled.
    public List<ArchiveData.Element> getElement() {
        if (element == null) {
            element = new ArrayList<ArchiveData.Element>();
        }
        return this.element;
    }

    
    // The empty type name makes this an anonymous type local to ArchiveData. propOrder fixes the
    // marshalled element order and must name each mapped field by its Java name.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "dataReference",
        "metaData",
        "messageImprint"
    })
    public static class Element {

        @XmlElement(namespace = "http://www.setcce.org/schemas/ltap", required = true)
        protected DataOrTransaction dataReference;
        @XmlElement(namespace = "http://www.setcce.org/schemas/ltap")
        protected MetaData metaData;
        @XmlElement(namespace = "http://www.setcce.org/schemas/ltap")
        protected MessageDigest messageImprint;

        public DataOrTransaction getDataReference() {
            return dataReference;
        }

        public void setDataReference(DataOrTransaction value) {
            this.dataReference = value;
        }

        public MetaData getMetaData() {
            return metaData;
        }

        public void setMetaData(MetaData value) {
            this.metaData = value;
        }

        public MessageDigest getMessageImprint() {
            return messageImprint;
        }

        public void setMessageImprint(MessageDigest value) {
            this.messageImprint = value;
        }

    }

}
