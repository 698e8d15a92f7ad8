package com.dalvovia.adss.protocol.ltan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ServiceType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ServiceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}core" minOccurs="0"/>
 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}ltapextendedservice" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "ServiceType", namespace = "http://www.setcce.org/schemas/ltap",
propOrder = { "core", "ltapextendedservice" } )
public class ServiceType
{
	// core and ltapextendedservice are both optional in a sequence. A ServiceType may carry
	// either, both or neither.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected Core core;

	// The element name comes from the field name because no name attribute is given. Renaming
	// ltapextendedservice or its getter's field would change the XML element.
	@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
	protected String ltapextendedservice;

	/**
	 * Gets the value of the core property.
	 * 
	 * @return possible object is {@link Core }
	 * 
	 */
	public Core getCore()
	{
		return core;
	}

	/**
	 * Sets the value of the core property.
	 * 
	 * @param value
	 *        allowed object is {@link Core }
	 * 
	 */
	public void setCore( Core value )
	{
		this.core = value;
	}

	/**
	 * Gets the value of the ltapextendedservice property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLtapextendedservice()
	{
		return ltapextendedservice;
	}

	/**
	 * Sets the value of the ltapextendedservice property.
	 * 
	 * @param value
	 *        allowed object is {@link String }
	 * 
	 */
	public void setLtapextendedservice( String value )
	{
		this.ltapextendedservice = value;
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
	 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}archive" minOccurs="0"/>
	 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}delete" minOccurs="0"/>
	 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}export" minOccurs="0"/>
	 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}status" minOccurs="0"/>
	 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}verify" minOccurs="0"/>
	 *         &lt;element ref="{http://www.setcce.org/schemas/ltap}listids" minOccurs="0"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType( XmlAccessType.FIELD )
	@XmlType( name = "", propOrder = { "archive", "delete", "export", "status", "verify", "listids" } )
	public static class Core
	{
		// Each operation is a separate optional String element, and presence is what counts.
		// setArchive("") writes an empty archive element, while setArchive(null) writes nothing.
		// An empty element reads back as "" rather than null, so test for null, not emptiness.
		@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
		protected String archive;

		// The same presence rule applies to delete, export, status, verify and listids. Several
		// may be non-null at once, since nothing here limits them to one.
		@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
		protected String delete;

		@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
		protected String export;

		@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
		protected String status;

		@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
		protected String verify;

		// The lowercase name listids is used as is for the element. Changing the field name
		// changes the XML unless a name attribute is added.
		@XmlElement( namespace = "http://www.setcce.org/schemas/ltap" )
		protected String listids;

		/**
		 * Gets the value of the archive property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getArchive()
		{
			return archive;
		}

		/**
		 * Sets the value of the archive property.
		 * 
		 * @param value
		 *        allowed object is {@link String }
		 * 
		 */
		public void setArchive( String value )
		{
			this.archive = value;
		}

		/**
		 * Gets the value of the delete property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getDelete()
		{
			return delete;
		}

		/**
		 * Sets the value of the delete property.
		 * 
		 * @param value
		 *        allowed object is {@link String }
		 * 
		 */
		public void setDelete( String value )
		{
			this.delete = value;
		}

		/**
		 * Gets the value of the export property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getExport()
		{
			return export;
		}

		/**
		 * Sets the value of the export property.
		 * 
		 * @param value
		 *        allowed object is {@link String }
		 * 
		 */
		public void setExport( String value )
		{
			this.export = value;
		}

		/**
		 * Gets the value of the status property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getStatus()
		{
			return status;
		}

		/**
		 * Sets the value of the status property.
		 * 
		 * @param value
		 *        allowed object is {@link String }
		 * 
		 */
		public void setStatus( String value )
		{
			this.status = value;
		}

		/**
		 * Gets the value of the verify property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getVerify()
		{
			return verify;
		}

		/**
		 * Sets the value of the verify property.
		 * 
		 * @param value
		 *        allowed object is {@link String }
		 * 
		 */
		public void setVerify( String value )
		{
			this.verify = value;
		}

		/**
		 * Gets the value of the listids property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getListids()
		{
			return listids;
		}

		/**
		 * Sets the value of the listids property.
		 * 
		 * @param value
		 *        allowed object is {@link String }
		 * 
		 */
		public void setListids( String value )
		{
			this.listids = value;
		}

	}

}
