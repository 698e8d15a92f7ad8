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
 *       &lt;choice>
 *         &lt;element ref="{http://www.w3.org/2000/09/xmldsig#}Signature"/>
 *         &lt;element ref="{http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd}Timestamp"/>
 *         &lt;element ref="{http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd}Base64Signature"/>
 *         &lt;element ref="{http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd}SignaturePtr"/>
 *         &lt;element ref="{http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd}Schema"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "signature", "timestamp", "base64Signature", "signaturePtr", "schema" })
@XmlRootElement(name = "SignatureObject", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
public class SignatureObject {

	// The schema makes these five elements a choice with exactly one present, but each is a
	// separate nullable field here. Keeping only one set is up to the caller, and every non-null
	// field is written in propOrder order.
	@XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
	protected SignatureType signature;
	// Timestamp holds its own Signature of the same SignatureType, so one class appears at two
	// levels of this structure.
	@XmlElement(name = "Timestamp", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
	protected Timestamp timestamp;
	@XmlElement(name = "Base64Signature", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
	protected Base64Signature base64Signature;
	@XmlElement(name = "SignaturePtr", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
	protected SignaturePtr signaturePtr;
	// The schema type is base64Binary, so JAXB maps it to byte[] and writes it as base64 text.
	@XmlElement(name = "Schema", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
	protected byte[] schema;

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
	 * Gets the value of the timestamp property.
	 * 
	 * @return possible object is {@link Timestamp }
	 * 
	 */
	public Timestamp getTimestamp() {
		return timestamp;
	}

	/**
	 * Sets the value of the timestamp property.
	 * 
	 * @param value
	 *            allowed object is {@link Timestamp }
	 * 
	 */
	public void setTimestamp(Timestamp value) {
		this.timestamp = value;
	}

	/**
	 * Gets the value of the base64Signature property.
	 * 
	 * @return possible object is {@link Base64Signature }
	 * 
	 */
	public Base64Signature getBase64Signature() {
		return base64Signature;
	}

	/**
	 * Sets the value of the base64Signature property.
	 * 
	 * @param value
	 *            allowed object is {@link Base64Signature }
	 * 
	 */
	public void setBase64Signature(Base64Signature value) {
		this.base64Signature = value;
	}

	/**
	 * Gets the value of the signaturePtr property.
	 * 
	 * @return possible object is {@link SignaturePtr }
	 * 
	 */
	public SignaturePtr getSignaturePtr() {
		return signaturePtr;
	}

	/**
	 * Sets the value of the signaturePtr property.
	 * 
	 * @param value
	 *            allowed object is {@link SignaturePtr }
	 * 
	 */
	public void setSignaturePtr(SignaturePtr value) {
		this.signaturePtr = value;
	}

	/**
	 * Gets the value of the schema property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getSchema() {
		// Returns the stored array itself; writing into it changes this object's content.
		return schema;
	}

	/**
	 * Sets the value of the schema property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setSchema(byte[] value) {
		// The cast changes nothing. The caller's array is stored without a copy, so later changes
		// to it show up in this object.
		this.schema = value;
	}

}
