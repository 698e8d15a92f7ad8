package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for HashRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HashRequestType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="Document"/>
 *         &lt;element ref="ProfileAttributes" minOccurs="0"/>
 *         &lt;element ref="UserCertificateChain" minOccurs="0"/>
 *         &lt;element ref="OriginatorInfo" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ProfileID" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="RequestID" type="{http://www.w3.org/2001/XMLSchema}token" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlType(name = "HashRequestType", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", propOrder = {"document", "profileAttributes", "userCertificateChain", "originatorInfo"})
public class HashRequestType {

    // Elements go out in propOrder: Document, ProfileAttributes, UserCertificateChain,
    // OriginatorInfo. Reordering that list changes the wire order. Document is raw bytes here and
    // Base64 on the wire.
    @XmlElement(name = "Document", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected byte[] document;
    // Optional. Null leaves the element out.
    @XmlElement(name = "ProfileAttributes", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected ProfileAttributesType profileAttributes;
    // Optional. Null leaves the element out.
    @XmlElement(name = "UserCertificateChain", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected UserCertificateChainType userCertificateChain;
    // Optional and written last.
    @XmlElement(name = "OriginatorInfo", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected OriginatorInfoType originatorInfo;
    // ProfileID and RequestID are namespace-qualified attributes and are not part of propOrder.
    @XmlAttribute(name = "ProfileID", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String profileID;
    @XmlAttribute(name = "RequestID", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String requestID;

    // JAXB creates instances through this no-argument constructor when unmarshalling.
    public HashRequestType() {
    }

    /**
     * Gets the value of the document property.
     * 
     */
    public byte[] getDocument() {
        return document;
    }
    
    /**
     * Sets the value of the document property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setDocument(byte[] value) {
        // The array is kept by reference. Changes the caller makes afterwards are seen when
        // marshalling.
        this.document = value;
    }

    /**
     * Gets the value of the profileAttributes property.
     * 
     * @return
     *     possible object is
     *     {@link ProfileAttributesType }
     *     
     */
    public ProfileAttributesType getProfileAttributes() {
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
     * Gets the value of the userCertificateChain property.
     * 
     * @return
     *     possible object is
     *     {@link UserCertificateChainType }
     *     
     */
    public UserCertificateChainType getUserCertificateChain() {
        return userCertificateChain;
    }

    /**
     * Sets the value of the userCertificateChain property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserCertificateChainType }
     *     
     */
    public void setUserCertificateChain(UserCertificateChainType value) {
        this.userCertificateChain = value;
    }

    /**
     * Gets the value of the originatorInfo property.
     * 
     * @return
     *     possible object is
     *     {@link OriginatorInfoType }
     *     
     */
    public OriginatorInfoType getOriginatorInfo() {
        return originatorInfo;
    }

    /**
     * Sets the value of the originatorInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link OriginatorInfoType }
     *     
     */
    public void setOriginatorInfo(OriginatorInfoType value) {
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
        this.requestID = value;
    }

}
