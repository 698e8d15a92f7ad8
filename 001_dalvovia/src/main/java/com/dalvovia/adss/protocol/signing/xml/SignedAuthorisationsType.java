package com.dalvovia.adss.protocol.signing.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SignedAuthorisationsType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * 
 * <pre>
 * &lt;complexType name="SignedAuthorisationsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Authorisation" type="{http://www.dalvovia.com/products/adss/protocol/signing/xml}SignedAuthorisationType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignedAuthorisationsType", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", propOrder = { "authorisation" })
public class SignedAuthorisationsType {

	// There is no setter. JAXB fills this field directly on unmarshal, and code adds entries
	// through the list that getAuthorisation returns. Each String becomes one Authorisation
	// element, in list order.
	@XmlElement(name = "Authorisation", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", required = true)
	protected List<String> authorisation;

	/**
	 * Gets the value of the authorisation property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE>
	 * method for the authorisation property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAuthorisation().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String}
	 * 
	 * 
	 */
	public List<String> getAuthorisation() {
		// Created on first access so callers never get null. An empty list marshals no
		// Authorisation elements, although the schema expects at least one.
		if (authorisation == null) {
			authorisation = new ArrayList<String>();
		}
		return this.authorisation;
	}

}
