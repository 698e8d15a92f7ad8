package com.dalvovia.adss.protocol.dss.dssx.vissig;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="PixelItemPositionType">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#}ItemPositionType">
 *       &lt;sequence>
 *         &lt;element name="x" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="y" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PixelItemPositionType", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", propOrder = { "x", "y" })
public class PixelItemPositionType extends ItemPositionType {

	// xs:integer binds to BigInteger, so coordinates are unbounded and may be negative. Converting
	// with intValue() keeps only the low 32 bits of a value beyond int range. The element names x
	// and y come from the field names.
	@XmlElement(namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", required = true)
	protected BigInteger x;
	// The required flag serves the schema only. Without validation, a missing y unmarshals as
	// null, so callers must check for null before doing arithmetic.
	@XmlElement(namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", required = true)
	protected BigInteger y;

	/**
	 * Gets the value of the x property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getX() {
		return x;
	}

	/**
	 * Sets the value of the x property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setX(BigInteger value) {
		this.x = value;
	}

	/**
	 * Gets the value of the y property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getY() {
		return y;
	}

	/**
	 * Sets the value of the y property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setY(BigInteger value) {
		this.y = value;
	}

}
