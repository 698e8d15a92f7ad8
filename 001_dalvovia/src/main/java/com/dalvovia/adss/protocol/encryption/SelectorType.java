/*
 * Binds one XPath selector element in the encryption profile namespace; with FIELD access, JAXB
 * reads and writes the single field directly rather than going through the accessors.
 */
package com.dalvovia.adss.protocol.encryption;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SelectorType", namespace = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#", propOrder = { "xPath" })
public class SelectorType {

    // Null until set, and JAXB then leaves the XPath element out when writing, because required =
    // true only shapes a generated schema.
    @XmlElement(name = "XPath", namespace = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#", required = true)
    protected String xPath;

    public String getXPath() {
        return xPath;
    }

    public void setXPath(String value) {
        this.xPath = value;
    }
}
