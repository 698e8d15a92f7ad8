package com.dalvovia.adss.protocol.tsl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** 
* Class Description: List of one or more URIs pointing out to service supply points for the service. Service supply points define the way the service can be accessed by users.
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceSupplyPointsType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = { "serviceSupplyPoint" })
public class ServiceSupplyPointsType {

	// Marked required, yet an empty list marshals to no ServiceSupplyPoint elements at all.
	// Nothing here enforces at least one URI.
	@XmlElement(name = "ServiceSupplyPoint", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected List<String> serviceSupplyPoint;

	/**
	 * Gets the value of the serviceSupplyPoint property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present inside the JAXB
	 * object. This is why there is not a <CODE>set</CODE> method for the serviceSupplyPoint
	 * property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getServiceSupplyPoint().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 */
	public List<String> getServiceSupplyPoint() {
		// Created on first call so callers can add to it directly. The returned list is the one
		// stored in this object.
		if (serviceSupplyPoint == null) {
			serviceSupplyPoint = new ArrayList<String>();
		}
		return this.serviceSupplyPoint;
	}
}
