/*
 * Holds a NotBefore and a NotAfter xsd:dateTime value, written in that order. Both are marked
 * required, but the setters accept null, and nothing here checks that NotBefore precedes NotAfter.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidityPeriodType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "notBefore", "notAfter" })
public class ValidityPeriodType {

    // XMLGregorianCalendar keeps the lexical fields, including an absent time zone. Comparing two
    // bounds with compare() can therefore yield INDETERMINATE when only one of them has a zone.
    @XmlElement(name = "NotBefore", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar notBefore;
    @XmlElement(name = "NotAfter", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar notAfter;

    public XMLGregorianCalendar getNotBefore() {
        return notBefore;
    }

    public void setNotBefore(XMLGregorianCalendar value) {
        this.notBefore = value;
    }

    public XMLGregorianCalendar getNotAfter() {
        return notAfter;
    }

    public void setNotAfter(XMLGregorianCalendar value) {
        this.notAfter = value;
    }
}
