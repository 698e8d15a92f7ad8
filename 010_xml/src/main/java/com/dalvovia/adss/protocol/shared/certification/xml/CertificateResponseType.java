package com.dalvovia.adss.protocol.shared.certification.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CertificateResponseType complex type.
 * 
 */
@XmlType(name = "CertificateResponseType", propOrder = {
    "message",
    "responseData"
})
public class CertificateResponseType {

    // Elements are written in propOrder: Message, then ResponseData. Both are optional.
    @XmlElement(name = "Message", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected String message;
    @XmlElement(name = "ResponseData", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected ResponseDataType responseData;
    // Namespace-qualified like the request attributes. An unprefixed attribute in input does not
    // bind.
    @XmlAttribute(name = "ProfileID", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected String profileID;
    @XmlAttribute(name = "RequestID", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected String requestID;
    // required only declares the attribute in the schema. The setter still accepts null, so
    // readers must handle a missing status.
    @XmlAttribute(name = "ResponseStatus", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml", required = true)
    protected ResponseStatusEnum responseStatus;

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessage() {
        // Null when the response carried no Message element.
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMessage(String value) {
        this.message = value;
    }

    /**
     * Gets the value of the responseData property.
     * 
     * @return
     *     possible object is
     *     {@link ResponseDataType }
     *     
     */
    public ResponseDataType getResponseData() {
        // May be null, for example when the response has only a status and message.
        return responseData;
    }

    /**
     * Sets the value of the responseData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ResponseDataType }
     *     
     */
    public void setResponseData(ResponseDataType value) {
        this.responseData = value;
    }

    /**
     * Gets the value of the profileID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProfileID() {
        return profileID;
    }

    /**
     * Sets the value of the profileID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProfileID(String value) {
        this.profileID = value;
    }

    /**
     * Gets the value of the requestID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRequestID() {
        // Stored independently of any request. Matching a response to its request is left to
        // callers.
        return requestID;
    }

    /**
     * Sets the value of the requestID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRequestID(String value) {
        this.requestID = value;
    }

    /**
     * Gets the value of the responseStatus property.
     * 
     * @return
     *     possible object is
     *     {@link ResponseStatusEnum }
     *     
     */
    public ResponseStatusEnum getResponseStatus() {
        return responseStatus;
    }

    /**
     * Sets the value of the responseStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link ResponseStatusEnum }
     *     
     */
    public void setResponseStatus(ResponseStatusEnum value) {
        // Stored without checks; a null value leaves the required attribute off the output.
        this.responseStatus = value;
    }

}
