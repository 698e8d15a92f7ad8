package com.dalvovia.adss.protocol.dss;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for VerificationTimeInfoType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="VerificationTimeInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="VerificationTime" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="AdditionalTimeInfo" type="{urn:oasis:names:tc:dss:1.0:core:schema}AdditionalTimeInfoType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerificationTimeInfoType", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", propOrder = { "verificationTime", "additionalTimeInfo" })
public class VerificationTimeInfoType {

    // Required. Without a validating unmarshaller, a missing element leaves this null. The mutable
    // XMLGregorianCalendar is kept by reference.
    @XmlElement(name = "VerificationTime", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true)
    protected XMLGregorianCalendar verificationTime;
    // Optional and repeatable. An empty list and a null field both marshal to no
    // AdditionalTimeInfo elements.
    @XmlElement(name = "AdditionalTimeInfo", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected List<AdditionalTimeInfoType> additionalTimeInfo;

    /**
     * Gets the value of the verificationTime property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getVerificationTime() {
        return verificationTime;
    }

    /**
     * Sets the value of the verificationTime property.
     * 
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setVerificationTime(XMLGregorianCalendar value) {
        this.verificationTime = value;
    }

    /**
     * Gets the value of the additionalTimeInfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the additionalTimeInfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAdditionalTimeInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link AdditionalTimeInfoType }
     * 
     * 
     */
    public List<AdditionalTimeInfoType> getAdditionalTimeInfo() {
        // Lazy creation keeps the getter from ever returning null. The returned list is the field
        // itself, so edits go straight into the marshalled output.
        if (additionalTimeInfo == null) {
            additionalTimeInfo = new ArrayList<>();
        }
        return this.additionalTimeInfo;
    }

}
