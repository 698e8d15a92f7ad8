package com.dalvovia.adss.protocol.ltan;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RelativeDistinguishedName complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="RelativeDistinguishedName">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}AttributeTypeAndDistinguishedValue" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "RelativeDistinguishedName", namespace = "http://www.setcce.org/schemas/ltap",
propOrder = { "attributeTypeAndDistinguishedValue" } )
public class RelativeDistinguishedName
{
	// One element per list item, kept in list order. The element name is set explicitly because
	// its capitalisation differs from the field. An empty list writes nothing, which minOccurs 0
	// permits.
	@XmlElement( name = "AttributeTypeAndDistinguishedValue",
	namespace = "http://www.setcce.org/schemas/ltap" )
	protected List<AttributeTypeAndDistinguishedValue> attributeTypeAndDistinguishedValue;

	/**
	 * Gets the value of the attributeTypeAndDistinguishedValue property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the attributeTypeAndDistinguishedValue
	 * property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAttributeTypeAndDistinguishedValue().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link AttributeTypeAndDistinguishedValue }
	 * 
	 * 
	 */
	public List<AttributeTypeAndDistinguishedValue> getAttributeTypeAndDistinguishedValue()
	{
		// Lazy creation means callers always get a list, never null. The returned list is the live
		// one, so additions are marshalled directly.
		if( attributeTypeAndDistinguishedValue == null )
		{
			attributeTypeAndDistinguishedValue = new ArrayList<AttributeTypeAndDistinguishedValue>();
		}
		return this.attributeTypeAndDistinguishedValue;
	}

}
