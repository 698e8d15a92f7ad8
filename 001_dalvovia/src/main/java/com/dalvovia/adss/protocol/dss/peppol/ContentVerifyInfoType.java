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
 * Java class for ContentVerifyInfoType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ContentVerifyInfoType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:profiles:VA:schema#}VerifyInfo" maxOccurs="unbounded"/&gt;
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:profiles:VA:schema#}Reason" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="OverallAssertionStatus" use="required" type="{urn:oasis:names:tc:dss:1.0:profiles:VA:schema#}ContentStatusEnum" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentVerifyInfoType", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", propOrder = {
		"verifyInfo", "reason" })
public class ContentVerifyInfoType {

	// With field access, JAXB reads and writes these fields directly, not through the getters.
	// propOrder names the fields, so renaming one must be mirrored there to keep VerifyInfo
	// written before Reason.
	@XmlElement(name = "VerifyInfo", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", required = true)
	protected List<com.dalvovia.adss.protocol.dss.peppol.VerifyInfoType> verifyInfo;
	@XmlElement(name = "Reason", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#")
	protected String reason;
	// The schema requires this status, yet the field starts null and nothing here rejects null. A
	// null status leaves the attribute out of the written XML.
	@XmlAttribute(name = "OverallAssertionStatus", required = true)
	protected com.dalvovia.adss.protocol.dss.peppol.ContentStatusEnum overallAssertionStatus;

	/**
	 * Gets the value of the verifyInfo property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the verifyInfo property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getVerifyInfo().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link com.dalvovia.adss.protocol.dss.peppol.VerifyInfoType }
	 * 
	 * 
	 */
	public List<com.dalvovia.adss.protocol.dss.peppol.VerifyInfoType> getVerifyInfo() {
		// The list stays null until first asked for, so this check keeps callers from ever getting
		// null. The schema wants at least one VerifyInfo, and nothing in this class enforces that,
		// so callers must add one.
		if (verifyInfo == null) {
			verifyInfo = new ArrayList<com.dalvovia.adss.protocol.dss.peppol.VerifyInfoType>();
		}
		// The same list instance is returned on every call, so items added to it stay in this
		// object.
		return this.verifyInfo;
	}

	/**
	 * Gets the value of the reason property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * Sets the value of the reason property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setReason(String value) {
		this.reason = value;
	}

	/**
	 * Gets the value of the overallAssertionStatus property.
	 * 
	 * @return possible object is
	 *         {@link com.dalvovia.adss.protocol.dss.peppol.ContentStatusEnum }
	 * 
	 */
	public com.dalvovia.adss.protocol.dss.peppol.ContentStatusEnum getOverallAssertionStatus() {
		return overallAssertionStatus;
	}

	/**
	 * Sets the value of the overallAssertionStatus property.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link com.dalvovia.adss.protocol.dss.peppol.ContentStatusEnum }
	 * 
	 */
	public void setOverallAssertionStatus(com.dalvovia.adss.protocol.dss.peppol.ContentStatusEnum value) {
		this.overallAssertionStatus = value;
	}

}
