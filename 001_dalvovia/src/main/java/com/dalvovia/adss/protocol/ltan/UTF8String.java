package com.dalvovia.adss.protocol.ltan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for UTF8String complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="UTF8String">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}is1"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}is3"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}is2"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}bel"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}si"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}enq"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}em"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}ack"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}stx"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}dc2"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}nul"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}is4"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}sub"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}can"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}nak"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}etx"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}so"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}dc3"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}eot"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}dle"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}etb"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}esc"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}syn"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}ff"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}dc1"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}vt"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}dc4"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}bs"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}soh"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "UTF8String", namespace = "http://www.setcce.org/schemas/ltap",
propOrder = { "content" } )
@XmlSeeAlso( { StatusNotice.ErrorInformation.class } )
public class UTF8String
{

	// Each of the 29 references names one element of the unbounded choice. With type JAXBElement,
	// each name needs a matching @XmlElementDecl in the package registry, or JAXBContext creation
	// fails. The order of the references does not affect unmarshalling. Together with @XmlMixed,
	// text runs and elements interleave in document order. For example, text "ab", then a nul
	// element, then "cd" reads back as three entries: "ab", a JAXBElement named nul, and "cd".
	// Elements may repeat, and no single string value exists. Readers must join the String entries
	// and decide how to treat each JAXBElement by its name. Serializable is the common type of
	// String and JAXBElement, which is why the list is declared with it.
	@XmlElementRefs( { @XmlElementRef( name = "is1", namespace = "http://www.setcce.org/schemas/ltap",
	type = JAXBElement.class ),
			@XmlElementRef( name = "is3", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "is2", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "bel", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "si", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "enq", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "em", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "ack", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "stx", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "dc2", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "nul", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "is4", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "sub", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "can", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "nak", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "etx", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "so", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "dc3", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "eot", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "dle", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "etb", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "esc", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "syn", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "ff", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "dc1", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "vt", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "dc4", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "bs", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ),
			@XmlElementRef( name = "soh", namespace = "http://www.setcce.org/schemas/ltap",
			type = JAXBElement.class ) } )
	@XmlMixed
	protected List<Serializable> content;

	/**
	 * Gets the value of the content property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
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
	 * {@link UTF8String } {@link String } {@link Serializable } {@link JAXBElement }{@code <}{@link UTF8String }{@code >}
	 * {@link JAXBElement }{@code <}{@link String }{@code >} {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 * 
	 */
	public List<Serializable> getContent()
	{
		// Created lazily so this getter never returns null. StatusNotice.ErrorInformation inherits
		// this same list and behaviour.
		if( content == null )
		{
			content = new ArrayList<Serializable>();
		}
		return this.content;
	}

}
