/*
 * Holds the CertificateInfo entries in document order, one CertificateInfoType per element.
 */
package com.dalvovia.adss.protocol.verification.xml;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificatesType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "certificateInfo" })
public class CertificatesType {

    @XmlElement(name = "CertificateInfo", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected List<CertificateInfoType> certificateInfo;

    // Created empty on first call and returned live. The schema asks for at least one entry, yet
    // an empty list is not rejected here and marshals with no CertificateInfo child.
    public List<CertificateInfoType> getCertificateInfo() {
        if (certificateInfo == null) {
            certificateInfo = new ArrayList<CertificateInfoType>();
        }
        return this.certificateInfo;
    }
}
