package com.dalvovia.adss.protocol.dss.peppol;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for QualityLevelType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="QualityLevelType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CertificateQuality" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="IndependentAssurance" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="HashAlgQuality" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="PublicKeyAlgQuality" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QualityLevelType", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", propOrder = {
		"certificateQuality", "independentAssurance", "hashAlgQuality", "publicKeyAlgQuality" })
public class QualityLevelType {

	// All four elements are required and written in propOrder order: CertificateQuality,
	// IndependentAssurance, HashAlgQuality, PublicKeyAlgQuality. The fields start null and nothing
	// here rejects null, so each must be set before writing for the output to match the schema.
	@XmlElement(name = "CertificateQuality", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", required = true)
	protected String certificateQuality;
	// Each value is a plain string. Nothing in this class limits or checks its text, so any
	// allowed vocabulary is up to the callers.
	@XmlElement(name = "IndependentAssurance", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", required = true)
	protected String independentAssurance;
	@XmlElement(name = "HashAlgQuality", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", required = true)
	protected String hashAlgQuality;
	// Field access means JAXB sets these fields directly and does not use the setters. Renaming a
	// field therefore requires updating propOrder as well.
	@XmlElement(name = "PublicKeyAlgQuality", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", required = true)
	protected String publicKeyAlgQuality;

	/**
	 * Gets the value of the certificateQuality property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCertificateQuality() {
		// This returns null until the value is set or unmarshalled.
		return certificateQuality;
	}

	/**
	 * Sets the value of the certificateQuality property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCertificateQuality(String value) {
		this.certificateQuality = value;
	}

	/**
	 * Gets the value of the independentAssurance property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIndependentAssurance() {
		return independentAssurance;
	}

	/**
	 * Sets the value of the independentAssurance property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIndependentAssurance(String value) {
		this.independentAssurance = value;
	}

	/**
	 * Gets the value of the hashAlgQuality property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getHashAlgQuality() {
		return hashAlgQuality;
	}

	/**
	 * Sets the value of the hashAlgQuality property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setHashAlgQuality(String value) {
		this.hashAlgQuality = value;
	}

	/**
	 * Gets the value of the publicKeyAlgQuality property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPublicKeyAlgQuality() {
		return publicKeyAlgQuality;
	}

	/**
	 * Sets the value of the publicKeyAlgQuality property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPublicKeyAlgQuality(String value) {
		this.publicKeyAlgQuality = value;
	}

}
