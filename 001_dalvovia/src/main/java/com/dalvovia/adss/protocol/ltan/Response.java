package com.dalvovia.adss.protocol.ltan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Response complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Response">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}operationResponse"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}errorNotice"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "Response", namespace = "http://www.setcce.org/schemas/ltap",
propOrder = { "operationResponse", "errorNotice" } )
public class Response
{
	// The schema makes operationResponse and errorNotice a choice, so a valid response carries
	// exactly one. Readers tell which by testing which field is non-null. propOrder only fixes the
	// order in which they are written.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected OperationResponse operationResponse;

	// errorNotice is a StatusNotice, so its own required status and errorInformation apply
	// whenever it is set.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected StatusNotice errorNotice;

	/**
	 * Gets the value of the operationResponse property.
	 * 
	 * @return possible object is {@link OperationResponse }
	 * 
	 */
	public OperationResponse getOperationResponse()
	{
		return operationResponse;
	}

	/**
	 * Sets the value of the operationResponse property.
	 * 
	 * @param value
	 *        allowed object is {@link OperationResponse }
	 * 
	 */
	public void setOperationResponse( OperationResponse value )
	{
		this.operationResponse = value;
	}

	/**
	 * Gets the value of the errorNotice property.
	 * 
	 * @return possible object is {@link StatusNotice }
	 * 
	 */
	public StatusNotice getErrorNotice()
	{
		return errorNotice;
	}

	/**
	 * Sets the value of the errorNotice property.
	 * 
	 * @param value
	 *        allowed object is {@link StatusNotice }
	 * 
	 */
	public void setErrorNotice( StatusNotice value )
	{
		this.errorNotice = value;
	}

}
