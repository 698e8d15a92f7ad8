/*
 * Binds one certificate entry. propOrder fixes the element order as Id, CertificateType,
 * CertificateToValidate, RespondWith, HistoricalValidationTimeInstant. Without schema validation,
 * the three required fields stay null when absent, while the optional ones are simply omitted on
 * write when null or empty.
 */
package com.dalvovia.adss.protocol.verification.xml;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateInfoType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "id", "certificateType", "certificateToValidate", "respondWith", "historicalValidationTimeInstant" })
public class CertificateInfoType {

    @XmlElement(name = "Id", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected String id;
    // Matched through the @XmlEnumValue text, so only X509 maps to X_509.
    @XmlElement(name = "CertificateType", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected CertificateTypeEnum certificateType;
    @XmlElement(name = "CertificateToValidate", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected CertificateToValidateType certificateToValidate;
    // Each RespondWith occurrence becomes one list item in document order. No occurrences give an
    // empty list, and nothing is written back.
    @XmlElement(name = "RespondWith", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected List<RespondWithEnum> respondWith;
    // @XmlSchemaType marks this as xs:dateTime, so it is written with date, time of day and, if
    // the calendar holds one, a zone offset.
    @XmlElement(name = "HistoricalValidationTimeInstant", namespace = "http://www.dnv.com/ict/va/xdsss/")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar historicalValidationTimeInstant;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public CertificateTypeEnum getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(CertificateTypeEnum value) {
        this.certificateType = value;
    }

    public CertificateToValidateType getCertificateToValidate() {
        return certificateToValidate;
    }

    public void setCertificateToValidate(CertificateToValidateType value) {
        this.certificateToValidate = value;
    }

    // Creates the list on first call and returns the live instance. Callers add RespondWithEnum
    // values to it directly, as there is no setter.
    public List<RespondWithEnum> getRespondWith() {
        if (respondWith == null) {
            respondWith = new ArrayList<RespondWithEnum>();
        }
        return this.respondWith;
    }

    public XMLGregorianCalendar getHistoricalValidationTimeInstant() {
        return historicalValidationTimeInstant;
    }

    // Passing null drops the element from the marshalled output.
    public void setHistoricalValidationTimeInstant(XMLGregorianCalendar value) {
        this.historicalValidationTimeInstant = value;
    }
}
