package com.dalvovia.adss.protocol.dss.dssx.vissig;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * This Schema type defines a (text-based) datatype, to be used e.g. when
 * specifying the contents of text signature fields
 * 
 * <p>
 * Java class for ItemValueStringType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ItemValueStringType">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#}ItemValueType">
 *       &lt;sequence>
 *         &lt;element name="ItemValue" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ItemFont" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ItemFontSize" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ItemValueStringType", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", propOrder = { "itemValue", "itemFont", "itemFontSize" })
@XmlSeeAlso({ ItemValueDateType.class })
public class ItemValueStringType extends ItemValueType {

	// @XmlSeeAlso registers ItemValueDateType, so a JAXB context built from this class also knows
	// the date subtype and can read it through xsi:type. Element order on the wire follows
	// propOrder: ItemValue, then ItemFont, then ItemFontSize.
	@XmlElement(name = "ItemValue", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
	protected String itemValue;
	// ItemFont and ItemFontSize are optional and stay null when absent, so callers need their own
	// defaults.
	@XmlElement(name = "ItemFont", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
	protected String itemFont;
	// xs:integer maps to BigInteger, which is unbounded and may be zero or negative. Calling
	// intValue() on a value beyond int range keeps only the low 32 bits.
	@XmlElement(name = "ItemFontSize", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
	protected BigInteger itemFontSize;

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

	/**
	 * Gets the value of the itemFont property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getItemFont() {
		return itemFont;
	}

	/**
	 * Sets the value of the itemFont property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setItemFont(String value) {
		this.itemFont = value;
	}

	/**
	 * Gets the value of the itemFontSize property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getItemFontSize() {
		return itemFontSize;
	}

	/**
	 * Sets the value of the itemFontSize property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setItemFontSize(BigInteger value) {
		this.itemFontSize = value;
	}

}
