/*
 * Holds the detail elements of a status in document order.
 */
package com.dalvovia.adss.protocol.mss;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatusDetailType", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", propOrder = { "any" })
public class StatusDetailType {

    @XmlAnyElement(lax = true)
    protected List<Object> any;

    // Creates the list on first call and returns the live list, so callers add details through it;
    // there is no setter.
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }
}
