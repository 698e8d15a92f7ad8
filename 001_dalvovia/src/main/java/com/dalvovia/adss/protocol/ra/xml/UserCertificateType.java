package com.dalvovia.adss.protocol.ra.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Basic Certificate Information
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserCertificateType", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", propOrder = {
    "originatorID",
    "userID",
    "keyAlias",
    "keyStatus",
    "certificate",
    "pkcs7"
})
public class UserCertificateType {

    // All six elements are optional, so any getter may return null. propOrder uses these field
    // names, so a rename here must be matched there.
    @XmlElement(name = "OriginatorID", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String originatorID;
    @XmlElement(name = "UserID", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String userID;
    @XmlElement(name = "KeyAlias", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String keyAlias;
    // Key status is free text; no set of allowed values is checked here.
    @XmlElement(name = "KeyStatus", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String keyStatus;
    // Certificate and PKCS7 are byte arrays sent as base64 text in the XML.
    @XmlElement(name = "Certificate", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected byte[] certificate;
    @XmlElement(name = "PKCS7", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected byte[] pkcs7;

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
     * Gets the value of the keyStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKeyStatus() {
        return keyStatus;
    }

    /**
     * Sets the value of the keyStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKeyStatus(String value) {
        this.keyStatus = value;
    }

    /**
     * Gets the value of the certificate property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getCertificate() {
        // Returns the stored array itself, so writes to it alter this object.
        return certificate;
    }

    /**
     * Sets the value of the certificate property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setCertificate(byte[] value) {
        // The cast has no run-time effect. The caller's array is kept by reference, so changing it
        // afterwards changes this object too.
        this.certificate = value;
    }

    /**
     * Gets the value of the pkcs7 property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getPKCS7() {
        return pkcs7;
    }

    /**
     * Sets the value of the pkcs7 property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setPKCS7(byte[] value) {
        // No copy is made here either, the same as in setCertificate.
        this.pkcs7 = value;
    }

}
