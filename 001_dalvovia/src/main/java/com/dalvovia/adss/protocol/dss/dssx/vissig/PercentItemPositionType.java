package com.dalvovia.adss.protocol.dss.dssx.vissig;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="PercentItemPositionType">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#}ItemPositionType">
 *       &lt;sequence>
 *         &lt;element name="x-percent" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="y-percent" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PercentItemPositionType", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", propOrder = { "xPercent", "yPercent" })
public class PercentItemPositionType extends ItemPositionType {

	// x-percent and y-percent are not valid Java identifiers, hence the explicit names. propOrder
	// still lists the field names xPercent and yPercent, which must change together with the
	// fields. BigDecimal keeps decimals exact, so 12.5 stays 12.5.
	@XmlElement(name = "x-percent", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", required = true)
	protected BigDecimal xPercent;
	@XmlElement(name = "y-percent", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", required = true)
	protected BigDecimal yPercent;

	/**
	 * Gets the value of the xPercent property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getXPercent() {
		return xPercent;
	}

	/**
	 * Sets the value of the xPercent property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setXPercent(BigDecimal value) {
		// Any decimal is accepted, including negatives and values above 100; no range is enforced
		// here.
		this.xPercent = value;
	}

	/**
	 * Gets the value of the yPercent property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getYPercent() {
		return yPercent;
	}

	/**
	 * Sets the value of the yPercent property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setYPercent(BigDecimal value) {
		this.yPercent = value;
	}

}
