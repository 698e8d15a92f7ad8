package com.dalvovia.adss.protocol.dss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for UseVerificationTimeType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="UseVerificationTimeType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CurrentTime" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="SpecificTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;any processContents='lax'/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UseVerificationTimeType", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", propOrder = { "currentTime", "specificTime", "any" })
public class UseVerificationTimeType {

    // The schema gives CurrentTime empty content, so only its presence matters. Null means the
    // element is absent.
    @XmlElement(name = "CurrentTime", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected Object currentTime;
    // CurrentTime and SpecificTime are both optional, and the schema sequence allows both at once;
    // nothing here chooses between them.
    @XmlElement(name = "SpecificTime", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected XMLGregorianCalendar specificTime;
    // Lax wildcard: an element whose name is known to the JAXBContext unmarshals to its bound
    // class, and any other stays a DOM Element. The field holds a single element, matching the
    // schema's one-occurrence any.
    @XmlAnyElement(lax = true)
    protected Object any;

    /**
     * Gets the value of the currentTime property.
     * 
     * @return possible object is {@link Object }
     * 
     */
    public Object getCurrentTime() {
        return currentTime;
    }

    /**
     * Sets the value of the currentTime property.
     * 
     * @param value
     *            allowed object is {@link Object }
     * 
     */
    public void setCurrentTime(Object value) {
        this.currentTime = value;
    }

    /**
     * Gets the value of the specificTime property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getSpecificTime() {
        return specificTime;
    }

    /**
     * Sets the value of the specificTime property.
     * 
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setSpecificTime(XMLGregorianCalendar value) {
        this.specificTime = value;
    }

    /**
     * Gets the value of the any property.
     * 
     * @return possible object is {@link Object }
     * 
     */
    public Object getAny() {
        return any;
    }

    /**
     * Sets the value of the any property.
     * 
     * @param value
     *            allowed object is {@link Object }
     * 
     */
    public void setAny(Object value) {
        this.any = value;
    }

}
