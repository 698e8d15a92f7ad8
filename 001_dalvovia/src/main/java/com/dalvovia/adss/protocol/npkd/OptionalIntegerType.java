package com.dalvovia.adss.protocol.npkd;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for OptionalIntegerType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="OptionalIntegerType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{uri:eacBT/1.1}integer" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OptionalIntegerType", namespace = "uri:eacBT/1.1", propOrder = { "integer" })
public class OptionalIntegerType {

	// BigInteger holds integers of any size, so large values read without overflow. Null means the
	// integer element was absent.
	@XmlElement(namespace = "uri:eacBT/1.1")
	protected BigInteger integer;

	public BigInteger getInteger() {
		return integer;
	}

	// Null removes the inner integer, leaving an empty wrapper element when marshalled.
	public void setInteger(BigInteger value) {
		this.integer = value;
	}

}
