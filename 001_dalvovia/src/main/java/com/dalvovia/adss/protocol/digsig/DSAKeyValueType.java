/*
 * JAXB binding of a DSA public key value in the XML Signature namespace. Each field holds one
 * parameter as raw bytes, which JAXB's default mapping for byte arrays writes as Base64 text. The
 * propOrder fixes the order of the child elements on output, while the accessors only store and
 * return the values.
 */
package com.dalvovia.adss.protocol.digsig;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements are written in the order P, Q, G, Y, J, Seed, PgenCounter, whatever the order in which
 * the setters were called.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DSAKeyValueType", namespace = "http://www.w3.org/2000/09/xmldsig#", propOrder = { "p", "q", "g", "y", "j", "seed", "pgenCounter" })
public class DSAKeyValueType {

    @XmlElement(name = "P", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected byte[] p;
    @XmlElement(name = "Q", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected byte[] q;
    @XmlElement(name = "G", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected byte[] g;
    // Y is the only element marked required; all the others are optional and may stay null.
    @XmlElement(name = "Y", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected byte[] y;
    @XmlElement(name = "J", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected byte[] j;
    @XmlElement(name = "Seed", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected byte[] seed;
    @XmlElement(name = "PgenCounter", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected byte[] pgenCounter;

    // Each getter returns the stored array itself, not a copy, so changing the array changes this
    // object.
    public byte[] getP() {
        return p;
    }

    public void setP(byte[] value) {
        this.p = value;
    }

    public byte[] getQ() {
        return q;
    }

    public void setQ(byte[] value) {
        this.q = value;
    }

    public byte[] getG() {
        return g;
    }

    public void setG(byte[] value) {
        this.g = value;
    }

    public byte[] getY() {
        return y;
    }

    public void setY(byte[] value) {
        this.y = value;
    }

    public byte[] getJ() {
        return j;
    }

    public void setJ(byte[] value) {
        this.j = value;
    }

    public byte[] getSeed() {
        return seed;
    }

    public void setSeed(byte[] value) {
        this.seed = value;
    }

    public byte[] getPgenCounter() {
        return pgenCounter;
    }

    public void setPgenCounter(byte[] value) {
        this.pgenCounter = value;
    }
}
