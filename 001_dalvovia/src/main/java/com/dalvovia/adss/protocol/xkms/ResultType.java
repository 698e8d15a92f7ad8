package com.dalvovia.adss.protocol.xkms;

import com.dalvovia.adss.protocol.digsig.SignatureValueType;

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
 * Java class for ResultType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ResultType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2002/03/xkms#}MessageAbstractType">
 *       &lt;sequence>
 *         &lt;element name="RequestSignatureValue" type="{http://www.w3.org/2000/09/xmldsig#}SignatureValueType" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ResultMajor" use="required" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *       &lt;attribute name="ResultMinor" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *       &lt;attribute name="RequestId" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResultType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = { "requestSignatureValue" })
@XmlSeeAlso({ StatusResultType.class, CompoundResultType.class,
		RevokeResultType.class, LocateResultType.class,
		RecoverResultType.class, ReissueResultType.class,
		ValidateResultType.class, RegisterResultType.class })
public class ResultType extends MessageAbstractType {

	// Through @XmlSeeAlso, a JAXBContext built from this type also knows the eight result
	// subclasses listed there. A new result type must be added to that list. This element is
	// optional and sits in the XKMS namespace, even though its type comes from XMLDSig.
	@XmlElement(name = "RequestSignatureValue", namespace = "http://www.w3.org/2002/03/xkms#")
	protected SignatureValueType requestSignatureValue;

	// ResultMajor is the only required attribute. Nothing here checks it, and a null value leaves
	// the attribute out of the output.
	@XmlAttribute(name = "ResultMajor", required = true)
	protected String resultMajor;

	// Optional. It is the same anyURI type as ResultMajor, kept as a plain String with no
	// whitespace handling.
	@XmlAttribute(name = "ResultMinor")
	protected String resultMinor;

	// Unqualified attribute. On unmarshal the adapter trims the value and collapses inner
	// whitespace runs to one space.
	@XmlAttribute(name = "RequestId")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String requestId;

	/**
	 * Gets the value of the requestSignatureValue property.
	 * 
	 * @return possible object is {@link SignatureValueType }
	 * 
	 */
	public SignatureValueType getRequestSignatureValue() {
		return requestSignatureValue;
	}

	/**
	 * Sets the value of the requestSignatureValue property.
	 * 
	 * @param value
	 *            allowed object is {@link SignatureValueType }
	 * 
	 */
	public void setRequestSignatureValue(SignatureValueType value) {
		this.requestSignatureValue = value;
	}

	/**
	 * Gets the value of the resultMajor property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResultMajor() {
		return resultMajor;
	}

	/**
	 * Sets the value of the resultMajor property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResultMajor(String value) {
		this.resultMajor = value;
	}

	/**
	 * Gets the value of the resultMinor property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResultMinor() {
		return resultMinor;
	}

	/**
	 * Sets the value of the resultMinor property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResultMinor(String value) {
		this.resultMinor = value;
	}

	/**
	 * Gets the value of the requestId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRequestId() {
		return requestId;
	}

	/**
	 * Sets the value of the requestId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRequestId(String value) {
		this.requestId = value;
	}
}
