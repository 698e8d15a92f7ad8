package com.dalvovia.adss.protocol.shared.certification.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CertificateRequestType complex type.
 * 
 * ProfileAttributes: 请求Profile属性
 * CertificateInfo: 要请求的证书信息
 * 
 */
@XmlType(name = "CertificateRequestType", propOrder = {
    "profileAttributes",
    "certificateInfo",
    "respondWith",
    "requestType",
    "originatorInfo"
})
@XmlRootElement(name = "CertificateRequestType")
public class CertificateRequestType {

    // Elements are written in propOrder: ProfileAttributes, CertificateInfo, RespondWith,
    // RequestType, OriginatorInfo. None is marked required, so any may be null.
    @XmlElement(name = "ProfileAttributes", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected ProfileAttributesType profileAttributes;
    @XmlElement(name = "CertificateInfo", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected CertificateInfoType certificateInfo;
    @XmlElement(name = "RespondWith", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected RespondWithType respondWith;
    // Holds one enum constant. The XML text must match that enum's value for unmarshalling to fill
    // it.
    @XmlElement(name = "RequestType", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected RequestTypeEnum requestType;
    @XmlElement(name = "OriginatorInfo", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected OriginatorInfo originatorInfo;
    // The attribute name includes the namespace. An unprefixed ProfileID attribute in incoming XML
    // does not bind and leaves this null.
    @XmlAttribute(name = "ProfileID", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected String profileID;
    // Qualified with the namespace, like ProfileID; only the qualified attribute fills this.
    @XmlAttribute(name = "RequestID", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected String requestID;

    /**
     * Gets the value of the profileAttributes property.
     * 
     * @return
     *     possible object is
     *     {@link ProfileAttributesType }
     *     
     */
    public ProfileAttributesType getProfileAttributes() {
        // May be null when the request carries no ProfileAttributes element.
        return profileAttributes;
    }

    /**
     * Sets the value of the profileAttributes property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProfileAttributesType }
     *     
     */
    public void setProfileAttributes(ProfileAttributesType value) {
        this.profileAttributes = value;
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
        // May be null when the request has no CertificateInfo element. The list inside is created
        // on first access.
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
        this.certificateInfo = value;
    }

    /**
     * Gets the value of the respondWith property.
     * 
     * @return
     *     possible object is
     *     {@link RespondWithType }
     *     
     */
    public RespondWithType getRespondWith() {
        return respondWith;
    }

    /**
     * Sets the value of the respondWith property.
     * 
     * @param value
     *     allowed object is
     *     {@link RespondWithType }
     *     
     */
    public void setRespondWith(RespondWithType value) {
        this.respondWith = value;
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
     * Gets the value of the originatorInfo property.
     * 
     * @return
     *     possible object is
     *     {@link OriginatorInfo }
     *     
     */
    public OriginatorInfo getOriginatorInfo() {
        // May be null when no OriginatorInfo element was sent.
        return originatorInfo;
    }

    /**
     * Sets the value of the originatorInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link OriginatorInfo }
     *     
     */
    public void setOriginatorInfo(OriginatorInfo value) {
        this.originatorInfo = value;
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
        // Stored as given, including null; a null value omits the attribute on output.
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
        // Stored as given. Nothing here ties it to the RequestID of a response.
        this.requestID = value;
    }

}
