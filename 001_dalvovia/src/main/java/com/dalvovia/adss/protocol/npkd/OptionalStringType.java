package com.dalvovia.adss.protocol.npkd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for OptionalStringType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="OptionalStringType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{uri:eacBT/1.1}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OptionalStringType", namespace = "uri:eacBT/1.1", propOrder = { "string" })
public class OptionalStringType {

	// Null means the string element was absent. An empty element reads as an empty string instead.
	@XmlElement(namespace = "uri:eacBT/1.1")
	protected String string;

	public String getString() {
		return string;
	}

	// Setting null removes the inner string element, while the wrapper itself is still written.
	public void setString(String value) {
		this.string = value;
	}

}
