package com.dalvovia.adss.protocol.ltan;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RequestInformation complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="RequestInformation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}version" minOccurs="0"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}servicePolicyInfo"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}serviceType"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}requestorID"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}serviceID"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}returnID" minOccurs="0"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}serial" minOccurs="0"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}nonce" minOccurs="0"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}requestTime" minOccurs="0"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}startTime" minOccurs="0"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}nextTime" minOccurs="0"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}bindingInfo" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "RequestInformation", namespace = "http://www.setcce.org/schemas/ltap",
propOrder = { "version", "servicePolicyInfo", "serviceType", "requestorID", "serviceID", "returnID", "serial",
		"nonce", "requestTime", "startTime", "nextTime", "bindingInfo" } )
public class RequestInformation
{
	// propOrder lists all twelve mapped fields exactly once, in schema order. Adding a mapped
	// field without listing it makes JAXBContext creation fail. Version is optional, and null
	// omits the element.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected Version version;

	// servicePolicyInfo, serviceType, requestorID and serviceID are the four required elements.
	// None of the setters reject null, so a request is only schema-valid once all four are set.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap", required = true )
	protected PolicyInformation servicePolicyInfo;

	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap", required = true )
	protected ServiceType serviceType;

	// requestorID and serviceID share the EntityIdentifier type. Only the element name tells them
	// apart, so swapping the setters still marshals but sends the identifiers in the wrong roles.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap", required = true )
	protected EntityIdentifier requestorID;

	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap", required = true )
	protected EntityIdentifier serviceID;

	// Optional, with the same type as requestorID and serviceID. Null omits the element.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected EntityIdentifier returnID;

	// BigInteger has no fixed width, so large serial values are kept without overflow. Converting
	// with intValue() or longValue() would silently truncate them.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected BigInteger serial;

	// The nonce is kept as plain text. This class does no encoding or length check.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected String nonce;

	// requestTime, startTime and nextTime are held as Strings. No parsing or format check happens
	// here, so the text passes through exactly as written or read.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected String requestTime;

	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected String startTime;

	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected String nextTime;

	// Shares the MetaData type with RawData.structured. Optional, and null omits it.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected MetaData bindingInfo;

	/**
	 * Gets the value of the version property.
	 * 
	 * @return possible object is {@link Version }
	 * 
	 */
	public Version getVersion()
	{
		return version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 * @param value
	 *        allowed object is {@link Version }
	 * 
	 */
	public void setVersion( Version value )
	{
		this.version = value;
	}

	/**
	 * Gets the value of the servicePolicyInfo property.
	 * 
	 * @return possible object is {@link PolicyInformation }
	 * 
	 */
	public PolicyInformation getServicePolicyInfo()
	{
		return servicePolicyInfo;
	}

	/**
	 * Sets the value of the servicePolicyInfo property.
	 * 
	 * @param value
	 *        allowed object is {@link PolicyInformation }
	 * 
	 */
	public void setServicePolicyInfo( PolicyInformation value )
	{
		this.servicePolicyInfo = value;
	}

	/**
	 * Gets the value of the serviceType property.
	 * 
	 * @return possible object is {@link ServiceType }
	 * 
	 */
	public ServiceType getServiceType()
	{
		return serviceType;
	}

	/**
	 * Sets the value of the serviceType property.
	 * 
	 * @param value
	 *        allowed object is {@link ServiceType }
	 * 
	 */
	public void setServiceType( ServiceType value )
	{
		this.serviceType = value;
	}

	/**
	 * Gets the value of the requestorID property.
	 * 
	 * @return possible object is {@link EntityIdentifier }
	 * 
	 */
	public EntityIdentifier getRequestorID()
	{
		return requestorID;
	}

	/**
	 * Sets the value of the requestorID property.
	 * 
	 * @param value
	 *        allowed object is {@link EntityIdentifier }
	 * 
	 */
	public void setRequestorID( EntityIdentifier value )
	{
		this.requestorID = value;
	}

	/**
	 * Gets the value of the serviceID property.
	 * 
	 * @return possible object is {@link EntityIdentifier }
	 * 
	 */
	public EntityIdentifier getServiceID()
	{
		return serviceID;
	}

	/**
	 * Sets the value of the serviceID property.
	 * 
	 * @param value
	 *        allowed object is {@link EntityIdentifier }
	 * 
	 */
	public void setServiceID( EntityIdentifier value )
	{
		this.serviceID = value;
	}

	/**
	 * Gets the value of the returnID property.
	 * 
	 * @return possible object is {@link EntityIdentifier }
	 * 
	 */
	public EntityIdentifier getReturnID()
	{
		return returnID;
	}

	/**
	 * Sets the value of the returnID property.
	 * 
	 * @param value
	 *        allowed object is {@link EntityIdentifier }
	 * 
	 */
	public void setReturnID( EntityIdentifier value )
	{
		this.returnID = value;
	}

	/**
	 * Gets the value of the serial property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getSerial()
	{
		return serial;
	}

	/**
	 * Sets the value of the serial property.
	 * 
	 * @param value
	 *        allowed object is {@link BigInteger }
	 * 
	 */
	public void setSerial( BigInteger value )
	{
		this.serial = value;
	}

	/**
	 * Gets the value of the nonce property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNonce()
	{
		return nonce;
	}

	/**
	 * Sets the value of the nonce property.
	 * 
	 * @param value
	 *        allowed object is {@link String }
	 * 
	 */
	public void setNonce( String value )
	{
		this.nonce = value;
	}

	/**
	 * Gets the value of the requestTime property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRequestTime()
	{
		return requestTime;
	}

	/**
	 * Sets the value of the requestTime property.
	 * 
	 * @param value
	 *        allowed object is {@link String }
	 * 
	 */
	public void setRequestTime( String value )
	{
		this.requestTime = value;
	}

	/**
	 * Gets the value of the startTime property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStartTime()
	{
		return startTime;
	}

	/**
	 * Sets the value of the startTime property.
	 * 
	 * @param value
	 *        allowed object is {@link String }
	 * 
	 */
	public void setStartTime( String value )
	{
		this.startTime = value;
	}

	/**
	 * Gets the value of the nextTime property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNextTime()
	{
		return nextTime;
	}

	/**
	 * Sets the value of the nextTime property.
	 * 
	 * @param value
	 *        allowed object is {@link String }
	 * 
	 */
	public void setNextTime( String value )
	{
		this.nextTime = value;
	}

	/**
	 * Gets the value of the bindingInfo property.
	 * 
	 * @return possible object is {@link MetaData }
	 * 
	 */
	public MetaData getBindingInfo()
	{
		return bindingInfo;
	}

	/**
	 * Sets the value of the bindingInfo property.
	 * 
	 * @param value
	 *        allowed object is {@link MetaData }
	 * 
	 */
	public void setBindingInfo( MetaData value )
	{
		this.bindingInfo = value;
	}

}
