package com.dalvovia.adss.protocol.ltan;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RDNSequence complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="RDNSequence">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}RelativeDistinguishedName" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "RDNSequence", namespace = "http://www.setcce.org/schemas/ltap",
propOrder = { "relativeDistinguishedName" } )
public class RDNSequence
{
	// Each list item is written as its own RelativeDistinguishedName element, in list order. An
	// empty or null list writes no element, which the schema allows. The capitalised element name
	// is given explicitly because it differs from the field name.
	@XmlElement( name = "RelativeDistinguishedName", namespace = "http://www.setcce.org/schemas/ltap" )
	protected List<RelativeDistinguishedName> relativeDistinguishedName;

	/**
	 * Gets the value of the relativeDistinguishedName property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the relativeDistinguishedName property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getRelativeDistinguishedName().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link RelativeDistinguishedName }
	 * 
	 * 
	 */
	public List<RelativeDistinguishedName> getRelativeDistinguishedName()
	{
		// Created lazily so this getter never returns null. Because there is no setter, adding to
		// the returned list is the only way to fill this field.
		if( relativeDistinguishedName == null )
		{
			relativeDistinguishedName = new ArrayList<RelativeDistinguishedName>();
		}
		return this.relativeDistinguishedName;
	}

}
