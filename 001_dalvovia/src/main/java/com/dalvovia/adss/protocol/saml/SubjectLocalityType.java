/*
 * Holds the optional IP and DNS address attributes of a SAML 1.0 subject locality, both as
 * unparsed strings.
 */
package com.dalvovia.adss.protocol.saml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubjectLocalityType", namespace = "urn:oasis:names:tc:SAML:1.0:assertion")
public class SubjectLocalityType {

    @XmlAttribute(name = "IPAddress")
    protected String ipAddress;
    @XmlAttribute(name = "DNSAddress")
    protected String dnsAddress;

    /**
     * The accessors use the upper-case IP and DNS forms; JAXB binds the fields, so renaming the
     * accessors does not change the XML.
     */
    public String getIPAddress() {
        return ipAddress;
    }

    public void setIPAddress(String value) {
        this.ipAddress = value;
    }

    public String getDNSAddress() {
        return dnsAddress;
    }

    public void setDNSAddress(String value) {
        this.dnsAddress = value;
    }
}
