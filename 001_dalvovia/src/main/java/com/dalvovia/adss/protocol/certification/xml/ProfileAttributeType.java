package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ProfileAttributeType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ProfileAttributeType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="AttributeID" type="AttributeIDEnum"/>
 *         &lt;element name="AttributeValue" type="AttributeValueType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProfileAttributeType", 
namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", 
propOrder = {
    "attributeID",
    "attributeValue"
})
public class ProfileAttributeType
{
  // With field access JAXB reads and writes these fields directly, so setters are skipped during
  // unmarshalling. Each propOrder entry must equal a field name, or JAXB context creation fails.
  @XmlElement(name = "AttributeID",
  namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
  protected AttributeIDEnum attributeID;

  // required = true only marks the element mandatory in the generated schema; unmarshalling
  // without a schema leaves this null when AttributeValue is absent.
  @XmlElement(name = "AttributeValue", 
  namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
  protected AttributeValueType attributeValue;

  public AttributeIDEnum getAttributeID()
  {
    return this.attributeID;
  }

  public void setAttributeID(AttributeIDEnum value)
  {
    this.attributeID = value;
  }

  public AttributeValueType getAttributeValue()
  {
    return this.attributeValue;
  }

  public void setAttributeValue(AttributeValueType value)
  {
    this.attributeValue = value;
  }
}
