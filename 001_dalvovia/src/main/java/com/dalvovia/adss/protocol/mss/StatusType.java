/*
 * Groups a status for TS 102 204 responses: a required code, an optional text message and optional
 * detail elements, written in that order.
 */
package com.dalvovia.adss.protocol.mss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatusType", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", propOrder = { "statusCode", "statusMessage", "statusDetail" })
public class StatusType {

    // Marked required for the schema, yet the setter accepts null, so code that builds a response
    // must set a code before marshalling.
    @XmlElement(name = "StatusCode", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", required = true)
    protected StatusCodeType statusCode;
    @XmlElement(name = "StatusMessage", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected String statusMessage;
    // StatusDetail stays null until it is set, unlike the list inside it, which getAny creates on
    // demand.
    @XmlElement(name = "StatusDetail", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected StatusDetailType statusDetail;

    public StatusCodeType getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(StatusCodeType value) {
        this.statusCode = value;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String value) {
        this.statusMessage = value;
    }

    public StatusDetailType getStatusDetail() {
        return statusDetail;
    }

    public void setStatusDetail(StatusDetailType value) {
        this.statusDetail = value;
    }
}
