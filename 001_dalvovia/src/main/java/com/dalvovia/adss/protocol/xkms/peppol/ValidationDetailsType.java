/*
 * Carries optional settings of an XKMS extension: scheme and model strings, a validation time, a
 * no-cache flag for OCSP and nested revocation details. None of the elements is required, so JAXB
 * leaves out each field that is null. propOrder fixes the order of the elements that are present,
 * with CertificateRevocationDetails written last.
 */
package com.dalvovia.adss.protocol.xkms.peppol;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidationDetailsType", namespace = "http://www.lsp.eu/2009/04/xkmsExt#", propOrder = { "validateScheme", "validateModel", "validationTime", "ocspNoCache", "certificateRevocationDetails" })
public class ValidationDetailsType {

    @XmlElement(name = "ValidateScheme", namespace = "http://www.lsp.eu/2009/04/xkmsExt#")
    protected String validateScheme;
    @XmlElement(name = "ValidateModel", namespace = "http://www.lsp.eu/2009/04/xkmsExt#")
    protected String validateModel;
    // ValidationTime is an XMLGregorianCalendar bound to xs:dateTime, so any time zone offset that
    // is set is kept as given. No conversion to a Java date happens here.
    @XmlElement(name = "ValidationTime", namespace = "http://www.lsp.eu/2009/04/xkmsExt#")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar validationTime;
    // A Boolean rather than a boolean lets the flag be absent. isOCSPNoCache returns that null, so
    // a caller that unboxes the result to boolean must check for null first.
    @XmlElement(name = "OCSPNoCache", namespace = "http://www.lsp.eu/2009/04/xkmsExt#")
    protected Boolean ocspNoCache;
    @XmlElement(name = "CertificateRevocationDetails", namespace = "http://www.lsp.eu/2009/04/xkmsExt#")
    protected CertificateRevocationDetails certificateRevocationDetails;

    public String getValidateScheme() {
        return validateScheme;
    }

    public void setValidateScheme(String value) {
        this.validateScheme = value;
    }

    public String getValidateModel() {
        return validateModel;
    }

    public void setValidateModel(String value) {
        this.validateModel = value;
    }

    public XMLGregorianCalendar getValidationTime() {
        return validationTime;
    }

    public void setValidationTime(XMLGregorianCalendar value) {
        this.validationTime = value;
    }

    public Boolean isOCSPNoCache() {
        return ocspNoCache;
    }

    public void setOCSPNoCache(Boolean value) {
        this.ocspNoCache = value;
    }

    public CertificateRevocationDetails getCertificateRevocationDetails() {
        return certificateRevocationDetails;
    }

    public void setCertificateRevocationDetails(CertificateRevocationDetails value) {
        this.certificateRevocationDetails = value;
    }
}
