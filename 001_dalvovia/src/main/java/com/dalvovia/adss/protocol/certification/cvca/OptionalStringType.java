/*
 * JAXB wrapper whose one optional element, named string, carries a free-text value through a plain
 * getter and setter.
 */
package com.dalvovia.adss.protocol.certification.cvca;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OptionalStringType", namespace = "uri:eacBT/1.1", propOrder = {
    "string"})
public class OptionalStringType {

    // Left null when the element is missing from the XML; the setter stores any value unchanged.
    @XmlElement(namespace = "uri:eacBT/1.1")
    protected String string;

    public String getString() {
        return string;
    }

    public void setString(String value) {
        this.string = value;
    }
}
