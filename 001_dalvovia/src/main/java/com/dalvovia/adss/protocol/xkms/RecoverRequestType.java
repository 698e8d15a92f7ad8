package com.dalvovia.adss.protocol.xkms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RecoverRequestType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="RecoverRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2002/03/xkms#}RequestAbstractType">
 *       &lt;sequence>
 *         &lt;element name="RecoverKeyBinding" type="{http://www.w3.org/2002/03/xkms#}KeyBindingType"/>
 *         &lt;element name="Authentication" type="{http://www.w3.org/2002/03/xkms#}AuthenticationType"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecoverRequestType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = {
		"recoverKeyBinding", "authentication" })
public class RecoverRequestType extends RequestAbstractType {

	// Both elements are required and are written in this order after the elements inherited from
	// RequestAbstractType. Nothing in this class checks that either one is set before marshalling.
	@XmlElement(name = "RecoverKeyBinding", namespace = "http://www.w3.org/2002/03/xkms#", required = true)
	protected KeyBindingType recoverKeyBinding;
	@XmlElement(name = "Authentication", namespace = "http://www.w3.org/2002/03/xkms#", required = true)
	protected AuthenticationType authentication;

	/**
	 * Gets the value of the recoverKeyBinding property.
	 * 
	 * @return possible object is {@link KeyBindingType }
	 * 
	 */
	public KeyBindingType getRecoverKeyBinding() {
		return recoverKeyBinding;
	}

	/**
	 * Sets the value of the recoverKeyBinding property.
	 * 
	 * @param value
	 *            allowed object is {@link KeyBindingType }
	 * 
	 */
	public void setRecoverKeyBinding(KeyBindingType value) {
		this.recoverKeyBinding = value;
	}

	/**
	 * Gets the value of the authentication property.
	 * 
	 * @return possible object is {@link AuthenticationType }
	 * 
	 */
	public AuthenticationType getAuthentication() {
		return authentication;
	}

	/**
	 * Sets the value of the authentication property.
	 * 
	 * @param value
	 *            allowed object is {@link AuthenticationType }
	 * 
	 */
	public void setAuthentication(AuthenticationType value) {
		// Authentication is required for this request, whereas RevokeRequestType leaves it
		// optional. The object is stored by reference, not copied.
		this.authentication = value;
	}
}
