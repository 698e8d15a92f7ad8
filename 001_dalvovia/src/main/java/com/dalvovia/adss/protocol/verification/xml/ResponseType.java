package com.dalvovia.adss.protocol.verification.xml;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ResponseType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="ResponseType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.dnv.com/ict/va/xdsss/}ResponseMessageAbstractType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}ResultMajor"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}ResultMinor" minOccurs="0"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}ErrorCode" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "resultMajor", "resultMinor",
		"errorCode" })
@XmlSeeAlso({

		// VerifyResponseType is listed so that a context built from this class can unmarshal it.
		// This class is abstract and can never be the concrete result itself.
		VerifyResponseType.class })
public abstract class ResponseType extends ResponseMessageAbstractType {

	// These three elements follow the inherited ones, as the schema's extension requires, in the
	// order ResultMajor, ResultMinor, ErrorCode. Only ResultMajor is required; ResultMinor and
	// ErrorCode may be null.
	@XmlElement(name = "ResultMajor", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
	protected ResultMajorEnum resultMajor;
	@XmlElement(name = "ResultMinor", namespace = "http://www.dnv.com/ict/va/xdsss/")
	protected ResultMinorEnum resultMinor;
	// BigInteger keeps an integer of any size as read, with no fixed range.
	@XmlElement(name = "ErrorCode", namespace = "http://www.dnv.com/ict/va/xdsss/")
	protected BigInteger errorCode;

	/**
	 * Gets the value of the resultMajor property.
	 *
	 * @return possible object is {@link ResultMajorEnum }
	 */
	public ResultMajorEnum getResultMajor() {
		return resultMajor;
	}

	/**
	 * Sets the value of the resultMajor property.
	 *
	 * @param value allowed object is {@link ResultMajorEnum }
	 */
	public void setResultMajor(ResultMajorEnum value) {
		this.resultMajor = value;
	}

	/**
	 * Gets the value of the resultMinor property.
	 *
	 * @return possible object is {@link ResultMinorEnum }
	 */
	public ResultMinorEnum getResultMinor() {
		return resultMinor;
	}

	/**
	 * Sets the value of the resultMinor property.
	 *
	 * @param value allowed object is {@link ResultMinorEnum }
	 */
	public void setResultMinor(ResultMinorEnum value) {
		this.resultMinor = value;
	}

	/**
	 * Gets the value of the errorCode property.
	 *
	 * @return possible object is {@link BigInteger }
	 */
	public BigInteger getErrorCode() {
		return errorCode;
	}

	/**
	 * Sets the value of the errorCode property.
	 *
	 * @param value allowed object is {@link BigInteger }
	 */
	public void setErrorCode(BigInteger value) {
		this.errorCode = value;
	}

}
