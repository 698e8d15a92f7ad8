package com.dalvovia.adss.protocol.npkd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for OptionalBinaryType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="OptionalBinaryType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{uri:eacBT/1.1}binary" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OptionalBinaryType", namespace = "uri:eacBT/1.1", propOrder = { "binary" })
public class OptionalBinaryType {

	// Carried as base64 text in the XML. A null array means the binary element is absent.
	@XmlElement(namespace = "uri:eacBT/1.1")
	protected byte[] binary;

	// Returns the stored array itself, so changes to it alter this object's content.
	public byte[] getBinary() {
		return binary;
	}

	public void setBinary(byte[] value) {
		// The array is kept as passed, without a copy. Later changes by the caller show up when
		// marshalling.
		this.binary = value;
	}

}
