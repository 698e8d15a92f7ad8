package com.dalvovia.adss.protocol.ltan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RawData complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="RawData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}opaque" minOccurs="0"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}string" minOccurs="0"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}structured" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "RawData", namespace = "http://www.setcce.org/schemas/ltap",
propOrder = { "opaque", "string", "structured" } )
public class RawData
{
	// All three elements are optional members of a sequence, not a choice. Any combination,
	// including none, is valid. propOrder fixes the output order as opaque, string, structured.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected String opaque;

	// The field is named string, but it holds a UTF8String with mixed list content rather than a
	// Java String. Renaming the field would rename the XML element, since no name attribute is
	// given.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected UTF8String string;

	// Shares the MetaData type with RequestInformation.bindingInfo.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected MetaData structured;

	/**
	 * Gets the value of the opaque property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOpaque()
	{
		return opaque;
	}

	/**
	 * Sets the value of the opaque property.
	 * 
	 * @param value
	 *        allowed object is {@link String }
	 * 
	 */
	public void setOpaque( String value )
	{
		this.opaque = value;
	}

	/**
	 * Gets the value of the string property.
	 * 
	 * @return possible object is {@link UTF8String }
	 * 
	 */
	public UTF8String getString()
	{
		return string;
	}

	/**
	 * Sets the value of the string property.
	 * 
	 * @param value
	 *        allowed object is {@link UTF8String }
	 * 
	 */
	public void setString( UTF8String value )
	{
		this.string = value;
	}

	/**
	 * Gets the value of the structured property.
	 * 
	 * @return possible object is {@link MetaData }
	 * 
	 */
	public MetaData getStructured()
	{
		return structured;
	}

	/**
	 * Sets the value of the structured property.
	 * 
	 * @param value
	 *        allowed object is {@link MetaData }
	 * 
	 */
	public void setStructured( MetaData value )
	{
		this.structured = value;
	}

}
