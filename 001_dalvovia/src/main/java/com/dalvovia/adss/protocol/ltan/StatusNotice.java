package com.dalvovia.adss.protocol.ltan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for StatusNotice complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="StatusNotice">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}status"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}errorInformation"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}lastValid" minOccurs="0"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}transactionIdentifier" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "StatusNotice", namespace = "http://www.setcce.org/schemas/ltap",
propOrder = { "status", "errorInformation", "lastValid", "transactionIdentifier" } )
public class StatusNotice
{
	// status and errorInformation are required by the schema, but the setters accept null. This
	// type is what Response.errorNotice carries.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap", required = true )
	protected StatusInformation status;

	// Typed as the nested ErrorInformation, which adds nothing to UTF8String but gives this
	// element its own anonymous type. It is reachable by JAXB through the @XmlSeeAlso on
	// UTF8String.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap", required = true )
	protected ErrorInformation errorInformation;

	// lastValid is kept as plain text, with no parsing or format check.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected String lastValid;

	// The same element name and type as Request.transactionIdentifier. Optional, and null omits
	// it.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected IA5String transactionIdentifier;

	/**
	 * Gets the value of the status property.
	 * 
	 * @return possible object is {@link StatusInformation }
	 * 
	 */
	public StatusInformation getStatus()
	{
		return status;
	}

	/**
	 * Sets the value of the status property.
	 * 
	 * @param value
	 *        allowed object is {@link StatusInformation }
	 * 
	 */
	public void setStatus( StatusInformation value )
	{
		this.status = value;
	}

	/**
	 * Gets the value of the errorInformation property.
	 * 
	 * @return possible object is {@link ErrorInformation }
	 * 
	 */
	public ErrorInformation getErrorInformation()
	{
		return errorInformation;
	}

	/**
	 * Sets the value of the errorInformation property.
	 * 
	 * @param value
	 *        allowed object is {@link ErrorInformation }
	 * 
	 */
	public void setErrorInformation( ErrorInformation value )
	{
		this.errorInformation = value;
	}

	/**
	 * Gets the value of the lastValid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLastValid()
	{
		return lastValid;
	}

	/**
	 * Sets the value of the lastValid property.
	 * 
	 * @param value
	 *        allowed object is {@link String }
	 * 
	 */
	public void setLastValid( String value )
	{
		this.lastValid = value;
	}

	/**
	 * Gets the value of the transactionIdentifier property.
	 * 
	 * @return possible object is {@link IA5String }
	 * 
	 */
	public IA5String getTransactionIdentifier()
	{
		return transactionIdentifier;
	}

	/**
	 * Sets the value of the transactionIdentifier property.
	 * 
	 * @param value
	 *        allowed object is {@link IA5String }
	 * 
	 */
	public void setTransactionIdentifier( IA5String value )
	{
		this.transactionIdentifier = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.setcce.org/schemas/ltap}UTF8String">
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType( XmlAccessType.FIELD )
	@XmlType( name = "" )
	public static class ErrorInformation extends UTF8String
	{

	}

}
