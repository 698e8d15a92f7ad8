package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request type which carries the information to add an empty signature field to a document.
 * 
 * <p>Java class for EmptySigFieldRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="EmptySigFieldRequestType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="Document"/>
 *         &lt;element ref="OriginatorInfo" minOccurs="0"/>
 *         &lt;element ref="SigningInfo"/>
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
@XmlType(name = "EmptySigFieldRequestType", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", propOrder = {"document", "originatorInfo", "signingInfo"})
public class EmptySigFieldRequestType {

    // Elements go out in propOrder: Document, OriginatorInfo, SigningInfo. Here Document is raw
    // bytes, Base64 encoded on the wire, not the structured Document class.
    @XmlElement(name = "Document", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected byte[] document;
    // Optional. Null leaves the element out.
    @XmlElement(name = "OriginatorInfo", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected OriginatorInfoType originatorInfo;
    // Required by the schema, but nothing in this class checks that it is set.
    @XmlElement(name = "SigningInfo", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected SigningInfoType signingInfo;
    // Namespace-qualified attribute. Changing the namespace changes the name receivers must match.
    @XmlAttribute(name = "ProfileID", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String profileID;
    @XmlAttribute(name = "RequestID", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String requestID;

    /**
     * Gets the value of the document property.
     * 
     * @return
     *     possible object is
     *     {@link byte[]}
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
     *     {@link byte[]}
     *     
     */
    public void setDocument(byte[] value) {
        // The caller's array is stored by reference, not copied.
        this.document = value;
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
     * Gets the value of the signingInfo property.
     * 
     * @return
     *     possible object is
     *     {@link SigningInfoType }
     *     
     */
    public SigningInfoType getSigningInfo() {
        return signingInfo;
    }

    /**
     * Sets the value of the signingInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link SigningInfoType }
     *     
     */
    public void setSigningInfo(SigningInfoType value) {
        this.signingInfo = value;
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
