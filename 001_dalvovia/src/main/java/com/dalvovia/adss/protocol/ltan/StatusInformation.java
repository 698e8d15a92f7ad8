package com.dalvovia.adss.protocol.ltan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for StatusInformation complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="StatusInformation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}granted" minOccurs="0"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}grantedWithMods" minOccurs="0"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}rejection" minOccurs="0"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}waiting" minOccurs="0"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}more" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "StatusInformation", namespace = "http://www.setcce.org/schemas/ltap",
propOrder = { "granted", "grantedWithMods", "rejection", "waiting", "more" } )
public class StatusInformation
{
	// Five optional elements in a fixed sequence, so any subset may appear. An empty String marks
	// presence: "" writes an empty granted element and null omits it. After unmarshalling, a
	// present empty element is "", not null, so check for null to test presence.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected String granted;

	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected String grantedWithMods;

	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected String rejection;

	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected String waiting;

	// more is the last element in propOrder. Adding a field requires adding it to propOrder, or
	// JAXBContext creation fails.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected String more;

	/**
	 * Gets the value of the granted property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getGranted()
	{
		return granted;
	}

	/**
	 * Sets the value of the granted property.
	 * 
	 * @param value
	 *        allowed object is {@link String }
	 * 
	 */
	public void setGranted( String value )
	{
		this.granted = value;
	}

	/**
	 * Gets the value of the grantedWithMods property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getGrantedWithMods()
	{
		return grantedWithMods;
	}

	/**
	 * Sets the value of the grantedWithMods property.
	 * 
	 * @param value
	 *        allowed object is {@link String }
	 * 
	 */
	public void setGrantedWithMods( String value )
	{
		this.grantedWithMods = value;
	}

	/**
	 * Gets the value of the rejection property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRejection()
	{
		return rejection;
	}

	/**
	 * Sets the value of the rejection property.
	 * 
	 * @param value
	 *        allowed object is {@link String }
	 * 
	 */
	public void setRejection( String value )
	{
		this.rejection = value;
	}

	/**
	 * Gets the value of the waiting property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getWaiting()
	{
		return waiting;
	}

	/**
	 * Sets the value of the waiting property.
	 * 
	 * @param value
	 *        allowed object is {@link String }
	 * 
	 */
	public void setWaiting( String value )
	{
		this.waiting = value;
	}

	/**
	 * Gets the value of the more property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMore()
	{
		return more;
	}

	/**
	 * Sets the value of the more property.
	 * 
	 * @param value
	 *        allowed object is {@link String }
	 * 
	 */
	public void setMore( String value )
	{
		this.more = value;
	}

}
