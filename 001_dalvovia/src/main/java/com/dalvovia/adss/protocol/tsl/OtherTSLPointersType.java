package com.dalvovia.adss.protocol.tsl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtherTSLPointersType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = {
    "otherTSLPointer"
})
public class OtherTSLPointersType {

    // Holds every pointer of the element in document order. It is marked required, but an empty
    // list is not rejected here.
    @XmlElement(name = "OtherTSLPointer", namespace = "http://uri.etsi.org/02231/v2#", required = true)
    protected List<OtherTSLPointerType> otherTSLPointer;

    /**
     * Gets the value of the otherTSLPointer property.
     * 
     * @return
     *     the live list of
     *     {@link OtherTSLPointerType }
     *     
     */
    public List<OtherTSLPointerType> getOtherTSLPointer() {
        if (otherTSLPointer == null) {
            otherTSLPointer = new ArrayList<OtherTSLPointerType>();
        }
        return otherTSLPointer;
    }

    /**
     * Sets the value of the otherTSLPointer property.
     * 
     * @param value
     *     allowed object is a list of
     *     {@link OtherTSLPointerType }
     *     
     */
    public void setOtherTSLPointer(List<OtherTSLPointerType> value) {
        this.otherTSLPointer = value;
    }

}
