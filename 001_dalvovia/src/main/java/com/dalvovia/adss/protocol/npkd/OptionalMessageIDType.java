package com.dalvovia.adss.protocol.npkd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for OptionalMessageIDType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="OptionalMessageIDType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{uri:eacBT/1.1}messageID" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OptionalMessageIDType", namespace = "uri:eacBT/1.1", propOrder = { "messageID" })
public class OptionalMessageIDType {

	// Null means the messageID element was absent. An empty element reads as an empty string,
	// which is distinct from null.
	@XmlElement(namespace = "uri:eacBT/1.1")
	protected String messageID;

	public String getMessageID() {
		return messageID;
	}

	// Passing null drops the inner element, leaving the wrapper empty when marshalled.
	public void setMessageID(String value) {
		this.messageID = value;
	}

}
