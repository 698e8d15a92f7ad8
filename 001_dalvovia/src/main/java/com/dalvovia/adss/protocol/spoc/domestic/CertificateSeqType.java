package com.dalvovia.adss.protocol.spoc.domestic;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CertificateSeqType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="CertificateSeqType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="certificate" type="{http://www.w3.org/2001/XMLSchema}base64Binary" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateSeqType", namespace = "uri:eacBT/1.1", propOrder = {
    "certificate"
})
public class CertificateSeqType {

    // Each entry holds the decoded bytes of one base64Binary certificate element, in document
    // order. The list holds the arrays themselves, so changes to an array show up here.
    @XmlElement(namespace = "uri:eacBT/1.1")
    protected List<byte[]> certificate;

    /**
     * Gets the value of the certificate property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the certificate property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getCertificate().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list byte[ ]
     *
     */
    public List<byte[]> getCertificate() {
        // Created on first access, so callers never get null even when the XML held no certificate
        // element (minOccurs 0). Because it is built here, an empty sequence and an absent one
        // look the same to callers.
        if (certificate == null) {
            certificate = new ArrayList<byte[]>();
        }
        return this.certificate;
    }
}
