package com.dalvovia.adss.protocol.ra.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This will be returned in the RA response
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseDataType", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", propOrder = {
    "certificate",
    "pkcs7",
    "pkcs12",
    "pkcs10",
    "profileInfo"
})
public class ResponseDataType {

    // propOrder lists these field names, so renaming a field means renaming its propOrder entry as
    // well. The XML element names come from the annotations, not the field names. Only Certificate
    // is marked required.
    @XmlElement(name = "Certificate", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", required = true)
    protected byte[] certificate;
    // Each byte array here is carried in the XML as base64 text. A null field leaves its element
    // out of the output.
    @XmlElement(name = "PKCS7", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected byte[] pkcs7;
    @XmlElement(name = "PKCS12", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected byte[] pkcs12;
    @XmlElement(name = "PKCS10", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected byte[] pkcs10;
    @XmlElement(name = "ProfileInfo", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected ProfileInfoType profileInfo;

    /**
     * Gets the value of the certificate property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getCertificate() {
        // Returns the stored array itself, not a copy.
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
        // The cast does nothing at run time. The caller's array is kept by reference, so later
        // changes to it show up here.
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
        this.pkcs7 = value;
    }

    /**
     * Gets the value of the pkcs12 property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getPKCS12() {
        return pkcs12;
    }

    /**
     * Sets the value of the pkcs12 property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setPKCS12(byte[] value) {
        this.pkcs12 = value;
    }

    /**
     * Gets the value of the pkcs10 property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getPKCS10() {
        return pkcs10;
    }

    /**
     * Sets the value of the pkcs10 property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setPKCS10(byte[] value) {
        this.pkcs10 = value;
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

}
