package com.dalvovia.adss.protocol.tsl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** 
* Class Description: ServiceHistoryType contains the list of the historical information about previous values the defined service has had (see ServiceHistoryInstanceType).
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceHistoryType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = { "serviceHistoryInstance" })
public class ServiceHistoryType {

	// Optional and repeatable. There is no setter, so replacing the contents means clearing and
	// refilling the list returned by the getter.
	@XmlElement(name = "ServiceHistoryInstance", namespace = "http://uri.etsi.org/02231/v2#")
	protected List<ServiceHistoryInstanceType> serviceHistoryInstance;

	/**
	 * Gets the value of the serviceHistoryInstance property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present inside the JAXB
	 * object. This is why there is not a <CODE>set</CODE> method for the serviceHistoryInstance
	 * property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getServiceHistoryInstance().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ServiceHistoryInstanceType }
	 */
	public List<ServiceHistoryInstanceType> getServiceHistoryInstance() {
		// Never returns null. An absent element leaves the field null until the first call, which
		// creates an empty list; an empty list marshals to no elements.
		if (serviceHistoryInstance == null) {
			serviceHistoryInstance = new ArrayList<ServiceHistoryInstanceType>();
		}
		return this.serviceHistoryInstance;

	}
}
