/*
 * Binds a status request whose only own data is the required MSSP_TransID attribute, added to the
 * inherited message base elements.
 */
package com.dalvovia.adss.protocol.mss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MSSStatusReqType", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
public class MSSStatusReqType extends MessageAbstractType {

    /**
     * Opaque identifier string; null leaves the attribute out when writing.
     */
    @XmlAttribute(name = "MSSP_TransID", required = true)
    protected String msspTransID;

    public String getMSSPTransID() {
        return msspTransID;
    }

    public void setMSSPTransID(String value) {
        this.msspTransID = value;
    }
}
