package com.dalvovia.adss.protocol.verification.xml;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ResponseItemType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="ResponseItemType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}IntValue" minOccurs="0"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}Value" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}Base64Value" minOccurs="0"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}StringValue" minOccurs="0"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}Certificate" minOccurs="0"/>
 *       &lt;/choice>
 *       &lt;attribute name="Id" type="{http://www.dnv.com/ict/va/xdsss/}RespondWithEnum" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseItemType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "intValue", "value",
		"base64Value", "stringValue", "certificate" })
public class ResponseItemType {

	// In the schema these five elements are a choice, one kind of value per item. The class still
	// keeps a field for each, and no setter clears the others, so callers must set only one. The
	// Id attribute is optional and may be null.
	@XmlElement(name = "IntValue", namespace = "http://www.dnv.com/ict/va/xdsss/")
	protected BigInteger intValue;
	@XmlElement(name = "Value", namespace = "http://www.dnv.com/ict/va/xdsss/")
	protected List<String> value;
	// byte[] is written as base64 text in the Base64Value element and decoded back to raw bytes on
	// unmarshal.
	@XmlElement(name = "Base64Value", namespace = "http://www.dnv.com/ict/va/xdsss/")
	protected byte[] base64Value;
	@XmlElement(name = "StringValue", namespace = "http://www.dnv.com/ict/va/xdsss/")
	protected String stringValue;
	@XmlElement(name = "Certificate", namespace = "http://www.dnv.com/ict/va/xdsss/")
	protected CertificateType certificate;
	@XmlAttribute(name = "Id")
	protected RespondWithEnum id;

	/**
	 * Gets the value of the intValue property.
	 *
	 * @return possible object is {@link BigInteger }
	 */
	public BigInteger getIntValue() {
		return intValue;
	}

	/**
	 * Sets the value of the intValue property.
	 *
	 * @param value allowed object is {@link BigInteger }
	 */
	public void setIntValue(BigInteger value) {
		this.intValue = value;
	}

	/**
	 * Gets the value of the value property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the value property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getValue().add(newItem);
	 * </pre>
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * {@link String }
	 */
	public List<String> getValue() {
		// The list is created on first access, so this getter never returns null. An empty list
		// writes no Value elements.
		if (value == null) {
			value = new ArrayList<String>();
		}
		return this.value;
	}

	/**
	 * Gets the value of the base64Value property.
	 *
	 * @return possible object is byte[]
	 */
	public byte[] getBase64Value() {
		return base64Value;
	}

	/**
	 * Sets the value of the base64Value property.
	 *
	 * @param value allowed object is byte[]
	 */
	public void setBase64Value(byte[] value) {
		// This stores the caller's array itself, not a copy, and the getter returns that same
		// array, so later changes to it show up in this item.
		this.base64Value = value;
	}

	/**
	 * Gets the value of the stringValue property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getStringValue() {
		return stringValue;
	}

	/**
	 * Sets the value of the stringValue property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setStringValue(String value) {
		this.stringValue = value;
	}

	/**
	 * Gets the value of the certificate property.
	 *
	 * @return possible object is {@link CertificateType }
	 */
	public CertificateType getCertificate() {
		return certificate;
	}

	/**
	 * Sets the value of the certificate property.
	 *
	 * @param value allowed object is {@link CertificateType }
	 */
	public void setCertificate(CertificateType value) {
		this.certificate = value;
	}

	/**
	 * Gets the value of the id property.
	 *
	 * @return possible object is {@link RespondWithEnum }
	 */
	public RespondWithEnum getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 *
	 * @param value allowed object is {@link RespondWithEnum }
	 */
	public void setId(RespondWithEnum value) {
		this.id = value;
	}

}
