/*
 * Wraps the unsigned signature properties with an Id attribute, like SignedPropertiesType except
 * that the inner element is optional. The Id is whitespace-collapsed on input and registered as an
 * XmlID, so it must be unique among the IDs in one document and can be the target of XmlIDREF
 * attributes.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UnsignedPropertiesType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "unsignedSignatureProperties" })
public class UnsignedPropertiesType {

    // This element is not required, unlike its signed counterpart, so an empty UnsignedProperties
    // wrapper may be written.
    @XmlElement(name = "UnsignedSignatureProperties", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected UnsignedSignaturePropertiesType unsignedSignatureProperties;
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    public UnsignedSignaturePropertiesType getUnsignedSignatureProperties() {
        return unsignedSignatureProperties;
    }

    public void setUnsignedSignatureProperties(UnsignedSignaturePropertiesType value) {
        this.unsignedSignatureProperties = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
