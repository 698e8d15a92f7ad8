package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements are written in the order Result, OptionalOutputs, SignatureObject, all in the DSS core
 * namespace. Null fields are omitted.
 */
@XmlType(name = "", propOrder = {
    "result",
    "optionalOutputs",
    "signatureObject"
})
@XmlRootElement(name = "SignResponse")
public class SignResponse {

    @XmlElement(name = "Result", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
    protected Result result;
    @XmlElement(name = "OptionalOutputs", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
    protected AnyType optionalOutputs;
    @XmlElement(name = "SignatureObject", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
    protected SignatureObject signatureObject;
    // Unlike SignRequest, Profile is marked required here. The field still starts null, so it must
    // be set before the response is sent.
    @XmlAttribute(name = "Profile", required = true)
    protected String profile;
    // RequestID is optional and is omitted when null.
    @XmlAttribute(name = "RequestID")
    protected String requestID;

    public Result getResult() {
        return this.result;
    }

    public void setResult(Result value) {
        this.result = value;
    }

    public AnyType getOptionalOutputs() {
        return this.optionalOutputs;
    }

    public void setOptionalOutputs(AnyType value) {
        this.optionalOutputs = value;
    }

    public SignatureObject getSignatureObject() {
        return this.signatureObject;
    }

    public void setSignatureObject(SignatureObject value) {
        this.signatureObject = value;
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
