package com.dalvovia.adss.protocol.ltan;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PolicyQualifierInfo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="PolicyQualifierInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}policyQualifierId"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}qualifier" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "PolicyQualifierInfo", namespace = "http://www.setcce.org/schemas/ltap",
propOrder = { "policyQualifierId", "qualifier" } )
public class PolicyQualifierInfo
{
	// Marked required to match the schema, but the setter still accepts null. Callers must set
	// policyQualifierId before marshalling for the output to validate against the schema.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap", required = true )
	protected String policyQualifierId;

	// Optional in the schema (minOccurs 0). Null means no qualifier element is written, and an
	// absent element reads back as null.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected Qualifier qualifier;

	/**
	 * Gets the value of the policyQualifierId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPolicyQualifierId()
	{
		return policyQualifierId;
	}

	/**
	 * Sets the value of the policyQualifierId property.
	 * 
	 * @param value
	 *        allowed object is {@link String }
	 * 
	 */
	public void setPolicyQualifierId( String value )
	{
		this.policyQualifierId = value;
	}

	/**
	 * Gets the value of the qualifier property.
	 * 
	 * @return possible object is {@link Qualifier }
	 * 
	 */
	public Qualifier getQualifier()
	{
		return qualifier;
	}

	/**
	 * Sets the value of the qualifier property.
	 * 
	 * @param value
	 *        allowed object is {@link Qualifier }
	 * 
	 */
	public void setQualifier( Qualifier value )
	{
		this.qualifier = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;any processContents='lax' maxOccurs="unbounded" minOccurs="0"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType( XmlAccessType.FIELD )
	@XmlType( name = "", propOrder = { "content" } )
	public static class Qualifier
	{
		// Lax any-element combined with mixed content keeps the qualifier in document order. Text
		// runs become String entries, and elements with a known JAXB binding become bound objects.
		// Any other element stays a DOM Element, so readers must check each entry's type.
		@XmlAnyElement( lax = true )
		@XmlMixed
		protected List<Object> content;

		/**
		 * Gets the value of the content property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list, not a
		 * snapshot. Therefore any modification you make to the returned list
		 * will be present inside the JAXB object. This is why there is not a
		 * <CODE>set</CODE> method for the content property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getContent().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link String } {@link Element }
		 * 
		 * 
		 */
		public List<Object> getContent()
		{
			// Created on first access, so this never returns null, even for a Qualifier that had
			// no content when unmarshalled. Changes to the returned list are what gets marshalled.
			if( content == null )
			{
				content = new ArrayList<Object>();
			}
			return this.content;
		}

	}

}
