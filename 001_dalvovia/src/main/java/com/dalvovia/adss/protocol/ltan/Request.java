package com.dalvovia.adss.protocol.ltan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Request complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Request">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}information"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}data" minOccurs="0"/>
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
@XmlType( name = "Request", namespace = "http://www.setcce.org/schemas/ltap",
propOrder = { "information", "data", "transactionIdentifier" } )
public class Request
{
	// Only information is required. The setter does not reject null, so callers must set it before
	// marshalling. propOrder must follow the schema sequence (information, data,
	// transactionIdentifier); reordering it changes the output order and breaks validation.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap", required = true )
	protected RequestInformation information;

	// Optional. Null omits the data element.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected ArchiveData data;

	// The same element name and IA5String type are used by StatusNotice.transactionIdentifier.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected IA5String transactionIdentifier;

	/**
	 * Gets the value of the information property.
	 * 
	 * @return possible object is {@link RequestInformation }
	 * 
	 */
	public RequestInformation getInformation()
	{
		return information;
	}

	/**
	 * Sets the value of the information property.
	 * 
	 * @param value
	 *        allowed object is {@link RequestInformation }
	 * 
	 */
	public void setInformation( RequestInformation value )
	{
		this.information = value;
	}

	/**
	 * Gets the value of the data property.
	 * 
	 * @return possible object is {@link ArchiveData }
	 * 
	 */
	public ArchiveData getData()
	{
		return data;
	}

	/**
	 * Sets the value of the data property.
	 * 
	 * @param value
	 *        allowed object is {@link ArchiveData }
	 * 
	 */
	public void setData( ArchiveData value )
	{
		this.data = value;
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

}
