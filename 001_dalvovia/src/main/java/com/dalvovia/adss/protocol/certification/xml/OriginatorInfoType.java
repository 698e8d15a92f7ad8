package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OriginatorInfoType complex type.
 * <p>
 * <p>
 * This complex type allows information about the originator/sender of
 * the request to be encapsulated in the XML document.
 * <xs:complexType name="OriginatorInfoType">
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OriginatorInfoType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", propOrder = {"originatorID", "applicationName", "respondAddress"
})
public class OriginatorInfoType {

	// propOrder fixes the XML order as OriginatorID, ApplicationName, RespondAddress. Renaming any
	// of these fields means updating propOrder too, or the JAXB context fails to build. Only
	// OriginatorID is required; the other two are left out of the output while null.
	@XmlElement(name = "OriginatorID", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
	protected String originatorID;
	@XmlElement(name = "ApplicationName", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected String applicationName;
	// The schema declares this as anyURI, but it is held as a plain String and the setter neither
	// parses nor checks it.
	@XmlElement(name = "RespondAddress", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	@XmlSchemaType(name = "anyURI")
	protected String respondAddress;

	/**
	 * Gets the value of the originatorID property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getOriginatorID() {
		return originatorID;
	}

	/**
	 * Sets the value of the originatorID property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setOriginatorID(String value) {
		originatorID = value;
	}

	/**
	 * Gets the value of the applicationName property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getApplicationName() {
		return applicationName;
	}

	/**
	 * Sets the value of the applicationName property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setApplicationName(String value) {
		applicationName = value;
	}

	/**
	 * Gets the value of the respondAddress property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getRespondAddress() {
		return respondAddress;
	}

	/**
	 * Sets the value of the respondAddress property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setRespondAddress(String value) {
		respondAddress = value;
	}

}
