package com.dalvovia.adss.protocol.signing.xml;

import com.dalvovia.adss.protocol.digsig.SignatureType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.w3.org/2000/09/xmldsig#}Signature"/>
 *         &lt;element ref="{http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd}RFC3161TimeStampToken"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "signature", "rfc3161TimeStampToken" })
@XmlRootElement(name = "Timestamp", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
public class Timestamp {

	// The schema requires Signature and then RFC3161TimeStampToken, but both fields are nullable;
	// propOrder keeps that order when both are set.
	@XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
	protected SignatureType signature;
	// base64Binary maps to byte[], which JAXB writes as base64 text. The accessors use an
	// upper-case RFC prefix, which does not matter under FIELD access.
	@XmlElement(name = "RFC3161TimeStampToken", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
	protected byte[] rfc3161TimeStampToken;

	/**
	 * Gets the value of the signature property.
	 * 
	 * @return possible object is {@link SignatureType }
	 * 
	 */
	public SignatureType getSignature() {
		return signature;
	}

	/**
	 * Sets the value of the signature property.
	 * 
	 * @param value
	 *            allowed object is {@link SignatureType }
	 * 
	 */
	public void setSignature(SignatureType value) {
		this.signature = value;
	}

	/**
	 * Gets the value of the rfc3161TimeStampToken property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getRFC3161TimeStampToken() {
		return rfc3161TimeStampToken;
	}

	/**
	 * Sets the value of the rfc3161TimeStampToken property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setRFC3161TimeStampToken(byte[] value) {
		// The array is stored by reference, not copied.
		this.rfc3161TimeStampToken = value;
	}

}
