package com.dalvovia.adss.protocol.xkms;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ValidateResultType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ValidateResultType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2002/03/xkms#}ResultType">
 *       &lt;sequence>
 *         &lt;element name="KeyBinding" type="{http://www.w3.org/2002/03/xkms#}KeyBindingType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidateResultType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = { "keyBinding" })
public class ValidateResultType extends ResultType
{
	// There may be zero or more KeyBinding elements, and there is no setter. The field stays null
	// until the getter or unmarshalling creates the list.
	@XmlElement(name = "KeyBinding", namespace = "http://www.w3.org/2002/03/xkms#")
	protected List<KeyBindingType> keyBinding;

	/**
	 * Gets the value of the keyBinding property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the keyBinding property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getKeyBinding().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link KeyBindingType }
	 * 
	 * 
	 */
	public List<KeyBindingType> getKeyBinding()
	{
		// Creating the list on first access means callers never see null. A result with no
		// KeyBinding elements gives an empty list, and items added to it go straight into this
		// object.
		if (keyBinding == null)
		{
			keyBinding = new ArrayList<KeyBindingType>();
		}
		return this.keyBinding;
	}
}
