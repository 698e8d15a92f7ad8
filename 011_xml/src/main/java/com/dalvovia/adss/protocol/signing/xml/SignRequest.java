package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * OptionalInputs is always written before InputDocuments. Profile and RequestID are written as
 * attributes, not child elements.
 */
@XmlType(name = "", propOrder = {
    "optionalInputs",
    "inputDocuments"
})
@XmlRootElement(name = "SignRequest")
public class SignRequest {

    @XmlElement(name = "OptionalInputs", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
    protected AnyType optionalInputs;
    @XmlElement(name = "InputDocuments", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
    protected InputDocuments inputDocuments;
    // Neither attribute is marked required here. When left null, the attribute does not appear in
    // the output.
    @XmlAttribute(name = "Profile")
    protected String profile;
    @XmlAttribute(name = "RequestID")
    protected String requestID;

    public AnyType getOptionalInputs() {
        return this.optionalInputs;
    }

    public void setOptionalInputs(AnyType value) {
        this.optionalInputs = value;
    }

    public InputDocuments getInputDocuments() {
        return this.inputDocuments;
    }

    public void setInputDocuments(InputDocuments value) {
        this.inputDocuments = value;
    }

    public String getProfile() {
        return this.profile;
    }

    public void setProfile(String value) {
        this.profile = value;
    }

    public String getRequestID() {
        return this.requestID;
    }

    public void setRequestID(String value) {
        this.requestID = value;
    }
}
