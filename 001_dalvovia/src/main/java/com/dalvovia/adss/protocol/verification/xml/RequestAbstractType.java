package com.dalvovia.adss.protocol.verification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for RequestAbstractType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RequestAbstractType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.dnv.com/ict/va/xdsss/}RequestMessageAbstractType">
 *       &lt;sequence maxOccurs="unbounded" minOccurs="0">
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}RespondWith"/>
 *       &lt;/sequence>
 *       &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}HistoricalValidationTimeInstant" minOccurs="0"/>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestAbstractType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = {
    "respondWith",
    "historicalValidationTimeInstant"
})
@XmlSeeAlso({
    // Listing the subclass makes JAXB bind VerifyRequestType whenever this abstract class is
    // bound. Without it, a context built from this class alone could not handle the concrete
    // request. Any new concrete request subclass has to be added here.
    VerifyRequestType.class
})
public abstract class RequestAbstractType
    extends RequestMessageAbstractType
{

    // Each list entry is written as its own RespondWith element, in list order. A null list and an
    // empty list both produce no elements, so "none requested" cannot be told apart from "not
    // set".
    @XmlElement(name = "RespondWith", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected List<RespondWithEnum> respondWith;
    // This element is optional, and null leaves it out. It follows the RespondWith elements
    // because propOrder fixes the sequence.
    @XmlElement(name = "HistoricalValidationTimeInstant", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected XMLGregorianCalendar historicalValidationTimeInstant;

    /**
     * Gets the value of the respondWith property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the respondWith property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getRespondWith().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link RespondWithEnum }
     * 
     * 
     */
    public List<RespondWithEnum> getRespondWith() {
        // The list is created lazily, so this getter never returns null. Because there is no
        // setter, callers change the contents through the returned list, and those changes appear
        // directly in this object.
        if (respondWith == null) {
            respondWith = new ArrayList<RespondWithEnum>();
        }
        return this.respondWith;
    }

    /**
     * Gets the value of the historicalValidationTimeInstant property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getHistoricalValidationTimeInstant() {
        return historicalValidationTimeInstant;
    }

    /**
     * Sets the value of the historicalValidationTimeInstant property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setHistoricalValidationTimeInstant(XMLGregorianCalendar value) {
        this.historicalValidationTimeInstant = value;
    }

}
