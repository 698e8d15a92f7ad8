package com.dalvovia.adss.protocol.dss.dssx.vissig;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for GeneralItemPositionType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="GeneralItemPositionType">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#}ItemPositionType">
 *       &lt;sequence>
 *         &lt;element name="x" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="y" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GeneralItemPositionType", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", propOrder = { "x", "y" })
public class GeneralItemPositionType extends ItemPositionType {

	// The coordinates are kept as unparsed strings, so units and number format are left to the two
	// parties, and nothing here checks them. Renaming x changes the XML element name, because the
	// name comes from the field, and the same rename must be made in propOrder.
	@XmlElement(namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", required = true)
	protected String x;
	// required=true only shapes the schema. Without schema validation, a missing y unmarshals as
	// null.
	@XmlElement(namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", required = true)
	protected String y;

	/**
	 * Gets the value of the x property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getX() {
		return x;
	}

	/**
	 * Sets the value of the x property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setX(String value) {
		this.x = value;
	}

	/**
	 * Gets the value of the y property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getY() {
		return y;
	}

	/**
	 * Sets the value of the y property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setY(String value) {
		this.y = value;
	}

}
