package com.dalvovia.adss.protocol.dss.peppol;

import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.saml.NameIdentifierType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for IdentityType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="IdentityType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:profiles:VA:schema#}Name"/&gt;
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:profiles:VA:schema#}SupportingInfo" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IdentityType", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", propOrder = { "name",
		"supportingInfo" })
public class IdentityType {

	// Name is required by the schema but may still be null here, since only the XML declares it
	// mandatory. propOrder keeps Name before SupportingInfo, and renaming either field must be
	// mirrored there.
	@XmlElement(name = "Name", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", required = true)
	protected NameIdentifierType name;
	// SupportingInfo is optional. AnyType can hold any content, so this class does not check what
	// it carries.
	@XmlElement(name = "SupportingInfo", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#")
	protected AnyType supportingInfo;

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link NameIdentifierType }
	 * 
	 */
	public NameIdentifierType getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link NameIdentifierType }
	 * 
	 */
	public void setName(NameIdentifierType value) {
		this.name = value;
	}

	/**
	 * Gets the value of the supportingInfo property.
	 * 
	 * @return possible object is {@link AnyType }
	 * 
	 */
	public AnyType getSupportingInfo() {
		return supportingInfo;
	}

	/**
	 * Sets the value of the supportingInfo property.
	 * 
	 * @param value
	 *            allowed object is {@link AnyType }
	 * 
	 */
	public void setSupportingInfo(AnyType value) {
		this.supportingInfo = value;
	}

}
