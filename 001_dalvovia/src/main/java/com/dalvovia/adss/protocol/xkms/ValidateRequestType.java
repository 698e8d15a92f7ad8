package com.dalvovia.adss.protocol.xkms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ValidateRequestType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ValidateRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2002/03/xkms#}RequestAbstractType">
 *       &lt;sequence>
 *         &lt;element name="QueryKeyBinding" type="{http://www.w3.org/2002/03/xkms#}QueryKeyBindingType"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidateRequestType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = { "queryKeyBinding" })
public class ValidateRequestType extends RequestAbstractType
{
	// Fields are bound directly (FIELD access), so JAXB ignores the getter and setter. propOrder
	// refers to this field by name, so renaming the field means updating the @XmlType too.
	@XmlElement(name = "QueryKeyBinding", namespace = "http://www.w3.org/2002/03/xkms#", required = true)
	protected QueryKeyBindingType queryKeyBinding;

	/**
	 * Gets the value of the queryKeyBinding property.
	 * 
	 * @return possible object is {@link QueryKeyBindingType }
	 * 
	 */
	public QueryKeyBindingType getQueryKeyBinding()
	{
		return queryKeyBinding;
	}

	/**
	 * Sets the value of the queryKeyBinding property.
	 * 
	 * @param value
	 *            allowed object is {@link QueryKeyBindingType }
	 * 
	 */
	public void setQueryKeyBinding(QueryKeyBindingType value)
	{
		// The setter accepts null and checks nothing, even though the schema marks QueryKeyBinding
		// as required.
		this.queryKeyBinding = value;
	}
}
