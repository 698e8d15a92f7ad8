package com.dalvovia.adss.protocol.tsl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** 
* Class Description: TSPServiceType is the type for providing information and status/historical information regarding a specific trust service provided by a trust service provider.
* ServiceInformation holds the current service information (see TSPServiceInformationType); ServiceHistory holds its optional history (see ServiceHistoryType).
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TSPServiceType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = { "serviceInformation", "serviceHistory" })
public class TSPServiceType {

	// ServiceInformation is required and holds the current state. ServiceHistory is optional, so
	// its field is null when the element is absent.
	@XmlElement(name = "ServiceInformation", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected TSPServiceInformationType serviceInformation;
	@XmlElement(name = "ServiceHistory", namespace = "http://uri.etsi.org/02231/v2#")
	protected ServiceHistoryType serviceHistory;

	/**
	 * Gets the value of the serviceInformation property.
	 * 
	 * @return possible object is {@link TSPServiceInformationType }
	 */
	public TSPServiceInformationType getServiceInformation() {
		return serviceInformation;
	}

	/**
	 * Sets the value of the serviceInformation property.
	 * 
	 * @param value allowed object is {@link TSPServiceInformationType }
	 */
	public void setServiceInformation(TSPServiceInformationType value) {
		this.serviceInformation = value;
	}

	/**
	 * Gets the value of the serviceHistory property.
	 * 
	 * @return possible object is {@link ServiceHistoryType }
	 */
	public ServiceHistoryType getServiceHistory() {
		// Returns null when there is no history. Unlike the list inside ServiceHistoryType, this
		// holder is not created lazily, so set one before adding entries.
		return serviceHistory;
	}

	/**
	 * Sets the value of the serviceHistory property.
	 * 
	 * @param value allowed object is {@link ServiceHistoryType }
	 */
	public void setServiceHistory(ServiceHistoryType value) {
		this.serviceHistory = value;
	}

}
