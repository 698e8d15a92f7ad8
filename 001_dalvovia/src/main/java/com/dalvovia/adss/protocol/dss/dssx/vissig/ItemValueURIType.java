package com.dalvovia.adss.protocol.dss.dssx.vissig;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * This Schema type defines a URI representation, as a possible way for
 * specifying a reference to certain signature value, the signer image, etc.
 * 
 * 
 * <p>
 * Java class for ItemValueURIType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ItemValueURIType">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#}ItemValueType">
 *       &lt;sequence>
 *         &lt;element name="ItemValue" type="{http://www.w3.org/2001/XMLSchema}anyURI"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ItemValueURIType", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", propOrder = { "itemValue" })
public class ItemValueURIType extends ItemValueType {

	// The value is kept as a plain String. @XmlSchemaType only names anyURI for the schema, so
	// relative, absolute or malformed references all pass through unchanged. The local element
	// name ItemValue is shared with ItemValueStringType, and the enclosing type decides which
	// class is filled.
	@XmlElement(name = "ItemValue", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
	@XmlSchemaType(name = "anyURI")
	protected String itemValue;

	/**
	 * Gets the value of the itemValue property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getItemValue() {
		return itemValue;
	}

	/**
	 * Sets the value of the itemValue property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setItemValue(String value) {
		this.itemValue = value;
	}

}
