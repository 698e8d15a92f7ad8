package com.dalvovia.adss.protocol.xkms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for UnverifiedKeyBindingType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="UnverifiedKeyBindingType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2002/03/xkms#}KeyBindingAbstractType">
 *       &lt;sequence>
 *         &lt;element name="ValidityInterval" type="{http://www.w3.org/2002/03/xkms#}ValidityIntervalType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UnverifiedKeyBindingType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = { "validityInterval" })
@XmlSeeAlso({ KeyBindingType.class })
public class UnverifiedKeyBindingType extends KeyBindingAbstractType {

	// KeyBindingType extends this class and is listed in @XmlSeeAlso. The optional
	// ValidityInterval element comes after the elements inherited from KeyBindingAbstractType. A
	// null value writes no element.
	@XmlElement(name = "ValidityInterval", namespace = "http://www.w3.org/2002/03/xkms#")
	protected ValidityIntervalType validityInterval;

	/**
	 * Gets the value of the validityInterval property.
	 * 
	 * @return possible object is {@link ValidityIntervalType }
	 * 
	 */
	public ValidityIntervalType getValidityInterval() {
		return validityInterval;
	}

	/**
	 * Sets the value of the validityInterval property.
	 * 
	 * @param value
	 *            allowed object is {@link ValidityIntervalType }
	 * 
	 */
	public void setValidityInterval(ValidityIntervalType value) {
		this.validityInterval = value;
	}
}
