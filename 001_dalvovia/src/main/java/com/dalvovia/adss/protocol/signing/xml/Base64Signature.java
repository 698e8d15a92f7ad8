package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The "Base64Signature" element is used to return a Base64 encoded signature.
 *  
 *  <p>Java class for anonymous complex type.
 *  
 *  <p>The following schema fragment specifies the expected content contained within this class.
 *  
 *  <pre>
 *  &lt;complexType>
 *    &lt;simpleContent>
 *      &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>base64Binary">
 *        &lt;attribute name="Type" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *      &lt;/extension>
 *    &lt;/simpleContent>
 *  &lt;/complexType>
 * </pre>
 *  
 */
@XmlType(name = "", propOrder = {"value"})
@XmlRootElement(name = "Base64Signature", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
public class Base64Signature {

// @XmlValue makes these bytes the element's Base64 text content. A class with an @XmlValue
// property may add only attributes beside it, never child elements.
@XmlValue
protected byte[] value;
// Type is carried as a plain string. JAXB does not check that it is a URI.
@XmlAttribute(name = "Type")
protected String type;

/**
 * Gets the value of the value property.
 * 
 * @return
 *     possible object is
 *     byte[]
 */
public byte[] getValue() {
      return value;
}
/**
 * Sets the value of the value property.
 * 
 * @param value
 *     allowed object is
 *     byte[]
 */
public void setValue(byte[] value) {
      // Stores the caller's array without copying it.
      this.value = value;
}
/**
 * Gets the value of the type property.
 * 
 * @return
 *     possible object is
 *     {@link String }
 *     
 */
public String getType() {
      return type;
}                
/**
 * Sets the value of the type property.
 * 
 * @param value
 *     allowed object is
 *     {@link String }
 */
public void setType(String value) {
      this.type = value;
}
}
