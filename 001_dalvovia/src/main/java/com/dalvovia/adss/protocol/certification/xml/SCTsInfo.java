package com.dalvovia.adss.protocol.certification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SCT" maxOccurs="unbounded" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="SctVersion" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                   &lt;element name="SctLogID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                   &lt;element name="SctTimestamp" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                   &lt;element name="SctSignature" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                   &lt;element name="SctSeverAddress" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="ErrorCode" type="{http://www.w3.org/2001/XMLSchema}short" minOccurs="0"/>
 *                   &lt;element name="ErrorMessage" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sct"
})
@XmlRootElement(name = "SCTsInfo", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
public class SCTsInfo {

    // Zero or more SCT entries, written in list order. The field stays null until getSCT is first
    // called or the unmarshaller fills it.
    @XmlElement(name = "SCT", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
    protected List<SCT> sct;

    /**
     * Gets the value of the sct property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sct property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSCT().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SCT }
     * 
     * 
     */
    public List<SCT> getSCT() {
        // Lazy creation means callers never see null. There is no setter, so entries are added or
        // removed through the returned live list.
        if (sct == null) {
            sct = new ArrayList<SCT>();
        }
        return this.sct;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="SctVersion" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *         &lt;element name="SctLogID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *         &lt;element name="SctTimestamp" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *         &lt;element name="SctSignature" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *         &lt;element name="SctSeverAddress" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="ErrorCode" type="{http://www.w3.org/2001/XMLSchema}short" minOccurs="0"/>
     *         &lt;element name="ErrorMessage" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "sctVersion",
        "sctLogID",
        "sctTimestamp",
        "sctSignature",
        "sctSeverAddress",
        "errorCode",
        "errorMessage"
    })
    public static class SCT {

        // Elements are written in propOrder order. Every element is optional except
        // SctSeverAddress, which the schema requires. Each element name must match the schema text
        // exactly, or the element is not matched on unmarshal.
        @XmlElement(name = "SctVersion", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
        protected String sctVersion;
        @XmlElement(name = "SctLogID", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
        protected String sctLogID;
        @XmlElement(name = "SctTimestamp", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
        protected String sctTimestamp;
        @XmlElement(name = "SctSignature", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
        protected String sctSignature;
        // Required by the schema, but the setter accepts null and nothing in this class checks it.
        @XmlElement(name = "SctSeverAddress", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
        protected String sctSeverAddress;
        // Short rather than short, so an absent ErrorCode stays null instead of reading as 0. Only
        // xs:short values, -32768 to 32767, fit.
        @XmlElement(name = "ErrorCode", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
        protected Short errorCode;
        // ErrorCode and ErrorMessage are separate optional elements, and either may appear without
        // the other.
        @XmlElement(name = "ErrorMessage", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
        protected String errorMessage;

        /**
         * Gets the value of the sctVersion property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSctVersion() {
            // Returns null when SctVersion was absent.
            return sctVersion;
        }

        /**
         * Sets the value of the sctVersion property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSctVersion(String value) {
            this.sctVersion = value;
        }

        /**
         * Gets the value of the sctLogID property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSctLogID() {
            // Returns null when SctLogID was absent.
            return sctLogID;
        }

        /**
         * Sets the value of the sctLogID property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSctLogID(String value) {
            this.sctLogID = value;
        }

        /**
         * Gets the value of the sctTimestamp property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSctTimestamp() {
            // The timestamp is kept as the string from the XML; no parsing or format check happens
            // here.
            return sctTimestamp;
        }

        /**
         * Sets the value of the sctTimestamp property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSctTimestamp(String value) {
            this.sctTimestamp = value;
        }

        /**
         * Gets the value of the sctSignature property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSctSignature() {
            // The signature is kept as the string from the XML and is not decoded here.
            return sctSignature;
        }

        /**
         * Sets the value of the sctSignature property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSctSignature(String value) {
            this.sctSignature = value;
        }

        /**
         * Gets the value of the sctSeverAddress property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSctSeverAddress() {
            return sctSeverAddress;
        }

        /**
         * Sets the value of the sctSeverAddress property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSctSeverAddress(String value) {
            this.sctSeverAddress = value;
        }

        /**
         * Gets the value of the errorCode property.
         * 
         * @return
         *     possible object is
         *     {@link Short }
         *     
         */
        public Short getErrorCode() {
            return errorCode;
        }

        /**
         * Sets the value of the errorCode property.
         * 
         * @param value
         *     allowed object is
         *     {@link Short }
         *     
         */
        public void setErrorCode(Short value) {
            this.errorCode = value;
        }

        /**
         * Gets the value of the errorMessage property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getErrorMessage() {
            return errorMessage;
        }

        /**
         * Sets the value of the errorMessage property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setErrorMessage(String value) {
            this.errorMessage = value;
        }

    }

}
