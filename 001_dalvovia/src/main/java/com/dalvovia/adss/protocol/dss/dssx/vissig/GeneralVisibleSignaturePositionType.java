package com.dalvovia.adss.protocol.dss.dssx.vissig;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This Schema type defines a general representation for the position of a
 * visible signature on the document. A square is specified as a
 * PageNumber/X/Y/width/height combination interval in which the visible
 * signature is placed. The units of the parameters are not specified, but
 * should be agreed between the clients and the server (cm, pixels, etc.). The
 * default coordinate origin strategy in DigitalSignaturePage and
 * SignatureAppearances.xsd is used.
 * 
 * 
 * <p>
 * Java class for GeneralVisibleSignaturePositionType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="GeneralVisibleSignaturePositionType">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#}VisibleSignaturePositionType">
 *       &lt;sequence>
 *         &lt;element name="PageNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="x" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="y" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Width" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Height" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GeneralVisibleSignaturePositionType", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", propOrder = { "pageNumber", "x", "y", "width", "height" })
public class GeneralVisibleSignaturePositionType extends VisibleSignaturePositionType {

	// Every field is a string, so the page number and the box values pass through unparsed: "3"
	// and "3cm" are both accepted. With field access JAXB binds these fields directly, so the
	// getter and setter aliases below add no XML elements.
	@XmlElement(name = "PageNumber", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", required = true)
	protected String pageNumber;
	// x and y have no explicit name, so their element names are the field names. Renaming either
	// one changes the XML and must also be made in propOrder.
	@XmlElement(namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", required = true)
	protected String x;
	@XmlElement(namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", required = true)
	protected String y;
	// Width and Height are optional and stay null when absent. The schema requires pageNumber, x
	// and y.
	@XmlElement(name = "Width", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
	protected String width;
	@XmlElement(name = "Height", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
	protected String height;

	/**
	 * Gets the value of the pageNumber property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPageNumber() {
		return pageNumber;
	}

	/**
	 * Sets the value of the pageNumber property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPageNumber(String value) {
		this.pageNumber = value;
	}

	/**
	 * Gets the value of the x property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getX() {
		return x;
	}
	/** Same as {@link #getX()}. */
	public String getX1() {
		// This reads the same field as getX(), so setX1 and setX overwrite each other.
		return x;
	}

	/**
	 * Sets the value of the x property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setX(String value) {
		this.x = value;
	}
	/** Same as {@link #setX(String)}. */
	public void setX1(String value) {
		this.x = value;
	}

	/**
	 * Gets the value of the y property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getY() {
		return y;
	}
	/** Same as {@link #getY()}. */
	public String getY1() {
		return y;
	}

	/**
	 * Sets the value of the y property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setY(String value) {
		this.y = value;
	}
	/** Same as {@link #setY(String)}. */
	public void setY1(String value) {
		this.y = value;
	}

	/**
	 * Gets the value of the width property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getWidth() {
		return width;
	}
	/** Same as {@link #getWidth()}. */
	public String getX2() {
		// This alias reads width, not a second x coordinate. With x="10" and width="50", getX2()
		// returns "50", not "60".
		return width;
	}

	/**
	 * Sets the value of the width property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setWidth(String value) {
		this.width = value;
	}
	/** Same as {@link #setWidth(String)}. */
	public void setX2(String value) {
		// This writes width, so setX2 and setWidth overwrite each other.
		this.width = value;
	}

	/**
	 * Gets the value of the height property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getHeight() {
		return height;
	}
	/** Same as {@link #getHeight()}. */
	public String getY2() {
		// Likewise this returns height unchanged; no y plus height sum is formed.
		return height;
	}

	/**
	 * Sets the value of the height property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setHeight(String value) {
		this.height = value;
	}
	/** Same as {@link #setHeight(String)}. */
	public void setY2(String value) {
		this.height = value;
	}

}
