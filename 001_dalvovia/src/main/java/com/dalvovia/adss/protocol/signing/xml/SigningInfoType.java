package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SigningInfoType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * 
 * <pre>
 * &lt;complexType name="SigningInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ProfileAttributes" type="{http://www.dalvovia.com/products/adss/protocol/signing/xml}ProfileAttributesType" minOccurs="0"/>
 *         &lt;element name="OriginatorKeyInfo" type="{http://www.dalvovia.com/products/adss/protocol/signing/xml}OriginatorKeyInfoType" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ProfileID" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SigningInfoType", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", propOrder = { "profileAttributes",
		"originatorKeyInfo" })
public class SigningInfoType {

	// These elements use this package's own signing namespace, not the DSS core namespace of
	// SignRequest. Both are optional and written in propOrder order; a null field is left out.
	@XmlElement(name = "ProfileAttributes", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
	protected ProfileAttributesType profileAttributes;
	// OriginatorKeyInfo can be present without ProfileAttributes; the class sets no dependency
	// between them.
	@XmlElement(name = "OriginatorKeyInfo", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
	protected OriginatorKeyInfoType originatorKeyInfo;
	// ProfileID is an anyURI attribute held as a plain String. No URI syntax is checked when it is
	// set, and null omits the attribute.
	@XmlAttribute(name = "ProfileID")
	@XmlSchemaType(name = "anyURI")
	protected String profileID;

	/**
	 * Gets the value of the profileAttributes property.
	 * 
	 * @return possible object is {@link ProfileAttributesType }
	 * 
	 */
	public ProfileAttributesType getProfileAttributes() {
		return profileAttributes;
	}

	/**
	 * Sets the value of the profileAttributes property.
	 * 
	 * @param value
	 *            allowed object is {@link ProfileAttributesType }
	 * 
	 */
	public void setProfileAttributes(ProfileAttributesType value) {
		this.profileAttributes = value;
	}

	/**
	 * Gets the value of the originatorKeyInfo property.
	 * 
	 * @return possible object is {@link OriginatorKeyInfoType }
	 * 
	 */
	public OriginatorKeyInfoType getOriginatorKeyInfo() {
		return originatorKeyInfo;
	}

	/**
	 * Sets the value of the originatorKeyInfo property.
	 * 
	 * @param value
	 *            allowed object is {@link OriginatorKeyInfoType }
	 * 
	 */
	public void setOriginatorKeyInfo(OriginatorKeyInfoType value) {
		this.originatorKeyInfo = value;
	}

	/**
	 * Gets the value of the profileID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getProfileID() {
		return profileID;
	}

	/**
	 * Sets the value of the profileID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setProfileID(String value) {
		this.profileID = value;
	}

}
