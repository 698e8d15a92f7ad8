package com.dalvovia.adss.protocol.dss.ades;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Construct to associate a number of AdES documents, each with a separate {@link DocFormatType} type.
 * 
 * <p>Java class for DocsFormatType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DocsFormatType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="DocFormat" type="{urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#}DocFormatType" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="BinaryValue" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocsFormatType", namespace = "urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#", propOrder = {
    "docFormat",
    "binaryValue"
})
public class DocsFormatType {

    // Optional and repeating (0..n). Each item is written before BinaryValue, in list order, as
    // propOrder fixes.
    @XmlElement(name = "DocFormat", namespace = "urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#")
    protected List<DocFormatType> docFormat;
    // JAXB encodes these bytes as base64 text. A null array omits the element.
    @XmlElement(name = "BinaryValue", namespace = "urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#")
    protected byte[] binaryValue;

    // Never returns null, because the list is created on first call. Callers add to the returned
    // live list, since there is no setter.
    public List<DocFormatType> getDocFormat() {
        if (docFormat == null) {
            docFormat = new ArrayList<DocFormatType>();
        }
        return this.docFormat;
    }

    public byte[] getBinaryValue() {
        return binaryValue;
    }

    // The cast changes nothing. The array is kept by reference, so later changes to the caller's
    // array show up when marshalling.
    public void setBinaryValue(byte[] value) {
        this.binaryValue = value;
    }

}
