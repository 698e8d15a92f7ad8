package com.dalvovia.adss.protocol.ra.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Basic User Information
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserType", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", propOrder = {
    "orininatorID",
    "profileID",
    "userID",
    "userName",
    "userEmail",
    "userMobile",
    "userStatus",
    "createdAt",
    "lastUpdatedAt"
})
public class UserType {

    // The element name, field name, propOrder entry and accessor names all use OrininatorID. The
    // element name is what appears on the wire, and the field name must match its propOrder entry,
    // so change them together.
    @XmlElement(name = "OrininatorID", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String orininatorID;
    // propOrder alone fixes the XML element order, so moving these field declarations does not
    // change the output but reordering propOrder does.
    @XmlElement(name = "ProfileID", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String profileID;
    @XmlElement(name = "UserID", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String userID;
    @XmlElement(name = "UserName", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String userName;
    // Email and mobile are stored without any format check.
    @XmlElement(name = "UserEmail", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String userEmail;
    @XmlElement(name = "UserMobile", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String userMobile;
    // UserStatus is free text, and unlike the enum types in this package no allowed values are
    // enforced.
    @XmlElement(name = "UserStatus", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String userStatus;
    // CreatedAt and LastUpdatedAt are plain strings, not dates. No format is parsed or checked, so
    // any text, including an empty string, is kept exactly as given.
    @XmlElement(name = "CreatedAt", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String createdAt;
    @XmlElement(name = "LastUpdatedAt", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String lastUpdatedAt;

    /**
     * Gets the value of the orininatorID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrininatorID() {
        return orininatorID;
    }

    /**
     * Sets the value of the orininatorID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrininatorID(String value) {
        this.orininatorID = value;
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
     * Gets the value of the userEmail property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserEmail() {
        return userEmail;
    }

    /**
     * Sets the value of the userEmail property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserEmail(String value) {
        this.userEmail = value;
    }

    /**
     * Gets the value of the userMobile property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserMobile() {
        return userMobile;
    }

    /**
     * Sets the value of the userMobile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserMobile(String value) {
        this.userMobile = value;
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
     * Gets the value of the createdAt property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Sets the value of the createdAt property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreatedAt(String value) {
        // Stores the string as given; null drops the CreatedAt element when marshalled.
        this.createdAt = value;
    }

    /**
     * Gets the value of the lastUpdatedAt property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    /**
     * Sets the value of the lastUpdatedAt property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastUpdatedAt(String value) {
        this.lastUpdatedAt = value;
    }

}
