package com.dalvovia.adss.protocol.verification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SignQualityRequirementsType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="SignQualityRequirementsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}KeyUsage" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}Value" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignQualityRequirementsType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "keyUsage",
		"value" })
public class SignQualityRequirementsType {

	// KeyUsage may repeat any number of times before the single optional Value. propOrder keeps
	// that order however the fields are declared.
	@XmlElement(name = "KeyUsage", namespace = "http://www.dnv.com/ict/va/xdsss/")
	protected List<KeyUsageEnum> keyUsage;
	@XmlElement(name = "Value", namespace = "http://www.dnv.com/ict/va/xdsss/")
	protected String value;

	/**
	 * Gets the value of the keyUsage property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the keyUsage property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getKeyUsage().add(newItem);
	 * </pre>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link KeyUsageEnum }
	 */
	public List<KeyUsageEnum> getKeyUsage() {
		// The list is created on first access so callers can add to it directly. Duplicates are
		// not filtered: each entry becomes its own KeyUsage element, and an empty list writes
		// none.
		if (keyUsage == null) {
			keyUsage = new ArrayList<KeyUsageEnum>();
		}
		return this.keyUsage;
	}

	/**
	 * Gets the value of the value property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value of the value property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setValue(String value) {
		this.value = value;
	}

}
