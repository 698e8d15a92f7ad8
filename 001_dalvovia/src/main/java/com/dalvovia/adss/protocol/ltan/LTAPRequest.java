/*
 * Binds the top-level request envelope. It holds a request body in the LTAP namespace, followed by
 * an optional XML Signature element and an optional XML Encryption element whose types come from
 * the digsig and xenc packages. The three are marshalled in that order.
 */
package com.dalvovia.adss.protocol.ltan;

import com.dalvovia.adss.protocol.digsig.SignatureType;
import com.dalvovia.adss.protocol.xenc.EncryptedDataType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LTAPRequest", namespace = "http://www.setcce.org/schemas/ltap", propOrder = {
    "request",
    "signature",
    "encryptedData"
})
public class LTAPRequest {

    @XmlElement(name = "Request", namespace = "http://www.setcce.org/schemas/ltap")
    protected Request request;
    // Signature and EncryptedData are given the standard W3C namespaces rather than this class's
    // own, so they marshal as standard XML Signature and XML Encryption elements. Their
    // capitalised names are set explicitly because the field names differ.
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected SignatureType signature;
    @XmlElement(name = "EncryptedData", namespace = "http://www.w3.org/2001/04/xmlenc#")
    protected EncryptedDataType encryptedData;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request value) {
        this.request = value;
    }

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }

    public EncryptedDataType getEncryptedData() {
        return encryptedData;
    }

    public void setEncryptedData(EncryptedDataType value) {
        this.encryptedData = value;
    }

}
