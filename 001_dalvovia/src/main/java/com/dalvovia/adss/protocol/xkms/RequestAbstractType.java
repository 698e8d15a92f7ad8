package com.dalvovia.adss.protocol.xkms;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for RequestAbstractType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="RequestAbstractType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2002/03/xkms#}MessageAbstractType">
 *       &lt;sequence>
 *         &lt;element name="ResponseMechanism" type="{http://www.w3.org/2002/03/xkms#}ResponseMechanismType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="RespondWith" type="{http://www.w3.org/2002/03/xkms#}RespondWithType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="PendingNotification" type="{http://www.w3.org/2002/03/xkms#}PendingNotificationType" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="OriginalRequestId" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *       &lt;attribute name="ResponseLimit" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestAbstractType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = {
		"responseMechanism", "respondWith", "pendingNotification" })
@XmlSeeAlso({ RegisterRequestType.class, ValidateRequestType.class,
		CompoundRequestType.class, ReissueRequestType.class,
		RevokeRequestType.class, LocateRequestType.class,
		RecoverRequestType.class, PendingRequestType.class })
public abstract class RequestAbstractType extends MessageAbstractType {

	// Through @XmlSeeAlso, a JAXBContext built from this abstract type also knows the eight
	// request subclasses listed there. A new request type must be added to that list to be read
	// through this base. Both lists hold URI strings, one element per entry, and an empty list
	// writes nothing.
	@XmlElement(name = "ResponseMechanism", namespace = "http://www.w3.org/2002/03/xkms#")
	protected List<String> responseMechanism;
	@XmlElement(name = "RespondWith", namespace = "http://www.w3.org/2002/03/xkms#")
	protected List<String> respondWith;
	@XmlElement(name = "PendingNotification", namespace = "http://www.w3.org/2002/03/xkms#")
	protected PendingNotificationType pendingNotification;
	// This attribute carries no namespace, so it is written unqualified. On unmarshal the adapter
	// trims the value and collapses inner runs of whitespace to a single space.
	@XmlAttribute(name = "OriginalRequestId")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String originalRequestId;
	// xs:integer has no bound, hence BigInteger. The type also admits zero and negative values,
	// and nothing here rejects them. A null value leaves the attribute out.
	@XmlAttribute(name = "ResponseLimit")
	protected BigInteger responseLimit;

	/**
	 * Gets the value of the responseMechanism property. Objects of the following
	 * type(s) are allowed in the list {@link String }
	 * 
	 * @return never null, create one if non existent
	 */
	public List<String> getResponseMechanism() {
		// There is no setter for either list. Callers add to the list returned here, which is
		// created on first use so it is never null.
		if (responseMechanism == null) {
			responseMechanism = new ArrayList<String>();
		}
		return this.responseMechanism;
	}

	/**
	 * Gets the value of the respondWith property. Objects of the following type(s)
	 * are allowed in the list {@link String }
	 * 
	 * @return never null, create one if non existant
	 */
	public List<String> getRespondWith() {
		if (respondWith == null) {
			respondWith = new ArrayList<String>();
		}
		return this.respondWith;
	}

	/**
	 * Gets the value of the pendingNotification property.
	 * 
	 * @return possible object is {@link PendingNotificationType }
	 * 
	 */
	public PendingNotificationType getPendingNotification() {
		return pendingNotification;
	}

	/**
	 * Sets the value of the pendingNotification property.
	 * 
	 * @param value
	 *            allowed object is {@link PendingNotificationType }
	 * 
	 */
	public void setPendingNotification(PendingNotificationType value) {
		this.pendingNotification = value;
	}

	/**
	 * Gets the value of the originalRequestId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOriginalRequestId() {
		return originalRequestId;
	}

	/**
	 * Sets the value of the originalRequestId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOriginalRequestId(String value) {
		this.originalRequestId = value;
	}

	/**
	 * Gets the value of the responseLimit property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getResponseLimit() {
		return responseLimit;
	}

	/**
	 * Sets the value of the responseLimit property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setResponseLimit(BigInteger value) {
		this.responseLimit = value;
	}
}
