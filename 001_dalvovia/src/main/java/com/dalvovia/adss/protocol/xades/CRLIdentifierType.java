/*
 * Identifies one certificate revocation list by issuer name, issue time and optional number, with
 * an optional URI attribute; JAXB writes the three elements in that order.
 */
package com.dalvovia.adss.protocol.xades;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CRLIdentifierType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "issuer", "issueTime", "number" })
public class CRLIdentifierType {

    // required only marks the schema; nothing in this class checks that issuer or issueTime has
    // been set before marshalling.
    @XmlElement(name = "Issuer", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected String issuer;
    @XmlElement(name = "IssueTime", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar issueTime;
    // BigInteger holds CRL numbers of any size without overflow, and null leaves the optional
    // Number element out.
    @XmlElement(name = "Number", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected BigInteger number;
    // Held in uri but read and written through getURI and setURI; it is output as the URI
    // attribute, not as an element.
    @XmlAttribute(name = "URI")
    @XmlSchemaType(name = "anyURI")
    protected String uri;

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String value) {
        this.issuer = value;
    }

    public XMLGregorianCalendar getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(XMLGregorianCalendar value) {
        this.issueTime = value;
    }

    public BigInteger getNumber() {
        return number;
    }

    public void setNumber(BigInteger value) {
        this.number = value;
    }

    public String getURI() {
        return uri;
    }

    public void setURI(String value) {
        this.uri = value;
    }
}
