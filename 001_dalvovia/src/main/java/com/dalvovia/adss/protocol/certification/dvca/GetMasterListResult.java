package com.dalvovia.adss.protocol.certification.dvca;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GetMasterListResult complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetMasterListResult">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="returnCode" type="{uri:eacBT/1.1}GetMasterList_returnCodeType"/>
 *         &lt;element name="masterList" type="{uri:eacBT/1.1}OptionalBinaryType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetMasterListResult", namespace = "uri:eacBT/1.1", propOrder = {
    "returnCode",
    "masterList"
})
public class GetMasterListResult {

    // Mandatory in the schema, but this field does not check that; a value can still be null if
    // the element was missing.
    @XmlElement(namespace = "uri:eacBT/1.1", required = true)
    protected GetMasterListReturnCodeType returnCode;
    // Two levels of absence: this field is null when masterList is missing, and when it is present
    // its binary can still be null.
    @XmlElement(namespace = "uri:eacBT/1.1")
    protected OptionalBinaryType masterList;

    /**
     * Gets the value of the returnCode property.
     * 
     * @return
     *     possible object is
     *     {@link GetMasterListReturnCodeType }
     *     
     */
    public GetMasterListReturnCodeType getReturnCode() {
        return returnCode;
    }

    /**
     * Sets the value of the returnCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link GetMasterListReturnCodeType }
     *     
     */
    public void setReturnCode(GetMasterListReturnCodeType value) {
        this.returnCode = value;
    }

    /**
     * Gets the value of the masterList property.
     * 
     * @return
     *     possible object is
     *     {@link OptionalBinaryType }
     *     
     */
    public OptionalBinaryType getMasterList() {
        // May return null. When it does not, getBinary may still return null.
        return masterList;
    }

    /**
     * Sets the value of the masterList property.
     * 
     * @param value
     *     allowed object is
     *     {@link OptionalBinaryType }
     *     
     */
    public void setMasterList(OptionalBinaryType value) {
        this.masterList = value;
    }

}
