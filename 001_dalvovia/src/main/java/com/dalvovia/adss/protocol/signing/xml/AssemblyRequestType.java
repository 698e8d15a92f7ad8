package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AssemblyRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AssemblyRequestType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="DocumentID"/>
 *         &lt;element ref="Signature"/>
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
@XmlType(name = "AssemblyRequestType", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", propOrder = {"documentID", "signature", "originatorInfo"})
public class AssemblyRequestType {
    
    // The type annotation's propOrder names these fields, so elements go out as DocumentID,
    // Signature, OriginatorInfo. Renaming a field means updating propOrder as well, or JAXB
    // rejects the class when the context is built.
    @XmlElement(name = "DocumentID", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String documentID;
    // JAXB maps a byte array to base64Binary. The signature is Base64 text on the wire and raw
    // bytes here.
    @XmlElement(name = "Signature", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
     protected byte[] signature;
    // Optional in the schema. When null, the element is left out.
    @XmlElement(name = "OriginatorInfo", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected OriginatorInfoType originatorInfo;
    // An attribute with an explicit namespace is written namespace-qualified. Changing or dropping
    // the namespace changes the name receivers must match.
    @XmlAttribute(name = "ProfileID", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String profileID;
    @XmlAttribute(name = "RequestID", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String requestID;

    // JAXB creates instances through this no-argument constructor when unmarshalling.
    public AssemblyRequestType() {
    }

    /**
     * Gets the value of the documentID property.
     * 
     */
    public String getDocumentID() {
        return documentID;
    }

    /**
     * Sets the value of the documentID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setDocumentID(String value) {
        this.documentID= value;
    }
    
    /**
     * Gets the value of the signature property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getSignature() {
        return signature;
    }
    
    /**
     * Sets the value of the signature property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setSignature(byte[] value) {
        // The caller's array is kept as is, not copied, so later changes to it show up in this
        // request.
        this.signature = value;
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
