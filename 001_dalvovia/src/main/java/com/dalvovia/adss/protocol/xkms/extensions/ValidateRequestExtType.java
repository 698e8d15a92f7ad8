package com.dalvovia.adss.protocol.xkms.extensions;

import com.dalvovia.adss.protocol.xkms.MessageExtensionAbstractType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ValidateRequestExtType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ValidateRequestExtType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2002/03/xkms#}MessageExtensionAbstractType">
 *       &lt;sequence>
 *         &lt;element name="profileID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="originatorID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidateRequestExtType", namespace = "http://www.dalvovia.com/xkms", propOrder = { "profileID", "originatorID" })
public class ValidateRequestExtType extends MessageExtensionAbstractType
{
	// No name is given, so the element name defaults to the field name "profileID". Renaming the
	// field changes the XML tag and also requires changing the propOrder entry.
	@XmlElement(namespace = "http://www.dalvovia.com/xkms")
	protected String	profileID;
	// Both elements are optional in the schema, so either getter may return null after
	// unmarshalling.
	@XmlElement(namespace = "http://www.dalvovia.com/xkms")
	protected String	originatorID;

	/**
	 * Gets the value of the profileID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getProfileID()
	{
		return profileID;
	}

	/**
	 * Sets the value of the profileID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setProfileID(String value)
	{
		// Setting null leaves this optional element out of the marshalled output.
		this.profileID = value;
	}

	/**
	 * Gets the value of the originatorID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOriginatorID()
	{
		return originatorID;
	}

	/**
	 * Sets the value of the originatorID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOriginatorID(String value)
	{
		this.originatorID = value;
	}
}
