/*
 * JAXB binding of the SAML 2.0 assertion SubjectLocalityType, mapping its Address and DNSName XML
 * attributes onto two string fields with plain accessors.
 */
package com.dalvovia.adss.protocol.saml2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubjectLocalityType", namespace = "urn:oasis:names:tc:SAML:2.0:assertion")
public class SubjectLocalityType {

    /**
     * Both attributes are optional here: an unset field stays null and JAXB leaves the attribute
     * out when marshalling.
     */
    @XmlAttribute(name = "Address")
    protected String address;
    @XmlAttribute(name = "DNSName")
    protected String dnsName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public String getDNSName() {
        return dnsName;
    }

    public void setDNSName(String value) {
        this.dnsName = value;
    }
}
