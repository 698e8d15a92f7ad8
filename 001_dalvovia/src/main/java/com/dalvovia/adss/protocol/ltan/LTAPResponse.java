/*
 * Binds the top-level response envelope, built the same way as the request envelope. It holds a
 * response body, then an optional XML Signature and an optional XML Encryption element, marshalled
 * in that order.
 */
package com.dalvovia.adss.protocol.ltan;

import com.dalvovia.adss.protocol.digsig.SignatureType;
import com.dalvovia.adss.protocol.xenc.EncryptedDataType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LTAPResponse", namespace = "http://www.setcce.org/schemas/ltap", propOrder = {
    "response",
    "signature",
    "encryptedData"
})
public class LTAPResponse {

    // Explicit names give the capitalised elements Response, Signature and EncryptedData. The last
    // two are placed in the W3C XML Signature and XML Encryption namespaces instead of this
    // schema's own.
    @XmlElement(name = "Response", namespace = "http://www.setcce.org/schemas/ltap")
    protected Response response;
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected SignatureType signature;
    @XmlElement(name = "EncryptedData", namespace = "http://www.w3.org/2001/04/xmlenc#")
    protected EncryptedDataType encryptedData;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response value) {
        this.response = value;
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
