package com.dalvovia.adss.protocol.xkms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PrototypeKeyBindingType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PrototypeKeyBindingType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2002/03/xkms#}KeyBindingAbstractType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.w3.org/2002/03/xkms#}ValidityInterval" minOccurs="0"/>
 *         &lt;element ref="{http://www.w3.org/2002/03/xkms#}RevocationCodeIdentifier" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PrototypeKeyBindingType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = {
    "validityInterval",
    "revocationCodeIdentifier"
})
public class PrototypeKeyBindingType
    extends KeyBindingAbstractType
{

    // Optional, and a null interval is left out. propOrder writes it before
    // RevocationCodeIdentifier, and both follow the elements inherited from
    // KeyBindingAbstractType.
    @XmlElement(name = "ValidityInterval", namespace = "http://www.w3.org/2002/03/xkms#")
    protected ValidityIntervalType validityInterval;
    // Marshalled as base64 text. It is optional, so null omits the element.
    @XmlElement(name = "RevocationCodeIdentifier", namespace = "http://www.w3.org/2002/03/xkms#")
    protected byte[] revocationCodeIdentifier;

    /**
     * Gets the value of the validityInterval property.
     * 
     * @return
     *     possible object is
     *     {@link ValidityIntervalType }
     *     
     */
    public ValidityIntervalType getValidityInterval() {
        return validityInterval;
    }

    /**
     * Sets the value of the validityInterval property.
     * 
     * @param value
     *     allowed object is
     *     {@link ValidityIntervalType }
     *     
     */
    public void setValidityInterval(ValidityIntervalType value) {
        this.validityInterval = value;
    }

    /**
     * Gets the value of the revocationCodeIdentifier property.
     * 
     * @return
     *     possible object is
     *     {@link byte[]}
     *     
     */
    public byte[] getRevocationCodeIdentifier() {
        return revocationCodeIdentifier;
    }

    /**
     * Sets the value of the revocationCodeIdentifier property.
     * 
     * @param value
     *     allowed object is
     *     {@link byte[]}
     *     
     */
    public void setRevocationCodeIdentifier(byte[] value) {
        // The cast does nothing. The caller's array itself is stored, not a copy, and the getter
        // hands back that same array, so later changes made through either side show up in the
        // marshalled output.
        this.revocationCodeIdentifier = value;
    }

}
