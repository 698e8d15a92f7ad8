package com.dalvovia.adss.protocol.dss.dssx.dalvovia;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SigningElementNameType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SigningElementNameType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{http://www.dalvovia.com/products/adss/protocol/dss/extensions}SigningElementName"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SigningElementNameType", namespace = "http://www.dalvovia.com/products/adss/protocol/dss/extensions", propOrder = {
    "signingElementName"
})
public class SigningElementNameType {

    // The child element has the same name as the global SigningElementName element whose type is
    // this class. A null value omits the child, since required = true only describes the schema.
    @XmlElement(name = "SigningElementName", namespace = "http://www.dalvovia.com/products/adss/protocol/dss/extensions", required = true)
    protected String signingElementName;

    /**
     * Gets the value of the signingElementName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSigningElementName() {
        return signingElementName;
    }

    /**
     * Sets the value of the signingElementName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSigningElementName(String value) {
        this.signingElementName = value;
    }

}
