/*
 * Binds the AdES RequestedSignatureProductionPlace element, which carries a place of signing
 * either as a XAdES SignatureProductionPlace structure or as BinaryValue bytes. Neither child is
 * required, and the class does not stop both from being set. JAXB writes whichever are non-null in
 * the listed order.
 */
package com.dalvovia.adss.protocol.dss.ades;

import com.dalvovia.adss.protocol.xades.SignatureProductionPlaceType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "signatureProductionPlace", "binaryValue" })
@XmlRootElement(name = "RequestedSignatureProductionPlace", namespace = "urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#")
public class RequestedSignatureProductionPlace {

    @XmlElement(name = "SignatureProductionPlace", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected SignatureProductionPlaceType signatureProductionPlace;
    // Base64-encoded on output. The stored array is the one passed in, not a copy.
    @XmlElement(name = "BinaryValue", namespace = "urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#")
    protected byte[] binaryValue;

    public SignatureProductionPlaceType getSignatureProductionPlace() {
        return signatureProductionPlace;
    }

    public void setSignatureProductionPlace(SignatureProductionPlaceType value) {
        this.signatureProductionPlace = value;
    }

    public byte[] getBinaryValue() {
        return binaryValue;
    }

    public void setBinaryValue(byte[] value) {
        this.binaryValue = value;
    }
}
