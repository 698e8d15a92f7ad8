package com.dalvovia.adss.protocol.dss.dssx.vissig;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * This Schema type defines a datatype that allows for a representation of
 * date/time values
 * 
 * 
 * <p>
 * Java class for ItemValueDateType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ItemValueDateType">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#}ItemValueStringType">
 *       &lt;sequence>
 *         &lt;element name="DateTimeFormat" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ItemValueDateType", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", propOrder = { "dateTimeFormat" })
public class ItemValueDateType extends ItemValueStringType {

	// This type extends the string item, so in XML DateTimeFormat comes after the inherited
	// ItemValue, ItemFont and ItemFontSize elements. The format is stored as given: nothing here
	// checks the pattern or applies it to itemValue, and the field is null when the element is
	// absent.
	@XmlElement(name = "DateTimeFormat", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
	protected String dateTimeFormat;

	/**
	 * Gets the value of the dateTimeFormat property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDateTimeFormat() {
		return dateTimeFormat;
	}

	/**
	 * Sets the value of the dateTimeFormat property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDateTimeFormat(String value) {
		this.dateTimeFormat = value;
	}

}
