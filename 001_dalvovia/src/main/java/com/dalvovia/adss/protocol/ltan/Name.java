/*
 * Binds a name holding a single optional RDN sequence element. The getter returns null when that
 * element was absent.
 */
package com.dalvovia.adss.protocol.ltan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Name", namespace = "http://www.setcce.org/schemas/ltap", propOrder = {
    "rdnSequence"
})
public class Name {

    @XmlElement(namespace = "http://www.setcce.org/schemas/ltap")
    protected RDNSequence rdnSequence;

    public RDNSequence getRdnSequence() {
        return rdnSequence;
    }

    public void setRdnSequence(RDNSequence value) {
        this.rdnSequence = value;
    }

}
