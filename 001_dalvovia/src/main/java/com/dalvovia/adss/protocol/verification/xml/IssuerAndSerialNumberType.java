/*
 * Binds two required elements in fixed order: X509IssuerName then X509SerialNumber.
 */
package com.dalvovia.adss.protocol.verification.xml;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IssuerAndSerialNumberType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "x509IssuerName", "x509SerialNumber" })
public class IssuerAndSerialNumberType {

    // The issuer name is kept as text with no parsing or normalising, so two spellings of the same
    // name remain different strings.
    @XmlElement(name = "X509IssuerName", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected String x509IssuerName;
    // BigInteger maps to xs:integer with no size limit, so a serial number beyond a long fits; a
    // 20-byte value up to 2^160 - 1 is held exactly. Negative values are not rejected here.
    @XmlElement(name = "X509SerialNumber", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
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
