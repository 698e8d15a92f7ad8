/*
 * Holds an optional pair of signed and unsigned property blocks for JAXB to map to and from the
 * verification report XML. With field access, JAXB reads and writes the two fields directly.
 * propOrder writes SignedProperties before UnsignedProperties, and a null field is left out of the
 * output.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertiesType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "signedProperties", "unsignedProperties" })
public class PropertiesType {

    // Both child elements sit in the report namespace, not the XAdES one, so they bind to this
    // package's own types.
    @XmlElement(name = "SignedProperties", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected SignedPropertiesType signedProperties;
    @XmlElement(name = "UnsignedProperties", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected UnsignedPropertiesType unsignedProperties;

    public SignedPropertiesType getSignedProperties() {
        return signedProperties;
    }

    public void setSignedProperties(SignedPropertiesType value) {
        this.signedProperties = value;
    }

    public UnsignedPropertiesType getUnsignedProperties() {
        return unsignedProperties;
    }

    public void setUnsignedProperties(UnsignedPropertiesType value) {
        this.unsignedProperties = value;
    }
}
