package com.dalvovia.adss.protocol.tsl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** 
* Class Description: TSPServicesListType is the type for concatenating the list of all trust services provided by the trust service provider.
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TSPServicesListType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = { "tspService" })
public class TSPServicesListType {

	// Marked required, but an empty list marshals to no TSPService elements. Nothing here enforces
	// at least one entry.
	@XmlElement(name = "TSPService", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected List<TSPServiceType> tspService;

	/**
	 * Gets the value of the tspService property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present inside the JAXB
	 * object. This is why there is not a <CODE>set</CODE> method for the tspService property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTSPService().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link TSPServiceType }
	 */
	public List<TSPServiceType> getTSPService() {
		// Created lazily, so this getter never returns null. Changes to the returned list change
		// this object.
		if (tspService == null) {
			tspService = new ArrayList<TSPServiceType>();
		}
		return this.tspService;
	}

}
