package com.dalvovia.adss.protocol.tsl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** 
* Class Description: Current information about a trust service: type identifier, name, digital identity, status and its starting time, definition URIs, supply points and extensions.
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TSPServiceInformationType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = { "serviceTypeIdentifier", "serviceName", "serviceDigitalIdentity", "serviceStatus", "statusStartingTime", "schemeServiceDefinitionURI", "serviceSupplyPoints", "tspServiceDefinitionURI", "serviceInformationExtensions" })
public class TSPServiceInformationType {

	// The first five elements match ServiceHistoryInstanceType in name and type. The rest hold
	// only current information: definition URIs, supply points and extensions.
	@XmlElement(name = "ServiceTypeIdentifier", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected String serviceTypeIdentifier;
	@XmlElement(name = "ServiceName", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected InternationalNamesType serviceName;
	@XmlElement(name = "ServiceDigitalIdentity", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected DigitalIdentityListType serviceDigitalIdentity;
	// ServiceStatus is a plain string. Nothing here limits it to any particular set of values.
	@XmlElement(name = "ServiceStatus", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected String serviceStatus;
	// Marked required, yet the field stays null when the element is missing and no schema is
	// validated.
	@XmlElement(name = "StatusStartingTime", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected XMLGregorianCalendar statusStartingTime;
	// The last four elements are optional, and each field is null when its element is absent.
	// propOrder places ServiceSupplyPoints between the two definition URI lists, and output
	// follows that order.
	@XmlElement(name = "SchemeServiceDefinitionURI", namespace = "http://uri.etsi.org/02231/v2#")
	protected NonEmptyMultiLangURIListType schemeServiceDefinitionURI;
	@XmlElement(name = "ServiceSupplyPoints", namespace = "http://uri.etsi.org/02231/v2#")
	protected ServiceSupplyPointsType serviceSupplyPoints;
	@XmlElement(name = "TSPServiceDefinitionURI", namespace = "http://uri.etsi.org/02231/v2#")
	protected NonEmptyMultiLangURIListType tspServiceDefinitionURI;
	@XmlElement(name = "ServiceInformationExtensions", namespace = "http://uri.etsi.org/02231/v2#")
	protected ExtensionsListType serviceInformationExtensions;

	/**
	 * Gets the value of the serviceTypeIdentifier property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getServiceTypeIdentifier() {
		return serviceTypeIdentifier;
	}

	/**
	 * Sets the value of the serviceTypeIdentifier property.
	 * 
	 * @param value allowed object is {@link String }
	 */
	public void setServiceTypeIdentifier(String value) {
		this.serviceTypeIdentifier = value;
	}

	/**
	 * Gets the value of the serviceName property.
	 * 
	 * @return possible object is {@link InternationalNamesType }
	 */
	public InternationalNamesType getServiceName() {
		return serviceName;
	}

	/**
	 * Sets the value of the serviceName property.
	 * 
	 * @param value allowed object is {@link InternationalNamesType }
	 */
	public void setServiceName(InternationalNamesType value) {
		this.serviceName = value;
	}

	/**
	 * Gets the value of the serviceDigitalIdentity property.
	 * 
	 * @return possible object is {@link DigitalIdentityListType }
	 */
	public DigitalIdentityListType getServiceDigitalIdentity() {
		return serviceDigitalIdentity;
	}

	/**
	 * Sets the value of the serviceDigitalIdentity property.
	 * 
	 * @param value allowed object is {@link DigitalIdentityListType }
	 */
	public void setServiceDigitalIdentity(DigitalIdentityListType value) {
		this.serviceDigitalIdentity = value;
	}

	/**
	 * Gets the value of the serviceStatus property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getServiceStatus() {
		return serviceStatus;
	}

	/**
	 * Sets the value of the serviceStatus property.
	 * 
	 * @param value allowed object is {@link String }
	 */
	public void setServiceStatus(String value) {
		this.serviceStatus = value;
	}

	/**
	 * Gets the value of the statusStartingTime property
	 * @return possible object is {@link XMLGregorianCalendar }
	 */
	public XMLGregorianCalendar getStatusStartingTime() {
		// Returns the stored calendar itself. XMLGregorianCalendar is mutable, so a caller's
		// change alters this object.
		return statusStartingTime;
	}

	/**
	 * Sets the value of the statusStartingTime property
	 * @param value allowed object is {@link XMLGregorianCalendar }
	 */
	public void setStatusStartingTime(XMLGregorianCalendar value) {
		this.statusStartingTime = value;
	}

	/**
	 * Gets the value of the schemeServiceDefinitionURI property.
	 * 
	 * @return possible object is {@link NonEmptyMultiLangURIListType }
	 */
	public NonEmptyMultiLangURIListType getSchemeServiceDefinitionURI() {
		return schemeServiceDefinitionURI;
	}

	/**
	 * Sets the value of the schemeServiceDefinitionURI property.
	 * 
	 * @param value allowed object is {@link NonEmptyMultiLangURIListType }
	 */
	public void setSchemeServiceDefinitionURI(NonEmptyMultiLangURIListType value) {
		this.schemeServiceDefinitionURI = value;
	}

	/**
	 * Gets the value of the serviceSupplyPoints property.
	 * 
	 * @return possible object is {@link ServiceSupplyPointsType }
	 */
	public ServiceSupplyPointsType getServiceSupplyPoints() {
		// May return null. Unlike the list inside ServiceSupplyPointsType, this holder is not
		// created on demand, so a caller must create and set one before adding supply points.
		return serviceSupplyPoints;
	}

	/**
	 * Sets the value of the serviceSupplyPoints property.
	 * 
	 * @param value allowed object is {@link ServiceSupplyPointsType }
	 */
	public void setServiceSupplyPoints(ServiceSupplyPointsType value) {
		this.serviceSupplyPoints = value;
	}

	/**
	 * Gets the value of the tspServiceDefinitionURI property.
	 * 
	 * @return possible object is {@link NonEmptyMultiLangURIListType }
	 */
	public NonEmptyMultiLangURIListType getTSPServiceDefinitionURI() {
		return tspServiceDefinitionURI;
	}

	/**
	 * Sets the value of the tspServiceDefinitionURI property.
	 * 
	 * @param value allowed object is {@link NonEmptyMultiLangURIListType }
	 */
	public void setTSPServiceDefinitionURI(NonEmptyMultiLangURIListType value) {
		this.tspServiceDefinitionURI = value;
	}

	/**
	 * Gets the value of the serviceInformationExtensions property.
	 * 
	 * @return possible object is {@link ExtensionsListType }
	 */
	public ExtensionsListType getServiceInformationExtensions() {
		return serviceInformationExtensions;
	}

	/**
	 * Sets the value of the serviceInformationExtensions property.
	 * 
	 * @param value allowed object is {@link ExtensionsListType }
	 */
	public void setServiceInformationExtensions(ExtensionsListType value) {
		this.serviceInformationExtensions = value;
	}

}
