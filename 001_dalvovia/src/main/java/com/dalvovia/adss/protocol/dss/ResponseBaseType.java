/*
 * Gives the shared shape of a DSS response: a required Result followed by optional
 * OptionalOutputs, with RequestID and Profile attributes like those on RequestBaseType. XmlSeeAlso
 * adds SignResponse to any context built from this class. ObjectFactory wraps this type as either
 * a Response or a VerifyResponse element.
 */
package com.dalvovia.adss.protocol.dss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseBaseType", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", propOrder = { "result", "optionalOutputs" })
@XmlSeeAlso({ SignResponse.class })
public class ResponseBaseType {

    // Marked required, yet it starts null. In code, setResult is the only way to fill it before
    // marshalling.
    @XmlElement(name = "Result", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true)
    protected Result result;
    // AnyType content with any elements and attributes. When null, the element is left out.
    @XmlElement(name = "OptionalOutputs", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected AnyType optionalOutputs;
    // Has the same name and type as the attribute on RequestBaseType, but no code here ties the
    // two values together.
    @XmlAttribute(name = "RequestID")
    protected String requestID;
    @XmlAttribute(name = "Profile")
    @XmlSchemaType(name = "anyURI")
    protected String profile;

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        this.result = value;
    }

    public AnyType getOptionalOutputs() {
        return optionalOutputs;
    }

    public void setOptionalOutputs(AnyType value) {
        this.optionalOutputs = value;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String value) {
        this.requestID = value;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String value) {
        this.profile = value;
    }
}
