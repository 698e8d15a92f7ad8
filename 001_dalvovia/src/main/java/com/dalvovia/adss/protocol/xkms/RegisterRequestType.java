package com.dalvovia.adss.protocol.xkms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RegisterRequestType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="RegisterRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2002/03/xkms#}RequestAbstractType">
 *       &lt;sequence>
 *         &lt;element name="PrototypeKeyBinding" type="{http://www.w3.org/2002/03/xkms#}PrototypeKeyBindingType"/>
 *         &lt;element name="Authentication" type="{http://www.w3.org/2002/03/xkms#}AuthenticationType"/>
 *         &lt;element name="ProofOfPossession" type="{http://www.w3.org/2002/03/xkms#}ProofOfPossessionType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegisterRequestType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = {
		"prototypeKeyBinding", "authentication", "proofOfPossession" })
public class RegisterRequestType extends RequestAbstractType {

	// Elements are written in propOrder: PrototypeKeyBinding, Authentication, then the optional
	// ProofOfPossession. The first two are required by the schema, but nothing in this class
	// enforces that.
	@XmlElement(name = "PrototypeKeyBinding", namespace = "http://www.w3.org/2002/03/xkms#", required = true)
	protected PrototypeKeyBindingType prototypeKeyBinding;

	@XmlElement(name = "Authentication", namespace = "http://www.w3.org/2002/03/xkms#", required = true)
	protected AuthenticationType authentication;

	// Optional, so a null value writes no ProofOfPossession element.
	@XmlElement(name = "ProofOfPossession", namespace = "http://www.w3.org/2002/03/xkms#")
	protected ProofOfPossessionType proofOfPossession;

	/**
	 * Gets the value of the prototypeKeyBinding property.
	 * 
	 * @return possible object is {@link PrototypeKeyBindingType }
	 * 
	 */
	public PrototypeKeyBindingType getPrototypeKeyBinding() {
		return prototypeKeyBinding;
	}

	/**
	 * Sets the value of the prototypeKeyBinding property.
	 * 
	 * @param value
	 *            allowed object is {@link PrototypeKeyBindingType }
	 * 
	 */
	public void setPrototypeKeyBinding(PrototypeKeyBindingType value) {
		// Stored by reference, not copied, so later changes to the passed object are seen by this
		// request. The other setters here behave the same way.
		this.prototypeKeyBinding = value;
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
	 * Gets the value of the proofOfPossession property.
	 * 
	 * @return possible object is {@link ProofOfPossessionType }
	 * 
	 */
	public ProofOfPossessionType getProofOfPossession() {
		return proofOfPossession;
	}

	/**
	 * Sets the value of the proofOfPossession property.
	 * 
	 * @param value
	 *            allowed object is {@link ProofOfPossessionType }
	 * 
	 */
	public void setProofOfPossession(ProofOfPossessionType value) {
		this.proofOfPossession = value;
	}
}
