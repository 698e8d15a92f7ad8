package com.dalvovia.adss.protocol.ltan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Version complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Version">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}v0" minOccurs="0"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}v1" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "Version", namespace = "http://www.setcce.org/schemas/ltap",
propOrder = { "v0", "v1" } )
public class Version
{
	// v0 and v1 are both optional in a sequence, so either, both or neither may appear, written v0
	// first. An empty String writes an empty element and null omits it. On reading, a present
	// element gives "" rather than null.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected String v0;

	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected String v1;

	/**
	 * Gets the value of the v0 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getV0()
	{
		return v0;
	}

	/**
	 * Sets the value of the v0 property.
	 * 
	 * @param value
	 *        allowed object is {@link String }
	 * 
	 */
	public void setV0( String value )
	{
		this.v0 = value;
	}

	/**
	 * Gets the value of the v1 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getV1()
	{
		return v1;
	}

	/**
	 * Sets the value of the v1 property.
	 * 
	 * @param value
	 *        allowed object is {@link String }
	 * 
	 */
	public void setV1( String value )
	{
		this.v1 = value;
	}

}
