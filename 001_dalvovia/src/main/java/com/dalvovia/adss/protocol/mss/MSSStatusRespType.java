/*
 * Binds a status response that names the user, gives the status and may carry the signature, after
 * the AP_Info and MSSP_Info elements inherited from the message base.
 */
package com.dalvovia.adss.protocol.mss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MSSStatusRespType", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", propOrder = { "mobileUser", "mssSignature", "status" })
public class MSSStatusRespType extends MessageAbstractType {

    @XmlElement(name = "MobileUser", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", required = true)
    protected MobileUserType mobileUser;
    // Optional; null when the response holds no signature, and the element is then omitted.
    @XmlElement(name = "MSS_Signature", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected SignatureType mssSignature;
    // Required status element, written after the signature in propOrder.
    @XmlElement(name = "Status", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", required = true)
    protected StatusType status;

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

    public StatusType getStatus() {
        return status;
    }

    public void setStatus(StatusType value) {
        this.status = value;
    }
}
