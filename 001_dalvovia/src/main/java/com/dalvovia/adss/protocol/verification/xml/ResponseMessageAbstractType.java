package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for ResponseMessageAbstractType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="ResponseMessageAbstractType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}VASID"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}QualityLevelResponse"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}TimeInstant"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}Version"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}OriginatorInfo"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ResponseID" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="ResponseType" use="required" type="{http://www.dnv.com/ict/va/xdsss/}ResponseTypeEnum" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseMessageAbstractType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "vasid",
		"qualityLevelResponse", "timeInstant", "version", "originatorInfo" })
@XmlSeeAlso({

		// Listing ResponseType lets a JAXB context started from this abstract class reach it, and
		// through its own @XmlSeeAlso, VerifyResponseType, for unmarshalling.
		ResponseType.class })
public abstract class ResponseMessageAbstractType {

	// The element order VASID, QualityLevelResponse, TimeInstant, Version, OriginatorInfo comes
	// from propOrder, not from field order, so a renamed field must be renamed there too. All five
	// are required by the schema, yet the setters accept null.
	@XmlElement(name = "VASID", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
	protected String vasid;
	@XmlElement(name = "QualityLevelResponse", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
	protected QualityLevelResponseType qualityLevelResponse;
	@XmlElement(name = "TimeInstant", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
	protected XMLGregorianCalendar timeInstant;
	@XmlElement(name = "Version", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
	protected String version;
	@XmlElement(name = "OriginatorInfo", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
	protected OriginatorInfoType originatorInfo;
	// ResponseID is a plain string attribute, unlike TransactionID on requests. It has no @XmlID
	// and no whitespace collapsing, so its text is kept as read and need not be unique in the
	// document.
	@XmlAttribute(name = "ResponseID", required = true)
	protected String responseID;
	// Only SV or CV are valid here. An attribute value outside ResponseTypeEnum cannot be mapped
	// to a constant on unmarshal.
	@XmlAttribute(name = "ResponseType", required = true)
	protected ResponseTypeEnum responseType;

	/**
	 * Gets the value of the vasid property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getVASID() {
		return vasid;
	}

	/**
	 * Sets the value of the vasid property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setVASID(String value) {
		this.vasid = value;
	}

	/**
	 * Gets the value of the qualityLevelResponse property.
	 *
	 * @return possible object is {@link QualityLevelResponseType }
	 */
	public QualityLevelResponseType getQualityLevelResponse() {
		return qualityLevelResponse;
	}

	/**
	 * Sets the value of the qualityLevelResponse property.
	 *
	 * @param value allowed object is {@link QualityLevelResponseType }
	 */
	public void setQualityLevelResponse(QualityLevelResponseType value) {
		this.qualityLevelResponse = value;
	}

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
		this.timeInstant = value;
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
	 * Gets the value of the responseID property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getResponseID() {
		return responseID;
	}

	/**
	 * Sets the value of the responseID property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setResponseID(String value) {
		this.responseID = value;
	}

	/**
	 * Gets the value of the responseType property.
	 *
	 * @return possible object is {@link ResponseTypeEnum }
	 */
	public ResponseTypeEnum getResponseType() {
		return responseType;
	}

	/**
	 * Sets the value of the responseType property.
	 *
	 * @param value allowed object is {@link ResponseTypeEnum }
	 */
	public void setResponseType(ResponseTypeEnum value) {
		this.responseType = value;
	}

}
