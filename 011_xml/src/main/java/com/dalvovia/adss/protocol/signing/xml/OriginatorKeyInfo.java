package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements are written in the order Alias, PKCS12, Password. Any field left null is omitted.
 */
@XmlType(name = "OriginatorKeyInfo", namespace = "http://www.dalvovia.com/products/adss/module/signing", propOrder = {
    "alias",
    "pkcs12",
    "password"
})
@XmlRootElement(name = "OriginatorKeyInfo")
public class OriginatorKeyInfo {

    @XmlElement(name = "Alias", namespace = "http://www.dalvovia.com/products/adss/module/signing")
    protected String alias;
    @XmlElement(name = "PKCS12", namespace = "http://www.dalvovia.com/products/adss/module/signing")
    protected byte[] pkcs12;
    @XmlElement(name = "Password", namespace = "http://www.dalvovia.com/products/adss/module/signing")
    protected String password;

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String value) {
        this.alias = value;
    }

    // The stored array is returned as is, so changes made by the caller show up in this object.
    public byte[] getPKCS12() {
        return this.pkcs12;
    }

    public void setPKCS12(byte[] value) {
        this.pkcs12 = value;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String value) {
        this.password = value;
    }
}
