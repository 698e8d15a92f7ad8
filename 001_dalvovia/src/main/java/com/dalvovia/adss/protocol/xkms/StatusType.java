package com.dalvovia.adss.protocol.xkms;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for StatusType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="StatusType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ValidReason" type="{http://www.w3.org/2001/XMLSchema}anyURI" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="IndeterminateReason" type="{http://www.w3.org/2001/XMLSchema}anyURI" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="InvalidReason" type="{http://www.w3.org/2001/XMLSchema}anyURI" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="StatusValue" use="required" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatusType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = {
		"validReason", "indeterminateReason", "invalidReason" })
public class StatusType {

	// Three lists of URI strings, written in the order ValidReason, IndeterminateReason,
	// InvalidReason. Any of them may be empty, and an empty list writes no element.
	@XmlElement(name = "ValidReason", namespace = "http://www.w3.org/2002/03/xkms#")
	protected List<String> validReason;
	@XmlElement(name = "IndeterminateReason", namespace = "http://www.w3.org/2002/03/xkms#")
	protected List<String> indeterminateReason;
	@XmlElement(name = "InvalidReason", namespace = "http://www.w3.org/2002/03/xkms#")
	protected List<String> invalidReason;
	// This is the only required part of the type. Nothing here checks it, and a null value leaves
	// the attribute out.
	@XmlAttribute(name = "StatusValue", required = true)
	protected String statusValue;

	/**
	 * Gets the value of the validReason property. Objects of the following type(s)
	 * are allowed in the list {@link String }
	 * 
	 */
	public List<String> getValidReason() {
		// There is no setter for any of the three lists. Callers add to the list returned here,
		// which is created on first use so it is never null.
		if (validReason == null) {
			validReason = new ArrayList<String>();
		}
		return this.validReason;
	}

	/**
	 * Gets the value of the indeterminateReason property. Objects of the following
	 * type(s) are allowed in the list {@link String }
	 * 
	 */
	public List<String> getIndeterminateReason() {
		if (indeterminateReason == null) {
			indeterminateReason = new ArrayList<String>();
		}
		return this.indeterminateReason;
	}

	/**
	 * Gets the value of the invalidReason property. Objects of the following
	 * type(s) are allowed in the list {@link String }
	 * 
	 */
	public List<String> getInvalidReason() {
		if (invalidReason == null) {
			invalidReason = new ArrayList<String>();
		}
		return this.invalidReason;
	}

	/**
	 * Gets the value of the statusValue property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStatusValue() {
		return statusValue;
	}

	/**
	 * Sets the value of the statusValue property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStatusValue(String value) {
		this.statusValue = value;
	}
}
