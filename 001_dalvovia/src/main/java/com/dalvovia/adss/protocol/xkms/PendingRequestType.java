/*
 * Adds a required ResponseId attribute to the request base type for an XKMS pending request.
 * XmlSeeAlso makes a JAXB context built from this class also load StatusRequestType.
 */
package com.dalvovia.adss.protocol.xkms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PendingRequestType", namespace = "http://www.w3.org/2002/03/xkms#")
@XmlSeeAlso({ StatusRequestType.class })
public class PendingRequestType extends RequestAbstractType {

    @XmlAttribute(name = "ResponseId", required = true)
    protected String responseId;

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String value) {
        this.responseId = value;
    }
}
