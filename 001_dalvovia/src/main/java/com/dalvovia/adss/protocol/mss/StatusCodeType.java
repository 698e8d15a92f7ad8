/*
 * Carries a TS 102 204 status code as the required Value attribute; BigInteger holds an unbounded
 * schema integer, so any code parses without overflow.
 */
package com.dalvovia.adss.protocol.mss;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatusCodeType", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
public class StatusCodeType {

    /**
     * The attribute has no namespace, unlike the elements of this package.
     */
    @XmlAttribute(name = "Value", required = true)
    protected BigInteger value;

    public BigInteger getValue() {
        return value;
    }

    public void setValue(BigInteger value) {
        this.value = value;
    }
}
