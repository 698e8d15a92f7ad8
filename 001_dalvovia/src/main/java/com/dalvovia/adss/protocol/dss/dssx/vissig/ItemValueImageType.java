package com.dalvovia.adss.protocol.dss.dssx.vissig;

import com.dalvovia.adss.protocol.dss.Base64Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This Schema type defines a datatype that allows for representation of images,
 * to be used for signature value and/or the signer image.
 * 
 * <p>
 * Java class for ItemValueImageType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ItemValueImageType">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#}ItemValueType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:core:schema}Base64Data"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ItemValueImageType", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", propOrder = { "base64Data" })
public class ItemValueImageType extends ItemValueType {

	// Base64Data belongs to the DSS core namespace, not the visible-signature namespace used by
	// the sibling types. The namespace must match exactly, or JAXB skips the element on unmarshal
	// and the field stays null. This class checks neither the image format nor any encoding.
	@XmlElement(name = "Base64Data", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
	protected Base64Data base64Data;

	/**
	 * This element contains optionally encoded Base64 data. The encoding
	 * transformation _**must**_ be known to the parties in advance.
	 * 
	 * @return possible object is {@link Base64Data }
	 * 
	 */
	public Base64Data getBase64Data() {
		return base64Data;
	}

	/**
	 * Sets the value of the base64Data property.
	 * 
	 * @param value
	 *            allowed object is {@link Base64Data }
	 * 
	 */
	public void setBase64Data(Base64Data value) {
		this.base64Data = value;
	}

}
