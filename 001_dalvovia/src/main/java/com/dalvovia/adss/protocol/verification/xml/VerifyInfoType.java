/*
 * Reports the verification outcome for one signature. Child elements carry auxiliary signature
 * data, certificate validity, an optional failure reason, a name and an optional historical time,
 * written in propOrder order. Id and AssertionStatus are written as attributes on the element
 * itself. Fields are bound directly and the setters run no checks, so keeping the status, failure
 * reason and other values consistent is up to the code that fills the object.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerifyInfoType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = {
    "signatureAuxInfo",
    "certificateValidityInfo",
    "failureReason",
    "name",
    "historicalValidationTimeInstant"
})
public class VerifyInfoType {

    @XmlElement(name = "SignatureAuxInfo", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected SignatureAuxInfoType signatureAuxInfo;
    @XmlElement(name = "CertificateValidityInfo", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected CertificateValidityInfoType certificateValidityInfo;
    // Optional free text. When it is null, the element is omitted.
    @XmlElement(name = "FailureReason", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected String failureReason;
    @XmlElement(name = "Name", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected String name;
    @XmlElement(name = "HistoricalValidationTimeInstant", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected XMLGregorianCalendar historicalValidationTimeInstant;
    // The attributes are not listed in propOrder because that list orders only child elements.
    // Both attributes are marked required in the schema, but here they may still be null.
    @XmlAttribute(name = "Id", required = true)
    protected String id;
    // Marshalled with the enum's XML strings, so INDETERMINATE appears as
    // AssertionStatus="Indeterminate".
    @XmlAttribute(name = "AssertionStatus", required = true)
    protected SignatureStatusEnum assertionStatus;

    public SignatureAuxInfoType getSignatureAuxInfo() {
        return signatureAuxInfo;
    }

    public void setSignatureAuxInfo(SignatureAuxInfoType value) {
        this.signatureAuxInfo = value;
    }

   
    public CertificateValidityInfoType getCertificateValidityInfo() {
        return certificateValidityInfo;
    }

    public void setCertificateValidityInfo(CertificateValidityInfoType value) {
        this.certificateValidityInfo = value;
    }

   
    public String getFailureReason() {
        return failureReason;
    }

    
    public void setFailureReason(String value) {
        this.failureReason = value;
    }

   
    public String getName() {
        return name;
    }

    
    public void setName(String value) {
        this.name = value;
    }

   
    public XMLGregorianCalendar getHistoricalValidationTimeInstant() {
        return historicalValidationTimeInstant;
    }

   
    public void setHistoricalValidationTimeInstant(XMLGregorianCalendar value) {
        this.historicalValidationTimeInstant = value;
    }

   
    public String getId() {
        return id;
    }

  
    public void setId(String value) {
        this.id = value;
    }

   
    public SignatureStatusEnum getAssertionStatus() {
        return assertionStatus;
    }

    public void setAssertionStatus(SignatureStatusEnum value) {
        this.assertionStatus = value;
    }

}
