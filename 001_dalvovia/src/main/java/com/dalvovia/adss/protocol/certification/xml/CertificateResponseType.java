package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CertificateResponseType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateResponseType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", propOrder = {
    "errorCode",
    "message",
    "responseData",
    "profileInfo",
    "preCertificateLogInfo"
})
@XmlSeeAlso({
    // Registers the response subclasses with any JAXBContext built from this class, so they can be
    // marshalled with an xsi:type. A new subclass missing from this list is unknown to such a
    // context.
    CertificateAuthorizationResponseType.class,
    CertificateIssuanceResponseType.class,
    CertificateProfileResponseType.class
})
public class CertificateResponseType {

    // All five elements are optional and are written in propOrder order: ErrorCode, Message,
    // ResponseData, ProfileInfo, then PreCertificateLogInfo. Unset ones are left out of the XML.
    @XmlElement(name = "ErrorCode", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
    protected String errorCode;
    @XmlElement(name = "Message", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
    protected String message;
    @XmlElement(name = "ResponseData", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
    protected ResponseDataType responseData;
    @XmlElement(name = "ProfileInfo", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
    protected ProfileInfoType profileInfo;
    @XmlElement(name = "PreCertificateLogInfo", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
    protected PreCertificateLogInfo preCertificateLogInfo;
    // This is the only item marked required, but unmarshalling does not enforce it, so a response
    // without the attribute yields null here. Check for null before switching on it, since a
    // switch on a null enum throws NullPointerException.
    @XmlAttribute(name = "ResponseStatus", required = true)
    protected ResponseStatusEnum responseStatus;
    // These attributes share their names with those on CertificateRequestType, but nothing here
    // fills them from a request. They stay null unless set explicitly.
    @XmlAttribute(name = "RequestID")
    protected String requestID;
    // anyURI only describes the schema type. The setter stores any string as given, without
    // checking it is a URI.
    @XmlAttribute(name = "ProfileID")
    @XmlSchemaType(name = "anyURI")
    protected String profileID;

    /**
     * Gets the value of the errorCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the value of the errorCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setErrorCode(String value) {
        this.errorCode = value;
    }

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessage() {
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
     * Gets the value of the profileInfo property.
     * 
     * @return
     *     possible object is
     *     {@link ProfileInfoType }
     *     
     */
    public ProfileInfoType getProfileInfo() {
        return profileInfo;
    }

    /**
     * Sets the value of the profileInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProfileInfoType }
     *     
     */
    public void setProfileInfo(ProfileInfoType value) {
        this.profileInfo = value;
    }

    /**
     * Gets the value of the preCertificateLogInfo property.
     * 
     * @return
     *     possible object is
     *     {@link PreCertificateLogInfo }
     *     
     */
    public PreCertificateLogInfo getPreCertificateLogInfo() {
        return preCertificateLogInfo;
    }

    /**
     * Sets the value of the preCertificateLogInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link PreCertificateLogInfo }
     *     
     */
    public void setPreCertificateLogInfo(PreCertificateLogInfo value) {
        this.preCertificateLogInfo = value;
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
        this.responseStatus = value;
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

}
