package com.dalvovia.adss.protocol.xkms;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RecoverResultType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="RecoverResultType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2002/03/xkms#}ResultType">
 *       &lt;sequence>
 *         &lt;element name="KeyBinding" type="{http://www.w3.org/2002/03/xkms#}KeyBindingType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.w3.org/2002/03/xkms#}PrivateKey" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecoverResultType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = {
		"keyBinding", "privateKey" })
public class RecoverResultType extends ResultType {

	// Both elements are optional. The list may hold any number of key bindings, and an empty list
	// writes no KeyBinding element. A null privateKey writes no PrivateKey element.
	@XmlElement(name = "KeyBinding", namespace = "http://www.w3.org/2002/03/xkms#")
	protected List<KeyBindingType> keyBinding;
	@XmlElement(name = "PrivateKey", namespace = "http://www.w3.org/2002/03/xkms#")
	protected PrivateKeyType privateKey;

	/**
	 * Gets the value of the keyBinding property. Objects of the following type(s)
	 * are allowed in the list {@link KeyBindingType }
	 * 
	 */
	public List<KeyBindingType> getKeyBinding() {
		// There is no setter for this list. Callers add to the list returned here, which is
		// created on first use so it is never null.
		if (keyBinding == null) {
			keyBinding = new ArrayList<KeyBindingType>();
		}
		return this.keyBinding;
	}

	/**
	 * Gets the value of the privateKey property.
	 * 
	 * @return possible object is {@link PrivateKeyType }
	 * 
	 */
	public PrivateKeyType getPrivateKey() {
		return privateKey;
	}

	/**
	 * Sets the value of the privateKey property.
	 * 
	 * @param value
	 *            allowed object is {@link PrivateKeyType }
	 * 
	 */
	public void setPrivateKey(PrivateKeyType value) {
		this.privateKey = value;
	}
}
