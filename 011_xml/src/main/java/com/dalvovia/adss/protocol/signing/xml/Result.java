package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements are written in the order ResultMajor, ResultMinor, ResultMessage, all in the DSS core
 * namespace. None is marked required, and any null field is omitted.
 */
@XmlType(name = "", propOrder = {
    "resultMajor",
    "resultMinor",
    "resultMessage"
})
@XmlRootElement(name = "Result")
public class Result {

    @XmlElement(name = "ResultMajor", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
    protected String resultMajor;
    @XmlElement(name = "ResultMinor", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
    protected String resultMinor;
    @XmlElement(name = "ResultMessage", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
    protected InternationalStringType resultMessage;

    public String getResultMajor() {
        return this.resultMajor;
    }

    public void setResultMajor(String value) {
        this.resultMajor = value;
    }

    public String getResultMinor() {
        return this.resultMinor;
    }

    public void setResultMinor(String value) {
        this.resultMinor = value;
    }

    public InternationalStringType getResultMessage() {
        return this.resultMessage;
    }

    public void setResultMessage(InternationalStringType value) {
        this.resultMessage = value;
    }
}
