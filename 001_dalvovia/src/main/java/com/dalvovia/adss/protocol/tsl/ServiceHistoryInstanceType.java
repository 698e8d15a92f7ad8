package com.dalvovia.adss.protocol.tsl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** 
* Class Description: ServiceHistoryInstanceType holds one historical entry of the service definition: type identifier, name, digital identity, status, the time from which that status applied, and optional extensions.
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceHistoryInstanceType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = { "serviceTypeIdentifier", "serviceName", "serviceDigitalIdentity", "serviceStatus", "statusStartingTime", "serviceInformationExtensions" })
public class ServiceHistoryInstanceType {

	// Output order follows propOrder, not field declaration order, so keep the two aligned when
	// adding or renaming fields. A propOrder entry with no matching field makes JAXB fail.
	@XmlElement(name = "ServiceTypeIdentifier", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected String serviceTypeIdentifier;
	@XmlElement(name = "ServiceName", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected InternationalNamesType serviceName;
	// The first five elements share names and types with those at the start of
	// TSPServiceInformationType.
	@XmlElement(name = "ServiceDigitalIdentity", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected DigitalIdentityListType serviceDigitalIdentity;
	@XmlElement(name = "ServiceStatus", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected String serviceStatus;
	// StatusStartingTime is when serviceStatus began to apply. It is marked required, yet the
	// field stays null if the element is absent and no schema is validated.
	@XmlElement(name = "StatusStartingTime", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected XMLGregorianCalendar statusStartingTime;
	// Optional. The field is null when no extensions element was present, and a null field is left
	// out when marshalling.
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
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 */
	public XMLGregorianCalendar getStatusStartingTime() {
		// Returns the stored calendar itself. XMLGregorianCalendar is mutable, so a caller's
		// change alters this history entry.
		return statusStartingTime;
	}

	/**
	 * Sets the value of the statusStartingTime property.
	 * 
	 * @param value allowed object is {@link XMLGregorianCalendar }
	 */
	public void setStatusStartingTime(XMLGregorianCalendar value) {
		// Stores the reference, not a copy. Later changes to the caller's calendar show up here.
		this.statusStartingTime = value;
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
