package com.dalvovia.adss.protocol.xkms.peppol;

import com.dalvovia.adss.protocol.xkms.MessageExtensionAbstractType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ValidateResultExtLSPType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ValidateResultExtLSPType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2002/03/xkms#}MessageExtensionAbstractType">
 *       &lt;sequence>
 *         &lt;element name="eIDQuality" type="{http://www.lsp.eu/2009/04/xkmsExt#}EIDQualityType" minOccurs="0"/>
 *         &lt;element name="ValidationDetails" type="{http://www.lsp.eu/2009/04/xkmsExt#}ValidationDetailsType" minOccurs="0"/>
 *         &lt;element name="ErrorExtension" type="{http://www.lsp.eu/2009/04/xkmsExt#}ErrorExtensionType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="ResponderDetails" type="{http://www.lsp.eu/2009/04/xkmsExt#}ResponderDetailsType"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidateResultExtLSPType", namespace = "http://www.lsp.eu/2009/04/xkmsExt#", propOrder = { "eidQuality", "validationDetails", "errorExtension", "responderDetails" })
public class ValidateResultExtLSPType extends MessageExtensionAbstractType
{

	// propOrder refers to fields, so it lists "eidQuality" while the XML tag is "eIDQuality". Keep
	// the field name, the propOrder entry and the element name in step when renaming.
	@XmlElement(name = "eIDQuality", namespace = "http://www.lsp.eu/2009/04/xkmsExt#")
	protected EIDQualityType	eidQuality;
	@XmlElement(name = "ValidationDetails", namespace = "http://www.lsp.eu/2009/04/xkmsExt#")
	protected ValidationDetailsType	validationDetails;
	// There may be zero or more ErrorExtension entries, and there is no setter. The field stays
	// null until the getter or unmarshalling creates the list.
	@XmlElement(name = "ErrorExtension", namespace = "http://www.lsp.eu/2009/04/xkmsExt#")
	protected List<ErrorExtensionType>	errorExtension;
	// ResponderDetails is the only required element and must come last in the sequence. Its setter
	// still accepts null.
	@XmlElement(name = "ResponderDetails", namespace = "http://www.lsp.eu/2009/04/xkmsExt#", required = true)
	protected ResponderDetailsType		responderDetails;

	/**
	 * Gets the value of the eidQuality property.
	 * 
	 * @return possible object is {@link EIDQualityType }
	 * 
	 */
	public EIDQualityType getEIDQuality()
	{
		return eidQuality;
	}

	/**
	 * Sets the value of the eidQuality property.
	 * 
	 * @param value
	 *            allowed object is {@link EIDQualityType }
	 * 
	 */
	public void setEIDQuality(EIDQualityType value)
	{
		this.eidQuality = value;
	}

	/**
	 * Gets the value of the validationDetails property.
	 * 
	 * @return possible object is {@link ValidationDetailsType }
	 * 
	 */
	public ValidationDetailsType getValidationDetails()
	{
		return validationDetails;
	}

	/**
	 * Sets the value of the validationDetails property.
	 * 
	 * @param value
	 *            allowed object is {@link ValidationDetailsType }
	 * 
	 */
	public void setValidationDetails(ValidationDetailsType value)
	{
		this.validationDetails = value;
	}

	/**
	 * Gets the value of the errorExtension property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the errorExtension property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getErrorExtension().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link ErrorExtensionType }
	 * 
	 * 
	 */
	public List<ErrorExtensionType> getErrorExtension()
	{
		// Creating the list on first access lets callers always add errors directly. A result with
		// no errors returns an empty list rather than null, and an empty list produces no
		// ErrorExtension elements.
		if (errorExtension == null)
		{
			errorExtension = new ArrayList<ErrorExtensionType>();
		}
		return this.errorExtension;
	}

	/**
	 * Gets the value of the responderDetails property.
	 * 
	 * @return possible object is {@link ResponderDetailsType }
	 * 
	 */
	public ResponderDetailsType getResponderDetails()
	{
		return responderDetails;
	}

	/**
	 * Sets the value of the responderDetails property.
	 * 
	 * @param value
	 *            allowed object is {@link ResponderDetailsType }
	 * 
	 */
	public void setResponderDetails(ResponderDetailsType value)
	{
		this.responderDetails = value;
	}
}
