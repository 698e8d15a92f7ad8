package com.dalvovia.adss.protocol.verification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for RequestMessageAbstractType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="RequestMessageAbstractType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}TimeInstant"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}MessageExtension" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}OriginatorInfo"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}GatewayInfo" minOccurs="0"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}QualityLevelRequest" minOccurs="0"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}Version"/>
 *       &lt;/sequence>
 *       &lt;attribute name="TransactionID" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestMessageAbstractType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "timeInstant",
		"messageExtension", "originatorInfo", "gatewayInfo", "qualityLevelRequest", "version" })
@XmlSeeAlso({

		// Listing RequestAbstractType here lets a JAXB context built from this abstract class also
		// know that subclass. A request document can then be unmarshalled into a concrete
		// instance; without it, such a context does not know the subclass.
		RequestAbstractType.class })
public abstract class RequestMessageAbstractType {

	// Field names must stay in step with propOrder above, which fixes the element order
	// TimeInstant, MessageExtension, OriginatorInfo, GatewayInfo, QualityLevelRequest, Version.
	// Renaming a field without updating propOrder stops the JAXB context from building.
	@XmlElement(name = "TimeInstant", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
	protected XMLGregorianCalendar timeInstant;
	@XmlElement(name = "MessageExtension", namespace = "http://www.dnv.com/ict/va/xdsss/")
	protected List<MessageExtensionAbstractType> messageExtension;
	@XmlElement(name = "OriginatorInfo", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
	protected OriginatorInfoType originatorInfo;
	@XmlElement(name = "GatewayInfo", namespace = "http://www.dnv.com/ict/va/xdsss/")
	protected GatewayInfoType gatewayInfo;
	@XmlElement(name = "QualityLevelRequest", namespace = "http://www.dnv.com/ict/va/xdsss/")
	protected QualityLevelRequestType qualityLevelRequest;
	@XmlElement(name = "Version", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
	protected String version;
	// TransactionID is the document's ID. On unmarshal the collapsing adapter trims the text and
	// shrinks inner whitespace runs to one space, so "  a  b " is read as "a b". @XmlID makes this
	// value the target of IDREF references, so it should be unique within one document.
	@XmlAttribute(name = "TransactionID", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	@XmlSchemaType(name = "ID")
	protected String transactionID;

	/**
	 * Gets the value of the timeInstant property.
	 *
	 * @return possible object is {@link XMLGregorianCalendar }
	 */
	public XMLGregorianCalendar getTimeInstant() {
		return timeInstant;
	}

	/**
	 * Sets the value of the timeInstant property.
	 *
	 * @param value allowed object is {@link XMLGregorianCalendar }
	 */
	public void setTimeInstant(XMLGregorianCalendar value) {
		// None of the setters in this class check the schema's required fields, so TimeInstant,
		// OriginatorInfo, Version and TransactionID can still be null when the message is
		// marshalled.
		this.timeInstant = value;
	}

	/**
	 * Gets the value of the messageExtension property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the messageExtension property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getMessageExtension().add(newItem);
	 * </pre>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link MessageExtensionAbstractType } {@link MessageExtensionAbstractType }
	 */
	public List<MessageExtensionAbstractType> getMessageExtension() {
		// The list is created on first access, so this getter never returns null. A message read
		// with no MessageExtension elements keeps a null field until this runs, and an empty list
		// writes no elements.
		if (messageExtension == null) {
			messageExtension = new ArrayList<MessageExtensionAbstractType>();
		}
		return this.messageExtension;
	}

	/**
	 * Gets the value of the originatorInfo property.
	 *
	 * @return possible object is {@link OriginatorInfoType }
	 */
	public OriginatorInfoType getOriginatorInfo() {
		return originatorInfo;
	}

	/**
	 * Sets the value of the originatorInfo property.
	 *
	 * @param value allowed object is {@link OriginatorInfoType }
	 */
	public void setOriginatorInfo(OriginatorInfoType value) {
		this.originatorInfo = value;
	}

	/**
	 * Gets the value of the gatewayInfo property.
	 *
	 * @return possible object is {@link GatewayInfoType }
	 */
	public GatewayInfoType getGatewayInfo() {
		return gatewayInfo;
	}

	/**
	 * Sets the value of the gatewayInfo property.
	 *
	 * @param value allowed object is {@link GatewayInfoType }
	 */
	public void setGatewayInfo(GatewayInfoType value) {
		this.gatewayInfo = value;
	}

	/**
	 * Gets the value of the qualityLevelRequest property.
	 *
	 * @return possible object is {@link QualityLevelRequestType }
	 */
	public QualityLevelRequestType getQualityLevelRequest() {
		return qualityLevelRequest;
	}

	/**
	 * Sets the value of the qualityLevelRequest property.
	 *
	 * @param value allowed object is {@link QualityLevelRequestType }
	 */
	public void setQualityLevelRequest(QualityLevelRequestType value) {
		this.qualityLevelRequest = value;
	}

	/**
	 * Gets the value of the version property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the value of the version property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setVersion(String value) {
		this.version = value;
	}

	/**
	 * Gets the value of the transactionID property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getTransactionID() {
		return transactionID;
	}

	/**
	 * Sets the value of the transactionID property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setTransactionID(String value) {
		this.transactionID = value;
	}

}
