/*
 * Gives the shared shape of a DSS request: optional OptionalInputs and InputDocuments, written in
 * that order, plus RequestID and Profile attributes. XmlSeeAlso lists SignRequest and
 * VerifyRequest, so a context built from this class binds them too. Every field starts null.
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
@XmlType(name = "RequestBaseType", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", propOrder = { "optionalInputs", "inputDocuments" })
@XmlSeeAlso({ SignRequest.class, VerifyRequest.class })
public class RequestBaseType {

    // Open AnyType content, so options of any kind can be included. Its child list is created on
    // demand by AnyType itself.
    @XmlElement(name = "OptionalInputs", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected AnyType optionalInputs;
    @XmlElement(name = "InputDocuments", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected InputDocuments inputDocuments;
    // A free string. Nothing here generates, checks or links it to a response.
    @XmlAttribute(name = "RequestID")
    protected String requestID;
    // Optional anyURI kept as an unchecked string.
    @XmlAttribute(name = "Profile")
    @XmlSchemaType(name = "anyURI")
    protected String profile;

    public AnyType getOptionalInputs() {
        return optionalInputs;
    }

    public void setOptionalInputs(AnyType value) {
        this.optionalInputs = value;
    }

    public InputDocuments getInputDocuments() {
        return inputDocuments;
    }

    public void setInputDocuments(InputDocuments value) {
        this.inputDocuments = value;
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
