/*
 * Carries one required GatewayOriginatorID element as plain text.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GatewayInfoType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "gatewayOriginatorID" })
public class GatewayInfoType {

    // Stored as read, with no trimming. If the element is absent and no schema validation runs,
    // the field is null.
    @XmlElement(name = "GatewayOriginatorID", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected String gatewayOriginatorID;

    public String getGatewayOriginatorID() {
        return gatewayOriginatorID;
    }

    public void setGatewayOriginatorID(String value) {
        this.gatewayOriginatorID = value;
    }
}
