/*
 * Binds the AdES RequestedCommitment element, which carries a commitment either as a XAdES
 * CommitmentTypeIndication structure or as opaque BinaryValue bytes. Both children are optional
 * and are written in that order when non-null.
 */
package com.dalvovia.adss.protocol.dss.ades;

import com.dalvovia.adss.protocol.xades.CommitmentTypeIndicationType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "commitmentTypeIndication", "binaryValue" })
@XmlRootElement(name = "RequestedCommitment", namespace = "urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#")
public class RequestedCommitment {

    @XmlElement(name = "CommitmentTypeIndication", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected CommitmentTypeIndicationType commitmentTypeIndication;
    // Written as base64 and omitted when null. The setter keeps the caller's array rather than a
    // copy.
    @XmlElement(name = "BinaryValue", namespace = "urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#")
    protected byte[] binaryValue;

    public CommitmentTypeIndicationType getCommitmentTypeIndication() {
        return commitmentTypeIndication;
    }

    public void setCommitmentTypeIndication(CommitmentTypeIndicationType value) {
        this.commitmentTypeIndication = value;
    }

    public byte[] getBinaryValue() {
        return binaryValue;
    }

    public void setBinaryValue(byte[] value) {
        this.binaryValue = value;
    }
}
