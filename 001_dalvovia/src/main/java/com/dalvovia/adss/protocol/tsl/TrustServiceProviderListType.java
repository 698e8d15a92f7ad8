package com.dalvovia.adss.protocol.tsl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** 
* Class Description: TrustServiceProviderListType is the type for concatenating the list of all trust services providers.
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrustServiceProviderListType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = { "trustServiceProvider" })
public class TrustServiceProviderListType {

	// Holds TSPType entries. It is marked required, but an empty list marshals to no
	// TrustServiceProvider elements, and nothing here enforces at least one.
	@XmlElement(name = "TrustServiceProvider", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected List<TSPType> trustServiceProvider;

	/**
	 * Gets the value of the trustServiceProvider property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present inside the JAXB
	 * object. This is why there is not a <CODE>set</CODE> method for the trustServiceProvider
	 * property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTrustServiceProvider().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link TSPType }
	 */
	public List<TSPType> getTrustServiceProvider() {
		// Created lazily, so this getter never returns null. The returned list is the stored one,
		// and changes to it change this object.
		if (trustServiceProvider == null) {
			trustServiceProvider = new ArrayList<TSPType>();
		}
		return this.trustServiceProvider;
	}

}
