/*
 * Wraps one required EncryptedData element from the XML Encryption namespace as the only child of
 * an XKMS private key element. The class just holds the reference and does no decryption.
 */
package com.dalvovia.adss.protocol.xkms;

import com.dalvovia.adss.protocol.xenc.EncryptedDataType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PrivateKeyType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = { "encryptedData" })
public class PrivateKeyType {

    @XmlElement(name = "EncryptedData", namespace = "http://www.w3.org/2001/04/xmlenc#", required = true)
    protected EncryptedDataType encryptedData;

    public EncryptedDataType getEncryptedData() {
        return encryptedData;
    }

    public void setEncryptedData(EncryptedDataType value) {
        this.encryptedData = value;
    }
}
