package com.dalvovia.adss.protocol.dss.dssx.vissig;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This Schema type defines the structure of a PixelVisibleSignaturePosition
 * type, to be used for the representation of the position of the visible
 * signature on the document (if integer pixel is used as a measuring unit, and
 * e.g. top-left corner is used as an origin of the coordinates). A square is
 * specified as a PageNumber/X/Y/Width/Height combination interval in which the
 * visible signature is placed.
 * 
 * <p>
 * Java class for PixelVisibleSignaturePositionType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="PixelVisibleSignaturePositionType">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#}VisibleSignaturePositionType">
 *       &lt;sequence>
 *         &lt;element name="PageNumber" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="x" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="y" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="Width" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="Height" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PixelVisibleSignaturePositionType", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", propOrder = { "pageNumber", "x", "y", "width", "height" })
public class PixelVisibleSignaturePositionType extends VisibleSignaturePositionType {

	// This is the integer counterpart of GeneralVisibleSignaturePositionType, with the same
	// element names and order. Both extend VisibleSignaturePositionType, so on the wire only
	// xsi:type distinguishes them. As BigInteger values, page numbers and sizes have no upper
	// bound, and zero or negative values are not rejected here.
	@XmlElement(name = "PageNumber", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", required = true)
	protected BigInteger pageNumber;
	// x and y take their element names from the field names. Renaming either one changes the XML
	// and must be repeated in propOrder.
	@XmlElement(namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", required = true)
	protected BigInteger x;
	@XmlElement(namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", required = true)
	protected BigInteger y;
	// Width and Height are optional and stay null when absent, whereas the schema requires
	// pageNumber, x and y. A box with a null width cannot be computed without a default.
	@XmlElement(name = "Width", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
	protected BigInteger width;
	@XmlElement(name = "Height", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
	protected BigInteger height;

	/**
	 * Gets the value of the pageNumber property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getPageNumber() {
		return pageNumber;
	}

	/**
	 * Sets the value of the pageNumber property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setPageNumber(BigInteger value) {
		// The page number is stored as given; this class does not decide whether numbering starts
		// at 0 or at 1.
		this.pageNumber = value;
	}

	/**
	 * Gets the value of the x property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getX() {
		return x;
	}

	/**
	 * Sets the value of the x property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setX(BigInteger value) {
		this.x = value;
	}

	/**
	 * Gets the value of the y property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getY() {
		return y;
	}

	/**
	 * Sets the value of the y property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setY(BigInteger value) {
		this.y = value;
	}

	/**
	 * Gets the value of the width property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getWidth() {
		return width;
	}

	/**
	 * Sets the value of the width property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setWidth(BigInteger value) {
		this.width = value;
	}

	/**
	 * Gets the value of the height property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getHeight() {
		return height;
	}

	/**
	 * Sets the value of the height property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setHeight(BigInteger value) {
		this.height = value;
	}

}
