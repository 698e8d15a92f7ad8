package com.dalvovia.adss.protocol.dss.dssx.dalvovia;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for KeyInfoType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="KeyInfoType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{http://www.dalvovia.com/products/adss/protocol/dss/extensions}KeyName"/&gt;
 *         &lt;element ref="{http://www.dalvovia.com/products/adss/protocol/dss/extensions}KeyPassword"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyInfoType", namespace = "http://www.dalvovia.com/products/adss/protocol/dss/extensions", propOrder = {
    "keyName",
    "keyPassword"
})
public class KeyInfoType {

    // Both elements are required by the schema and are written in propOrder order: KeyName, then
    // KeyPassword. A null field omits its element, because nothing here checks the required flag.
    @XmlElement(name = "KeyName", namespace = "http://www.dalvovia.com/products/adss/protocol/dss/extensions", required = true)
    protected String keyName;
    // The password is held and marshalled as plain element text, exactly as set.
    @XmlElement(name = "KeyPassword", namespace = "http://www.dalvovia.com/products/adss/protocol/dss/extensions", required = true)
    protected String keyPassword;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String value) {
        this.keyName = value;
    }

    public String getKeyPassword() {
        return keyPassword;
    }

    public void setKeyPassword(String value) {
        this.keyPassword = value;
    }

}
