package com.dalvovia.adss.protocol.dss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is the complex type for transporting documents either in-line, base-64 encoded, escaped,
 * or via external references
 * 
 * <p>Java class for DocumentType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DocumentType">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:oasis:names:tc:dss:1.0:core:schema}DocumentBaseType">
 *       &lt;choice>
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:core:schema}InlineXML"/>
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:core:schema}Base64XML"/>
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:core:schema}EscapedXML"/>
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:core:schema}Base64Data"/>
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:core:schema}AttachmentReference"/>
 *       &lt;/choice>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentType", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", propOrder = {
    "inlineXML",
    "base64XML",
    "escapedXML",
    "base64Data",
    "attachmentReference"
})
public class DocumentType
    extends DocumentBaseType
{

    // The schema makes these five elements a choice, so exactly one should be set. The setters do
    // not clear the others, and nothing here checks that only one is non-null. If several are set,
    // they are written in propOrder order.
    @XmlElement(name = "InlineXML", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected InlineXMLType inlineXML;
    // The Java value is the raw bytes. JAXB base64-encodes them on marshal and decodes them on
    // unmarshal.
    @XmlElement(name = "Base64XML", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected byte[] base64XML;
    // Holds the XML as text; JAXB escapes markup characters when writing it.
    @XmlElement(name = "EscapedXML", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected String escapedXML;
    @XmlElement(name = "Base64Data", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected Base64Data base64Data;
    @XmlElement(name = "AttachmentReference", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected AttachmentReferenceType attachmentReference;

    /**
     * Gets the value of the inlineXML property.
     * 
     * @return
     *     possible object is
     *     {@link InlineXMLType }
     *     
     */
    public InlineXMLType getInlineXML() {
        return inlineXML;
    }

    /**
     * Sets the value of the inlineXML property.
     * 
     * @param value
     *     allowed object is
     *     {@link InlineXMLType }
     *     
     */
    public void setInlineXML(InlineXMLType value) {
        this.inlineXML = value;
    }

    /**
     * Gets the value of the base64XML property.
     * 
     * @return
     *     possible object is
     *     {@link byte[]}
     *     
     */
    public byte[] getBase64XML() {
        // Returns the stored array itself, not a copy.
        return base64XML;
    }

    /**
     * Sets the value of the base64XML property.
     * 
     * @param value
     *     allowed object is
     *     {@link byte[]}
     *     
     */
    public void setBase64XML(byte[] value) {
        // The cast has no effect. The array is stored by reference, so later changes by the caller
        // show up in this object.
        this.base64XML = value;
    }

    /**
     * Gets the value of the escapedXML property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEscapedXML() {
        return escapedXML;
    }

    /**
     * Sets the value of the escapedXML property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEscapedXML(String value) {
        this.escapedXML = value;
    }

    /**
     * Gets the value of the base64Data property.
     * 
     * @return
     *     possible object is
     *     {@link Base64Data }
     *     
     */
    public Base64Data getBase64Data() {
        return base64Data;
    }

    /**
     * Sets the value of the base64Data property.
     * 
     * @param value
     *     allowed object is
     *     {@link Base64Data }
     *     
     */
    public void setBase64Data(Base64Data value) {
        this.base64Data = value;
    }

    /**
     * Gets the value of the attachmentReference property.
     * 
     * @return
     *     possible object is
     *     {@link AttachmentReferenceType }
     *     
     */
    public AttachmentReferenceType getAttachmentReference() {
        return attachmentReference;
    }

    /**
     * Sets the value of the attachmentReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link AttachmentReferenceType }
     *     
     */
    public void setAttachmentReference(AttachmentReferenceType value) {
        this.attachmentReference = value;
    }

}
