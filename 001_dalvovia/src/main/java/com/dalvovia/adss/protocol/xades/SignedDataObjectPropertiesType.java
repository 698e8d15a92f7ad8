/*
 * Collects signed properties about the data objects: format descriptions, commitment indications
 * and all-objects time stamps, each a repeatable element, plus an Id attribute. The three list
 * getters share one pattern: the list is made on first access and returned live, so both JAXB and
 * callers fill it in place and there are no list setters.
 */
package com.dalvovia.adss.protocol.xades;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignedDataObjectPropertiesType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "dataObjectFormat", "commitmentTypeIndication", "allDataObjectsTimeStamp" })
public class SignedDataObjectPropertiesType {

    @XmlElement(name = "DataObjectFormat", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected List<DataObjectFormatType> dataObjectFormat;
    @XmlElement(name = "CommitmentTypeIndication", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected List<CommitmentTypeIndicationType> commitmentTypeIndication;
    @XmlElement(name = "AllDataObjectsTimeStamp", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected List<XAdESTimeStampType> allDataObjectsTimeStamp;
    // CollapsedStringAdapter trims the value and squeezes inner whitespace runs to one space when
    // reading, and @XmlID makes it a document-wide key that IDREF fields can point to, so it must
    // be unique in the document.
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    // Repeated DataObjectFormat elements unmarshal in document order into this list; with none
    // present the list comes back empty, never null.
    public List<DataObjectFormatType> getDataObjectFormat() {
        if (dataObjectFormat == null) {
            dataObjectFormat = new ArrayList<DataObjectFormatType>();
        }
        return this.dataObjectFormat;
    }

    public List<CommitmentTypeIndicationType> getCommitmentTypeIndication() {
        if (commitmentTypeIndication == null) {
            commitmentTypeIndication = new ArrayList<CommitmentTypeIndicationType>();
        }
        return this.commitmentTypeIndication;
    }

    public List<XAdESTimeStampType> getAllDataObjectsTimeStamp() {
        if (allDataObjectsTimeStamp == null) {
            allDataObjectsTimeStamp = new ArrayList<XAdESTimeStampType>();
        }
        return this.allDataObjectsTimeStamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
