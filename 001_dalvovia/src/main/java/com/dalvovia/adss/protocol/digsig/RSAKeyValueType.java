/*
 * Carries an RSA public key as two byte arrays, Modulus then Exponent, written in that order.
 */
package com.dalvovia.adss.protocol.digsig;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RSAKeyValueType", namespace = "http://www.w3.org/2000/09/xmldsig#", propOrder = { "modulus", "exponent" })
public class RSAKeyValueType {

    // The field holds the raw big-endian integer bytes, which JAXB base64-encodes. An exponent of
    // 65537 is the three bytes 0x01, 0x00, 0x01.
    @XmlElement(name = "Modulus", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected byte[] modulus;
    @XmlElement(name = "Exponent", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected byte[] exponent;

    public byte[] getModulus() {
        return modulus;
    }

    // The array is stored by reference and the getter returns that same array, so changing it
    // after setting changes what is marshalled.
    public void setModulus(byte[] value) {
        this.modulus = value;
    }

    public byte[] getExponent() {
        return exponent;
    }

    public void setExponent(byte[] value) {
        this.exponent = value;
    }
}
