/*
 * Binds an issuer-and-serial pair that names a certificate by its issuer's distinguished name and
 * its serial number. JAXB reads and writes both fields directly, issuer name first, as propOrder
 * fixes.
 */
package com.dalvovia.adss.protocol.digsig;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "X509IssuerSerialType", namespace = "http://www.w3.org/2000/09/xmldsig#", propOrder = { "x509IssuerName", "x509SerialNumber" })
public class X509IssuerSerialType {

    @XmlElement(name = "X509IssuerName", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected String x509IssuerName;
    // BigInteger keeps serial numbers longer than a long intact. Without schema validation the
    // required flag is not checked, so after unmarshalling either field can still be null.
    @XmlElement(name = "X509SerialNumber", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected BigInteger x509SerialNumber;

    public String getX509IssuerName() {
        return x509IssuerName;
    }

    public void setX509IssuerName(String value) {
        this.x509IssuerName = value;
    }

    public BigInteger getX509SerialNumber() {
        return x509SerialNumber;
    }

    public void setX509SerialNumber(BigInteger value) {
        this.x509SerialNumber = value;
    }
}
