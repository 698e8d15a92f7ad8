package com.dalvovia.adss.protocol.dss.peppol;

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
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ResponseItemType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="IntValue" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/&gt;
 *         &lt;element name="Value" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="Base64Value" type="{http://www.w3.org/2001/XMLSchema}base64Binary" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="StringValue" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="Id" type="{urn:oasis:names:tc:dss:1.0:profiles:VA:schema#}RespondWithEnum" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseItemType", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", propOrder = {
		"intValue", "value", "base64Value", "stringValue" })
public class ResponseItemType {

	// IntValue is an unbounded xs:integer, hence BigInteger rather than long. propOrder fixes the
	// written order as IntValue, Value, Base64Value, StringValue, and every element is optional.
	@XmlElement(name = "IntValue", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#")
	protected BigInteger intValue;
	@XmlElement(name = "Value", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#")
	protected List<String> value;
	// Each byte[] becomes one Base64Value element. JAXB encodes and decodes the base64 itself, so
	// the list holds raw bytes, not encoded text.
	@XmlElement(name = "Base64Value", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#")
	protected List<byte[]> base64Value;
	@XmlElement(name = "StringValue", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#")
	protected String stringValue;
	// Although named Id, this attribute holds a RespondWithEnum, not a free string. It is
	// optional, and a null leaves the attribute out.
	@XmlAttribute(name = "Id")
	protected com.dalvovia.adss.protocol.dss.peppol.RespondWithEnum id;

	/**
	 * Gets the value of the intValue property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getIntValue() {
		return intValue;
	}

	/**
	 * Sets the value of the intValue property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setIntValue(BigInteger value) {
		this.intValue = value;
	}

	/**
	 * Gets the value of the value property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the value property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getValue().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 */
	public List<String> getValue() {
		// The list stays null until the first call if no Value element was read. Creating it here
		// lets callers add items without a null check, and later calls return the same instance.
		if (value == null) {
			value = new ArrayList<String>();
		}
		return this.value;
	}

	/**
	 * Gets the value of the base64Value property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the base64Value property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getBase64Value().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list byte[]
	 * 
	 * 
	 */
	public List<byte[]> getBase64Value() {
		// As with getValue(), the same list is returned on every call. Arrays are stored by
		// reference, so changing one after adding it changes what gets written.
		if (base64Value == null) {
			base64Value = new ArrayList<byte[]>();
		}
		return this.base64Value;
	}

	/**
	 * Gets the value of the stringValue property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStringValue() {
		return stringValue;
	}

	/**
	 * Sets the value of the stringValue property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStringValue(String value) {
		this.stringValue = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is
	 *         {@link com.dalvovia.adss.protocol.dss.peppol.RespondWithEnum }
	 * 
	 */
	public com.dalvovia.adss.protocol.dss.peppol.RespondWithEnum getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link com.dalvovia.adss.protocol.dss.peppol.RespondWithEnum }
	 * 
	 */
	public void setId(com.dalvovia.adss.protocol.dss.peppol.RespondWithEnum value) {
		this.id = value;
	}

}
