package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 'Document' element extends the 'DocumentBaseType' element to define actual document data.
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;extension base="DocumentBaseType">
 *       &lt;choice>
 *         &lt;element ref="{http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd}XMLData"/>
 *         &lt;element ref="{http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd}Base64Data"/>
 *       &lt;/choice>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlType(name = "", propOrder = {"xmlData", "base64Data"})
@XmlRootElement(name = "Document", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
public class Document extends DocumentBaseType {

    // The schema makes XMLData and Base64Data a choice, so set only one. A null one is not
    // written. Both follow the inherited Transforms and Schema elements, because JAXB writes
    // superclass properties first.
    @XmlElement(name = "XMLData", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
    protected AnyType xmlData;
    // Both elements sit in the OASIS DSS core namespace, not the signing namespace used by the
    // request and response types.
    @XmlElement(name = "Base64Data", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
    protected Base64Data base64Data;

    /**
     * Gets the value of the xmlData property.
     * 
     * @return
     *     possible object is
     *     {@link AnyType }
     *     
     */
    public AnyType getXMLData() {
        return xmlData;
    }

    /**
     * Sets the value of the xmlData property.
     * 
     * @param value
     *     allowed object is
     *     {@link AnyType }
     *     
     */
    public void setXMLData(AnyType value) {
        this.xmlData = value;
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

}
