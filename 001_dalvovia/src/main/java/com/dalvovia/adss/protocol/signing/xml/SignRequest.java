package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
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
 *         &lt;element ref="{http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd}OptionalInputs" minOccurs="0"/>
 *         &lt;element ref="{http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd}InputDocuments"/>
 *       &lt;/sequence>
 *       &lt;attribute name="RequestID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="Profile" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "optionalInputs", "inputDocuments" })
@XmlRootElement(name = "SignRequest", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
public class SignRequest {

	// With FIELD access JAXB reads and writes these fields directly, so the getters and setters
	// below are bypassed during marshalling. Each field name must match its entry in propOrder, or
	// building the JAXB context fails.
	@XmlElement(name = "OptionalInputs", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
	protected AnyType optionalInputs;
	// Marked required, but the setter accepts null and nothing in this class checks it; a null
	// value leaves the InputDocuments element out of the output.
	@XmlElement(name = "InputDocuments", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", required = true)
	protected InputDocuments inputDocuments;
	// Optional attribute; a null requestID is left off the SignRequest element rather than written
	// empty.
	@XmlAttribute(name = "RequestID")
	protected String requestID;
	// anyURI is held as a plain String, so no URI syntax check happens when the profile is set.
	@XmlAttribute(name = "Profile")
	@XmlSchemaType(name = "anyURI")
	protected String profile;

	/**
	 * Gets the value of the optionalInputs property.
	 * 
	 * @return possible object is {@link AnyType }
	 * 
	 */
	public AnyType getOptionalInputs() {
		return optionalInputs;
	}

	/**
	 * Sets the value of the optionalInputs property.
	 * 
	 * @param value
	 *            allowed object is {@link AnyType }
	 * 
	 */
	public void setOptionalInputs(AnyType value) {
		this.optionalInputs = value;
	}

	/**
	 * Gets the value of the inputDocuments property.
	 * 
	 * @return possible object is {@link InputDocuments }
	 * 
	 */
	public InputDocuments getInputDocuments() {
		return inputDocuments;
	}

	/**
	 * Sets the value of the inputDocuments property.
	 * 
	 * @param value
	 *            allowed object is {@link InputDocuments }
	 * 
	 */
	public void setInputDocuments(InputDocuments value) {
		this.inputDocuments = value;
	}

	/**
	 * Gets the value of the requestID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRequestID() {
		return requestID;
	}

	/**
	 * Sets the value of the requestID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRequestID(String value) {
		this.requestID = value;
	}

	/**
	 * Gets the value of the profile property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getProfile() {
		return profile;
	}

	/**
	 * Sets the value of the profile property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setProfile(String value) {
		this.profile = value;
	}

}
