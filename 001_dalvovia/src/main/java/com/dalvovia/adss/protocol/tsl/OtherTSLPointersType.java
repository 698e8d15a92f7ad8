package com.dalvovia.adss.protocol.tsl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtherTSLPointersType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = {
    "otherTSLPointer"
})
public class OtherTSLPointersType {

    // A single field, not a list, so this object holds exactly one pointer. It is marked required,
    // but null is not rejected here.
    @XmlElement(name = "OtherTSLPointer", namespace = "http://uri.etsi.org/02231/v2#", required = true)
    protected OtherTSLPointerType otherTSLPointer;

    /**
     * Gets the value of the otherTSLPointer property.
     * 
     * @return
     *     possible object is
     *     {@link OtherTSLPointerType }
     *     
     */
    public OtherTSLPointerType getOtherTSLPointer() {
        return otherTSLPointer;
    }

    /**
     * Sets the value of the otherTSLPointer property.
     * 
     * @param value
     *     allowed object is
     *     {@link OtherTSLPointerType }
     *     
     */
    public void setOtherTSLPointer(OtherTSLPointerType value) {
        this.otherTSLPointer = value;
    }

}
