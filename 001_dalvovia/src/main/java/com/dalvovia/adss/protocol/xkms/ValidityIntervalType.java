package com.dalvovia.adss.protocol.xkms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for ValidityIntervalType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ValidityIntervalType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="NotBefore" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="NotOnOrAfter" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidityIntervalType", namespace = "http://www.w3.org/2002/03/xkms#")
public class ValidityIntervalType
{
	/**
	 * Both bounds are XML attributes, not child elements, and either may be absent, which leaves
	 * its field null.
	 */
	@XmlAttribute(name = "NotBefore")
	protected XMLGregorianCalendar notBefore;
	/**
	 * The two instants are held separately and never compared here, so any check on their order
	 * belongs to the caller.
	 */
	@XmlAttribute(name = "NotOnOrAfter")
	protected XMLGregorianCalendar notOnOrAfter;

	/**
	 * Gets the value of the notBefore property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getNotBefore()
	{
		return notBefore;
	}

	/**
	 * Sets the value of the notBefore property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setNotBefore(XMLGregorianCalendar value)
	{
		// The calendar is stored by reference, so later changes a caller makes to the same object
		// also show up here.
		this.notBefore = value;
	}

	/**
	 * Gets the value of the notOnOrAfter property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getNotOnOrAfter()
	{
		return notOnOrAfter;
	}

	/**
	 * Sets the value of the notOnOrAfter property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setNotOnOrAfter(XMLGregorianCalendar value)
	{
		this.notOnOrAfter = value;
	}
}
