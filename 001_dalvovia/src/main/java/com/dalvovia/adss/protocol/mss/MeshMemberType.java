/*
 * Binds an identity made of up to four optional elements: DNS name, IP address, URI and identifier
 * string, written in that order when present. None is required, and no rule here demands that any
 * of them is set.
 */
package com.dalvovia.adss.protocol.mss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MeshMemberType", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", propOrder = { "dnsName", "ipAddress", "uri", "identifierString" })
public class MeshMemberType {

    // Plain string; not resolved or checked.
    @XmlElement(name = "DNSName", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected String dnsName;
    // Held as text; no address parsing takes place.
    @XmlElement(name = "IPAddress", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected String ipAddress;
    // anyURI schema type, still a plain String with no check.
    @XmlElement(name = "URI", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    @XmlSchemaType(name = "anyURI")
    protected String uri;
    // Free-form identifier, null when absent.
    @XmlElement(name = "IdentifierString", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected String identifierString;

    public String getDNSName() {
        return dnsName;
    }

    public void setDNSName(String value) {
        this.dnsName = value;
    }

    public String getIPAddress() {
        return ipAddress;
    }

    public void setIPAddress(String value) {
        this.ipAddress = value;
    }

    public String getURI() {
        return uri;
    }

    public void setURI(String value) {
        this.uri = value;
    }

    public String getIdentifierString() {
        return identifierString;
    }

    public void setIdentifierString(String value) {
        this.identifierString = value;
    }
}
