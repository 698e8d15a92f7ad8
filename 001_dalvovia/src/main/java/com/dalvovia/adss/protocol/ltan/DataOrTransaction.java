/*
 * Binds a data reference that may hold raw data, an artifact string or an IA5String reference. All
 * three elements are optional, and nothing here requires exactly one of them to be set.
 */
package com.dalvovia.adss.protocol.ltan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the marshalled order as data, artifact, reference. Any renamed or added field
 * must be listed here under its Java field name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataOrTransaction", namespace = "http://www.setcce.org/schemas/ltap", propOrder = {
    "data",
    "artifact",
    "reference"
})
public class DataOrTransaction {

    @XmlElement(namespace = "http://www.setcce.org/schemas/ltap")
    protected RawData data;
    @XmlElement(namespace = "http://www.setcce.org/schemas/ltap")
    protected String artifact;
    @XmlElement(namespace = "http://www.setcce.org/schemas/ltap")
    protected IA5String reference;

    public RawData getData() {
        return data;
    }

    public void setData(RawData value) {
        this.data = value;
    }

    public String getArtifact() {
        return artifact;
    }

    public void setArtifact(String value) {
        this.artifact = value;
    }

    public IA5String getReference() {
        return reference;
    }

    public void setReference(IA5String value) {
        this.reference = value;
    }

}
