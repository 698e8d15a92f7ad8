/*
 * Binds the AdES RequestedSignerRole element, which carries a signer role either as a XAdES
 * SignerRole structure or as BinaryValue bytes. Each child is optional and is emitted in propOrder
 * sequence when non-null.
 */
package com.dalvovia.adss.protocol.dss.ades;

import com.dalvovia.adss.protocol.xades.SignerRoleType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "signerRole", "binaryValue" })
@XmlRootElement(name = "RequestedSignerRole", namespace = "urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#")
public class RequestedSignerRole {

    @XmlElement(name = "SignerRole", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected SignerRoleType signerRole;
    // Mapped to base64Binary text. The getter returns the same array the setter received.
    @XmlElement(name = "BinaryValue", namespace = "urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#")
    protected byte[] binaryValue;

    public SignerRoleType getSignerRole() {
        return signerRole;
    }

    public void setSignerRole(SignerRoleType value) {
        this.signerRole = value;
    }

    public byte[] getBinaryValue() {
        return binaryValue;
    }

    public void setBinaryValue(byte[] value) {
        this.binaryValue = value;
    }
}
