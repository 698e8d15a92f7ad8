package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SVType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="SVType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}Signatures"/>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}ContentInfo" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SVType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "signatures", "contentInfo" })
public class SVType {

	// Signatures is required and ContentInfo optional, written in that order through propOrder.
	// The setters do not check this, so the caller must keep Signatures from being null.
	@XmlElement(name = "Signatures", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
	protected SignaturesType signatures;
	@XmlElement(name = "ContentInfo", namespace = "http://www.dnv.com/ict/va/xdsss/")
	protected ContentInfoType contentInfo;

	/**
	 * Gets the value of the signatures property.
	 *
	 * @return possible object is {@link SignaturesType }
	 */
	public SignaturesType getSignatures() {
		return signatures;
	}

	/**
	 * Sets the value of the signatures property.
	 *
	 * @param value allowed object is {@link SignaturesType }
	 */
	public void setSignatures(SignaturesType value) {
		this.signatures = value;
	}

	/**
	 * Gets the value of the contentInfo property.
	 *
	 * @return possible object is {@link ContentInfoType }
	 */
	public ContentInfoType getContentInfo() {
		return contentInfo;
	}

	/**
	 * Sets the value of the contentInfo property.
	 *
	 * @param value allowed object is {@link ContentInfoType }
	 */
	public void setContentInfo(ContentInfoType value) {
		this.contentInfo = value;
	}

}
