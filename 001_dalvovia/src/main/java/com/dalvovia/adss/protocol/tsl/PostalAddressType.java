package com.dalvovia.adss.protocol.tsl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** 
* Class Description: A postal address made of street address, locality, state or province, postal code and country name, in a given language.
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PostalAddressType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = { "streetAddress", "locality", "stateOrProvince", "postalCode", "countryName" })
public class PostalAddressType {

	// Fields are bound directly because of FIELD access, so unmarshalling fills them without
	// calling the setters, and a check added to a setter is skipped for parsed input. Each field
	// name must keep matching its propOrder entry, or JAXB rejects the class when the context is
	// built.
	@XmlElement(name = "StreetAddress", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected String streetAddress;
	@XmlElement(name = "Locality", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected String locality;
	// StateOrProvince is the only optional element. The other four are marked required, but
	// without a schema on the unmarshaller a missing element still leaves its field null.
	@XmlElement(name = "StateOrProvince", namespace = "http://uri.etsi.org/02231/v2#")
	protected String stateOrProvince;
	@XmlElement(name = "PostalCode", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected String postalCode;
	@XmlElement(name = "CountryName", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected String countryName;
	// With the XML namespace this binds to the xml:lang attribute. The attribute's local name
	// comes from the field name, so renaming the field changes the attribute.
	@XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace", required = true)
	protected String lang;

	/**
	 * Gets the value of the streetAddress property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getStreetAddress() {
		return streetAddress;
	}

	/**
	 * Sets the value of the streetAddress property.
	 * 
	 * @param value allowed object is {@link String }
	 */
	public void setStreetAddress(String value) {
		this.streetAddress = value;
	}

	/**
	 * Gets the value of the locality property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getLocality() {
		return locality;
	}

	/**
	 * Sets the value of the locality property.
	 * 
	 * @param value allowed object is {@link String }
	 */
	public void setLocality(String value) {
		this.locality = value;
	}

	/**
	 * Gets the value of the stateOrProvince property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getStateOrProvince() {
		return stateOrProvince;
	}

	/**
	 * Sets the value of the stateOrProvince property.
	 * 
	 * @param value allowed object is {@link String }
	 */
	public void setStateOrProvince(String value) {
		this.stateOrProvince = value;
	}

	/**
	 * Gets the value of the postalCode property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getPostalCode() {
		return postalCode;
	}

	/**
	 * Sets the value of the postalCode property.
	 * 
	 * @param value allowed object is {@link String }
	 */
	public void setPostalCode(String value) {
		this.postalCode = value;
	}

	/**
	 * Gets the value of the countryName property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getCountryName() {
		return countryName;
	}

	/**
	 * Sets the value of the countryName property.
	 * 
	 * @param value allowed object is {@link String }
	 */
	public void setCountryName(String value) {
		this.countryName = value;
	}

	/**
	 * Gets the value of the lang property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getLang() {
		return lang;
	}

	/**
	 * Sets the value of the lang property.
	 * 
	 * @param value allowed object is {@link String }
	 */
	public void setLang(String value) {
		this.lang = value;
	}
}
