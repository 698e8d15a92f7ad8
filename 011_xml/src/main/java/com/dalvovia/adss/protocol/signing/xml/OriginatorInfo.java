package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Output order is fixed as OriginatorID then RespondAddress. A field left null is left out of the
 * XML.
 */
@XmlType(name = "OriginatorInfo", namespace = "http://www.dalvovia.com/products/adss/module/signing", propOrder = {
    "originatorID",
    "respondAddress"
})
@XmlRootElement(name = "OriginatorInfo")
public class OriginatorInfo {

    @XmlElement(name = "OriginatorID", namespace = "http://www.dalvovia.com/products/adss/module/signing")
    protected String originatorID;
    @XmlElement(name = "RespondAddress", namespace = "http://www.dalvovia.com/products/adss/module/signing")
    protected String respondAddress;

    public String getOriginatorID() {
        return this.originatorID;
    }

    public void setOriginatorID(String value) {
        this.originatorID = value;
    }

    public String getRespondAddress() {
        return this.respondAddress;
    }

    public void setRespondAddress(String value) {
        this.respondAddress = value;
    }
}
