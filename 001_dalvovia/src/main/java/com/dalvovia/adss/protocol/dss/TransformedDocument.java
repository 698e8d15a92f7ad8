package com.dalvovia.adss.protocol.dss;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Document" type="{urn:oasis:names:tc:dss:1.0:core:schema}DocumentType"/>
 *       &lt;/sequence>
 *       &lt;attribute name="WhichReference" use="required" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "document" })
@XmlRootElement(name = "TransformedDocument", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class TransformedDocument {

    // Required. Null writes no Document element, and the result no longer matches the schema.
    @XmlElement(name = "Document", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true)
    protected DocumentType document;
    // Unbounded xs:integer, hence BigInteger. This is an unqualified attribute with no namespace,
    // with the same name and type as in ReturnTransformedDocument. The schema requires it, but a
    // null value simply omits it.
    @XmlAttribute(name = "WhichReference", required = true)
    protected BigInteger whichReference;

    /**
     * Gets the value of the document property.
     * 
     * @return possible object is {@link DocumentType }
     * 
     */
    public DocumentType getDocument() {
        return document;
    }

    /**
     * Sets the value of the document property.
     * 
     * @param value
     *            allowed object is {@link DocumentType }
     * 
     */
    public void setDocument(DocumentType value) {
        this.document = value;
    }

    /**
     * Gets the value of the whichReference property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getWhichReference() {
        return whichReference;
    }

    /**
     * Sets the value of the whichReference property.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setWhichReference(BigInteger value) {
        this.whichReference = value;
    }

}
