package com.dalvovia.adss.protocol.tsl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** 
* Class Description: This type carries information specific to a trust service provider.
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TSPInformationType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = { "tspName", "tspTradeName", "tspAddress", "tspInformationURI", "tspInformationExtensions" })
public class TSPInformationType {

	// TSPName, TSPAddress and TSPInformationURI are required. TSPTradeName and
	// TSPInformationExtensions may be absent, which leaves their fields null, and null fields are
	// not written when marshalling.
	@XmlElement(name = "TSPName", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected InternationalNamesType tspName;
	@XmlElement(name = "TSPTradeName", namespace = "http://uri.etsi.org/02231/v2#")
	protected InternationalNamesType tspTradeName;
	@XmlElement(name = "TSPAddress", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected AddressType tspAddress;
	// Marked required, but JAXB does not reject a missing element unless a schema is set on the
	// unmarshaller, so this field can still be null after parsing.
	@XmlElement(name = "TSPInformationURI", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected NonEmptyMultiLangURIListType tspInformationURI;
	@XmlElement(name = "TSPInformationExtensions", namespace = "http://uri.etsi.org/02231/v2#")
	protected ExtensionsListType tspInformationExtensions;

	/**
	 * Gets the value of the tspName property.
	 * 
	 * @return possible object is {@link InternationalNamesType }
	 */
	public InternationalNamesType getTSPName() {
		// With FIELD access the TSP prefix in the accessor names does not affect element names,
		// which come only from the annotations. Renaming a getter leaves the XML unchanged.
		return tspName;
	}

	/**
	 * Sets the value of the tspName property.
	 * 
	 * @param value allowed object is {@link InternationalNamesType }
	 */
	public void setTSPName(InternationalNamesType value) {
		this.tspName = value;
	}

	/**
	 * Gets the value of the tspTradeName property.
	 * 
	 * @return possible object is {@link InternationalNamesType }
	 */
	public InternationalNamesType getTSPTradeName() {
		return tspTradeName;
	}

	/**
	 * Sets the value of the tspTradeName property.
	 * 
	 * @param value allowed object is {@link InternationalNamesType }
	 */
	public void setTSPTradeName(InternationalNamesType value) {
		this.tspTradeName = value;
	}

	/**
	 * Gets the value of the tspAddress property.
	 * 
	 * @return possible object is {@link AddressType }
	 */
	public AddressType getTSPAddress() {
		return tspAddress;
	}

	/**
	 * Sets the value of the tspAddress property.
	 * 
	 * @param value allowed object is {@link AddressType }
	 */
	public void setTSPAddress(AddressType value) {
		this.tspAddress = value;
	}

	/**
	 * Gets the value of the tspInformationURI property.
	 * 
	 * @return possible object is {@link NonEmptyMultiLangURIListType }
	 */
	public NonEmptyMultiLangURIListType getTSPInformationURI() {
		return tspInformationURI;
	}

	/**
	 * Sets the value of the tspInformationURI property.
	 * 
	 * @param value allowed object is {@link NonEmptyMultiLangURIListType }
	 */
	public void setTSPInformationURI(NonEmptyMultiLangURIListType value) {
		this.tspInformationURI = value;
	}

	/**
	 * Gets the value of the tspInformationExtensions property.
	 * 
	 * @return possible object is {@link ExtensionsListType }
	 */
	public ExtensionsListType getTSPInformationExtensions() {
		return tspInformationExtensions;
	}

	/**
	 * Sets the value of the tspInformationExtensions property.
	 * 
	 * @param value allowed object is {@link ExtensionsListType }
	 */
	public void setTSPInformationExtensions(ExtensionsListType value) {
		this.tspInformationExtensions = value;
	}

}
