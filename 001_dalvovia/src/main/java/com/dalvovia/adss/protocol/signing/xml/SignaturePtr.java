package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="WhichDocument" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *       &lt;attribute name="XPath" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "SignaturePtr", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
public class SignaturePtr {

	@XmlAttribute(name = "WhichDocument")
	@XmlIDREF
	@XmlSchemaType(name = "IDREF")
	protected Object whichDocument;
	/**
	 * The field is xPath while the accessors say XPath; under FIELD access only the attribute name
	 * reaches the XML.
	 */
	@XmlAttribute(name = "XPath")
	protected String xPath;

	/**
	 * Gets the value of the whichDocument property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getWhichDocument() {
		return whichDocument;
	}

	/**
	 * Sets the value of the whichDocument property.
	 * 
	 * @param value
	 *            allowed object is {@link Object }
	 * 
	 */
	public void setWhichDocument(Object value) {
		this.whichDocument = value;
	}

	/**
	 * Gets the value of the xPath property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getXPath() {
		return xPath;
	}

	/**
	 * Sets the value of the xPath property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setXPath(String value) {
		this.xPath = value;
	}

}
