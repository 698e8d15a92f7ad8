/*
 * Binds a message digest as two required strings, the digest algorithm and the digest value,
 * marshalled in that order.
 */
package com.dalvovia.adss.protocol.ltan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageDigest", namespace = "http://www.setcce.org/schemas/ltap", propOrder = {
    "digestAlgorithm",
    "digestValue"
})
public class MessageDigest {

    // required = true marks both elements as mandatory in the schema mapping. The setters still
    // accept null and nothing here checks the values, so callers must set both before marshalling.
    @XmlElement(namespace = "http://www.setcce.org/schemas/ltap", required = true)
    protected String digestAlgorithm;
    @XmlElement(namespace = "http://www.setcce.org/schemas/ltap", required = true)
    protected String digestValue;

    public String getDigestAlgorithm() {
        return digestAlgorithm;
    }

    public void setDigestAlgorithm(String value) {
        this.digestAlgorithm = value;
    }

    public String getDigestValue() {
        return digestValue;
    }

    public void setDigestValue(String value) {
        this.digestValue = value;
    }

}
