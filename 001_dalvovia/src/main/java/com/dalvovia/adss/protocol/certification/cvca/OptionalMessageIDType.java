/*
 * JAXB wrapper around an optional messageID element, holding it as one string behind a plain
 * getter and setter.
 */
package com.dalvovia.adss.protocol.certification.cvca;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OptionalMessageIDType", namespace = "uri:eacBT/1.1", propOrder = {
    "messageID"})
public class OptionalMessageIDType {

    // Null when the element is absent; no format or length check is applied.
    @XmlElement(namespace = "uri:eacBT/1.1")
    protected String messageID;

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String value) {
        this.messageID = value;
    }
}
