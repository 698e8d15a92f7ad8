/*
 * Holds two required string elements, CertificateQuality and then CSPAssurance, for an XKMS
 * extension type. propOrder fixes that child order when JAXB writes the XML.
 */
package com.dalvovia.adss.protocol.xkms.peppol;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "eIDQualityType", namespace = "http://www.lsp.eu/2009/04/xkmsExt#", propOrder = { "certificateQuality", "cspAssurance" })
public class EIDQualityType {

    @XmlElement(name = "CertificateQuality", namespace = "http://www.lsp.eu/2009/04/xkmsExt#", required = true)
    protected String certificateQuality;
    // The accessors are named CSPAssurance while the field is cspAssurance. With field access the
    // XML name comes from this annotation, so renaming the accessors does not change the XML.
    @XmlElement(name = "CSPAssurance", namespace = "http://www.lsp.eu/2009/04/xkmsExt#", required = true)
    protected String cspAssurance;

    public String getCertificateQuality() {
        return certificateQuality;
    }

    public void setCertificateQuality(String value) {
        this.certificateQuality = value;
    }

    public String getCSPAssurance() {
        return cspAssurance;
    }

    public void setCSPAssurance(String value) {
        this.cspAssurance = value;
    }
}
