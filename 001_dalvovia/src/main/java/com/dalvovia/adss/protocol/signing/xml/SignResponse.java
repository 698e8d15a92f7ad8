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
 *         &lt;element ref="{http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd}Result"/>
 *         &lt;element ref="{http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd}OptionalOutputs" minOccurs="0"/>
 *         &lt;element ref="{http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd}SignatureObject" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="RequestID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="Profile" use="required" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result", "optionalOutputs", "signatureObject" })
@XmlRootElement(name = "SignResponse", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
public class SignResponse {

	// Result is the only required element and comes first in propOrder, before OptionalOutputs and
	// SignatureObject; changing propOrder changes the element order in the XML.
	@XmlElement(name = "Result", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", required = true)
	protected Result result;
	// Optional; a null value leaves the OptionalOutputs element out of the response.
	@XmlElement(name = "OptionalOutputs", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
	protected AnyType optionalOutputs;
	// Optional; readers must check for null before using it, since the class never fills it in.
	@XmlElement(name = "SignatureObject", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
	protected SignatureObject signatureObject;
	// RequestID stays optional, and nothing in this class ties it to the RequestID of any
	// SignRequest.
	@XmlAttribute(name = "RequestID")
	protected String requestID;
	// Unlike in SignRequest, Profile is required here. The setter still accepts null, and a null
	// value drops the attribute from the output.
	@XmlAttribute(name = "Profile", required = true)
	@XmlSchemaType(name = "anyURI")
	protected String profile;

	/**
	 * Gets the value of the result property.
	 * 
	 * @return possible object is {@link Result }
	 * 
	 */
	public Result getResult() {
		return result;
	}

	/**
	 * Sets the value of the result property.
	 * 
	 * @param value
	 *            allowed object is {@link Result }
	 * 
	 */
	public void setResult(Result value) {
		this.result = value;
	}

	/**
	 * Gets the value of the optionalOutputs property.
	 * 
	 * @return possible object is {@link AnyType }
	 * 
	 */
	public AnyType getOptionalOutputs() {
		return optionalOutputs;
	}

	/**
	 * Sets the value of the optionalOutputs property.
	 * 
	 * @param value
	 *            allowed object is {@link AnyType }
	 * 
	 */
	public void setOptionalOutputs(AnyType value) {
		this.optionalOutputs = value;
	}

	/**
	 * Gets the value of the signatureObject property.
	 * 
	 * @return possible object is {@link SignatureObject }
	 * 
	 */
	public SignatureObject getSignatureObject() {
		return signatureObject;
	}

	/**
	 * Sets the value of the signatureObject property.
	 * 
	 * @param value
	 *            allowed object is {@link SignatureObject }
	 * 
	 */
	public void setSignatureObject(SignatureObject value) {
		this.signatureObject = value;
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
