package com.dalvovia.adss.protocol.dss.peppol;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for VerifyInfoType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="VerifyInfoType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:profiles:VA:schema#}QualityLevel"/&gt;
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:profiles:VA:schema#}ResponseItem" maxOccurs="unbounded"/&gt;
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:profiles:VA:schema#}FailureReason" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="Id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="AssertionStatus" use="required" type="{urn:oasis:names:tc:dss:1.0:profiles:VA:schema#}SignatureStatusEnum" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerifyInfoType", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", propOrder = {
		"qualityLevel", "responseItem", "failureReason" })
public class VerifyInfoType {

	// QualityLevel and at least one ResponseItem are required, and propOrder writes them before
	// the optional FailureReason. Nothing here enforces either, so callers must set both before
	// writing.
	@XmlElement(name = "QualityLevel", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", required = true)
	protected com.dalvovia.adss.protocol.dss.peppol.QualityLevelType qualityLevel;
	@XmlElement(name = "ResponseItem", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", required = true)
	protected List<com.dalvovia.adss.protocol.dss.peppol.ResponseItemType> responseItem;
	@XmlElement(name = "FailureReason", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#")
	protected String failureReason;
	// Both attributes are required but start null, and a null leaves the attribute out. This Id is
	// a free string, unlike the Id of ResponseItemType, which holds a RespondWithEnum.
	@XmlAttribute(name = "Id", required = true)
	protected String id;
	// The per-entry status uses SignatureStatusEnum, while the overall status in
	// ContentVerifyInfoType uses ContentStatusEnum. Nothing here derives one from the other.
	@XmlAttribute(name = "AssertionStatus", required = true)
	protected com.dalvovia.adss.protocol.dss.peppol.SignatureStatusEnum assertionStatus;

	/**
	 * Gets the value of the qualityLevel property.
	 * 
	 * @return possible object is
	 *         {@link com.dalvovia.adss.protocol.dss.peppol.QualityLevelType }
	 * 
	 */
	public com.dalvovia.adss.protocol.dss.peppol.QualityLevelType getQualityLevel() {
		return qualityLevel;
	}

	/**
	 * Sets the value of the qualityLevel property.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link com.dalvovia.adss.protocol.dss.peppol.QualityLevelType }
	 * 
	 */
	public void setQualityLevel(com.dalvovia.adss.protocol.dss.peppol.QualityLevelType value) {
		this.qualityLevel = value;
	}

	/**
	 * Gets the value of the responseItem property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the responseItem property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getResponseItem().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link com.dalvovia.adss.protocol.dss.peppol.ResponseItemType }
	 * 
	 * 
	 */
	public List<com.dalvovia.adss.protocol.dss.peppol.ResponseItemType> getResponseItem() {
		// The list is created lazily so callers can add items without a null check. The same
		// instance is returned on later calls, so additions persist in this object.
		if (responseItem == null) {
			responseItem = new ArrayList<com.dalvovia.adss.protocol.dss.peppol.ResponseItemType>();
		}
		return this.responseItem;
	}

	/**
	 * Gets the value of the failureReason property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFailureReason() {
		// This returns null when no FailureReason was read or set, since the element is optional.
		return failureReason;
	}

	/**
	 * Sets the value of the failureReason property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFailureReason(String value) {
		this.failureReason = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

	/**
	 * Gets the value of the assertionStatus property.
	 * 
	 * @return possible object is
	 *         {@link com.dalvovia.adss.protocol.dss.peppol.SignatureStatusEnum }
	 * 
	 */
	public com.dalvovia.adss.protocol.dss.peppol.SignatureStatusEnum getAssertionStatus() {
		return assertionStatus;
	}

	/**
	 * Sets the value of the assertionStatus property.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link com.dalvovia.adss.protocol.dss.peppol.SignatureStatusEnum }
	 * 
	 */
	public void setAssertionStatus(com.dalvovia.adss.protocol.dss.peppol.SignatureStatusEnum value) {
		this.assertionStatus = value;
	}

}
