package com.dalvovia.adss.protocol.dss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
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
 *       &lt;choice>
 *         &lt;element name="XPathAfter" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="XPathFirstChildOf" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/choice>
 *       &lt;attribute name="WhichDocument" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *       &lt;attribute name="CreateEnvelopedSignature" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "xPathAfter", "xPathFirstChildOf" })
@XmlRootElement(name = "SignaturePlacement", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class SignaturePlacement {

    // XPathAfter and XPathFirstChildOf are alternatives in the schema, so set at most one. Nothing
    // here clears the other, and if both are set both elements are written.
    @XmlElement(name = "XPathAfter", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected String xPathAfter;
    @XmlElement(name = "XPathFirstChildOf", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected String xPathFirstChildOf;
    // Holds the object the IDREF points to, not the ID string. On marshal JAXB writes that
    // object's @XmlID value, so the target must carry one. On unmarshal it resolves to the object
    // in the same document whose ID matches.
    @XmlAttribute(name = "WhichDocument")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object whichDocument;
    @XmlAttribute(name = "CreateEnvelopedSignature")
    protected Boolean createEnvelopedSignature;

    /**
     * Gets the value of the xPathAfter property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getXPathAfter() {
        return xPathAfter;
    }

    /**
     * Sets the value of the xPathAfter property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setXPathAfter(String value) {
        this.xPathAfter = value;
    }

    /**
     * Gets the value of the xPathFirstChildOf property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getXPathFirstChildOf() {
        return xPathFirstChildOf;
    }

    /**
     * Sets the value of the xPathFirstChildOf property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setXPathFirstChildOf(String value) {
        this.xPathFirstChildOf = value;
    }

    /**
     * Gets the value of the whichDocument property.
     * 
     * @return possible object is {@link Object }
     * 
     */
    public Object getWhichDocument() {
        return whichDocument;
    }

    /**
     * Sets the value of the whichDocument property.
     * 
     * @param value
     *            allowed object is {@link Object }
     * 
     */
    public void setWhichDocument(Object value) {
        this.whichDocument = value;
    }

    /**
     * Gets the value of the createEnvelopedSignature property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isCreateEnvelopedSignature() {
        // A missing attribute means the schema default of true. For example,
        // setCreateEnvelopedSignature(null) drops the attribute from the output, but this getter
        // still returns true; only an explicit false turns it off.
        if (createEnvelopedSignature == null) {
            return true;
        } else {
            return createEnvelopedSignature;
        }
    }

    /**
     * Sets the value of the createEnvelopedSignature property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setCreateEnvelopedSignature(Boolean value) {
        // Null here means "attribute absent", which reads as true, not false.
        this.createEnvelopedSignature = value;
    }

}
