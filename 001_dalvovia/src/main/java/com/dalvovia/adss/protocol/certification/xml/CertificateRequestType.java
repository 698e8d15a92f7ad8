package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CertificateRequestType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateRequestType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", propOrder = {
    "requestType",
    "originatorInfo",
    "profileAttributes",
    "certificateInfo",
    "respondWith",
    "scTsInfo"
})
@XmlSeeAlso({
    // Registers the subclasses with any JAXBContext built from this class, so instances of them
    // can be marshalled with an xsi:type. A new subclass missing from this list is unknown to such
    // a context.
    CertificateIssuanceRequestType.class,
    SuspendCertificateRequestType.class,
    CertificateProfileRequestType.class,
    ManageCertificateRequestType.class,
    CertificateAuthorizationRequestType.class
})
public class CertificateRequestType {

    // RequestType and OriginatorInfo are marked required, but unmarshalling does not enforce that,
    // so both can still be null. The six elements are always written in propOrder order.
    @XmlElement(name = "RequestType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
    protected RequestTypeEnum requestType;
    @XmlElement(name = "OriginatorInfo", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
    protected OriginatorInfoType originatorInfo;
    @XmlElement(name = "ProfileAttributes", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
    protected ProfileAttributesType profileAttributes;
    @XmlElement(name = "CertificateInfo", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
    protected CertificateInfoType certificateInfo;
    @XmlElement(name = "RespondWith", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
    protected RespondWithType respondWith;
    // With FIELD access JAXB binds this field directly. The element name comes from the
    // annotation, not from the getSCTsInfo/setSCTsInfo names, so renaming the accessors does not
    // change the XML.
    @XmlElement(name = "SCTsInfo", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
    protected SCTsInfo scTsInfo;
    // RequestID, ProfileID and CertificateID are attributes of the request element, so propOrder
    // does not affect them. None is required, and an absent attribute reads as null.
    @XmlAttribute(name = "RequestID")
    protected String requestID;
    // anyURI only describes the schema type. The setter stores any string as given, without
    // checking it is a URI.
    @XmlAttribute(name = "ProfileID")
    @XmlSchemaType(name = "anyURI")
    protected String profileID;
    @XmlAttribute(name = "CertificateID")
    protected String certificateID;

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
     * Gets the value of the scTsInfo property.
     * 
     * @return
     *     possible object is
     *     {@link SCTsInfo }
     *     
     */
    public SCTsInfo getSCTsInfo() {
        return scTsInfo;
    }

    /**
     * Sets the value of the scTsInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link SCTsInfo }
     *     
     */
    public void setSCTsInfo(SCTsInfo value) {
        this.scTsInfo = value;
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
