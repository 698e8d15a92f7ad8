/*
 * Binds a signature response that names the user, gives the status and may carry the signature and
 * the profile used. The MSSP_TransID attribute is required, and the inherited AP_Info and
 * MSSP_Info elements are written before these elements.
 */
package com.dalvovia.adss.protocol.mss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MSSSignatureRespType", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", propOrder = { "mobileUser", "mssSignature", "signatureProfile", "status" })
public class MSSSignatureRespType extends MessageAbstractType {

    @XmlElement(name = "MobileUser", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", required = true)
    protected MobileUserType mobileUser;
    // Optional, so a response may carry only a status and no signature.
    @XmlElement(name = "MSS_Signature", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected SignatureType mssSignature;
    @XmlElement(name = "SignatureProfile", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected MssURIType signatureProfile;
    // Required status element, written last in propOrder.
    @XmlElement(name = "Status", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", required = true)
    protected StatusType status;
    // Required transaction identifier attribute, kept as an opaque string.
    @XmlAttribute(name = "MSSP_TransID", required = true)
    protected String msspTransID;

    public MobileUserType getMobileUser() {
        return mobileUser;
    }

    public void setMobileUser(MobileUserType value) {
        this.mobileUser = value;
    }

    public SignatureType getMSSSignature() {
        return mssSignature;
    }

    public void setMSSSignature(SignatureType value) {
        this.mssSignature = value;
    }

    public MssURIType getSignatureProfile() {
        return signatureProfile;
    }

    public void setSignatureProfile(MssURIType value) {
        this.signatureProfile = value;
    }

    public StatusType getStatus() {
        return status;
    }

    public void setStatus(StatusType value) {
        this.status = value;
    }

    public String getMSSPTransID() {
        return msspTransID;
    }

    public void setMSSPTransID(String value) {
        this.msspTransID = value;
    }
}
