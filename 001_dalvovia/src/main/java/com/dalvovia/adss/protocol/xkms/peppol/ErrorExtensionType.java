package com.dalvovia.adss.protocol.xkms.peppol;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ErrorExtensionType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ErrorExtensionType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Reason" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Detail" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ErrorExtensionType", namespace = "http://www.lsp.eu/2009/04/xkmsExt#", propOrder = { "reason", "detail" })
public class ErrorExtensionType
{
	// This type has no root element of its own. It is marshalled as an entry in
	// ValidateResultExtLSPType's list or wrapped through ObjectFactory.createErrorExtension.
	@XmlElement(name = "Reason", namespace = "http://www.lsp.eu/2009/04/xkmsExt#", required = true)
	protected String	reason;
	// Reason is required and comes first, and the optional Detail follows, as propOrder fixes. A
	// null detail is omitted, but a null reason is not rejected here.
	@XmlElement(name = "Detail", namespace = "http://www.lsp.eu/2009/04/xkmsExt#")
	protected String	detail;

	/**
	 * Gets the value of the reason property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReason()
	{
		return reason;
	}

	/**
	 * Sets the value of the reason property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setReason(String value)
	{
		this.reason = value;
	}

	/**
	 * Gets the value of the detail property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDetail()
	{
		return detail;
	}

	/**
	 * Sets the value of the detail property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDetail(String value)
	{
		this.detail = value;
	}
}
