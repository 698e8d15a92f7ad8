/*
 * Represents one extension for JAXB as an object identifier, a criticality flag and an untyped
 * value, written in that order.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.xades.ObjectIdentifierType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtensionType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "extnId", "critical", "extnValue" })
public class ExtensionType {

    @XmlElement(name = "ExtnId", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected ObjectIdentifierType extnId;
    // A primitive boolean, so it always holds a value. An instance on which setCritical was never
    // called reports false and marshals false.
    @XmlElement(name = "Critical", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected boolean critical;
    // Typed as AnyType, so the extension value can carry arbitrary content whose structure this
    // class does not check.
    @XmlElement(name = "ExtnValue", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected AnyType extnValue;

    public ObjectIdentifierType getExtnId() {
        return extnId;
    }

    public void setExtnId(ObjectIdentifierType value) {
        this.extnId = value;
    }

    public boolean isCritical() {
        return critical;
    }

    public void setCritical(boolean value) {
        this.critical = value;
    }

    public AnyType getExtnValue() {
        return extnValue;
    }

    public void setExtnValue(AnyType value) {
        this.extnValue = value;
    }
}
