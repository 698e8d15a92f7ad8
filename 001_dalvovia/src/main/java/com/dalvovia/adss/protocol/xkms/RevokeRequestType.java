package com.dalvovia.adss.protocol.xkms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RevokeRequestType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="RevokeRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2002/03/xkms#}RequestAbstractType">
 *       &lt;sequence>
 *         &lt;element name="RevokeKeyBinding" type="{http://www.w3.org/2002/03/xkms#}KeyBindingType"/>
 *         &lt;element name="Authentication" type="{http://www.w3.org/2002/03/xkms#}AuthenticationType" minOccurs="0"/>
 *         &lt;element name="RevocationCode" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RevokeRequestType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = {
		"revokeKeyBinding", "authentication", "revocationCode" })
public class RevokeRequestType extends RequestAbstractType {

	// Only RevokeKeyBinding is required. Authentication and RevocationCode are optional here,
	// unlike the register, reissue and recover requests, where Authentication is required.
	@XmlElement(name = "RevokeKeyBinding", namespace = "http://www.w3.org/2002/03/xkms#", required = true)
	protected KeyBindingType revokeKeyBinding;

	@XmlElement(name = "Authentication", namespace = "http://www.w3.org/2002/03/xkms#")
	protected AuthenticationType authentication;

	// A byte[] field maps to base64Binary. A null value writes no RevocationCode element.
	@XmlElement(name = "RevocationCode", namespace = "http://www.w3.org/2002/03/xkms#")
	protected byte[] revocationCode;

	/**
	 * Gets the value of the revokeKeyBinding property.
	 * 
	 * @return possible object is {@link KeyBindingType }
	 * 
	 */
	public KeyBindingType getRevokeKeyBinding() {
		return revokeKeyBinding;
	}

	/**
	 * Sets the value of the revokeKeyBinding property.
	 * 
	 * @param value
	 *            allowed object is {@link KeyBindingType }
	 * 
	 */
	public void setRevokeKeyBinding(KeyBindingType value) {
		this.revokeKeyBinding = value;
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
		this.authentication = value;
	}

	/**
	 * Gets the value of the revocationCode property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getRevocationCode() {
		return revocationCode;
	}

	/**
	 * Sets the value of the revocationCode property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setRevocationCode(byte[] value) {
		// The array is stored as passed, not copied, so later changes the caller makes to it show
		// up here.
		this.revocationCode = value;
	}
}
