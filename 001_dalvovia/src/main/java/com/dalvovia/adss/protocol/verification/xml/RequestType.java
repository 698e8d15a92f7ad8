package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RequestType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="RequestType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}CV" minOccurs="0"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}SV" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "cv", "sv" })
public class RequestType {

	// CV and SV are both optional, and nothing here makes them exclusive, so an instance may carry
	// either, both or neither. propOrder writes CV before SV.
	@XmlElement(name = "CV", namespace = "http://www.dnv.com/ict/va/xdsss/")
	protected CVType cv;
	@XmlElement(name = "SV", namespace = "http://www.dnv.com/ict/va/xdsss/")
	protected SVType sv;

	/**
	 * Gets the value of the cv property.
	 *
	 * @return possible object is {@link CVType }
	 */
	public CVType getCV() {
		return cv;
	}

	/**
	 * Sets the value of the cv property.
	 *
	 * @param value allowed object is {@link CVType }
	 */
	public void setCV(CVType value) {
		this.cv = value;
	}

	/**
	 * Gets the value of the sv property.
	 *
	 * @return possible object is {@link SVType }
	 */
	public SVType getSV() {
		return sv;
	}

	/**
	 * Sets the value of the sv property.
	 *
	 * @param value allowed object is {@link SVType }
	 */
	public void setSV(SVType value) {
		this.sv = value;
	}

}
