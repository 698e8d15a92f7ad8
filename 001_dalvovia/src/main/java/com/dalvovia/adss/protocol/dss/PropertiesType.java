/*
 * Binds a list of Property elements, written in list order. The list is created on first access
 * and returned live for callers to fill.
 */
package com.dalvovia.adss.protocol.dss;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertiesType", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", propOrder = { "property" })
public class PropertiesType {

    // Marked required, yet an empty list simply writes no Property element at all.
    @XmlElement(name = "Property", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true)
    protected List<Property> property;

    public List<Property> getProperty() {
        if (property == null) {
            property = new ArrayList<Property>();
        }
        return this.property;
    }
}
