package com.dalvovia.adss.protocol.ra.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CertificateRequestType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateRequestType", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", propOrder = {
    "entityType",
    "requestType",
    "originatorID",
    "userName",
    "userID",
    "mobileNumber",
    "emailAddress",
    "userStatus",
    "challengePassword",
    "mobileOTP",
    "emailOTP",
    "deviceID",
    "keyAlias",
    "userOldPassword",
    "userNewPassword",
    "userNewMobile",
    "userNewEmail",
    "certificateInfo",
    "validityPeriod",
    "validityUnit"
})
public class CertificateRequestType {

    // The propOrder above fixes the order of these twenty elements. Attributes are not part of it,
    // and a new element left out of propOrder makes the JAXB context fail.
    @XmlElement(name = "EntityType", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected EntityTypeEnum entityType;
    // Declared required, as is originatorID, but nothing in this class enforces it. A request
    // built without either still reaches the marshaller with a null.
    @XmlElement(name = "RequestType", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", required = true)
    protected RequestTypeEnum requestType;
    // Only requestType and originatorID are marked required; every other element may be absent and
    // its getter return null.
    @XmlElement(name = "OriginatorID", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", required = true)
    protected String originatorID;
    @XmlElement(name = "UserName", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String userName;
    @XmlElement(name = "UserID", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String userID;
    @XmlElement(name = "MobileNumber", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String mobileNumber;
    @XmlElement(name = "EmailAddress", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String emailAddress;
    @XmlElement(name = "UserStatus", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String userStatus;
    // Challenge password, OTPs and both user passwords are held as plain strings and written as
    // plain element text.
    @XmlElement(name = "ChallengePassword", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String challengePassword;
    @XmlElement(name = "MobileOTP", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String mobileOTP;
    @XmlElement(name = "EmailOTP", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String emailOTP;
    @XmlElement(name = "DeviceID", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String deviceID;
    @XmlElement(name = "KeyAlias", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String keyAlias;
    // The old and new password fields are distinct elements. Setting one never fills the other.
    @XmlElement(name = "UserOldPassword", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String userOldPassword;
    @XmlElement(name = "UserNewPassword", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String userNewPassword;
    // The new mobile and new email are separate elements from mobileNumber and emailAddress above;
    // both may appear in the same request.
    @XmlElement(name = "UserNewMobile", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String userNewMobile;
    @XmlElement(name = "UserNewEmail", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String userNewEmail;
    // The nested object is held by reference; changes made to it after setCertificateInfo still
    // appear when this request is marshalled.
    @XmlElement(name = "CertificateInfo", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected CertificateInfoType certificateInfo;
    // validityPeriod is held as text, not a number. No range or format check happens here, and
    // validityUnit is an unconstrained string as well.
    @XmlElement(name = "ValidityPeriod", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String validityPeriod;
    @XmlElement(name = "ValidityUnit", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String validityUnit;
    // These four members are XML attributes of the request element, not children. They are
    // unordered, optional, and left out when null.
    @XmlAttribute(name = "RequestID")
    protected String requestID;
    // anyURI applies to the schema only. The value is a plain String, and no URI syntax check
    // happens in this class.
    @XmlAttribute(name = "ProfileID")
    @XmlSchemaType(name = "anyURI")
    protected String profileID;
    @XmlAttribute(name = "TransactionID")
    protected String transactionID;
    @XmlAttribute(name = "CertificateID")
    protected String certificateID;

    /**
     * Gets the value of the entityType property.
     * 
     * @return
     *     possible object is
     *     {@link EntityTypeEnum }
     *     
     */
    public EntityTypeEnum getEntityType() {
        return entityType;
    }

    /**
     * Sets the value of the entityType property.
     * 
     * @param value
     *     allowed object is
     *     {@link EntityTypeEnum }
     *     
     */
    public void setEntityType(EntityTypeEnum value) {
        this.entityType = value;
    }

    /**
     * Gets the value of the requestType property.
     * 
     * @return
     *     possible object is
     *     {@link RequestTypeEnum }
     *     
     */
    public RequestTypeEnum getRequestType() {
        return requestType;
    }

    /**
     * Sets the value of the requestType property.
     * 
     * @param value
     *     allowed object is
     *     {@link RequestTypeEnum }
     *     
     */
    public void setRequestType(RequestTypeEnum value) {
        this.requestType = value;
    }

    /**
     * Gets the value of the originatorID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOriginatorID() {
        return originatorID;
    }

    /**
     * Sets the value of the originatorID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOriginatorID(String value) {
        this.originatorID = value;
    }

    /**
     * Gets the value of the userName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the value of the userName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserName(String value) {
        this.userName = value;
    }

    /**
     * Gets the value of the userID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserID() {
        return userID;
    }

    /**
     * Sets the value of the userID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserID(String value) {
        this.userID = value;
    }

    /**
     * Gets the value of the mobileNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * Sets the value of the mobileNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMobileNumber(String value) {
        this.mobileNumber = value;
    }

    /**
     * Gets the value of the emailAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Sets the value of the emailAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmailAddress(String value) {
        this.emailAddress = value;
    }

    /**
     * Gets the value of the userStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserStatus() {
        return userStatus;
    }

    /**
     * Sets the value of the userStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserStatus(String value) {
        this.userStatus = value;
    }

    /**
     * Gets the value of the challengePassword property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChallengePassword() {
        return challengePassword;
    }

    /**
     * Sets the value of the challengePassword property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChallengePassword(String value) {
        this.challengePassword = value;
    }

    /**
     * Gets the value of the mobileOTP property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMobileOTP() {
        return mobileOTP;
    }

    /**
     * Sets the value of the mobileOTP property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMobileOTP(String value) {
        this.mobileOTP = value;
    }

    /**
     * Gets the value of the emailOTP property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmailOTP() {
        return emailOTP;
    }

    /**
     * Sets the value of the emailOTP property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmailOTP(String value) {
        this.emailOTP = value;
    }

    /**
     * Gets the value of the deviceID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeviceID() {
        return deviceID;
    }

    /**
     * Sets the value of the deviceID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeviceID(String value) {
        this.deviceID = value;
    }

    /**
     * Gets the value of the keyAlias property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKeyAlias() {
        return keyAlias;
    }

    /**
     * Sets the value of the keyAlias property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKeyAlias(String value) {
        this.keyAlias = value;
    }

    /**
     * Gets the value of the userOldPassword property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserOldPassword() {
        return userOldPassword;
    }

    /**
     * Sets the value of the userOldPassword property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserOldPassword(String value) {
        this.userOldPassword = value;
    }

    /**
     * Gets the value of the userNewPassword property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserNewPassword() {
        return userNewPassword;
    }

    /**
     * Sets the value of the userNewPassword property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserNewPassword(String value) {
        this.userNewPassword = value;
    }

    /**
     * Gets the value of the userNewMobile property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserNewMobile() {
        return userNewMobile;
    }

    /**
     * Sets the value of the userNewMobile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserNewMobile(String value) {
        this.userNewMobile = value;
    }

    /**
     * Gets the value of the userNewEmail property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserNewEmail() {
        return userNewEmail;
    }

    /**
     * Sets the value of the userNewEmail property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserNewEmail(String value) {
        this.userNewEmail = value;
    }

    /**
     * Gets the value of the certificateInfo property.
     * 
     * @return
     *     possible object is
     *     {@link CertificateInfoType }
     *     
     */
    public CertificateInfoType getCertificateInfo() {
        return certificateInfo;
    }

    /**
     * Sets the value of the certificateInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link CertificateInfoType }
     *     
     */
    public void setCertificateInfo(CertificateInfoType value) {
        // The reference is stored as given; no copy is made.
        this.certificateInfo = value;
    }

    /**
     * Gets the value of the validityPeriod property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValidityPeriod() {
        return validityPeriod;
    }

    /**
     * Sets the value of the validityPeriod property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValidityPeriod(String value) {
        this.validityPeriod = value;
    }

    /**
     * Gets the value of the validityUnit property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValidityUnit() {
        return validityUnit;
    }

    /**
     * Sets the value of the validityUnit property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValidityUnit(String value) {
        this.validityUnit = value;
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

    /**
     * Gets the value of the certificateID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCertificateID() {
        return certificateID;
    }

    /**
     * Sets the value of the certificateID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCertificateID(String value) {
        this.certificateID = value;
    }

}
