package com.dalvovia.adss.protocol.certification.dvca;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GetCrlListResult complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetCrlListResult">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="returnCode" type="{uri:eacBT/1.1}GetCrlList_returnCodeType"/>
 *         &lt;element name="CRLs" type="{uri:eacBT/1.1}CRLSeqType" minOccurs="0"/>
 *         &lt;element name="nextPageToken" type="{uri:eacBT/1.1}OptionalIntegerType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetCrlListResult", namespace = "uri:eacBT/1.1", propOrder = {
    "returnCode",
    "crLs",
    "nextPageToken"
})
public class GetCrlListResult {

    // Mandatory in the schema, but this field does not check that; a value can still be null if
    // the element was missing.
    @XmlElement(namespace = "uri:eacBT/1.1", required = true)
    protected GetCrlListReturnCodeType returnCode;
    // The field crLs maps to the element CRLs. propOrder names the field, not the element, so
    // renaming the field means updating propOrder too.
    @XmlElement(name = "CRLs", namespace = "uri:eacBT/1.1")
    protected CRLSeqType crLs;
    // The wrapper element is required, but its integer is optional. A present token can therefore
    // have a null getInteger.
    @XmlElement(namespace = "uri:eacBT/1.1", required = true)
    protected OptionalIntegerType nextPageToken;

    /**
     * Gets the value of the returnCode property.
     * 
     * @return
     *     possible object is
     *     {@link GetCrlListReturnCodeType }
     *     
     */
    public GetCrlListReturnCodeType getReturnCode() {
        return returnCode;
    }

    /**
     * Sets the value of the returnCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link GetCrlListReturnCodeType }
     *     
     */
    public void setReturnCode(GetCrlListReturnCodeType value) {
        this.returnCode = value;
    }

    /**
     * Gets the value of the crLs property.
     * 
     * @return
     *     possible object is
     *     {@link CRLSeqType }
     *     
     */
    public CRLSeqType getCRLs() {
        // May return null when the response has no CRLs element.
        return crLs;
    }

    /**
     * Sets the value of the crLs property.
     * 
     * @param value
     *     allowed object is
     *     {@link CRLSeqType }
     *     
     */
    public void setCRLs(CRLSeqType value) {
        this.crLs = value;
    }

    /**
     * Gets the value of the nextPageToken property.
     * 
     * @return
     *     possible object is
     *     {@link OptionalIntegerType }
     *     
     */
    public OptionalIntegerType getNextPageToken() {
        // Check both this wrapper and its getInteger for null before requesting a further page.
        return nextPageToken;
    }

    /**
     * Sets the value of the nextPageToken property.
     * 
     * @param value
     *     allowed object is
     *     {@link OptionalIntegerType }
     *     
     */
    public void setNextPageToken(OptionalIntegerType value) {
        this.nextPageToken = value;
    }

}
