/*
 * Carries a hash in one required HashInfo element, whose base64 text is decoded to bytes.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentHashType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "hashInfo" })
public class ContentHashType {

    // The setter stores the caller's array, not a copy. The field is null when the element is
    // missing.
    @XmlElement(name = "HashInfo", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected byte[] hashInfo;

    public byte[] getHashInfo() {
        return hashInfo;
    }

    public void setHashInfo(byte[] value) {
        this.hashInfo = value;
    }
}
