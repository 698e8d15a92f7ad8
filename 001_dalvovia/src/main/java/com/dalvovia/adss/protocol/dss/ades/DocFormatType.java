/*
 * Binds the AdES profile DocFormatType, which describes a document's format either as a XAdES
 * DataObjectFormat structure or as raw BinaryValue bytes, written in that order.
 */
package com.dalvovia.adss.protocol.dss.ades;

import com.dalvovia.adss.protocol.xades.DataObjectFormatType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocFormatType", namespace = "urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#", propOrder = { "dataObjectFormat", "binaryValue" })
public class DocFormatType {

    @XmlElement(name = "DataObjectFormat", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected DataObjectFormatType dataObjectFormat;
    // The byte array is written as base64 text and decoded back on reading. The setter stores the
    // caller's array rather than a copy, so changes made to it after setting show up on output.
    @XmlElement(name = "BinaryValue", namespace = "urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#")
    protected byte[] binaryValue;

    public DataObjectFormatType getDataObjectFormat() {
        return dataObjectFormat;
    }

    public void setDataObjectFormat(DataObjectFormatType value) {
        this.dataObjectFormat = value;
    }

    public byte[] getBinaryValue() {
        return binaryValue;
    }

    public void setBinaryValue(byte[] value) {
        this.binaryValue = value;
    }
}
