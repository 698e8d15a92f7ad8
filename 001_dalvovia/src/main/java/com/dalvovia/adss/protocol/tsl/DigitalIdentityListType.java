/*
 * Binds a repeated DigitalId element, one DigitalIdentityType per occurrence, kept in document
 * order.
 */
package com.dalvovia.adss.protocol.tsl;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DigitalIdentityListType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = { "digitalId" })
public class DigitalIdentityListType {

    @XmlElement(name = "DigitalId", namespace = "http://uri.etsi.org/02231/v2#")
    protected List<DigitalIdentityType> digitalId;

    // Creates an empty list on first call and returns the live list. Adding to it is the only way
    // to set items, and an empty list marshals to no DigitalId elements.
    public List<DigitalIdentityType> getDigitalId() {
        if (digitalId == null) {
            digitalId = new ArrayList<DigitalIdentityType>();
        }
        return this.digitalId;
    }
}
