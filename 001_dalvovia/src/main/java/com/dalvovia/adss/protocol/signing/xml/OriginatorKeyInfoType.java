package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * All three elements are optional and are written in the order Alias, PKCS12, Password. Binding
 * follows the field names, not the getter name getPKCS12, because access is by field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "OriginatorKeyInfoType",
        namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml",
        propOrder = {
                "alias",
                "pkcs12",
                "password"
        }
)
public class OriginatorKeyInfoType {

    @XmlElement(name = "Alias", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String alias;
    // Bound as base64Binary, so the key-store bytes appear base64-encoded in the XML.
    @XmlElement(name = "PKCS12", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected byte[] pkcs12;
    @XmlElement(name = "Password", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
    protected String password;

    /**
     * Gets the value of the alias property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getAlias() {
        return this.alias;
    }

    /**
     * Sets the value of the alias property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setAlias(String value) {
        this.alias = value;
    }

    /**
     * Gets the value of the pkcs12 property.
     *
     * @return possible object is
     * {@link byte[] }
     *
     */
    public byte[] getPKCS12() {
        // Returns the stored array itself, so changing the returned bytes changes this object.
        return this.pkcs12;
    }

    /**
     * Sets the value of the pkcs12 property.
     *
     * @param value allowed object is
     * {@link byte[] }
     *
     */
    public void setPKCS12(byte[] value) {
        // The cast is a no-op. The caller's array is stored as given and is not copied.
        this.pkcs12 = value;
    }

    /**
     * Gets the value of the password property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setPassword(String value) {
        this.password = value;
    }

}
