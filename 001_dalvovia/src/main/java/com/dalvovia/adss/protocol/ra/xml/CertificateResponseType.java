package com.dalvovia.adss.protocol.ra.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CertificateResponseType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateResponseType", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", propOrder = {
    "errorCode",
    "message",
    "responseData",
    "users",
    "userCertificates",
    "userDevices",
    "mobileOtpID",
    "mobile",
    "emailOtpID",
    "email"
})
public class CertificateResponseType {

    // No element here is marked required, so any of them may be null after unmarshalling. Element
    // order follows propOrder, which must list every element field.
    @XmlElement(name = "ErrorCode", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String errorCode;
    @XmlElement(name = "Message", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String message;
    // Each of these nested objects is optional and held by reference.
    @XmlElement(name = "ResponseData", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected ResponseDataType responseData;
    @XmlElement(name = "Users", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected Users users;
    @XmlElement(name = "UserCertificates", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected UserCertificates userCertificates;
    @XmlElement(name = "UserDevices", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected UserDevices userDevices;
    // The OTP identifiers and the mobile and email values are separate optional elements; none is
    // filled from another.
    @XmlElement(name = "MobileOtpID", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String mobileOtpID;
    @XmlElement(name = "Mobile", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String mobile;
    @XmlElement(name = "EmailOtpID", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String emailOtpID;
    @XmlElement(name = "Email", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String email;
    // responseStatus is the only required member of this type, but JAXB does not check it without
    // a schema, so it may still be null.
    @XmlAttribute(name = "ResponseStatus", required = true)
    protected ResponseStatusEnum responseStatus;
    // These attributes share their names with CertificateRequestType. CertificateID has no
    // counterpart here. All are optional and are omitted when null.
    @XmlAttribute(name = "RequestID")
    protected String requestID;
    // anyURI constrains the schema only; the Java field is an unchecked String.
    @XmlAttribute(name = "ProfileID")
    @XmlSchemaType(name = "anyURI")
    protected String profileID;
    @XmlAttribute(name = "TransactionID")
    protected String transactionID;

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
     * Gets the value of the users property.
     * 
     * @return
     *     possible object is
     *     {@link Users }
     *     
     */
    public Users getUsers() {
        return users;
    }

    /**
     * Sets the value of the users property.
     * 
     * @param value
     *     allowed object is
     *     {@link Users }
     *     
     */
    public void setUsers(Users value) {
        this.users = value;
    }

    /**
     * Gets the value of the userCertificates property.
     * 
     * @return
     *     possible object is
     *     {@link UserCertificates }
     *     
     */
    public UserCertificates getUserCertificates() {
        return userCertificates;
    }

    /**
     * Sets the value of the userCertificates property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserCertificates }
     *     
     */
    public void setUserCertificates(UserCertificates value) {
        this.userCertificates = value;
    }

    /**
     * Gets the value of the userDevices property.
     * 
     * @return
     *     possible object is
     *     {@link UserDevices }
     *     
     */
    public UserDevices getUserDevices() {
        return userDevices;
    }

    /**
     * Sets the value of the userDevices property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserDevices }
     *     
     */
    public void setUserDevices(UserDevices value) {
        this.userDevices = value;
    }

    /**
     * Gets the value of the mobileOtpID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMobileOtpID() {
        return mobileOtpID;
    }

    /**
     * Sets the value of the mobileOtpID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMobileOtpID(String value) {
        this.mobileOtpID = value;
    }

    /**
     * Gets the value of the mobile property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * Sets the value of the mobile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMobile(String value) {
        this.mobile = value;
    }

    /**
     * Gets the value of the emailOtpID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmailOtpID() {
        return emailOtpID;
    }

    /**
     * Sets the value of the emailOtpID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmailOtpID(String value) {
        this.emailOtpID = value;
    }

    /**
     * Gets the value of the email property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the value of the email property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmail(String value) {
        this.email = value;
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

    /**
     * Gets the value of the transactionID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTransactionID() {
        return transactionID;
    }

    /**
     * Sets the value of the transactionID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTransactionID(String value) {
        this.transactionID = value;
    }

}
