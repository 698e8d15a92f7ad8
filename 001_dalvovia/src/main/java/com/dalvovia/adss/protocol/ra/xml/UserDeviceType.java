package com.dalvovia.adss.protocol.ra.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * User's Device Information
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserDeviceType", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", propOrder = {
    "userID",
    "deviceID",
    "deviceName",
    "secureElement",
    "biometric"
})
public class UserDeviceType {

    // Every element is optional and may be null. propOrder refers to the field names, so renaming
    // a field needs the matching change there.
    @XmlElement(name = "UserID", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String userID;
    // DeviceID and UserID are independent strings; nothing here ties a device to the user it
    // names.
    @XmlElement(name = "DeviceID", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String deviceID;
    @XmlElement(name = "DeviceName", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String deviceName;
    // Secure element and biometric are plain strings, and no format or allowed values are checked.
    @XmlElement(name = "SecureElement", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String secureElement;
    @XmlElement(name = "Biometric", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String biometric;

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
        // Stores the value as given, including null, which leaves UserID out when marshalled.
        this.userID = value;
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
     * Gets the value of the deviceName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Sets the value of the deviceName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeviceName(String value) {
        this.deviceName = value;
    }

    /**
     * Gets the value of the secureElement property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecureElement() {
        return secureElement;
    }

    /**
     * Sets the value of the secureElement property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecureElement(String value) {
        this.secureElement = value;
    }

    /**
     * Gets the value of the biometric property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBiometric() {
        return biometric;
    }

    /**
     * Sets the value of the biometric property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBiometric(String value) {
        this.biometric = value;
    }

}
