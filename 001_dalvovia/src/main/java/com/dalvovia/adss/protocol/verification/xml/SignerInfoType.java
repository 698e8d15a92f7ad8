/*
 * Describes the signer of a signature through three optional elements, written in this order: a
 * retrieval URI, a certificate, and an issuer-plus-serial identifier. All three are plain get/set
 * pairs with no checks, so any combination can be set, including none.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignerInfoType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = {
    "retrievalMethod",
    "certificate",
    "issuerAndSerialNumber"
})
public class SignerInfoType {

    // The schema types this as anyURI, but it is held as a String and the setter does not check
    // its syntax.
    @XmlElement(name = "RetrievalMethod", namespace = "http://www.dnv.com/ict/va/xdsss/")
    @XmlSchemaType(name = "anyURI")
    protected String retrievalMethod;
    @XmlElement(name = "Certificate", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected CertificateType certificate;
    // No element here is required, so marshalling an instance with all fields null yields an empty
    // SignerInfo element.
    @XmlElement(name = "IssuerAndSerialNumber", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected IssuerAndSerialNumberType issuerAndSerialNumber;

  
    public String getRetrievalMethod() {
        return retrievalMethod;
    }

    
    public void setRetrievalMethod(String value) {
        this.retrievalMethod = value;
    }

  
    public CertificateType getCertificate() {
        return certificate;
    }

    
    public void setCertificate(CertificateType value) {
        this.certificate = value;
    }

    
    public IssuerAndSerialNumberType getIssuerAndSerialNumber() {
        return issuerAndSerialNumber;
    }

    public void setIssuerAndSerialNumber(IssuerAndSerialNumberType value) {
        this.issuerAndSerialNumber = value;
    }

}
