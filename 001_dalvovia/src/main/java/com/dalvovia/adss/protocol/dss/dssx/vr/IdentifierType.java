/*
 * Identifies a key or certificate for JAXB in one of three ways: by issuer and serial, by key
 * name, or by X509 data. Each is optional, and they are written in that order.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import com.dalvovia.adss.protocol.digsig.X509DataType;
import com.dalvovia.adss.protocol.digsig.X509IssuerSerialType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IdentifierType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "x509IssuerSerial", "keyName", "x509Data" })
public class IdentifierType {

    // All three children use the xmldsig namespace rather than the report namespace of the type
    // itself, so readers must match them under that namespace. Nothing here requires at least one
    // of them to be set, so an empty identifier can be produced.
    @XmlElement(name = "X509IssuerSerial", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected X509IssuerSerialType x509IssuerSerial;
    @XmlElement(name = "KeyName", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected String keyName;
    @XmlElement(name = "X509Data", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected X509DataType x509Data;

    public X509IssuerSerialType getX509IssuerSerial() {
        return x509IssuerSerial;
    }

    public void setX509IssuerSerial(X509IssuerSerialType value) {
        this.x509IssuerSerial = value;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String value) {
        this.keyName = value;
    }

    public X509DataType getX509Data() {
        return x509Data;
    }

    public void setX509Data(X509DataType value) {
        this.x509Data = value;
    }
}
