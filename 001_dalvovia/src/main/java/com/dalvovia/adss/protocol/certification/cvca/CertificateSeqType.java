/*
 * Holds a JAXB-bound sequence of certificate elements, each kept as a raw byte array, and is
 * shared by the three result types of this package.
 */
package com.dalvovia.adss.protocol.certification.cvca;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateSeqType", namespace = "uri:eacBT/1.1", propOrder = {
    "certificate"})
public class CertificateSeqType {

    @XmlElement(namespace = "uri:eacBT/1.1")
    protected List<byte[]> certificate;

    // Creates the list on first call and returns the live list, so callers add certificates to it
    // directly, as there is no setter; with no certificate elements this yields an empty list.
    public List<byte[]> getCertificate() {
        if (this.certificate == null) {
            this.certificate = new ArrayList<byte[]>();
        }
        return this.certificate;
    }
}
